/*
 * Forwards each mouse click to WWNTable_mouseClicked on the HostLunPanel given to its constructor;
 * other mouse events are ignored.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HostLunPanel_WWNTable_mouseAdapter extends MouseAdapter {
  HostLunPanel adaptee;

  HostLunPanel_WWNTable_mouseAdapter(HostLunPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.WWNTable_mouseClicked(e);
  }
}
