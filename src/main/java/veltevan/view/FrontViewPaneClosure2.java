/*
 * Mouse adapter that passes every click on to the front view pane's labRotate_mouseClicked
 * handler.
 */
package veltevan.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrontViewPaneClosure2 extends MouseAdapter {
    private final FrontViewPane pane;

    FrontViewPaneClosure2(FrontViewPane pane) {
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e) {
        pane.labRotate_mouseClicked(e);
    }
}
