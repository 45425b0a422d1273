/*
 * A JTable built on the given model that reports every cell as not editable, so no cell can be
 * edited in place.
 */
package veltevan.hostlunmap;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class HostLunPanelClosure extends JTable {
	private final HostLunPanel hostLunPanel;

	HostLunPanelClosure(HostLunPanel hostLunPanel, final TableModel model) {
		super(model);
		this.hostLunPanel = hostLunPanel;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int vColIndex) {
		return false;
	}
}
