/*
 * Relays every action event it receives, unchanged, to okBut_actionPerformed on the LunConfigPane
 * passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LunConfigPane_okBut_actionAdapter implements ActionListener
{
	LunConfigPane adaptee;

	LunConfigPane_okBut_actionAdapter(LunConfigPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.okBut_actionPerformed(e);
	}
}
