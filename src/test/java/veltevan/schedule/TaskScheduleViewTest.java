package veltevan.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.ScheduleDescriptor;

import java.util.ArrayList;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class TaskScheduleViewTest {
  RaidAgent agent;
  DesktopFrame desk;

  MainFrame open(boolean demo) throws Exception {
    desk = GuiDriver.start();
    if (demo) {
      return GuiDriver.demo(desk);
    }
    agent = GuiDriver.agent(1);
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    return GuiDriver.lastMainFrame(desk);
  }

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, agent);
  }

  static TaskScheduleListPanel pane(final MainFrame f) throws Exception {
    final TaskScheduleListPanel[] p = new TaskScheduleListPanel[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new TaskScheduleListPanel(f);
      }
    });
    // The root node is selected through the panel's own tree listener, so the panel reacts as it
    // would to a user's click on that node.
    GuiDriver.select(p[0].getRootNode(), p[0].getTreeSelectionListener());
    return p[0];
  }

  static JMenuItem command(MainFrame f, String key) {
    // Items are matched by their displayed text against the localized property for the key, so a
    // changed resource string makes the lookup fail.
    for (int i = 0; i < f.mnuCmd.getItemCount(); i++) {
      if (f.mnuCmd.getItem(i).getText().equals(f.getProperty(key))) {
        return f.mnuCmd.getItem(i);
      }
    }
    // Failing with AssertionError ends the test with the missing key in its message instead of
    // letting a null click fail later.
    throw new AssertionError("no command " + key);
  }

  /** a new media scan of the logical drives' target at this index (0: all) */
  static void add(final MainFrame f, final TaskScheduleView v, final int target) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        command(f, "ScheduleList_newSchedule").doClick();
        v.cbxScanType.setSelectedIndex(0);
        v.cbxTarget.setSelectedIndex(target);
        v.butAdd.doClick();
      }
    });
  }

  static Object cell(MainFrame f, int row, int col) {
    return f.device.tmodTaskList.getValueAt(row, col);
  }

  void schedules(boolean demo) throws Exception {
    final MainFrame f = open(demo);
    final TaskScheduleListPanel p = pane(f);
    final TaskScheduleView v = p.panView;
    // Before any add, the list holds one schedule.
    assertEquals(1, f.device.tmodTaskList.getRowCount());
    add(f, v, 1);
    add(f, v, 0);
    // After the two adds, both the table model and the device's task list hold three entries.
    assertEquals(3, f.device.tmodTaskList.getRowCount());
    assertEquals(3, f.device.tasks.size());
    String ld = (String) v.cbxTarget.getItemAt(1);
    // Row 1 is the single-drive scan; its column 4 must end with the text after the last space of
    // the chosen target's label, and the cell text is the failure message.
    assertTrue((String) cell(f, 1, 4), ((String) cell(f, 1, 4)).endsWith(ld.substring(ld.lastIndexOf(' ') + 1)));
    assertTrue(((String) cell(f, 2, 4)).endsWith(f.getProperty("MediaScan_allLd")));
    // The schedule added last, in row 2, stays selected.
    assertEquals(2, p.tabTaskList.getSelectedRow());

    GuiDriver.edt(new Runnable() {
      public void run() {
        // Selecting row 0 first makes Apply edit the original schedule.
        p.tabTaskList.changeSelection(0, 0, false, false);
        v.spnPeriod.setValue(new Integer(2));
        v.cbxPeriodUnit.setSelectedIndex(4);
        v.butApply.doClick();
      }
    });
    // A period of 2 with unit index 4 is expected in column 3 as 2 * 86400 = 172800 seconds, so
    // the test treats index 4 as days.
    assertEquals(new Integer(2 * 86400), cell(f, 0, 3));
    // Apply edits the schedule in place, so the row count stays at 3.
    assertEquals(3, f.device.tmodTaskList.getRowCount());

    GuiDriver.edt(new Runnable() {
      public void run() {
        p.tabTaskList.changeSelection(1, 0, false, false);
        // Deletes row 1, the single-drive scan, which leaves the edited schedule and the
        // all-drives scan.
        command(f, "ScheduleList_deleteSchedule").doClick();
      }
    });
    assertEquals(2, f.device.tmodTaskList.getRowCount());
    assertEquals(2, f.device.tasks.size());
    if (!demo) {
      ArrayList tasks = f.device.realDevice.getScheduledTasks();
      assertEquals(2, tasks.size());
      // The first remaining task must carry the changed period.
      assertEquals(2 * 86400, ((ScheduleDescriptor) tasks.get(0)).getPeriod());
      MediaScanScheduleDescriptor all = (MediaScanScheduleDescriptor) ((ScheduleDescriptor) tasks.get(1)).getParameterObj();
      // The second remaining task is the all-drives scan, checked by the destination type and
      // logical drive id that the all-targets choice stores.
      assertEquals(17, all.getDestinationIdentifierType());
      assertEquals(0, all.getLogicalDriveId());
    }
  }

  @Test
  public void demoSchedulesAreAddedChangedAndDeleted() throws Exception {
    // Both tests run the same scenario; only the login differs.
    schedules(true);
  }

  @Test
  public void standInSchedulesAreAddedChangedAndDeleted() throws Exception {
    schedules(false);
  }
}
