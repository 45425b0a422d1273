package veltevan.vds;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** the window's close control cancels, as the Cancel button does */
class HostDirView_this_windowAdapter extends WindowAdapter
{
	HostDirView adaptee;

	/**
	 * A window close has no action event, so null is passed to the cancel handler.
	 */
	HostDirView_this_windowAdapter(HostDirView adaptee)
	{
		this.adaptee = adaptee;
	}
	public void windowClosing(WindowEvent e)
	{
		adaptee.cancelBut_actionPerformed(null);
	}
}
