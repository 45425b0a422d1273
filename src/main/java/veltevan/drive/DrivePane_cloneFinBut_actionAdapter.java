/*
 * Forwards each action event it receives to cloneFinBut_actionPerformed on the DrivePane given to
 * its constructor.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_cloneFinBut_actionAdapter implements java.awt.event.ActionListener {
  DrivePane adaptee;

  DrivePane_cloneFinBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cloneFinBut_actionPerformed(e);
  }
}
