/*
 * Relays each action event to HostChannelPanel.btn_apply_actionPerformed on the panel given at
 * construction.
 */
package veltevan.channel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HostChannelPanel_btn_apply_actionAdapter implements ActionListener {
    HostChannelPanel adaptee;

    HostChannelPanel_btn_apply_actionAdapter(HostChannelPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btn_apply_actionPerformed(e);
    }
}
