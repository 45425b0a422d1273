/*
 * Forwards the click, press and release events it receives to the matching this_mouse methods of
 * the RowPoint it was built with.
 */
package veltevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowPoint_this_mouseAdapter extends MouseAdapter {
  RowPoint adaptee;

  RowPoint_this_mouseAdapter(RowPoint adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.this_mouseClicked(e);
  }

  public void mousePressed(MouseEvent e) {
    adaptee.this_mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    adaptee.this_mouseReleased(e);
  }
}
