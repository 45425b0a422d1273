/*
 * A JTable whose cells can never be edited, built with a reference to its LdViewPane.
 */
package veltevan.logicalDrive;

import javax.swing.JTable;

class LdViewPaneClosure extends JTable
{
    @SuppressWarnings("unused")
	private final LdViewPane viewPane;
    
    LdViewPaneClosure(LdViewPane viewPane) { this.viewPane = viewPane; }
    public boolean isCellEditable(int rowIndex, int vColIndex)
    {
        return false;
    }
}
