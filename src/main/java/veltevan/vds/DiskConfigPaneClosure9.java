package veltevan.vds;

import veltevan.view.ProgressDialog;

/**
 * Cleans pane.selDisk. The refresh and the error display come from DiskConfigPaneJob.
 */
class DiskConfigPaneClosure9 extends DiskConfigPaneJob
{
	DiskConfigPaneClosure9(DiskConfigPane pane, ProgressDialog progressDialog)
	{
		super(pane, progressDialog);
	}

	//thread of clean disk
	void operate() throws Exception
	{
		//send command to clean the selected disk (force, keep OEM partitions, quick)
		pane.host.cleanDisk(pane.selDisk, 1, 0, 0);
	}
}
