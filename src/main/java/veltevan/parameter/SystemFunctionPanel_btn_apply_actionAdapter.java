/*
 * Action listener that forwards every event it receives, unchanged, to the panel's
 * btn_apply_actionPerformed method.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SystemFunctionPanel_btn_apply_actionAdapter
  implements ActionListener
{
  SystemFunctionPanel adaptee;
  
  SystemFunctionPanel_btn_apply_actionAdapter(SystemFunctionPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.adaptee.btn_apply_actionPerformed(e);
  }
}
