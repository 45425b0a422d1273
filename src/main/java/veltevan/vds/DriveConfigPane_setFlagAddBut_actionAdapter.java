/*
 * Relays every action event it receives, unchanged, to setFlagAddBut_actionPerformed on the
 * DriveConfigPane passed in when it is constructed.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriveConfigPane_setFlagAddBut_actionAdapter implements ActionListener
{
	DriveConfigPane adaptee;

	DriveConfigPane_setFlagAddBut_actionAdapter(DriveConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.setFlagAddBut_actionPerformed(e);
	}
}
