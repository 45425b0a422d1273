/*
 * Swing action that runs the owning EventOption's cancel handler, passing null because no button
 * event exists here.
 */
package veltevan.message;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EventOptionClosure3 extends AbstractAction {
	private final EventOption eventOption;
	EventOptionClosure3(EventOption eventOption) {
		this.eventOption = eventOption;
	}
	public void actionPerformed(ActionEvent e) {
		eventOption.cancelBut_actionPerformed(null);
	}
}
