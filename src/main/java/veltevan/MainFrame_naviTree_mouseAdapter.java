/*
 * Forwards only mouse-exit events to naviTree_mouseExited on the held MainFrame; all other mouse
 * events do nothing.
 */
package veltevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainFrame_naviTree_mouseAdapter extends MouseAdapter {
    MainFrame adaptee;

    MainFrame_naviTree_mouseAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseExited(MouseEvent e) {
        adaptee.naviTree_mouseExited(e);
    }
}
