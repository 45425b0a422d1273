/*
 * Mouse adapter that forwards presses and releases to the matching EvtPane handlers; clicks and
 * other events keep MouseAdapter's empty defaults.
 */
package veltevan.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EvtPaneClosure2 extends MouseAdapter {
	private final EvtPane evtPane;
	EvtPaneClosure2(EvtPane evtPane) {
		this.evtPane = evtPane;
	}
	public void mousePressed(MouseEvent e) {
		evtPane.this_mousePressed(e);
	}
	public void mouseReleased(MouseEvent e) {
		evtPane.this_mouseReleased(e);
	}
}
