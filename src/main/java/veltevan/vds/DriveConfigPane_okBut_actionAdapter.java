/*
 * Relays every action event it receives, unchanged, to okBut_actionPerformed on the
 * DriveConfigPane passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriveConfigPane_okBut_actionAdapter implements ActionListener
{
	DriveConfigPane adaptee;

	DriveConfigPane_okBut_actionAdapter(DriveConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.okBut_actionPerformed(e);
	}
}
