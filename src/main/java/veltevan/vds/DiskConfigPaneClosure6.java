package veltevan.vds;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

class DiskConfigPaneClosure6 extends SwingWorker
{
	private final DiskConfigPane pane;
	private final ProgressDialog dlgProgress;
	private final long size;

	DiskConfigPaneClosure6(DiskConfigPane panelVariable, ProgressDialog progressDialog, long bytes)
	{
		pane = panelVariable;
		dlgProgress = progressDialog;
		size = bytes;
	}

	//thread of create partition
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			//get the partition style
			int style = pane.getPartitionStyleByString(pane.createPartStyleCbx.getSelectedItem().toString());
			//send command to create the partition on the selected free space
			pane.host.createPartition(pane.selDisk, pane.selExt.getOffset(), size, style);
			//refresh the host
			pane.host.refresh();
		}
		catch (Exception ee)
		{
			dlgProgress.dispose();
			pane.msg.showMessageDialog(ee.getMessage(),
			pane.parent.getProperty("notificationDialogTitle_Error"),JOptionPane.ERROR_MESSAGE );
			ee.printStackTrace();
		}
		return this;
	}

	//refresh the view on the event thread, then close the dialog
	public void finished()
	{
		pane.initView();
		dlgProgress.dispose();
	}

}
