/*
 * Passes each action event straight to the held SelectionPane's leftFBut_actionPerformed handler,
 * keeping no logic or state of its own.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionPane_leftFBut_actionAdapter implements ActionListener{
  SelectionPane adaptee;

  SelectionPane_leftFBut_actionAdapter(SelectionPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.leftFBut_actionPerformed(e);
  }
}
