package veltevan.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.data.PhysicalDrive;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.RaidAgent;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.GuiDriver;
import veltevan.MainFrame;
import veltevan.job.JobKeyObject;

public class DrivePaneTest {
  RaidAgent agent;
  MainFrame f;
  DrivePane p;
  /**
   * Set by spareCloneAndCopy and read by spares and by that method's final wait.
   */
  int ldId;

  /** the RAID window in Demo Mode, or on a stand-in, with the drives' pane showing */
  void open(boolean demo) throws Exception {
    if (demo) {
      f = GuiDriver.demo(GuiDriver.start());
    } else {
      agent = GuiDriver.agent(1);
      veltevan.DesktopFrame desk = GuiDriver.start();
      GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
      f = GuiDriver.lastMainFrame(desk);
    }
    GuiDriver.edt(new Runnable() {
      public void run() {
        p = new DrivePane(f);
        f.showPane(p);
      }
    });
  }

  @After
  public void close() {
    f.dispose();
    if (agent != null) {
      agent.stop();
    }
  }

  static void later(Runnable r) {
    // invokeLater returns at once, so a modal dialog opened by r does not block the test thread.
    SwingUtilities.invokeLater(r);
  }

  DummyDrive drive(int slot) {
    // A linear scan of the device's drives by slot; it returns null when no drive has that slot,
    // and the waits below treat null as not yet.
    Object[] drives = f.device.drives.toArray();
    for (int i = 0; i < drives.length; i++) {
      if (((DummyDrive) drives[i]).slot == slot) {
        return (DummyDrive) drives[i];
      }
    }
    return null;
  }

  /** waits until the model has it (in real mode the window reads the controller again after each change) */
  static void until(Callable c) throws Exception {
    GuiDriver.waitFor(c);
  }

  void status(final int slot, final int status) throws Exception {
    until(new Callable() {
      public Object call() {
        DummyDrive d = drive(slot);
        // The drive is returned once it reports the status; null keeps the wait going.
        return d != null && d.status == status ? d : null;
      }
    });
  }

  /** the logical drive of slot 0 has n local spares */
  void spares(final int n) throws Exception {
    until(new Callable() {
      public Object call() {
        DummyLD ld = f.device.getLd(ldId);
        return ld != null && ld.spareCount == n ? ld : null;
      }
    });
  }

  /** clicks (button 1) or right-clicks (3) the tray of a slot in the front view */
  void click(final int slot, final int button) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        JTable t = (JTable) GuiDriver.find(p.frontView, JTable.class);
        for (int r = 0; r < t.getRowCount(); r++) {
          for (int c = 0; c < t.getColumnCount(); c++) {
            // The loop has no break, so every cell holding that slot's drive is clicked; empty
            // cells hold null and are skipped.
            if (t.getValueAt(r, c) != null && ((DummyDrive) t.getValueAt(r, c)).slot == slot) {
              Rectangle b = t.getCellRect(r, c, false);
              // Pressed, released and clicked are all sent, so listeners that act on any one of
              // them react; for button 3 the down mask is set on each event.
              int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
              for (int i = 0; i < ids.length; i++) {
                t.dispatchEvent(new MouseEvent(t, ids[i], 0, button == 3 ? MouseEvent.BUTTON3_DOWN_MASK : 0,
                                               b.x + 5, b.y + 5, 1, false, button));
              }
            }
          }
        }
      }
    });
  }

  /** the showing menu item of the popup */
  static void menu(final String text) throws Exception {
    final AbstractButton item = (AbstractButton) GuiDriver.waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          // Only showing windows are searched, so a popup or dialog that closed earlier with the
          // same text is not picked.
          AbstractButton b = w[i].isShowing() ? GuiDriver.button(w[i], text) : null;
          if (b != null) {
            return b;
          }
        }
        return null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        item.doClick();
      }
    });
  }

  /** clicks a button; its handler may show a message */
  static void press(final AbstractButton b) {
    later(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  /** the message at the end of a job (in Demo Mode the job is moved on near its end) */
  String endOfJob(final JobKeyObject key) throws Exception {
    if (f.dummyMode) {
      // Setting the progress to 95 puts the demo job near its end, so its closing message comes
      // without waiting out the whole job.
      f.device.JobPool.setProgressValue(key, 95);
    }
    return GuiDriver.message();
  }

  String info(String key) {
    for (int i = 0; i < p.tmodInfo.getRowCount(); i++) {
      // Rows are matched on the localized label for the key; a label that never matches makes info
      // return null.
      if (p.tmodInfo.getValueAt(i, 0).equals(f.getProperty(key))) {
        return String.valueOf(p.tmodInfo.getValueAt(i, 1));
      }
    }
    return null;
  }

  void showsTheEnclosureAndPicksADrive() throws Exception {
    JTable t = (JTable) GuiDriver.find(p.frontView, JTable.class);
    int drives = 0;
    for (int r = 0; r < t.getRowCount(); r++) {
      for (int c = 0; c < t.getColumnCount(); c++) {
        // Empty cells of the front view are null; the 12 counted are the enclosure's drives.
        drives += t.getValueAt(r, c) == null ? 0 : 1;
      }
    }
    assertEquals(12, drives);
    click(2, 1);
    assertEquals("2", info("IdLabel"));
    assertEquals("On-line", info("StatusLabel"));
    // Slot 2 must belong to the same logical drive as slot 0; the pane shows that ID in upper-case
    // hex, as it is built here.
    assertEquals(Integer.toHexString(drive(0).logicalDriveID).toUpperCase(), info("LogicalDrive"));
    click(8, 1);
    assertEquals("Global Spare", info("StatusLabel"));
  }

  @Test
  public void demoShowsTheDrivesAndThePickedOnesDetails() throws Exception {
    open(true);
    showsTheEnclosureAndPicksADrive();
  }

  @Test
  public void standInShowsTheDrivesAndThePickedOnesDetails() throws Exception {
    open(false);
    showsTheEnclosureAndPicksADrive();
  }

  /** a media scan of slot 0 to its end, then a scan for a drive at 3/0 */
  void mediaScanAndScanForANewDrive() throws Exception {
    click(0, 1);
    press(p.scanBut);
    // The Callable answers null until the pane holds the scan's key, and that key is then used to
    // end the job.
    JobKeyObject key = (JobKeyObject) GuiDriver.waitFor(new Callable() {
      public Object call() {
        return p.scanKey;
      }
    });
    assertTrue(endOfJob(key).contains("2/0"));
    assertEquals(100, p.pbarScan.getValue());
    // When the job has ended the bar is full and the button is enabled again for another scan.
    assertTrue(p.scanBut.isEnabled());

    GuiDriver.edt(new Runnable() {
      public void run() {
        p.jTabbedPane1.setSelectedIndex(DrivePane.TAB_SCAN_NEW);
        // The channel combo holds Integer items, so channel 3 is selected as an Integer.
        p.cbxScanNewChl.setSelectedItem(new Integer(3));
        p.txtScanNewId.setText("0");
      }
    });
    press(p.butScanNew);
    assertTrue(GuiDriver.message().startsWith(f.getProperty("drivePaneMsgNewDrive")));
    assertEquals("3", info("hostChannelListChannelLabel"));
    assertEquals("New", info("StatusLabel"));
    // A second scan of the same channel and ID must report no new drive, because the drive found
    // is already in the model.
    press(p.butScanNew);
    assertTrue(GuiDriver.message().startsWith(f.getProperty("drivePaneMsgNoNewDrive")));
  }

  @Test
  public void demoMediaScanEndsAndAScanFindsANewDrive() throws Exception {
    open(true);
    mediaScanAndScanForANewDrive();
  }

  @Test
  public void standInMediaScanEndsAndAScanFindsItsNewDrive() throws Exception {
    open(false);
    mediaScanAndScanForANewDrive();
    ArrayList real = f.device.realDevice.getDrives();
    // The 12 drives at the start plus the one the scan found.
    assertEquals(13, real.size());
  }

  /** slot 9 a local spare of slot 0's logical drive, then removed; slot 0 cloned to the global
   *  spare in slot 8, the clone deleted; slot 1 copied to slot 10, which replaces it */
  void spareCloneAndCopy() throws Exception {
    ldId = drive(0).logicalDriveID;
    // The spare count before any change; the waits below compare against it plus one, then against
    // it again.
    int spares = f.device.getLd(ldId).spareCount;
    GuiDriver.edt(new Runnable() {
      public void run() {
        p.jTabbedPane1.setSelectedIndex(DrivePane.TAB_SPARE);
      }
    });
    click(9, 1);
    press(p.spareNextBut);
    GuiDriver.edt(new Runnable() {
      public void run() {
        p.rbSpareLocal.setSelected(true);
        p.cbxSpareLd.setSelectedItem(f.device.getLd(drive(0).logicalDriveID));
        // Choosing local, choosing the logical drive and pressing Next all happen in one
        // event-thread run, so the second page is filled before it is left.
        p.spareNextBut.doClick();
      }
    });
    // Finish goes through press because it shows a message that the test thread then reads.
    press(p.spareFinBut);
    assertTrue(GuiDriver.message().contains("2/9"));
    status(9, 3);
    spares(spares + 1);
    click(9, 3);
    menu(f.getProperty("drivePaneMnuRemoveSpare"));
    status(9, 1);
    spares(spares);

    GuiDriver.edt(new Runnable() {
      public void run() {
        p.jTabbedPane1.setSelectedIndex(DrivePane.TAB_CLONE);
      }
    });
    click(0, 1);
    // Source slot 0 and then target slot 8 are each confirmed with Next before Finish.
    press(p.cloneNextBut);
    click(8, 1);
    press(p.cloneNextBut);
    press(p.cloneFinBut);
    JobKeyObject key = (JobKeyObject) GuiDriver.waitFor(new Callable() {
      public Object call() {
        return p.cloneKey;
      }
    });
    status(8, 6);
    assertTrue(endOfJob(key).contains("2/8"));
    click(8, 3);
    menu(f.getProperty("drivePaneMnuDeleteClone"));
    status(8, 3);
    // Deleting the clone clears the drive's clone source back to -1.
    assertEquals(-1, drive(8).CloneSrcChNo);

    GuiDriver.edt(new Runnable() {
      public void run() {
        p.jTabbedPane1.setSelectedIndex(DrivePane.TAB_COPY);
      }
    });
    click(1, 1);
    press(p.copyNextBut);
    click(10, 1);
    press(p.copyNextBut);
    press(p.copyFinBut);
    key = (JobKeyObject) GuiDriver.waitFor(new Callable() {
      public Object call() {
        return p.copyKey;
      }
    });
    click(0, 1); // the wizard picks the next source while the copy runs
    press(p.copyNextBut);
    assertTrue(endOfJob(key).contains("2/1"));
    status(10, 0);
    status(1, 5);
    // The copy must end with slot 10 a member of slot 0's logical drive in place of slot 1,
    // checked on that logical drive's own member list.
    until(new Callable() {
      public Object call() {
        DummyLD ld = f.device.getLd(ldId);
        return ld != null && ld.drives.contains(drive(10)) && !ld.drives.contains(drive(1)) ? ld : null;
      }
    });
  }

  @Test
  public void cloneWizardTakesOnlyAMemberThenASpareOfItsLogicalDrive() throws Exception {
    open(true);
    GuiDriver.edt(new Runnable() {
      public void run() {
        p.jTabbedPane1.setSelectedIndex(DrivePane.TAB_CLONE);
      }
    });
    click(9, 1);
    // Slot 9 is not accepted as the source, so Next is refused and the wizard stays on its first
    // step.
    press(p.cloneNextBut);
    assertEquals(f.getProperty("drivePaneMsgPickMember"), GuiDriver.message());
    assertEquals(0, p.cloneStep);
    drive(10).status = 3; // a local spare of another logical drive
    drive(10).logicalDriveID = drive(4).logicalDriveID;
    click(0, 1);
    press(p.cloneNextBut);
    int[] wrong = {1, 10};
    // Slot 1 is a member rather than a spare, and slot 10 now spares another logical drive, so
    // both are refused at the second step.
    for (int i = 0; i < wrong.length; i++) {
      click(wrong[i], 1);
      press(p.cloneNextBut);
      assertEquals(f.getProperty("drivePaneMsgPickSpare"), GuiDriver.message());
    }
    assertEquals(1, p.cloneStep);
    assertTrue(!p.cloneFinBut.isEnabled());
  }

  @Test
  public void demoSpareCloneAndCopyChangeTheModel() throws Exception {
    open(true);
    spareCloneAndCopy();
  }

  @Test
  public void standInSpareCloneAndCopyReachTheController() throws Exception {
    open(false);
    spareCloneAndCopy();
    ArrayList real = f.device.realDevice.getDrives();
    int[] status = new int[12];
    // The array is indexed by slot number and holds slots 0 to 11 only; this test runs no
    // new-drive scan, so only the 12 starting drives are read.
    for (int i = 0; i < real.size(); i++) {
      PhysicalDrive d = (PhysicalDrive) real.get(i);
      status[d.getIntValue("SlotNumber")] = d.getIntValue("Status");
    }
    assertEquals(5, status[1]);
    assertEquals(3, status[8]);
    assertEquals(1, status[9]);
    assertEquals(0, status[10]);
  }
}
