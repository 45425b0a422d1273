/*
 * Worker that starts a download-firmware system job for the given file, passing itself to the job
 * subclass along with the key and target. The job can then reach this worker's panel and dialog.
 */
package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

class SystemFunctionPanelClosure9
  extends SwingWorker
{
  final SystemFunctionPanel panel;
  final FreezedDialog dlg;
  private final File fw;
  private final JobKeyObject jobKey;
  private final Object[] target;
  
  SystemFunctionPanelClosure9(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] target, File fw, FreezedDialog dlg)
  {
    this.panel = panel;
    this.jobKey = jobKey;
    this.target = target;
    this.fw = fw;
    this.dlg = dlg;
  }
  
  public Object construct()
  {
    // The worker is passed in as the first argument. The job runs on its own thread, so construct
    // returns immediately.
    SystemFunctionThread jobThread = new SystemFunctionPanelClosure10(this, this.panel.parent, this.jobKey, this.target, SystemFunctionThread.THREAD_TYPE_DOWNLOAD_FW, this.fw, null, null, null);
    jobThread.start();
    return this;
  }
}
