/*
 * Starts a SystemFunctionThread of type THREAD_TYPE_DOWNLOAD_FWBR with the chosen fw and br files
 * and returns as soon as it is running. When the job ends, jobFinish reads two status values from
 * the thread. It then either closes the dialog with a notice, keeps the dialog open with a reset
 * prompt, or closes it and reports failure. The decision logic matches
 * SystemFunctionPanelClosure10's, except that the failure message key names both files.
 */
package veltevan.parameter;

import java.io.File;

import javax.swing.JOptionPane;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

/**
 * 下載韌體與BR檔案的SwingWorker實作
 */
class SystemFunctionPanelClosure13 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;
	private final Object[] target;
	/**
	 * Firmware image passed as the fw argument of the thread.
	 */
	private final File fw;
	/**
	 * Passed as the br argument, alongside fw, for the combined download.
	 */
	private final File br;

            SystemFunctionPanelClosure13(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] target, File fw, File br, FreezedDialog dlg)
            {
                this.panel = panel;
                this.jobKey = jobKey;
                this.target = target;
                this.fw = fw;
                this.br = br;
                this.dlg = dlg;
            }

            public Object construct()
            {
                // The two trailing nulls fill the other-file and nvram slots, which this job type
                // is not given.
                SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, this.jobKey, this.target, SystemFunctionThread.THREAD_TYPE_DOWNLOAD_FWBR, this.fw, this.br, null, null)
                {
                	/**
                	 * 完成下載韌體與BR檔案的結果判斷與決定後續的顯示動作
                	 */
                	public void jobFinish()
                	{
                		// A zero status[0] leads to the status[1] check; any other value goes to
                		// the failure branch.
                		if (this.status[0] == 0)
                		{
                			// For example, status {0, 1} disposes the dialog and shows
                			// SysFunConfirm_13. Status {0, 0} or {0, 2} keeps the dialog open with
                			// the reset message and both buttons enabled.
                			if (this.status[1] == 1)
                			{
                				dlg.dispose();
                				panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunConfirm_13"), panel.parent.getProperty("MessageTitleNotify"), JOptionPane.INFORMATION_MESSAGE);
                			}
                			else
                			{
                				dlg.setMsg(panel.parent.getProperty("SysFunResetCtlr"));
                				dlg.setCloseButtonState(true);
                				dlg.setResetButtonState(true);
                			}
                		}
                		else
                		{
                			dlg.dispose();
                			// The failure box is shown after the dialog is disposed and uses the
                			// short showMessageDialog form, with no title or type.
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunFwBrDownloadFail"));
                		}
                	}
                };
                jobThread.start();
                return this;
            }
}
