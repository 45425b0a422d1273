/*
 * Relays every action event it receives, unchanged, to flagAddBut_actionPerformed on the
 * DiskConfigPane passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiskConfigPane_flagAddBut_actionAdapter implements ActionListener
{
	DiskConfigPane adaptee;

	DiskConfigPane_flagAddBut_actionAdapter(DiskConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.flagAddBut_actionPerformed(e);
	}
}
