/*
 * Relays every action event it receives, unchanged, to cancelBut_actionPerformed on the
 * LunConfigPane passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LunConfigPane_cancelBut_actionAdapter implements ActionListener
{
	LunConfigPane adaptee;

	LunConfigPane_cancelBut_actionAdapter(LunConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.cancelBut_actionPerformed(e);
	}
}
