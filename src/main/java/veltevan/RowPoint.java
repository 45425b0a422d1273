/*
 * Icon button that a DeviceMapPanel uses as a marker on its map. A press records where inside the
 * button the mouse went down. A release hands the release position to pane.moveRowPoint together
 * with this marker. A left-button double-click asks the pane to reset its view instead. The x and
 * y fields are set once by the constructor, and this class never changes them.
 */
package veltevan;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;

public class RowPoint extends JButton {
    ArrayList cols = new ArrayList();
    MainFrame parent;
    public int x, y;
    /**
     * Last press position relative to the button's own top-left corner, written by
     * this_mousePressed.
     */
    public int xoff = 0, yoff = 0;
    DeviceMapPanel pane;
    public RowPoint(MainFrame parent, int x, int y, DeviceMapPanel pane) {
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.pane = pane;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.addMouseListener(new RowPoint_this_mouseAdapter(this));
        this.setIcon(parent.getImageIcon("row_point"));
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setToolTipText("Click to Move or Double Click to Reset View");
    }


    void this_mouseClicked(MouseEvent e) {
        // Requires both two clicks and BUTTON1, so a right-button double-click does not reset the
        // view.
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
            pane.resetView();
        }
    }

    void this_mousePressed(MouseEvent e) {
        xoff = e.getX();
        yoff = e.getY();
    }


    /**
     * MouseEvent coordinates are relative to this button, not to the pane, and they are passed on
     * to moveRowPoint untranslated.
     */
    void this_mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        pane.moveRowPoint(this, x, y);
    }

}
