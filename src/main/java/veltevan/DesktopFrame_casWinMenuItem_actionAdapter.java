/*
 * Forwards action events from its menu item to DesktopFrame.casWinMenuItem_actionPerformed on the
 * frame given at construction, adding no logic of its own.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_casWinMenuItem_actionAdapter implements
        ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_casWinMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.casWinMenuItem_actionPerformed(e);
    }
}
