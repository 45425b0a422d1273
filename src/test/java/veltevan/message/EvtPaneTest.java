/*
 * Checks that the event log pane of a logged-in MainFrame picks up a change made by a second
 * jalterix client. It then filters out the lowest severity through EventOption and empties the log
 * after a confirmed clear. Each step waits on the pane's model, because the changes reach it
 * asynchronously.
 */
package veltevan.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import jalterix.message.SetPageData;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class EvtPaneTest {

  @Test
  public void anotherClientsChangeArrivesInTheEventLogWhichFiltersAndClears() throws Exception {
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    MainFrame frame = GuiDriver.lastMainFrame(desk);
    final EvtPane f = (EvtPane) GuiDriver.find(frame, EvtPane.class);
    // Row count before the other client acts; the wait below needs it to grow.
    final int before = f.model.getRowCount();
    // A one-block write to page 3, subpage 1 from a separate login that is closed straight after,
    // so the event can only reach this window through the agent.
    SetPageData set = new SetPageData(3, 1);
    set.addDataBlock(1, 1, 0);
    jalterix.Agent other = new jalterix.Agent("127.0.0.1", agent.port, jalterix.Code.GUI, false);
    other.login();
    other.getAllComm();
    ((jalterix.Device) other.devices.get(0)).setPageData(set);
    other.close();
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return f.model.getRowCount() > before ? "" : null;
      }
    });
    // EventOption is built through invokeLater so the test thread is not held while it shows; the
    // dialog is then found by polling the open windows.
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new EventOption(f);
      }
    });
    final EventOption option = (EventOption) GuiDriver.waitFor(new Callable() {
      public Object call() {
        java.awt.Window[] w = java.awt.Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof EventOption && w[i].isShowing()) {
            return w[i];
          }
        }
        return null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Unticking severity[0] and pressing OK must leave only rows whose column-1 value is above
        // 0.
        option.severity[0].setSelected(false);
        option.okBut.doClick();
      }
    });
    // the stand-in's failed drive, degraded logical drive and power supply: warning and critical
    assertEquals(3, f.model.getRowCount());
    for (int i = 0; i < f.model.getRowCount(); i++) {
      assertTrue(((Integer) f.model.getValueAt(i, 1)).intValue() > 0);
    }
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        f.clearLog();
      }
    });
    // clearLog asks first; after YES the wait is on model.all becoming empty.
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return f.model.all.size() == 0 ? "" : null;
      }
    });
    GuiDriver.close(desk, agent);
  }
}
