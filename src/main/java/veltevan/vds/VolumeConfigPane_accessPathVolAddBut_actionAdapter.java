/*
 * Relays every action event this listener receives to accessPathVolAddBut_actionPerformed on the
 * VolumeConfigPane given at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VolumeConfigPane_accessPathVolAddBut_actionAdapter implements ActionListener{
  VolumeConfigPane adaptee;

  VolumeConfigPane_accessPathVolAddBut_actionAdapter(VolumeConfigPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.accessPathVolAddBut_actionPerformed(e);
  }
}
