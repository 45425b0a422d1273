/*
 * Relays every action event it receives, unchanged, to okBut_actionPerformed on the DiskConfigPane
 * passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiskConfigPane_okBut_actionAdapter implements ActionListener
{
	DiskConfigPane adaptee;

	DiskConfigPane_okBut_actionAdapter(DiskConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.okBut_actionPerformed(e);
	}
}
