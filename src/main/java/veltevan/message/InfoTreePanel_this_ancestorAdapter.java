/*
 * Passes only the ancestorAdded event on to the InfoTreePanel's this_ancestorAdded method. Moves
 * and removals are ignored.
 */
package veltevan.message;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class InfoTreePanel_this_ancestorAdapter implements AncestorListener {
	InfoTreePanel adaptee;

	InfoTreePanel_this_ancestorAdapter(InfoTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void ancestorAdded(AncestorEvent e) {
		adaptee.this_ancestorAdded(e);
	}

	public void ancestorMoved(AncestorEvent e) {
	}

	public void ancestorRemoved(AncestorEvent e) {
	}
}
