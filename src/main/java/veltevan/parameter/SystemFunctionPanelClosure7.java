/*
 * Background worker that starts a deassert-reset-controller system job. When the job ends, it
 * shows the deassert message and restores the panel layout that the fail-controller worker
 * switched.
 */
package veltevan.parameter;

import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

class SystemFunctionPanelClosure7
  extends SwingWorker
{
  final SystemFunctionPanel panel;
  
  SystemFunctionPanelClosure7(SystemFunctionPanel panel)
  {
    this.panel = panel;
  }
  
  public Object construct()
  {
    SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, SystemFunctionThread.THREAD_TYPE_DEASSERT_RESET_CONTROLLER)
    {
      public void jobFinish()
      {
        String msg = SystemFunctionPanelClosure7.this.panel.parent.getProperty("SysFunMsgFailOverDeassert");
        SystemFunctionPanelClosure7.this.panel.msg1.showMessageDialog(msg);
        // Shows panels 9 and 10 again and hides panel 11, undoing the fail-controller worker's
        // change.
        SystemFunctionPanelClosure7.this.panel.jPanel9.setVisible(true);
        SystemFunctionPanelClosure7.this.panel.jPanel10.setVisible(true);
        
        SystemFunctionPanelClosure7.this.panel.jPanel11.setVisible(false);
      }
    };
    // The job runs on its own thread, so the message appears only after construct has already
    // returned.
    jobThread.start();
    return this;
  }
}
