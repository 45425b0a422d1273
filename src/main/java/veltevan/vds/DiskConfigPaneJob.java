package veltevan.vds;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

/**
 * A disk operation of DiskConfigPane: it shows the progress dialog, operates on the host,
 * refreshes the host and then the pane's view; a failure shows the host's message.
 */
abstract class DiskConfigPaneJob extends SwingWorker
{
	final DiskConfigPane pane;
	final ProgressDialog dlgProgress;

	DiskConfigPaneJob(DiskConfigPane pane, ProgressDialog progressDialog)
	{
		this.pane = pane;
		dlgProgress = progressDialog;
	}

	abstract void operate() throws Exception;

	/**
	 * Runs off the event thread. The host is refreshed only when operate succeeds. After a failure
	 * the dialog closes here, yet finished still rebuilds the view.
	 */
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			operate();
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
