package veltevan.vds;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

class DiskConfigPaneClosure9 extends SwingWorker
{
	private final DiskConfigPane pane;
	private final ProgressDialog dlgProgress;

	DiskConfigPaneClosure9(DiskConfigPane panelVariable, ProgressDialog progressDialog)
	{
		pane = panelVariable;
		dlgProgress = progressDialog;
	}

	//thread of clean disk
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			//send command to clean the selected disk (force, keep OEM partitions, quick)
			pane.host.cleanDisk(pane.selDisk, 1, 0, 0);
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
