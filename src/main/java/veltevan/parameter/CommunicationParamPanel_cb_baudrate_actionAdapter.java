/*
 * Forwards each action event it receives to cb_baudrate_actionPerformed on the
 * CommunicationParamPanel given at construction, passing the event unchanged to that panel.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommunicationParamPanel_cb_baudrate_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_cb_baudrate_actionAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_baudrate_actionPerformed(e);
    }
}
