/*
 * Forwards each action event it receives to remove_actionPerformed on the HostLunPanel given to
 * its constructor, the only remove route here.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class HostLunPanel_jMenuItem2_actionAdapter implements java.awt.event.ActionListener {
  HostLunPanel adaptee;

  HostLunPanel_jMenuItem2_actionAdapter(HostLunPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.remove_actionPerformed(e);
  }
}
