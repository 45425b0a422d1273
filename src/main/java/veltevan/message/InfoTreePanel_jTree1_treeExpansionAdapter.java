/*
 * Tree expansion listener that passes only collapse events to InfoTreePanel, which re-expands the
 * selected path; expansion events are ignored.
 */
package veltevan.message;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class InfoTreePanel_jTree1_treeExpansionAdapter implements
		TreeExpansionListener {
	InfoTreePanel adaptee;

	InfoTreePanel_jTree1_treeExpansionAdapter(InfoTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void treeCollapsed(TreeExpansionEvent e) {
		adaptee.jTree1_treeCollapsed(e);
	}

	public void treeExpanded(TreeExpansionEvent event) {
	}
}
