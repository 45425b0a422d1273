package veltevan.vds;

import jalterix.data.VdsDisk;

import java.util.Vector;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

class DiskConfigPaneClosure11 extends SwingWorker
{
	private final DiskConfigPane pane;
	private final ProgressDialog dlgProgress;

	DiskConfigPaneClosure11(DiskConfigPane panelVariable, ProgressDialog progressDialog)
	{
		pane = panelVariable;
		dlgProgress = progressDialog;
	}

	//thread of set disk flags
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			//flags added to the list are set, flags removed from it are cleared
			Vector flags = VdsDisk.getFlagStringByValue(pane.selDisk.getFlag());
			int setFlag = 0;
			int clearFlag = 0;
			for (int i = 0; i < pane.diskFlag.size(); i++)
			{
				if (!flags.contains(pane.diskFlag.get(i)))
				{
					setFlag |= VdsDisk.getFlagValueByString(pane.diskFlag.get(i).toString());
				}
			}
			for (int i = 0; i < flags.size(); i++)
			{
				if (!pane.diskFlag.contains(flags.get(i)))
				{
					clearFlag |= VdsDisk.getFlagValueByString(flags.get(i).toString());
				}
			}
			if (setFlag != 0)
			{
				pane.host.setDiskFlag(pane.selDisk, setFlag);
			}
			if (clearFlag != 0)
			{
				pane.host.clearDiskFlag(pane.selDisk, clearFlag);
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
