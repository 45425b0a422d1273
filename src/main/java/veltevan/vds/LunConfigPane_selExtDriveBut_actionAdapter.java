/*
 * Relays every action event it receives, unchanged, to selExtDriveBut_actionPerformed on the
 * LunConfigPane passed in when it is constructed.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LunConfigPane_selExtDriveBut_actionAdapter implements ActionListener
{
	LunConfigPane adaptee;

	LunConfigPane_selExtDriveBut_actionAdapter(LunConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.selExtDriveBut_actionPerformed(e);
	}
}
