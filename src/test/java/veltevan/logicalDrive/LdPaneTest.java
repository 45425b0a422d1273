package veltevan.logicalDrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.DummyLD;
import veltevan.GuiDriver;
import veltevan.MainFrame;
import veltevan.partition.PartitionPanel;
import veltevan.view.EnvironmentPane;

public class LdPaneTest {
  RaidAgent agent;

  /** the RAID window on the demo data, or on the stand-in's first controller */
  MainFrame open(boolean demo) throws Exception {
    DesktopFrame desk = GuiDriver.start();
    if (demo) {
      return GuiDriver.demo(desk);
    }
    agent = GuiDriver.agent(1);
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    return GuiDriver.lastMainFrame(desk);
  }

  void close(MainFrame f) {
    f.dispose();
    if (agent != null) {
      agent.stop();
    }
  }

  /** the demo's ID, or the stand-in's (its IDs grow by the device ID, 1) */
  static String id(boolean demo, int id) {
    return Integer.toHexString(demo ? id : id + 1).toUpperCase();
  }

  static LdPane pane(final MainFrame f, final int type) throws Exception {
    final LdPane[] p = new LdPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new LdPane(f, type);
      }
    });
    // The root node is selected through the pane's own tree listener before the pane is returned,
    // so every caller starts from the root.
    GuiDriver.select(p[0].getRootNode(), p[0].getTreeSelectionListener());
    return p[0];
  }

  static void selectLd(final LdPane p, final String id) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        for (int i = 0; i < p.tabLdList.getRowCount(); i++) {
          // Column 1 holds the ID; if no row matches, the assertion after the loop fails.
          if (id.equals(p.tabLdList.getValueAt(i, 1))) {
            p.tabLdList.changeSelection(i, 1, false, false);
          }
        }
      }
    });
    assertEquals(p.ldView.ld.getIdString(), id);
  }

  /** clicks an item of a menu later: it may open a modal dialog */
  static void click(final JMenuItem item) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        item.doClick();
      }
    });
  }

  static JMenuItem command(MainFrame f, String key) {
    for (int i = 0; i < f.mnuCmd.getItemCount(); i++) {
      if (f.mnuCmd.getItem(i).getText().equals(f.getProperty(key))) {
        return f.mnuCmd.getItem(i);
      }
    }
    // A missing item fails the test here rather than later as a null menu item.
    throw new AssertionError("no command " + key);
  }

  /** answers the input pane showing now */
  static void input(final String text) throws Exception {
    final JOptionPane pane = GuiDriver.option();
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The input is set before the OK value, because setting the value is what ends the pane,
        // and the input must already be in place by then.
        pane.setInputValue(text);
        pane.setValue(new Integer(JOptionPane.OK_OPTION));
      }
    });
  }

  /** selects a partition of a dialog's panel once the panel is laid out and its resize, which
   *  deselects, has run */
  public static void selectPartition(final PartitionPanel panel, final int index) throws Exception {
    final boolean[] laidOut = new boolean[1];
    GuiDriver.waitFor(new Callable() {
      public Object call() throws Exception {
        GuiDriver.edt(new Runnable() {
          public void run() {
            // Both checks run on the event thread, where layout changes; the wait ends once the
            // panel shows and is valid.
            laidOut[0] = panel.isShowing() && panel.isValid();
          }
        });
        return laidOut[0] ? "" : null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Setting the index only when it differs avoids firing a selection that is already there.
        if (panel.getSelectedIndex() != index) {
          panel.setSelectedIndex(index);
        }
      }
    });
    assertEquals(index, panel.getSelectedIndex());
  }

  static void waitForPartitions(final DummyLD ld, final int count) throws Exception {
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return sizes(ld).length == count ? "" : null;
      }
    });
  }

  static long[] sizes(DummyLD ld) {
    ArrayList p = ld.getPartition();
    long[] rc = new long[p.size()];
    for (int i = 0; i < rc.length; i++) {
      rc[i] = ((Long) p.get(i)).longValue();
    }
    return rc;
  }

  /** the rows of the environment summary that name this kind of device */
  static int summaryRows(MainFrame f, Container c, String kind) {
    Component[] kids = c.getComponents();
    int n = 0;
    for (int i = 0; i < kids.length; i++) {
      // Only two-column tables are counted, and because of the else a table's own children are not
      // searched; other containers are searched recursively.
      if (kids[i] instanceof JTable && ((JTable) kids[i]).getColumnCount() == 2) {
        JTable t = (JTable) kids[i];
        for (int r = 0; r < t.getRowCount(); r++) {
          n += t.getValueAt(r, 0).equals(f.getProperty(kind)) ? 1 : 0;
        }
      }
      else if (kids[i] instanceof Container) {
        n += summaryRows(f, (Container) kids[i], kind);
      }
    }
    return n;
  }

  void configuration(boolean demo) throws Exception {
    final MainFrame f = open(demo);
    final EnvironmentPane[] envi = new EnvironmentPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        envi[0] = new EnvironmentPane(f);
      }
    });
    LdPane p = pane(f, LdPane.TYPE_CONFIGURATION);
    String raid1 = id(demo, 0x1B2C3D4E);
    selectLd(p, raid1);
    assertEquals(2, p.ldView.tmodMembers.getRowCount());
    final DummyLD ld = f.device.getLd(raid1);

    // split the partition, refuse a size not smaller than the partition, merge again
    click(command(f, "maintainLdPanel_LdMenu_editPartition"));
    final PartitionDlg dlg = (PartitionDlg) GuiDriver.waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof PartitionDlg && w[i].isShowing()) {
            return w[i];
          }
        }
        return null;
      }
    });
    selectPartition(dlg.panPartition, 0);
    // Worked numbers: the drive holds 70000 in one partition, and splitting partition 0 at 30000
    // leaves 30000 and 40000; the later request for 40000 out of partition 1 is therefore not
    // smaller than that partition and draws the warning.
    click(dlg.getJMenuBar().getMenu(0).getItem(0));
    input("30000");
    waitForPartitions(ld, 2);
    assertEquals(40000, sizes(ld)[1]);
    selectPartition(dlg.panPartition, 1);
    click(dlg.getJMenuBar().getMenu(0).getItem(0));
    input("40000");
    assertTrue(GuiDriver.message().startsWith(f.getProperty("partitionPanelWarnMsg_2")));
    // Item 1 of the same menu merges the partitions after a Yes, giving 30000 plus 40000, that is
    // 70000, in one partition.
    click(dlg.getJMenuBar().getMenu(0).getItem(1));
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    waitForPartitions(ld, 1);
    assertEquals(70000, sizes(ld)[0]);
    if (!demo) {
      assertEquals(70000, ((Long) f.device.realDevice.getPartitions(ld.getId()).get(0)).longValue());
    }
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.dispose();
      }
    });

    // delete the drive: the list and the summary follow
    selectLd(p, raid1);
    click(command(f, "maintainLdPanel_LdMenu_DeleteLD"));
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    assertEquals(f.getProperty("maintainLdPanel_LdMsg_DeleteLDSuccess"), GuiDriver.message());
    assertEquals(2, f.device.tabmodLds.getRowCount());
    assertEquals(2, summaryRows(f, envi[0], "environmentPaneSumDevLd"));

    // a free RAID 0 (the demo's leaves its unmapped volume) is initialized (maintenance), and the
    // initialization is aborted
    if (demo) {
      // The LUN mapping is taken off before the volume is deleted; delMe answers the empty string
      // when it deletes.
      f.device.getChannel(1).getScsiId(112).removelun(0, 1, 0, f);
      assertEquals("", f.device.getLv(0x5E6F7A8B).delMe(true));
    }
    final LdPane m = pane(f, LdPane.TYPE_MAINTAIN);
    final String raid0 = id(demo, 0x0C1D2E3F);
    selectLd(m, raid0);
    m.ldView.rbOption[0].setSelected(true);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        m.ldView.butStart.doClick();
      }
    });
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    // The model must show the initialization before the configuration pane goes back to its root
    // and the abort is given.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return f.device.getLd(raid0).isInitOffline() ? "" : null;
      }
    });
    GuiDriver.select(p.getRootNode(), p.getTreeSelectionListener());
    selectLd(p, raid0);
    click(command(f, "maintainLdPanel_LdMenu_AbortInitLD"));
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    assertEquals(f.getProperty("maintainLdPanel_LdMsg_AbortInitLDSuccess"), GuiDriver.message());
    // Aborting the initialization leaves the drive out of the model, so getLd finds nothing.
    assertEquals(null, f.device.getLd(raid0));
    close(f);
  }

  @Test
  public void configurationInDemoMode() throws Exception {
    configuration(true);
  }

  @Test
  public void configurationOnTheStandIn() throws Exception {
    configuration(false);
  }

  /** 28 partitions, too many for each to get its least width, still show; a size that is no
   *  number splits nothing and throws nothing */
  @Test(timeout = 60000)
  public void manyPartitionsAndASizeThatIsNoNumberInDemoMode() throws Exception {
    MainFrame f = open(true);
    DummyLD ld = f.device.getLd("1B2C3D4E");
    for (int i = 0; i < 27; i++) {
      // Each split makes partition i 1000 and puts the rest in partition i+1, so 27 splits leave
      // 28 partitions, with the remainder in the last one, index 27.
      ld.splitPartition(i, 1000);
    }
    selectLd(pane(f, LdPane.TYPE_CONFIGURATION), "1B2C3D4E");
    click(command(f, "maintainLdPanel_LdMenu_editPartition"));
    final PartitionDlg dlg = (PartitionDlg) GuiDriver.window(PartitionDlg.class);
    selectPartition(dlg.panPartition, 27);
    final Throwable[] thrown = new Throwable[1];
    // Exceptions on the event thread do not reach the test thread; this handler records one so the
    // assertion below can see it, and it is cleared again before the assertions.
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) {
        thrown[0] = e;
      }
    });
    click(dlg.getJMenuBar().getMenu(0).getItem(0));
    input("20 GB");
    // This empty run lets the handling of the bad input finish on the event thread before the
    // handler is removed.
    GuiDriver.edt(new Runnable() {
      public void run() {
      }
    });
    Thread.setDefaultUncaughtExceptionHandler(null);
    assertEquals(null, thrown[0]);
    assertEquals(28, sizes(ld).length);
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.dispose();
      }
    });
    close(f);
  }

  void maintenance(boolean demo) throws Exception {
    final MainFrame f = open(demo);
    final LdPane p = pane(f, LdPane.TYPE_MAINTAIN);
    final String raid5 = id(demo, 0x2A3B4C5D);
    final String raid1 = id(demo, 0x1B2C3D4E);
    selectLd(p, raid5);
    assertFalse(p.ldView.rbOption[1].isVisible());    // no rebuild for a good drive
    p.ldView.rbOption[5].setSelected(true);
    start(p);
    assertTrue(p.ldView.panProgress.isVisible());
    // Once the scan has started, its option is no longer offered.
    assertFalse(p.ldView.rbOption[5].isVisible());    // the scan runs
    selectLd(p, raid1);
    assertTrue(p.ldView.rbOption[1].isVisible());
    p.ldView.rbOption[1].setSelected(true);
    start(p);
    assertEquals(1, f.device.getLd(raid1).getStatus());
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return p.ldView.panProgress.prg.getValue() > 0 ? "" : null;
      }
    });
    // Up to 700 waits of 100 ms, 70 seconds in all, while the job pool still has jobs; the loop
    // ends early once the pool is empty.
    for (int i = 0; i < 700 && f.device.JobPool.getJobCount() > 0; i++) {
      Thread.sleep(100);
    }
    // (in real mode the drives are read again on the event thread: wait there)
    final DummyLD[] lds = new DummyLD[2];
    GuiDriver.waitFor(new Callable() {
      public Object call() throws Exception {
        GuiDriver.edt(new Runnable() {
          public void run() {
            lds[0] = f.device.getLd(raid1);
            lds[1] = f.device.getLd(raid5);
          }
        });
        // Both drives are fetched again on every poll rather than kept from an earlier read.
        return lds[0].getStatus() == 0 && lds[1].state == 0 && !p.ldView.panProgress.isVisible() ? "" : null;
      }
    });
    // the global spare in slot 8 took the failed drive's place
    DummyLD ld1 = lds[0];
    assertEquals(2, ld1.drives.size());
    assertEquals(8, ((veltevan.DummyDrive) ld1.drives.get(1)).slot);
    close(f);
  }

  static void start(final LdPane p) throws Exception {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        p.ldView.butStart.doClick();
      }
    });
    // The start asks for confirmation, which is answered Yes; the progress panel showing marks
    // that the job has begun.
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return p.ldView.panProgress.isVisible() ? "" : null;
      }
    });
  }

  @Test
  public void maintenanceInDemoMode() throws Exception {
    maintenance(true);
  }

  @Test
  public void maintenanceOnTheStandIn() throws Exception {
    maintenance(false);
  }
}
