/*
 * Forwards each action event it receives to the communication parameter panel's LAN handler, along
 * with the index fixed when the adapter was created.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommunicationParamPanel_rb_lan_actionAdapter implements java.awt.event.ActionListener {
	CommunicationParamPanel adaptee;
	int idxLan = 0;

	CommunicationParamPanel_rb_lan_actionAdapter(CommunicationParamPanel adaptee, int idxLan) {
		this.adaptee = adaptee;
		this.idxLan = idxLan;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_lan_actionPerformed(e, idxLan);
	}
}
