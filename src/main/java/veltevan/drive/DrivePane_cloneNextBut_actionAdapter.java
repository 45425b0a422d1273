/*
 * Forwards each action event it receives to cloneNextBut_actionPerformed on the DrivePane given to
 * its constructor.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_cloneNextBut_actionAdapter implements java.awt.event.ActionListener {
  DrivePane adaptee;

  DrivePane_cloneNextBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cloneNextBut_actionPerformed(e);
  }
}
