/*
 * Relays every change event it receives, unchanged, to funTabPane_stateChanged on the
 * LunConfigPane passed in at construction.
 */
package veltevan.vds;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LunConfigPane_funTabPane_changeAdapter implements ChangeListener
{
	LunConfigPane adaptee;


	LunConfigPane_funTabPane_changeAdapter(LunConfigPane adaptee)
	{
	  this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e)
	{
	  adaptee.funTabPane_stateChanged(e);
	}
}
