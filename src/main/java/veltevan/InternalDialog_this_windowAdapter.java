/*
 * Forwards window deactivation events to InternalDialog.this_windowDeactivated, which reselects a
 * MainFrame parent.
 */
package veltevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InternalDialog_this_windowAdapter
    extends WindowAdapter
{
    InternalDialog adaptee;

    InternalDialog_this_windowAdapter(InternalDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowDeactivated(WindowEvent e)
    {
        adaptee.this_windowDeactivated(e);
    }
}
