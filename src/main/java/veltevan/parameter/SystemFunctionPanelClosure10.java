/*
 * Runs when a SystemFunctionThread job ends and turns the job's two status values into the next
 * step for a firmware download. The outcome is a notice, a reset prompt inside the progress
 * dialog, or a failure message. The dialog and the owning panel are not held here: they are read
 * through the SystemFunctionPanelClosure9 instance passed in. That worker's dlg and panel fields
 * are used only inside jobFinish.
 */
package veltevan.parameter;

import java.io.File;

import javax.swing.JOptionPane;

import veltevan.MainFrame;
import veltevan.job.SystemFunctionThread;

/**
 * 實作SystemFunctionThread Class以完成下載韌體的任務與後續指定之事件
 */
class SystemFunctionPanelClosure10 extends SystemFunctionThread
{
	/**
	 * Gives jobFinish its FreezedDialog and panel; the remaining constructor arguments go straight
	 * to the superclass.
	 */
	private final SystemFunctionPanelClosure9 worker;

	SystemFunctionPanelClosure10(SystemFunctionPanelClosure9 worker, MainFrame parent, Object jobKey, Object[] target, int threadType, File fw, File br, File otherFile, File nvram)
	{
            super(parent, jobKey, target, threadType, fw, br, otherFile, nvram);
            this.worker = worker;
	}

	/**
	 * 完成下載韌體的結果判斷與決定後續的顯示動作
	 */
	public void jobFinish()
	{
            // A nonzero status[0] skips straight to the failure branch, whatever status[1] holds.
            if (this.status[0] == 0)
            {
                // With status[0] zero, status[1] == 1 closes the dialog and shows the
                // SysFunConfirm_13 notice. Any other value keeps the dialog open with the reset
                // message and enables both its Close and Reset buttons.
                if (this.status[1] == 1)
                {
                this.worker.dlg.dispose();
                this.worker.panel.msg1.showMessageDialog(this.worker.panel.parent.getProperty("SysFunConfirm_13"), this.worker.panel.parent.getProperty("MessageTitleNotify"), JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    this.worker.dlg.setMsg(this.worker.panel.parent.getProperty("SysFunResetCtlr"));
                    this.worker.dlg.setCloseButtonState(true);
                    this.worker.dlg.setResetButtonState(true);
                }
            }
            else
            {
                this.worker.dlg.dispose();
                // The failure box uses the single-argument showMessageDialog, so it gets no
                // explicit title or message type, unlike the success notice above.
                this.worker.panel.msg1.showMessageDialog(this.worker.panel.parent.getProperty("SysFunFwDownloadFail"));
            }
	}
}
