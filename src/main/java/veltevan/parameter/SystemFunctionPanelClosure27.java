/*
 * Starts a JobThread with the job key and a null target, then returns right away. When the job
 * ends, jobFinish writes the NVRAM save success message into the FreezedDialog without checking
 * any status. It then enables only the Close button.
 */
package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.JobThread;

import tool.SwingWorker;

/**
 * 以JobThread執行工作並於完成時顯示NVRAM儲存成功訊息的SwingWorker實作
 */
class SystemFunctionPanelClosure27 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;

            SystemFunctionPanelClosure27(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dlg)
            {
                this.panel = panel;
                this.jobKey = jobKey;
                this.dlg = dlg;
            }

            public Object construct()
            {
            	// The target is null, as with the SAVE_NVRAM job in SystemFunctionPanelClosure25.
            	JobThread jobThread = new JobThread(this.panel.parent, this.jobKey, null)
            	{
            		/**
            		 * 工作結束後顯示NVRAM儲存成功訊息
            		 */
            		public void jobFinish()
            		{
            			dlg.setMsg(panel.parent.getProperty("SysFunNvramSaveSuccess"));
            			// Only Close is enabled; Reset is not touched after a save.
            			dlg.setCloseButtonState(true);
            		}
            	};
                jobThread.start();
                // Returns without waiting, so the dialog update comes later from the job thread.
                return this;
            }
}
