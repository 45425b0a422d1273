/*
 * Forwards each action event it receives to jButton6_actionPerformed on the LunMapFrame given to
 * its constructor.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class LunMapFrame_jButton6_actionAdapter implements java.awt.event.ActionListener {
  LunMapFrame adaptee;

  LunMapFrame_jButton6_actionAdapter(LunMapFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton6_actionPerformed(e);
  }
}
