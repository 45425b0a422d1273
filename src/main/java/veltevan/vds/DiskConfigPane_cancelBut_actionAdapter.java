/*
 * Relays every action event it receives, unchanged, to cancelBut_actionPerformed on the
 * DiskConfigPane passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiskConfigPane_cancelBut_actionAdapter implements ActionListener
{
	DiskConfigPane adaptee;

	DiskConfigPane_cancelBut_actionAdapter(DiskConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.cancelBut_actionPerformed(e);
	}
}
