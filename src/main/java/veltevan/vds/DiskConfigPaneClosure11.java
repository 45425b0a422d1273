/*
 * Applies the flag list edited in the disk pane to the selected disk as a background job. It
 * compares that list with the disk's current flags, then sends one set command and one clear
 * command, each only when it has bits.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;

import java.util.Vector;

import veltevan.view.ProgressDialog;

class DiskConfigPaneClosure11 extends DiskConfigPaneJob
{
	DiskConfigPaneClosure11(DiskConfigPane pane, ProgressDialog progressDialog)
	{
		super(pane, progressDialog);
	}

	//thread of set disk flags
	void operate() throws Exception
	{
		//flags added to the list are set, flags removed from it are cleared
		Vector flags = VdsDisk.getFlagStringByValue(pane.selDisk.getFlag());
		// Example: the disk has flag A and the list holds only B. setFlag gets B's bit and
		// clearFlag gets A's bit. An unchanged list leaves both at zero, so no command is sent.
		int setFlag = 0;
		int clearFlag = 0;
		for (int i = 0; i < pane.diskFlag.size(); i++)
		{
			if (!flags.contains(pane.diskFlag.get(i)))
			{
				setFlag |= VdsDisk.getFlagValueByString(pane.diskFlag.get(i).toString());
			}
		}
		for (int i = 0; i < flags.size(); i++)
		{
			if (!pane.diskFlag.contains(flags.get(i)))
			{
				clearFlag |= VdsDisk.getFlagValueByString(flags.get(i).toString());
			}
		}
		if (setFlag != 0)
		{
			pane.host.setDiskFlag(pane.selDisk, setFlag);
		}
		if (clearFlag != 0)
		{
			pane.host.clearDiskFlag(pane.selDisk, clearFlag);
		}
	}
}
