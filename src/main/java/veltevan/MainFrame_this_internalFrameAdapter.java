/*
 * Relays each internalFrameClosed event to MainFrame.this_internalFrameClosed on the frame given
 * at construction; the other InternalFrameAdapter callbacks stay empty.
 */
package veltevan;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class MainFrame_this_internalFrameAdapter extends InternalFrameAdapter {
    MainFrame adaptee;

    MainFrame_this_internalFrameAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        adaptee.this_internalFrameClosed(e);
    }
}
