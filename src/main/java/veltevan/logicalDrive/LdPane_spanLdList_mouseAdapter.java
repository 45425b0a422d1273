/*
 * Passes mouse clicks on the drive list's scroll pane to LdPane, which handles them the same way
 * as clicks on the table rows.
 */
package veltevan.logicalDrive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class LdPane_spanLdList_mouseAdapter extends MouseAdapter
  implements AncestorListener
{
  /**
   * Panel that receives the passed-on clicks; it is set once in the constructor.
   */
  LdPane adaptee;

  LdPane_spanLdList_mouseAdapter(LdPane adaptee)
  {
    this.adaptee = adaptee;
  }

  public void ancestorAdded(AncestorEvent event){
      System.out.println("show2" );
  }

  public void ancestorMoved(AncestorEvent event) {
  }

  public void ancestorRemoved(AncestorEvent event){
      System.out.println("hide2" );
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.spanLdList_mouseClicked(e);
  }
}
