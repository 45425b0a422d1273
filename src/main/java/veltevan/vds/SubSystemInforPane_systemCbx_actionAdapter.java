/*
 * Passes each action event straight to the held SubSystemInforPane's systemCbx_actionPerformed
 * handler, keeping no logic or state of its own.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubSystemInforPane_systemCbx_actionAdapter implements ActionListener{
  SubSystemInforPane adaptee;

  SubSystemInforPane_systemCbx_actionAdapter(SubSystemInforPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.systemCbx_actionPerformed(e);
  }
}
