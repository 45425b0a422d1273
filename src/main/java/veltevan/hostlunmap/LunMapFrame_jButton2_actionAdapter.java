/*
 * Forwards each action event it receives to addWwn_actionPerformed on the LunMapFrame given to its
 * constructor.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class LunMapFrame_jButton2_actionAdapter implements java.awt.event.ActionListener {
  LunMapFrame adaptee;

  LunMapFrame_jButton2_actionAdapter(LunMapFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.addWwn_actionPerformed(e);
  }
}
