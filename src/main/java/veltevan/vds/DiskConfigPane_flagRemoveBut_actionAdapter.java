/*
 * Relays every action event it receives, unchanged, to flagRemoveBut_actionPerformed on the
 * DiskConfigPane passed in when it is constructed.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiskConfigPane_flagRemoveBut_actionAdapter implements ActionListener
{
	DiskConfigPane adaptee;

	DiskConfigPane_flagRemoveBut_actionAdapter(DiskConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.flagRemoveBut_actionPerformed(e);
	}
}
