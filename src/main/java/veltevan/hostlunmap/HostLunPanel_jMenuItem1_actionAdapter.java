/*
 * Forwards each action event it receives to add_actionPerformed on the HostLunPanel given to its
 * constructor.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class HostLunPanel_jMenuItem1_actionAdapter implements java.awt.event.ActionListener {
  HostLunPanel adaptee;

  HostLunPanel_jMenuItem1_actionAdapter(HostLunPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.add_actionPerformed(e);
  }
}
