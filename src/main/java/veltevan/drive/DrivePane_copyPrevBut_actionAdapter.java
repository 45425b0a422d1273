/*
 * Forwards each action event it receives to copyPrevBut_actionPerformed on the DrivePane given to
 * its constructor.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_copyPrevBut_actionAdapter implements java.awt.event.ActionListener {
  DrivePane adaptee;

  DrivePane_copyPrevBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.copyPrevBut_actionPerformed(e);
  }
}
