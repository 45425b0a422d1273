/*
 * Relays every change event it receives, unchanged, to funTabPane_stateChanged on the
 * DiskConfigPane passed in at construction.
 */
package veltevan.vds;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DiskConfigPane_funTabPane_changeAdapter implements ChangeListener
{
	DiskConfigPane adaptee;


	DiskConfigPane_funTabPane_changeAdapter(DiskConfigPane adaptee)
	{
	  this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e)
	{
	  adaptee.funTabPane_stateChanged(e);
	}
}
