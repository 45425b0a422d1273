/*
 * Forwards each action event it receives to cb_rs232Emulation_actionPerformed on the
 * CommunicationParamPanel given at construction, passing the event unchanged to that panel.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommunicationParamPanel_cb_rs232Emulation_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_cb_rs232Emulation_actionAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_rs232Emulation_actionPerformed(e);
    }
}
