/*
 * Forwards each action event it receives to the controller parameter panel's apply handler,
 * passing the event on unchanged, so a click starts that panel's apply step.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerParamPanel_bt_apply_actionAdapter implements java.awt.event.ActionListener {
	ControllerParamPanel adaptee;

	ControllerParamPanel_bt_apply_actionAdapter(ControllerParamPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.bt_apply_actionPerformed(e);
	}
}
