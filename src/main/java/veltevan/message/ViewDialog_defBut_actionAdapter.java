/*
 * Forwards each action event it receives to defBut_actionPerformed on the EventOption given at
 * construction, passing the event unchanged.
 */
package veltevan.message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDialog_defBut_actionAdapter implements ActionListener
{
    EventOption adaptee;

    ViewDialog_defBut_actionAdapter(EventOption adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.defBut_actionPerformed(e);
    }
}
