/*
 * Relays every action event it receives, unchanged, to leftFBut_actionPerformed on the
 * DriveSelectionPane passed in when it is constructed.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriveSelectionPane_leftFBut_actionAdapter implements ActionListener
{
	DriveSelectionPane adaptee;

	DriveSelectionPane_leftFBut_actionAdapter(DriveSelectionPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.leftFBut_actionPerformed(e);
	}
}
