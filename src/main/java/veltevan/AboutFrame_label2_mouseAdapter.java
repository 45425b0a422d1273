/*
 * Forwards mouse clicks on the version label to AboutFrame.label2_mouseClicked; other mouse events
 * are ignored.
 */
package veltevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutFrame_label2_mouseAdapter extends MouseAdapter {
    AboutFrame adaptee;

    AboutFrame_label2_mouseAdapter(AboutFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.label2_mouseClicked(e);
    }
}
