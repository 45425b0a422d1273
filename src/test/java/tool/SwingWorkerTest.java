package tool;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.JDialog;

import org.junit.Test;

import veltevan.GuiDriver;

/** the wait dialogs of a worker, closed with the title bar's close button */
public class SwingWorkerTest {
  volatile boolean interrupted;
  volatile boolean shown;

  @Test
  public void closingTheWaitDialogCancelsTheWork() throws Exception {
    SwingWorker worker = worker(true);
    // The listener goes on before start, so it is in place when the dialog shows.
    whenShown(worker.wait.wait);
    worker.start();
    closeAndWaitForTheCancel(worker.wait.wait);
  }

  @Test
  public void closingTheOwnWaitDialogCancelsTheWork() throws Exception {
    SwingWorker worker = worker(false);
    // worker(false) has no wait dialog of its own, so this one is made and started separately.
    WaitDialog dlg = new WaitDialog("Working", worker, null, new WaitFlag());
    whenShown(dlg.wait);
    dlg.start();
    worker.start();
    closeAndWaitForTheCancel(dlg.wait);
  }

  /** a worker that works until it is interrupted, with the worker's own wait dialog or none */
  SwingWorker worker(boolean task) {
    return new SwingWorker(task, null, false, null, "Working", null, null) {
      public Object construct() {
        try {
          // Sleeps far past waitFor's 20 seconds, so the test passes only if the close interrupts
          // it.
          Thread.sleep(60000);
        }
        catch (InterruptedException e) {
          interrupted = true;
        }
        return null;
      }
    };
  }

  /** notes the dialog's shown event once the option pane's own listener, added before this one,
   *  has handled it: that listener resets the pane's value, undoing a close that came earlier */
  void whenShown(JDialog wait) {
    wait.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        shown = true;
      }
    });
  }

  /**
   * Closes only after the shown event, then waits for both the interrupt and the dispose; a dialog
   * that has not been disposed stays displayable.
   */
  void closeAndWaitForTheCancel(final JDialog wait) throws Exception {
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return shown ? wait : null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The same event the title bar's close button sends.
        wait.dispatchEvent(new WindowEvent(wait, WindowEvent.WINDOW_CLOSING));
      }
    });
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return interrupted && !wait.isDisplayable() ? wait : null;
      }
    });
  }
}
