/*
 * Relays every change event it receives, unchanged, to funTabPane_stateChanged on the
 * DriveConfigPane passed in when it is constructed.
 */
package veltevan.vds;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DriveConfigPane_funTabPane_changeAdapter implements ChangeListener
{
	DriveConfigPane adaptee;


	DriveConfigPane_funTabPane_changeAdapter(DriveConfigPane adaptee)
	{
	  this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e)
	{
	  adaptee.funTabPane_stateChanged(e);
	}
}
