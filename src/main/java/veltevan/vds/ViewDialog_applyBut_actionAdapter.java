/*
 * Forwards action events from an apply button to applyBut_actionPerformed of the VdsEventOption it
 * was built with.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDialog_applyBut_actionAdapter implements ActionListener
{
    VdsEventOption adaptee;

    ViewDialog_applyBut_actionAdapter(VdsEventOption adaptee)
    {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.applyBut_actionPerformed(e);
    }
}
