/*
 * Forwards mouse clicks on the product-name label to AboutFrame.label1_mouseClicked; other mouse
 * events are ignored.
 */
package veltevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutFrame_label1_mouseAdapter extends MouseAdapter {
    AboutFrame adaptee;

    AboutFrame_label1_mouseAdapter(AboutFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.label1_mouseClicked(e);
    }
}
