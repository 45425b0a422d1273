/*
 * Forwards action events from its menu item to DesktopFrame.openHostMenuItem_actionPerformed on
 * the frame given at construction, with no logic of its own.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_openHostMenuItem_actionAdapter implements
		ActionListener {
	DesktopFrame adaptee;

	DesktopFrame_openHostMenuItem_actionAdapter(DesktopFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.openHostMenuItem_actionPerformed(e);
	}
}
