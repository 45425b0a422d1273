/*
 * Forwards each action event to add_actionPerformed on the HostLunPanel, the same handler used by
 * jMenuItem1.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class HostLunPanel_jMenuItem3_actionAdapter implements java.awt.event.ActionListener {
  HostLunPanel adaptee;

  HostLunPanel_jMenuItem3_actionAdapter(HostLunPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.add_actionPerformed(e);
  }
}
