/*
 * Relays each internalFrameClosed event to VdsMainFrame.this_internalFrameClosed on the frame
 * given at construction; the other callbacks stay empty.
 */
package veltevan;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

 class VdsMainFrame_this_internalFrameAdapter extends InternalFrameAdapter {
    VdsMainFrame adaptee;

    VdsMainFrame_this_internalFrameAdapter(VdsMainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        adaptee.this_internalFrameClosed(e);
    }
}
