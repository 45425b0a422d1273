/*
 * Relays each mouse click to fileNameList_mouseClicked on the HostDirView passed in; other mouse
 * events are ignored.
 */
package veltevan.vds;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HostDirView_fileNameList_mouseAdapter extends MouseAdapter
{
	HostDirView adaptee;

	HostDirView_fileNameList_mouseAdapter(HostDirView adaptee)
	{
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e)
	{
		adaptee.fileNameList_mouseClicked(e);
	}
}
