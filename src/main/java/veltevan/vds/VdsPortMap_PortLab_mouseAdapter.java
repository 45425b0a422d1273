/*
 * Forwards mouse click, press and release events from a fibre port's icon or label to the matching
 * handlers of VdsPortMapPanel; each of those two components gets its own instance.
 */
package veltevan.vds;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VdsPortMap_PortLab_mouseAdapter extends MouseAdapter
{
    VdsPortMapPanel adaptee;

  VdsPortMap_PortLab_mouseAdapter(VdsPortMapPanel adaptee)
  {
      this.adaptee = adaptee;
  }

    public void mouseClicked(MouseEvent e)
    {
        adaptee.PortLab_mouseClicked(e);
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.PortLab_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.PortLab_mouseReleased(e);
    }
}
