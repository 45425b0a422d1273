package veltevan.vds;

import veltevan.view.ProgressDialog;

class DiskConfigPaneClosure6 extends DiskConfigPaneJob
{
	private final long size;

	DiskConfigPaneClosure6(DiskConfigPane pane, ProgressDialog progressDialog, long bytes)
	{
		super(pane, progressDialog);
		// The size is in bytes. The partition starts at the offset of the selected free extent.
		size = bytes;
	}

	//thread of create partition
	void operate() throws Exception
	{
		//get the partition style
		int style = pane.getPartitionStyleByString(pane.createPartStyleCbx.getSelectedItem().toString());
		//send command to create the partition on the selected free space
		pane.host.createPartition(pane.selDisk, pane.selExt.getOffset(), size, style);
	}
}
