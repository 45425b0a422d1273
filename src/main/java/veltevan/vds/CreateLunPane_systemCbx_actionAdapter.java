/*
 * Relays every action event it receives, unchanged, to systemCbx_actionPerformed on the
 * CreateLunPane passed in at construction.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLunPane_systemCbx_actionAdapter implements ActionListener
{
	CreateLunPane adaptee;

	CreateLunPane_systemCbx_actionAdapter(CreateLunPane adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.systemCbx_actionPerformed(e);
	}
}
