package veltevan.vds;

import veltevan.view.ProgressDialog;

/**
 * Deletes pane.selExt. The refresh and the error display come from DiskConfigPaneJob.
 */
class DiskConfigPaneClosure7 extends DiskConfigPaneJob
{
	DiskConfigPaneClosure7(DiskConfigPane pane, ProgressDialog progressDialog)
	{
		super(pane, progressDialog);
	}

	//thread of delete partition
	void operate() throws Exception
	{
		//send command to delete the selected partition (force, not protected ones)
		pane.host.delPartition(pane.selExt, 1, 0);
	}
}
