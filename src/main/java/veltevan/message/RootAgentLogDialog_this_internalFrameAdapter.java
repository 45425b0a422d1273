/*
 * Overrides only internalFrameClosed and forwards that event to the stored RootAgentLogDialog;
 * every other internal-frame event falls through to the adapter's empty defaults.
 */
package veltevan.message;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class RootAgentLogDialog_this_internalFrameAdapter extends
      InternalFrameAdapter {
   RootAgentLogDialog adaptee;

   RootAgentLogDialog_this_internalFrameAdapter(RootAgentLogDialog adaptee) {
      this.adaptee = adaptee;
   }
   public void internalFrameClosed(InternalFrameEvent e) {
      adaptee.this_internalFrameClosed(e);
   }

}
