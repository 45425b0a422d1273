/*
 * Forwards mouse presses and releases on the event table to VdsEvtPane's evtTable_mousePressed and
 * evtTable_mouseReleased handlers.
 */
package veltevan.vds;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VdsEvtPane_evtTable_mouseAdapter extends MouseAdapter {
  VdsEvtPane adaptee;
  VdsEvtPane_evtTable_mouseAdapter(VdsEvtPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.evtTable_mousePressed(e);
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.evtTable_mouseReleased(e);
  }
}
