package veltevan.vds;

import jalterix.data.VdsPack;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

class DiskConfigPaneClosure10 extends SwingWorker
{
	private final DiskConfigPane pane;
	private final ProgressDialog dlgProgress;

	DiskConfigPaneClosure10(DiskConfigPane panelVariable, ProgressDialog progressDialog)
	{
		pane = panelVariable;
		dlgProgress = progressDialog;
	}

	//thread of convert disk
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			int style = pane.getPartitionStyleByString(pane.convertDiskCbx.getSelectedItem().toString());
			if (style == 1 || style == 2)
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
