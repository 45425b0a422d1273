/*
 * Forwards only window-deactivated events to GetPrimaryAgentList.proxyDialog_windowDeactivated,
 * which saves the proxy list; other window events keep WindowAdapter's empty defaults.
 */
package veltevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GetPrimaryAgentList_proxyDialog_windowAdapter extends WindowAdapter {
	GetPrimaryAgentList adaptee;

	GetPrimaryAgentList_proxyDialog_windowAdapter(GetPrimaryAgentList adaptee) {
		this.adaptee = adaptee;
	}

	public void windowDeactivated(WindowEvent e) {
		adaptee.proxyDialog_windowDeactivated(e);
	}
}
