package veltevan.parameter;

import veltevan.MainFrame;
import veltevan.job.JobThread;

class SystemFunctionPanelClosure32
  extends JobThread
{
  private final SystemFunctionPanelClosure31 restoreWorker;
  
  SystemFunctionPanelClosure32(SystemFunctionPanelClosure31 restoreWorker, MainFrame a, Object jobKey, Object[] arg)
  {
    super(a, jobKey, arg);
    this.restoreWorker = restoreWorker;
  }
  
  public void jobFinish()
  {
    this.restoreWorker.dlg.setMsg(this.restoreWorker.panel.parent.getProperty("SysFunNvramRestoreSuccess"));
    this.restoreWorker.dlg.setCloseButtonState(true);
  }
}
