/*
 * Relays every action event it receives, unchanged, to cancelBut_actionPerformed on the
 * DriveConfigPane passed in when it is constructed.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriveConfigPane_cancelBut_actionAdapter implements ActionListener
{
	DriveConfigPane adaptee;

	DriveConfigPane_cancelBut_actionAdapter(DriveConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.cancelBut_actionPerformed(e);
	}
}
