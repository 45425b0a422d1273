/*
 * Forwards each action event it receives to rb_bootp_actionPerformed on the
 * CommunicationParamPanel given at construction, passing the event unchanged to that panel.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommunicationParamPanel_rb_bootp_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_bootp_actionAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.rb_bootp_actionPerformed(e);
    }
}
