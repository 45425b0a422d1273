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
      Thread.sleep(5000L);
      if (this.panel.parent.isVisible())
      {
        this.panel.msg1.showMessageDialog(this.panel.parent.desk.getProperty("SysFunMsgAfterReset"));
        this.panel.parent.dispose();
      }
    }
    catch (InterruptedException ex) {}
    return this;
  }
}
