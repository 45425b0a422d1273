/*
 * Forwards each mouse click, press and release on the component it is added to to the matching
 * this_ handler of the SCSIDevice it was built with.
 */
package veltevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SCSIDevice_this_mouseAdapter extends MouseAdapter {
  SCSIDevice adaptee;

  SCSIDevice_this_mouseAdapter(SCSIDevice adaptee) {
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
