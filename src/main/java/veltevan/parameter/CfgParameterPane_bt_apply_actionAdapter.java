/*
 * Routes apply-button presses to CfgParameterPane.bt_apply_actionPerformed, which asks for
 * confirmation and then writes the host, drive and disk array settings.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CfgParameterPane_bt_apply_actionAdapter implements ActionListener
{
	CfgParameterPane adaptee;

	CfgParameterPane_bt_apply_actionAdapter(CfgParameterPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.bt_apply_actionPerformed(e);
	}
}
