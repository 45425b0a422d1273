/*
 * Relays each ChangeEvent it receives to the stored RootAgentLogDialog's
 * jTabbedPane1_stateChanged, so the dialog handles tab changes in one method.
 */
package veltevan.message;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RootAgentLogDialog_jTabbedPane1_changeAdapter implements ChangeListener {
   RootAgentLogDialog adaptee;

   RootAgentLogDialog_jTabbedPane1_changeAdapter(RootAgentLogDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void stateChanged(ChangeEvent e) {
      adaptee.jTabbedPane1_stateChanged(e);
   }
}
