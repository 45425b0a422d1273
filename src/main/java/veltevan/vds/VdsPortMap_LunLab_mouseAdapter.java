/*
 * Forwards mouse click, press and release events from a LUN's icon or label to the matching
 * handlers of VdsPortMapPanel; each of those two components gets its own instance.
 */
package veltevan.vds;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VdsPortMap_LunLab_mouseAdapter extends MouseAdapter
{
    VdsPortMapPanel adaptee;

  VdsPortMap_LunLab_mouseAdapter(VdsPortMapPanel adaptee)
  {
      this.adaptee = adaptee;
  }

    public void mouseClicked(MouseEvent e)
    {
        adaptee.LunLab_mouseClicked(e);
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.LunLab_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.LunLab_mouseReleased(e);
    }
}
