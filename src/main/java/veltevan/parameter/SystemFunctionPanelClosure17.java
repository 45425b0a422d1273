/*
 * Starts a SystemFunctionThread of type THREAD_TYPE_DOWNLOAD_NVRAM and supplies only the nvram
 * file. Unlike the firmware workers, jobFinish checks status[0] alone. A zero keeps the
 * FreezedDialog open with the NVRAM success message and enables Close and Reset; any other value
 * disposes the dialog and shows the failure message.
 */
package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

/**
 * 下載NVRAM檔案的SwingWorker實作
 */
class SystemFunctionPanelClosure17 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;
	private final Object[] target;
	/**
	 * Passed as the last (nvram) argument of the thread; the fw, br and other-file slots are null.
	 */
	private final File nvram;

            SystemFunctionPanelClosure17(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] target, File nvram, FreezedDialog dlg)
            {
            	this.panel = panel;
                this.jobKey = jobKey;
                this.target = target;
                this.nvram = nvram;
                this.dlg = dlg;
            }

            public Object construct()
            {
            	SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, this.jobKey, this.target, SystemFunctionThread.THREAD_TYPE_DOWNLOAD_NVRAM, null, null, null, this.nvram)
            	{
            		/**
            		 * 完成下載NVRAM檔案的結果判斷與決定後續的顯示動作
            		 */
            		public void jobFinish()
            		{
            			// status[1] is never consulted here, so for example {0, 1} and {0, 0} both
            			// count as success.
            			if (this.status[0] == 0)
            			{
            				dlg.setMsg(panel.parent.getProperty("SysFunNvramDownloadSuccess"));
            				dlg.setCloseButtonState(true);
            				dlg.setResetButtonState(true);
            			}
            			else
            			{
            				// The dialog is disposed first, so on failure only the message box
            				// remains, and it has no explicit title.
            				dlg.dispose();
            				panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramDownloadFail"));
            			}
            		}
            	};
                jobThread.start();
                return this;
            }
}
