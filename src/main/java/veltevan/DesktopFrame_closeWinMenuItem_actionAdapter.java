/*
 * Forwards action events from its menu item to DesktopFrame.closeWinMenuItem1_actionPerformed on
 * the frame given at construction, adding no logic of its own.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_closeWinMenuItem_actionAdapter implements
        ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_closeWinMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.closeWinMenuItem1_actionPerformed(e);
    }
}
