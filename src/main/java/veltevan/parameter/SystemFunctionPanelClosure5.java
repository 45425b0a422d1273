/*
 * Background worker that starts a fail-controller system job on the shared target array. When the
 * job ends, it shows a primary or secondary failover message and switches which panels are
 * visible.
 */
package veltevan.parameter;

import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

class SystemFunctionPanelClosure5
  extends SwingWorker
{
  final SystemFunctionPanel panel;
  final Object[] target;
  
  SystemFunctionPanelClosure5(SystemFunctionPanel panel, Object[] target)
  {
    this.panel = panel;
    this.target = target;
  }
  
  public Object construct()
  {
    SystemFunctionThread jobThread = new SystemFunctionThread(this.panel.parent, SystemFunctionThread.THREAD_TYPE_FAIL_CONTROLLER, this.target)
    {
      public void jobFinish()
      {
        // The job must leave a Boolean in target[0]: true picks the primary message and false the
        // secondary, while null or another type makes this unboxing cast throw.
        boolean b = ((Boolean)SystemFunctionPanelClosure5.this.target[0]).booleanValue();
        String msg = b ? SystemFunctionPanelClosure5.this.panel.parent.getProperty("SysFunMsgFailOverPrimary") : SystemFunctionPanelClosure5.this.panel.parent.getProperty("SysFunMsgFailOverSecondary");
        SystemFunctionPanelClosure5.this.panel.msg1.showMessageDialog(msg);
        // Hides panels 9 and 10 and shows panel 11, the reverse of what the deassert worker does.
        SystemFunctionPanelClosure5.this.panel.jPanel9.setVisible(false);
        SystemFunctionPanelClosure5.this.panel.jPanel10.setVisible(false);
        SystemFunctionPanelClosure5.this.panel.jPanel11.setVisible(true);
      }
    };
    // construct returns as soon as the job starts, so the worker completes before the job does.
    jobThread.start();
    return this;
  }
}
