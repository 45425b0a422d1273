/*
 * Starts a SystemFunctionThread of type THREAD_TYPE_RESTORE_NVRAM with only the job key: targets
 * and files are null. jobFinish disposes the FreezedDialog, then chooses among three message boxes
 * from the two status values. The decision logic matches the NVRAM save worker in
 * SystemFunctionPanelClosure25; only the message keys differ.
 */
package veltevan.parameter;

import javax.swing.JOptionPane;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

/**
 * 自快閃回復初始快閃組態的SwingWorker實作
 */
class SystemFunctionPanelClosure29 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;

            SystemFunctionPanelClosure29(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dlg)
            {
                this.panel = panel;
                this.jobKey = jobKey;
                this.dlg = dlg;
            }

            public Object construct()
            {
                // A null target and four null files are passed because restoring takes neither
                // targets nor files.
                SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, this.jobKey, null, SystemFunctionThread.THREAD_TYPE_RESTORE_NVRAM, null, null, null, null)
                {
                	/**
                	 * 完成自快閃回復初始快閃組態的結果判斷與決定後續的顯示動作
                	 */
                	public void jobFinish()
                	{
                		// Disposed unconditionally, before the status check, so no dialog buttons
                		// remain after a restore.
                		dlg.dispose();
                		// {0, 0} reports the restore as a success, and {0, 65535} as completed
                		// with errors under a Warning title. Any other pair, for example {1, 0} or
                		// {0, 7}, is treated as failure.
                		if ((this.status[0] == 0) && (this.status[1] == 0))
                		{
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramRestoreSuccess"), panel.parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
                		}
                		else if ((this.status[0] == 0) && (this.status[1] == 65535))
                		{
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramRestoreWithError"), panel.parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                		}
                		else
                		{
                			// Reached by every nonzero status[0], and by a zero status[0] whose
                			// status[1] is neither 0 nor 65535.
                			panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramRestoreFail"), panel.parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                		}
                	}
                };
                jobThread.start();
                return this;
            }
}
