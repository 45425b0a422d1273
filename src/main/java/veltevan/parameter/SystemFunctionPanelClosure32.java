/*
 * Job thread whose completion hook shows the restore-success text, looked up in the main frame's
 * properties, in the restore worker's dialog and then enables that dialog's close button.
 */
package veltevan.parameter;

import veltevan.MainFrame;
import veltevan.job.JobThread;

class SystemFunctionPanelClosure32
  extends JobThread
{
  private final SystemFunctionPanelClosure31 restoreWorker;
  
  SystemFunctionPanelClosure32(SystemFunctionPanelClosure31 restoreWorker, MainFrame parent, Object jobKey, Object[] target)
  {
    super(parent, jobKey, target);
    this.restoreWorker = restoreWorker;
  }
  
  public void jobFinish()
  {
    this.restoreWorker.dlg.setMsg(this.restoreWorker.panel.parent.getProperty("SysFunNvramRestoreSuccess"));
    this.restoreWorker.dlg.setCloseButtonState(true);
  }
}
