/*
 * Forwards action events from the log menu item to
 * GetPrimaryAgentList.showLogMenuItem_actionPerformed, passing the same event through unchanged.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 概要 getPrimaryAgentList に対するActionListener用アダプタ。
 **/

class GetPrimaryAgentList_showLogMenuItem_actionAdapter implements ActionListener {
    GetPrimaryAgentList adaptee;

    GetPrimaryAgentList_showLogMenuItem_actionAdapter(GetPrimaryAgentList adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.showLogMenuItem_actionPerformed(e);
    }
}
