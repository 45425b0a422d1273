/*
 * A read-only JTable: every cell reports as not editable, so no cell edit ever starts.
 */
package veltevan.vds;

import javax.swing.JTable;

class DiskConfigPaneClosure4 extends JTable {
	private final DiskConfigPane pane;

	DiskConfigPaneClosure4(DiskConfigPane pane) {
		this.pane = pane;
	}

	public boolean isCellEditable(int rowIndex, int vColIndex) {
		return false;
	}
}
