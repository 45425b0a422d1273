/*
 * Relays each mouse click, unchanged, to removeLunPlexTable_mouseClicked on the LunConfigPane
 * passed in; other mouse events are ignored.
 */
package veltevan.vds;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LunConfigPane_removeLunPlexTable_mouseAdapter extends MouseAdapter
{
  LunConfigPane adaptee;
  LunConfigPane_removeLunPlexTable_mouseAdapter(LunConfigPane adaptee)
  {
	this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e)
  {
	adaptee.removeLunPlexTable_mouseClicked(e);
  }
}
