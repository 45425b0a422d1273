package veltevan.vds;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

class DiskConfigPaneClosure7 extends SwingWorker
{
	private final DiskConfigPane pane;
	private final ProgressDialog dlgProgress;

	DiskConfigPaneClosure7(DiskConfigPane panelVariable, ProgressDialog progressDialog)
	{
		pane = panelVariable;
		dlgProgress = progressDialog;
	}

	//thread of delete partition
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			//send command to delete the selected partition (force, not protected ones)
			pane.host.delPartition(pane.selExt, 1, 0);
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
