/*
 * Forwards each action event it receives to sparePrevBut_actionPerformed on the DrivePane given to
 * its constructor.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_sparePrevBut_actionAdapter implements java.awt.event.ActionListener {
  DrivePane adaptee;

  DrivePane_sparePrevBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.sparePrevBut_actionPerformed(e);
  }
}
