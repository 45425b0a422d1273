package veltevan.parameter;

import tool.SwingWorker;

class SystemFunctionPanelClosure4
  extends SwingWorker
{
  private final SystemFunctionPanel panel;
  
  SystemFunctionPanelClosure4(SystemFunctionPanel panel)
  {
    this.panel = panel;
  }
  
  public Object construct()
  {
    try
    {
      // Interruption is ignored; the wait just ends early and finished still runs.
      Thread.sleep(5000L);
    }
    catch (InterruptedException ex) {}
    return this;
  }
  
  /** on the event thread, as the agent's reset notice is: the two may show their messages together */
  public void finished()
  {
    // Skipped if the window is already closed, so no message and no repeated dispose.
    if (this.panel.parent.isVisible())
    {
      this.panel.msg1.showMessageDialog(this.panel.parent.desk.getProperty("SysFunMsgAfterReset"));
      this.panel.parent.dispose();
    }
  }
}
