/*
 * Converts the selected disk of a DiskConfigPane to the style chosen in its combo, as a job built
 * with a progress dialog. MBR and GPT change the partition style directly. Any other style moves
 * the disk into a pack: style 4 reuses the host's dynamic pack when one exists, and otherwise a
 * pack is created under the matching software provider.
 */
package veltevan.vds;

import jalterix.data.VdsPack;
import jalterix.data.VdsPartition;

import java.util.ArrayList;

import veltevan.view.ProgressDialog;

class DiskConfigPaneClosure10 extends DiskConfigPaneJob
{
	DiskConfigPaneClosure10(DiskConfigPane pane, ProgressDialog progressDialog)
	{
		super(pane, progressDialog);
	}

	//thread of convert disk
	void operate() throws Exception
	{
		int style = pane.getPartitionStyleByString(pane.convertDiskCbx.getSelectedItem().toString());
		if (style == VdsPartition.VDS_PST_MBR || style == VdsPartition.VDS_PST_GPT)
		{
			//MBR or GPT
			pane.host.convertDiskStyle(pane.selDisk, style);
		}
		else
		{
			//basic or dynamic: move the disk to a pack of that provider
			boolean dynamic = style == 4;
			byte[] packId;
			VdsPack pack = pane.host.getDynamicPack();
			if (dynamic && pack != null)
			{
				packId = pack.getID();
			}
			else
			{
				packId = pane.host.createPack(pane.host.getSWProvider(dynamic));
			}
			ArrayList disks = new ArrayList();
			disks.add(pane.selDisk);
			int[] response = new int[2];
			pane.host.migrateDisk(disks, packId, 1, 0, response);
		}
	}
}
