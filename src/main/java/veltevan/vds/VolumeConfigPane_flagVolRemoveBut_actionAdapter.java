/*
 * Relays every action event this listener receives to flagVolRemoveBut_actionPerformed on the
 * VolumeConfigPane given at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VolumeConfigPane_flagVolRemoveBut_actionAdapter implements ActionListener{
  VolumeConfigPane adaptee;

  VolumeConfigPane_flagVolRemoveBut_actionAdapter(VolumeConfigPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.flagVolRemoveBut_actionPerformed(e);
  }
}
