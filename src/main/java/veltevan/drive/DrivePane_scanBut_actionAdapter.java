/*
 * Forwards each action event it receives to scanBut_actionPerformed on the DrivePane given to its
 * constructor, with no handling of its own.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_scanBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_scanBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.scanBut_actionPerformed(e);
  }
}
