/*
 * Passes mouse clicks on LvPane's list scroll pane to LvPane, which handles them like clicks on
 * the table.
 */
package veltevan.logicalVolume;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LvPane_spanLdList_mouseAdapter
        extends MouseAdapter {
    LvPane adaptee;

    LvPane_spanLdList_mouseAdapter(LvPane adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.spanLdList_mouseClicked(e);
    }
}
