/*
 * Forwards clicks on the popup's remove item to
 * GetPrimaryAgentList.removeMenuItem_actionPerformed, which drops the entry that was selected when
 * the popup opened.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetPrimaryAgentList_removeMenuItem_actionAdapter implements ActionListener {
	GetPrimaryAgentList adaptee;

	GetPrimaryAgentList_removeMenuItem_actionAdapter(GetPrimaryAgentList adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.removeMenuItem_actionPerformed(e);
	}
}
