/*
 * Relays every action event it receives, unchanged, to systemCbx_actionPerformed on the
 * LunConfigPane passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LunConfigPane_systemCbx_actionAdapter implements ActionListener
{
	LunConfigPane adaptee;

	LunConfigPane_systemCbx_actionAdapter(LunConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.systemCbx_actionPerformed(e);
	}
}
