/*
 * Relays every action event this listener receives to flagVolAddBut_actionPerformed on the
 * VolumeConfigPane given at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VolumeConfigPane_flagVolAddBut_actionAdapter implements ActionListener{
  VolumeConfigPane adaptee;

  VolumeConfigPane_flagVolAddBut_actionAdapter(VolumeConfigPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.flagVolAddBut_actionPerformed(e);
  }
}
