package veltevan.vds;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

/**
 * Background worker behind the OK action: collects the form values, creates the LUN, then
 * refreshes the view.
 */
class CreateLunPaneClosure extends SwingWorker
{
	private final CreateLunPane pane;
	private final ProgressDialog dlgProgress;

	CreateLunPaneClosure(CreateLunPane pane, ProgressDialog progressDialog)
	{
		this.pane = pane;
		dlgProgress = progressDialog;
	}

	//thread of ok
	public Object construct()
	{
		try
		{
			dlgProgress.setVisible(true);
			//retrieve selected drives
			Vector rows = pane.driveSelPane.rightDataModel.getDataVector();
			//retrieve drives to create lun
			ArrayList drives = new ArrayList();
			for (int i = 0; i < rows.size(); i++)
			{
				// Column 0 of each selected row must hold the drive index as an Integer; any other
				// value throws and lands in the catch.
				int index = ((Integer) ((Vector) rows.get(i)).get(0)).intValue();
				drives.add(pane.selVds.getDriveByIndex(index));
			}

			//get lun's size
			long size = 0;
			if(pane.sizeTxt.getText()!=null&&pane.sizeTxt.getText().length()!=0)
			{
			    // The cast widens to long before the shift, so the size cannot overflow an int.
			    // Example: 100 becomes 104857600, and empty text gives 0.
			    size = (long) Integer.parseInt(pane.sizeTxt.getText().trim()) << 20;
			}

			//get type of the lun
			int type = pane.getSelLunTypeValue(pane.typeCbx.getSelectedItem().toString());
			//retrieve unmask list
			String luninfo = pane.maskListPane.getUnmaskListString();
			//get hint
			byte hint[] = pane.getHintByte();

			// The unmask list is already captured in luninfo, so clearing the pane here does not
			// change the request.
			pane.maskListPane.reset();

			//send command to create lun
			pane.selVds.createLun(drives, size, type, luninfo, hint);
			//refresh
			pane.parent.refreshData(pane.selVds, true);
			//close the dialog
			dlgProgress.dispose();
			// Only reached when creation succeeds; the handler is called with a null event.
			pane.systemCbx_actionPerformed(null);
		}
		catch (Exception ee)
		{
			// Closed here too, so the progress dialog never stays open after a failure.
			dlgProgress.dispose();
			pane.msg.showMessageDialog(ee.getMessage(),
			pane.parent.getProperty("notificationDialogTitle_Error"),JOptionPane.ERROR_MESSAGE );
			ee.printStackTrace();
		}
		return this;
	}

}
