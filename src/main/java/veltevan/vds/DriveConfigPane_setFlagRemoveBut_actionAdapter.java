/*
 * Relays every action event it receives, unchanged, to setFlagRemoveBut_actionPerformed on the
 * DriveConfigPane passed in when it is constructed.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriveConfigPane_setFlagRemoveBut_actionAdapter implements ActionListener
{
	DriveConfigPane adaptee;

	DriveConfigPane_setFlagRemoveBut_actionAdapter(DriveConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.setFlagRemoveBut_actionPerformed(e);
	}
}
