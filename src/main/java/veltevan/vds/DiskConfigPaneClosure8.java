package veltevan.vds;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

class DiskConfigPaneClosure8 extends SwingWorker
{
	private final DiskConfigPane pane;
	private final ProgressDialog dlgProgress;

	DiskConfigPaneClosure8(DiskConfigPane panelVariable, ProgressDialog progressDialog)
	{
		pane = panelVariable;
		dlgProgress = progressDialog;
	}

	//thread of format partition
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			//get the file system type, quick and compress options
			int type = pane.getFileSystemTypeByString(String.valueOf(pane.formatPartFileSysCbx.getSelectedItem()));
			int quick = pane.formatPartQuickChk.isSelected() ? 1 : 0;
			int compress = pane.formatPartCompressChk.isSelected() ? 1 : 0;
			//send command to format the selected partition (force)
			pane.host.foramtPartition(pane.selExt.disk, pane.selExt.getOffset(), pane.selExt.getSize(),
				type, 1, quick, compress, pane.formatPartNameTxt.getText().trim());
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
