/*
 * Mouse handler for the event table: right clicks open the pane's popup, and single left clicks
 * sort by the clicked column.
 */
package veltevan.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class EvtPaneClosure extends MouseAdapter {

	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			evtPane.maybeShowPopup(e);
			return;
		}
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		TableColumnModel columnModel = evtPane.evtTable.getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		// X maps to a view column and then to the model column that sort1 expects; a click past
		// the last column yields -1 and is ignored.
		int column = evtPane.evtTable.convertColumnIndexToModel(viewColumn);
		if (e.getClickCount() == 1 && column != -1) {
			((EvtPane.EvtTableModel) evtPane.evtTable.getModel()).sort1(column);
		}
	}

	private final EvtPane evtPane;
	EvtPaneClosure(EvtPane evtPane) {
		this.evtPane = evtPane;
	}
}
