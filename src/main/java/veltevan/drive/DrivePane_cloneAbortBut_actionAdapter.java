/*
 * Forwards each action event it receives to cloneAbortBut_actionPerformed on the DrivePane given
 * to its constructor.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_cloneAbortBut_actionAdapter implements java.awt.event.ActionListener {
  DrivePane adaptee;

  DrivePane_cloneAbortBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cloneAbortBut_actionPerformed(e);
  }
}
