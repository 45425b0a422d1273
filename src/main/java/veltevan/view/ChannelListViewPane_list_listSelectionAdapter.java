/*
 * Forwards every list selection event to list_valueChanged on the given ChannelListViewPane, which
 * routes the selected index to its channel panel.
 */
package veltevan.view;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ChannelListViewPane_list_listSelectionAdapter implements ListSelectionListener{
  ChannelListViewPane adaptee;

  ChannelListViewPane_list_listSelectionAdapter(ChannelListViewPane adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.list_valueChanged(e);
  }
}
