/*
 * Forwards each action event it receives to the communication parameter panel's handler for the
 * static option, passing the event on unchanged.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommunicationParamPanel_rb_static_actionAdapter implements java.awt.event.ActionListener {
	CommunicationParamPanel adaptee;

	CommunicationParamPanel_rb_static_actionAdapter(CommunicationParamPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_static_actionPerformed(e);
	}
}
