package veltevan.vds;

import veltevan.view.ProgressDialog;

class DiskConfigPaneClosure8 extends DiskConfigPaneJob
{
	DiskConfigPaneClosure8(DiskConfigPane pane, ProgressDialog progressDialog)
	{
		super(pane, progressDialog);
	}

	//thread of format partition
	void operate() throws Exception
	{
		//get the file system type, quick and compress options
		int type = pane.getFileSystemTypeByString(String.valueOf(pane.formatPartFileSysCbx.getSelectedItem()));
		// The checkboxes become 1/0 arguments. The label is trimmed, and the extent's own disk,
		// offset and size are used.
		int quick = pane.formatPartQuickChk.isSelected() ? 1 : 0;
		int compress = pane.formatPartCompressChk.isSelected() ? 1 : 0;
		//send command to format the selected partition (force)
		pane.host.foramtPartition(pane.selExt.disk, pane.selExt.getOffset(), pane.selExt.getSize(),
			type, 1, quick, compress, pane.formatPartNameTxt.getText().trim());
	}
}
