package tool;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;

import org.junit.Test;

import veltevan.GuiDriver;

/** the wait dialog of a worker, closed with the title bar's close button */
public class SwingWorkerTest {
  volatile boolean shown;
  volatile boolean interrupted;

  @Test
  public void closingTheWaitDialogCancelsTheWork() throws Exception {
    final SwingWorker worker = new SwingWorker(true, null, false, "Please Wait", "Working", "Cancel",
        new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))) {
      public Object construct() {
        try {
          Thread.sleep(60000);
        }
        catch (InterruptedException e) {
          interrupted = true;
        }
        return null;
      }
    };
    worker.wait.wait.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        shown = true;
      }
    });
    worker.start();
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return shown ? worker : null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        worker.wait.wait.dispatchEvent(new WindowEvent(worker.wait.wait, WindowEvent.WINDOW_CLOSING));
      }
    });
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return interrupted && !worker.wait.wait.isDisplayable() ? worker : null;
      }
    });
  }
}
