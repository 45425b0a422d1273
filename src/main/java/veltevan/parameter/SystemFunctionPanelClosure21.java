/*
 * Starts a SystemFunctionThread of type THREAD_TYPE_UPLOAD_NVRAM, with the nvram file as its only
 * file. In jobFinish the FreezedDialog is disposed first on every outcome. After that, status[0]
 * alone selects either an information box with the upload success text or an error box with the
 * failure text. Each box carries its own localized title, unlike the untitled failure boxes of the
 * download workers.
 */
package veltevan.parameter;

import java.io.File;

import javax.swing.JOptionPane;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

/**
 * 上傳NVRAM至檔案的SwingWorker實作
 */
class SystemFunctionPanelClosure21 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;
	private final Object[] target;
	/**
	 * Passed in the nvram slot; fw, br and the other file are null for this job type.
	 */
	private final File nvram;

            SystemFunctionPanelClosure21(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] target, File nvram, FreezedDialog dlg)
            {
                this.panel = panel;
                this.jobKey = jobKey;
                this.target = target;
                this.nvram = nvram;
                this.dlg = dlg;
            }

            public Object construct()
            {
                SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, this.jobKey, this.target, SystemFunctionThread.THREAD_TYPE_UPLOAD_NVRAM, null, null, null, this.nvram)
                {
                	/**
                	 * 完成上傳NVRAM至檔案的結果判斷與決定後續的顯示動作
                	 */
                	public void jobFinish()
                	{
                		// Disposed on both outcomes, so unlike the download workers no Close or
                		// Reset button is offered afterwards.
                		dlg.dispose();
                		// For example, a status[0] of 0 gives INFORMATION_MESSAGE with the Notify
                		// title; 3 or -1 gives ERROR_MESSAGE with the Error title. status[1] is
                		// not read.
                		if (this.status[0] == 0)
                		{
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramUploadSuccess"), panel.parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
                		}
                		else
                		{
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramUploadFail"), panel.parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                		}
                	}
                };
                jobThread.start();
                return this;
            }
}
