/*
 * construct starts a SystemFunctionPanelClosure32 thread and returns immediately. It passes that
 * thread this worker, the panel's parent frame, the job key and a null target. panel and dlg are
 * set in the constructor before construct runs and are not private.
 */
package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.JobThread;

import tool.SwingWorker;

/**
 * 以JobThread執行工作的SwingWorker實作
 */
class SystemFunctionPanelClosure31 extends SwingWorker
{
	final SystemFunctionPanel panel;
	final FreezedDialog dlg;
	private final JobKeyObject jobKey;

            SystemFunctionPanelClosure31(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dlg)
            {
                this.panel = panel;
                this.jobKey = jobKey;
                this.dlg = dlg;
            }

            public Object construct()
            {
            	// The worker itself is the first argument, and the target is null, as in the other
            	// key-only workers here.
            	JobThread jobThread = new SystemFunctionPanelClosure32(this, this.panel.parent, this.jobKey, null);
                jobThread.start();
                // Returns without waiting for the started thread.
                return this;
            }
}
