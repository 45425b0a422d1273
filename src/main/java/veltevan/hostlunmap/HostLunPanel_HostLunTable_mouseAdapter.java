/*
 * Forwards each mouse click to HostLunTable_mouseClicked on the HostLunPanel given to its
 * constructor; other mouse events are ignored.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HostLunPanel_HostLunTable_mouseAdapter extends MouseAdapter {
  HostLunPanel adaptee;

  HostLunPanel_HostLunTable_mouseAdapter(HostLunPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.HostLunTable_mouseClicked(e);
  }
}
