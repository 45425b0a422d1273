/*
 * Starts a SystemFunctionThread of type THREAD_TYPE_SAVE_NVRAM with only the job key: targets and
 * all four files are null. jobFinish disposes the FreezedDialog first, then maps the thread's two
 * status values to one of three message boxes. The three outcomes are success, success with errors
 * as a warning, and failure.
 */
package veltevan.parameter;

import javax.swing.JOptionPane;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

/**
 * 儲存初始快閃組態至快閃的SwingWorker實作
 */
class SystemFunctionPanelClosure25 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;

            SystemFunctionPanelClosure25(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dlg)
            {
                this.panel = panel;
                this.jobKey = jobKey;
                this.dlg = dlg;
            }

            public Object construct()
            {
                // A null target and four null files are passed because this job type is given
                // neither.
                SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, this.jobKey, null, SystemFunctionThread.THREAD_TYPE_SAVE_NVRAM, null, null, null, null)
                {
                	/**
                	 * 完成儲存初始快閃組態至快閃的結果判斷與決定後續的顯示動作
                	 */
                	public void jobFinish()
                	{
                		// Disposed before any branch, so every outcome ends with just a message
                		// box and no dialog buttons.
                		dlg.dispose();
                		// Three outcomes: {0, 0} shows save success as information, and {0, 65535}
                		// shows the with-error text as a warning. Anything else, for example {0,
                		// 1} or {2, 0}, falls through to the failure error box.
                		if ((this.status[0] == 0) && (this.status[1] == 0))
                		{
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramSaveSuccess"), panel.parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
                		}
                		else if ((this.status[0] == 0) && (this.status[1] == 65535))
                		{
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramSaveWithError"), panel.parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                		}
                		else
                		{
                			// The catch-all branch covers every nonzero status[0], plus a zero
                			// status[0] paired with a status[1] other than 0 or 65535.
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramSaveFail"), panel.parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                		}
                	}
                };
                jobThread.start();
                return this;
            }
}
