/*
 * Relays each mouseMoved event to MainFrame.naviTree_mouseMoved on the frame given at
 * construction; all other motion callbacks keep the adapter's empty defaults.
 */
package veltevan;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MainFrame_naviTree_mouseMotionAdapter extends MouseMotionAdapter {
    MainFrame adaptee;

    MainFrame_naviTree_mouseMotionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseMoved(MouseEvent e) {
        adaptee.naviTree_mouseMoved(e);
    }
}
