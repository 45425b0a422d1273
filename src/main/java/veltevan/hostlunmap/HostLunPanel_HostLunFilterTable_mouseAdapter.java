/*
 * Forwards each mouse click to HostLunFilterTable_mouseClicked on the HostLunPanel given to its
 * constructor; other mouse events keep MouseAdapter's empty defaults.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HostLunPanel_HostLunFilterTable_mouseAdapter extends MouseAdapter {
  HostLunPanel adaptee;

  HostLunPanel_HostLunFilterTable_mouseAdapter(HostLunPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.HostLunFilterTable_mouseClicked(e);
  }
}
