/*
 * Forwards action events from its menu item to DesktopFrame.hideWinMenuItem_actionPerformed on the
 * frame given at construction, adding no logic of its own.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_hideWinMenuItem_actionAdapter implements
        ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_hideWinMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.hideWinMenuItem_actionPerformed(e);
    }
}
