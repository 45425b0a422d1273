package veltevan.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;
import veltevan.statistics.StatisticsPanel;

public class MonitorDialogTest {
  RaidAgent agent;
  DesktopFrame desk;

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, agent);
  }

  /** the gauge of the host-side read requests moves, and stops when the dialog closes */
  void monitor(boolean demo) throws Exception {
    desk = GuiDriver.start();
    MainFrame f;
    if (demo) {
      f = GuiDriver.demo(desk);
    } else {
      agent = GuiDriver.agent(1);
      GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
      f = GuiDriver.lastMainFrame(desk);
    }
    final MonitorDialog d = new MonitorDialog(f, 0, f.getProperty(StatisticsPanel.statKey[0]));
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        d.show();
      }
    });
    final String first = value(d, " ");
    String second = value(d, first);
    int v = Integer.parseInt(second.substring(0, second.indexOf(' ')));
    assertTrue(second, v > 0 && v <= StatisticsPanel.maxVal[0]);
    Thread t = d.thread;
    GuiDriver.edt(new Runnable() {
      public void run() {
        d.dispose();
      }
    });
    t.join(5000);
    assertFalse(t.isAlive());
  }

  /** the value the gauge shows next, after old */
  static String value(final MonitorDialog d, final String old) throws Exception {
    return (String) GuiDriver.waitFor(new Callable() {
      public Object call() {
        String s = d.labValue.getText();
        return s.equals(old) ? null : s;
      }
    });
  }

  @Test
  public void demoGaugeMovesUntilClosed() throws Exception {
    monitor(true);
  }

  @Test
  public void standInGaugeMovesWithTheIoCountsUntilClosed() throws Exception {
    monitor(false);
  }
}
