/*
 * Relays every action event it receives, unchanged, to cancelBut_actionPerformed on the
 * HostDirView passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HostDirView_cancelBut_actionAdapter implements ActionListener
{
	HostDirView adaptee;

	HostDirView_cancelBut_actionAdapter(HostDirView adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.cancelBut_actionPerformed(e);
	}
}
