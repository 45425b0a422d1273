/*
 * Forwards a RearViewPane's ancestor added and removed events to its this_ancestorAdded and
 * this_ancestorRemoved handlers; moves are ignored.
 */
package veltevan.view;

import javax.swing.event.AncestorEvent;

class RearViewPane_this_ancestorAdapter
    implements javax.swing.event.AncestorListener {
  RearViewPane adaptee;

  RearViewPane_this_ancestorAdapter(RearViewPane adaptee) {
    this.adaptee = adaptee;
  }

  public void ancestorAdded(AncestorEvent e) {
    adaptee.this_ancestorAdded(e);
  }

  public void ancestorMoved(AncestorEvent e) {
  }

  public void ancestorRemoved(AncestorEvent e) {
    adaptee.this_ancestorRemoved(e);
  }
}
