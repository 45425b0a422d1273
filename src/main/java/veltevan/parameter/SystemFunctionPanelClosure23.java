/*
 * Starts a JobThread for the job key and targets, then returns at once. When the job ends,
 * jobFinish writes the NVRAM upload success message into the FreezedDialog regardless of any
 * status. It then enables only the Close button.
 */
package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.JobThread;

import tool.SwingWorker;

/**
 * 以JobThread執行工作並於完成時顯示NVRAM上傳成功訊息的SwingWorker實作
 */
class SystemFunctionPanelClosure23 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;
	private final Object[] target;

            SystemFunctionPanelClosure23(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] target, FreezedDialog dlg)
            {
                this.panel = panel;
                this.jobKey = jobKey;
                this.target = target;
                this.dlg = dlg;
            }

            public Object construct()
            {
            	// The anonymous subclass captures dlg and panel from this worker when jobFinish
            	// runs.
            	JobThread jobThread = new JobThread(this.panel.parent, this.jobKey, this.target)
            	{
            		/**
            		 * 工作結束後顯示NVRAM上傳成功訊息
            		 */
            		public void jobFinish()
            		{
            			dlg.setMsg(panel.parent.getProperty("SysFunNvramUploadSuccess"));
            			// Only Close is enabled; the Reset button is left in whatever state the
            			// dialog already had.
            			dlg.setCloseButtonState(true);
            		}
            	};
                jobThread.start();
                // The worker returns itself immediately; the message appears later from the
                // thread.
                return this;
            }
}
