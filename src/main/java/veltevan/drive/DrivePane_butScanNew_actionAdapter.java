/*
 * Forwards each action event it receives to butScanNew_actionPerformed on the DrivePane given to
 * its constructor.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_butScanNew_actionAdapter implements java.awt.event.ActionListener {
  DrivePane adaptee;

  DrivePane_butScanNew_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butScanNew_actionPerformed(e);
  }
}
