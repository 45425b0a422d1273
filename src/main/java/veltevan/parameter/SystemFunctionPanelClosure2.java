/*
 * Starts a SystemFunctionThread of type THREAD_TYPE_RESET_CONTROLLER through the two-argument
 * constructor, so no job key, targets or files are passed. Its jobFinish is empty, so nothing in
 * this worker reports the reset's result or touches a dialog.
 */
package veltevan.parameter;

import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

/**
 * 重設控制器的SwingWorker實作
 */
class SystemFunctionPanelClosure2 extends SwingWorker
{
	private final SystemFunctionPanel panel;

            SystemFunctionPanelClosure2(SystemFunctionPanel panel)
            {
                this.panel = panel;
            }

            public Object construct()
            {
                SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, SystemFunctionThread.THREAD_TYPE_RESET_CONTROLLER)
                {
                	// Left empty: finishing the reset changes no UI state and shows no message.
                	public void jobFinish()
                	{
                	}
                };
                jobThread.start();
                // Returns without waiting, so the caller cannot learn from construct whether the
                // reset succeeded.
                return this;
            }
}
