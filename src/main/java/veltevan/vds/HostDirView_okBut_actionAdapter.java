/*
 * Relays every action event it receives, unchanged, to okBut_actionPerformed on the HostDirView
 * passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HostDirView_okBut_actionAdapter implements ActionListener
{
	HostDirView adaptee;

	HostDirView_okBut_actionAdapter(HostDirView adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.okBut_actionPerformed(e);
	}
}
