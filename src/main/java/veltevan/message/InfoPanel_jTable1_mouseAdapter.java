/*
 * Routes clicks and releases on the info table to InfoPanel, where only right-button events open
 * the export popup.
 */
package veltevan.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InfoPanel_jTable1_mouseAdapter extends MouseAdapter {
	InfoPanel adaptee;

	InfoPanel_jTable1_mouseAdapter(InfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.jTable1_mouseClicked(e);
	}

	public void mouseReleased(MouseEvent e) {
		adaptee.jTable1_mouseReleased(e);
	}
}
