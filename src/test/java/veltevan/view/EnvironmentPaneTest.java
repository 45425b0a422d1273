package veltevan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.DummyDrive;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class EnvironmentPaneTest {

  static EnvironmentPane show(final MainFrame f) throws Exception {
    final EnvironmentPane[] p = new EnvironmentPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new EnvironmentPane(f);
      }
    });
    GuiDriver.select(p[0].getRootNode(), p[0].getTreeSelectionListener());
    return p[0];
  }

  static int rows(EnvironmentPane p, String kind) {
    int n = 0;
    for (int r = 0; r < p.tableModel.getRowCount(); r++) {
      n += p.tableModel.getValueAt(r, 0).equals(p.parent.getProperty(kind)) ? 1 : 0;
    }
    return n;
  }

  static Color colour(final FrontViewPane v, final int r, final int c) throws Exception {
    final Color[] rc = new Color[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        rc[0] = v.tabDrives.prepareRenderer(v.tabDrives.getCellRenderer(r, c), r, c).getBackground();
      }
    });
    return rc[0];
  }

  /** the front view with the drives by slot and status, and the summary of the devices */
  static void summary(MainFrame f, int lvs, int luns) throws Exception {
    EnvironmentPane p = show(f);
    FrontViewPane v = p.frontView;
    assertTrue(v.isShowing());
    assertEquals(3, v.tabDrives.getRowCount());
    assertEquals(4, v.tabDrives.getColumnCount());
    assertEquals(5, ((DummyDrive) v.tabDrives.getValueAt(1, 1)).slot);
    assertEquals(Color.red, colour(v, 1, 1));                          // failed
    assertEquals(FrontViewPane.STATUS_COLORS[0], colour(v, 0, 0));     // on-line
    assertEquals(FrontViewPane.STATUS_COLORS[2], colour(v, 2, 0));     // global spare
    assertEquals(1, rows(p, "environmentPaneSumDevCtlr"));
    assertTrue(p.tableModel.getValueAt(0, 1).toString().indexOf("PPC750") >= 0);
    assertEquals(2, rows(p, "environmentPaneSumDevChannel"));
    assertEquals(3, rows(p, "environmentPaneSumDevLd"));
    assertEquals(lvs, rows(p, "environmentPaneSumDevLv"));
    assertEquals(luns, rows(p, "environmentPaneSumDevLun"));
  }

  @Test
  public void summaryInDemoMode() throws Exception {
    MainFrame f = GuiDriver.demo(GuiDriver.start());
    summary(f, 1, 2);
    f.dispose();
  }

  @Test
  public void summaryOnTheStandIn() throws Exception {
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    MainFrame f = GuiDriver.lastMainFrame(desk);
    summary(f, 0, 1);
    f.dispose();
    agent.stop();
  }

  static void press(final FrontViewPane v, final int r, final int c) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        Rectangle cell = v.tabDrives.getCellRect(r, c, false);
        v.tabDrives.dispatchEvent(new MouseEvent(v.tabDrives, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 5, cell.y + 5,
            1, false, MouseEvent.BUTTON1));
      }
    });
  }

  static int slot(FrontViewPane v, int i) {
    return ((DummyDrive) v.selectedDrives.get(i)).slot;
  }

  @Test
  public void frontViewSelectsOneOrManyAndTurns() throws Exception {
    MainFrame f = GuiDriver.demo(GuiDriver.start());
    final FrontViewPane v = show(f).frontView;
    press(v, 0, 0);
    press(v, 0, 1);
    assertEquals(1, v.selectedDrives.size());
    assertEquals(1, slot(v, 0));
    v.multiSelected = true;
    press(v, 1, 0);
    press(v, 0, 1);                                       // a second press takes it out
    assertEquals(1, v.selectedDrives.size());
    assertEquals(4, slot(v, 0));
    GuiDriver.edt(new Runnable() {
      public void run() {
        v.labRotate.dispatchEvent(new MouseEvent(v.labRotate, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false,
            MouseEvent.BUTTON1));
      }
    });
    // turned by 90 degrees: 4 rows of 3, the bottom left slot (8) at the top left
    assertEquals(90, f.device.rotate_angel[0]);
    assertEquals(4, v.tabDrives.getRowCount());
    assertEquals(3, v.tabDrives.getColumnCount());
    assertEquals(8, ((DummyDrive) v.tabDrives.getValueAt(0, 0)).slot);
    assertEquals(0, ((DummyDrive) v.tabDrives.getValueAt(0, 2)).slot);
    assertEquals(11, ((DummyDrive) v.tabDrives.getValueAt(3, 0)).slot);
    f.dispose();
  }
}
