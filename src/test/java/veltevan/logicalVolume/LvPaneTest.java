/*
 * Drives the logical volume panes with simulated clicks, in Demo Mode and against a RaidAgent, and
 * checks what the device model holds after each step. The helpers build mouse events on table rows
 * and list entries and find table rows by the ID in column 1. They also queue button clicks with
 * invokeLater, so a following GuiDriver call can read or answer the dialog the click opens.
 * volumes creates a volume on a free RAID 1 drive, checks the count limit, splits the volume's
 * partition and deletes it, which brings the volume count back to where it started.
 */
package veltevan.logicalVolume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.GuiDriver;
import veltevan.MainFrame;
import veltevan.logicalDrive.LdPaneTest;
import veltevan.logicalDrive.PartitionDlg;
import veltevan.partition.PartitionPanel;

public class LvPaneTest {

  /**
   * Dispatches a click five pixels inside the row's column-1 cell; a BUTTON3 click is flagged as a
   * popup trigger, which is how the tests reach a row's context menu.
   */
  static void click(final JTable t, final int row, final int button) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        Rectangle cell = t.getCellRect(row, 1, false);
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1,
            button == MouseEvent.BUTTON3, button));
      }
    });
  }

  /** picks a logical drive in the create pane's list, as a click does */
  static void pick(final LvCreatePane c, final String id) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Every entry whose ID matches is selected and then clicked, so the list's mouse listeners
        // see the chosen entry already selected.
        JList list = c.ldView.listLd;
        for (int i = 0; i < list.getModel().getSize(); i++) {
          if (((DummyLD) list.getModel().getElementAt(i)).getIdString().equals(id)) {
            list.setSelectedIndex(i);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false,
                MouseEvent.BUTTON1));
          }
        }
      }
    });
  }

  /**
   * Queued rather than run directly, so the caller goes on while a modal dialog opened by the
   * click is up and can leave it to GuiDriver to read or answer.
   */
  static void later(final javax.swing.AbstractButton b) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  /**
   * Returns -1 when no row's column 1 equals id.
   */
  static int row(JTable t, String id) {
    for (int i = 0; i < t.getRowCount(); i++) {
      if (id.equals(t.getValueAt(i, 1))) {
        return i;
      }
    }
    return -1;
  }

  void volumes(final MainFrame f, String raid1) throws Exception {
    // An array lets the anonymous Runnable hand both panes back; both are built on the same frame
    // f.
    final Object[] panes = new Object[2];
    GuiDriver.edt(new Runnable() {
      public void run() {
        panes[0] = new LvCreatePane(f);
        panes[1] = new LvPane(f);
      }
    });
    final LvCreatePane c = (LvCreatePane) panes[0];
    GuiDriver.select(c.getRootNode(), c.getTreeSelectionListener());
    // Volume count before creation; the deletion at the end must bring the map back to it.
    int lvs = f.device.LVs.size();

    // pick the free RAID 1, reset, pick it again and create the volume
    pick(c, raid1);
    assertEquals(1, c.tableSelectList.getRowCount());
    later(c.butReset);
    // The callables given to waitFor return "" for done and null for not yet, because waitFor's
    // result is also used elsewhere to hand back a found window.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return c.tableSelectList.getRowCount() == 0 ? "" : null;
      }
    });
    pick(c, raid1);
    later(c.butOk);
    assertEquals(f.getProperty("configExistLvPanel_Msg_CreateLvComplete"), GuiDriver.message());
    assertEquals(lvs + 1, f.device.LVs.size());
    DummyLD ld = f.device.getLd(raid1);
    DummyLV lv = null;
    // Keeps the last volume whose member drives include the RAID 1 drive, which is the one just
    // created.
    for (Iterator i = f.device.LVs.values().iterator(); i.hasNext(); ) {
      DummyLV v = (DummyLV) i.next();
      lv = v.lds.contains(ld) ? v : lv;
    }
    // 70000 is the whole volume; the split below turns it into 20000 plus 50000.
    assertEquals(70000, lv.getSize());

    // past the maximum count, the code's message
    for (int i = f.device.LVs.size(); i <= f.device.getMaxSupportLV(); i++) {
      // Runs from the current size up to getMaxSupportLV inclusive, so the map ends one past the
      // maximum, with every filler key pointing at the new volume.
      f.device.LVs.put("X" + i, lv);
    }
    later(c.butOk);
    assertEquals(f.getProperty("configExistLvPanel_Msg_LvCountError"), GuiDriver.message());
    // Starting at index 0 covers every key the fill loop may have used, whatever its start.
    for (int i = 0; i <= f.device.getMaxSupportLV(); i++) {
      f.device.LVs.remove("X" + i);
    }

    // view it, split its partition, delete it
    final LvPane p = (LvPane) panes[1];
    GuiDriver.select(p.getRootNode(), p.getTreeSelectionListener());
    // The row is looked up by the new volume's ID string, because the table's order is not known.
    final int r = row(p.tabLvList, lv.getIdString());
    click(p.tabLvList, r, MouseEvent.BUTTON1);
    assertTrue(p.panLvView.isShowing());
    assertEquals(raid1, p.panLvView.tmodMembers.getValueAt(0, 0));
    // Once a volume row is selected, item 1 of the command menu must be Edit Partition.
    final JMenuItem edit = f.mnuCmd.getItem(1);
    assertEquals(f.getProperty("configExistLvPanel_Menu_EditPartition"), edit.getText());
    later(edit);
    final PartitionDlg dlg = (PartitionDlg) GuiDriver.waitFor(new Callable() {
      public Object call() {
        java.awt.Window[] w = java.awt.Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof PartitionDlg && w[i].isShowing()) {
            return w[i];
          }
        }
        return null;
      }
    });
    // Selects the first partition; item 0 of the dialog's first menu then asks for a size.
    LdPaneTest.selectPartition((PartitionPanel) GuiDriver.find(dlg, PartitionPanel.class), 0);
    later(dlg.getJMenuBar().getMenu(0).getItem(0));
    final JOptionPane input = GuiDriver.option();
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Entering 20000 on the 70000 volume leaves a second partition of 70000 - 20000 = 50000.
        input.setInputValue("20000");
        input.setValue(new Integer(JOptionPane.OK_OPTION));
      }
    });
    // parts is the volume's own partition list, polled until the split shows as two entries.
    final ArrayList parts = lv.getPartition();
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return parts.size() == 2 ? "" : null;
      }
    });
    assertEquals(new Long(50000), parts.get(1));
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.dispose();
      }
    });

    click(p.tabLvList, row(p.tabLvList, lv.getIdString()), MouseEvent.BUTTON3);
    // The popup opened by the right click is searched for by type under the frame's window, and
    // its delete item is found by its text.
    JPopupMenu menu = (JPopupMenu) GuiDriver.find(SwingUtilities.getWindowAncestor(f), JPopupMenu.class);
    Component[] items = menu.getComponents();
    for (int i = 0; i < items.length; i++) {
      if (((JMenuItem) items[i]).getText().equals(f.getProperty("configExistLvPanel_Menu_DeleteLv"))) {
        later((JMenuItem) items[i]);
      }
    }
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    assertEquals(f.getProperty("maintainLdPanel_LvMsg_DeleteLDSuccess"), GuiDriver.message());
    assertEquals(lvs, f.device.LVs.size());
    // Deletion sets the member drive's volume ID back to 0; outside Demo Mode the agent's own
    // volume list must also be back at the starting count.
    assertEquals(0, ld.logicalVolumeId);
    if (!f.dummyMode) {
      assertEquals(lvs, f.device.realDevice.getLogicalVolumes().size());
    }
  }

  /** creation stops at the supported count and minds only the picked drives; a volume whose hex
   *  ID is past the int range has its partitions edited and is deleted */
  @Test
  public void theCountLimitAnUnpickedDriveAndAHighIdInDemoMode() throws Exception {
    final MainFrame f = GuiDriver.demo(GuiDriver.start());
    final Object[] panes = new Object[2];
    GuiDriver.edt(new Runnable() {
      public void run() {
        panes[0] = new LvCreatePane(f);
        panes[1] = new LvPane(f);
      }
    });
    LvCreatePane c = (LvCreatePane) panes[0];
    GuiDriver.select(c.getRootNode(), c.getTreeSelectionListener());
    // Marking 2A3B4C5D unusable while only 1B2C3D4E is picked checks that creation looks only at
    // the picked drive.
    f.device.getLd("2A3B4C5D").canUse = false;
    pick(c, "1B2C3D4E");
    int lvs = f.device.LVs.size();
    // Here the fill stops below the maximum, so the count reaches exactly getMaxSupportLV, and
    // creation is already refused at that count.
    for (int i = lvs; i < f.device.getMaxSupportLV(); i++) {
      f.device.LVs.put("X" + i, f.device.getLv(0x5E6F7A8B));
    }
    later(c.butOk);
    assertEquals(f.getProperty("configExistLvPanel_Msg_LvCountError"), GuiDriver.message());
    for (int i = lvs; i < f.device.getMaxSupportLV(); i++) {
      f.device.LVs.remove("X" + i);
    }
    later(c.butOk);
    assertEquals(f.getProperty("configExistLvPanel_Msg_CreateLvComplete"), GuiDriver.message());

    // As an int literal 0x9A000001 is negative, while the table shows the string 9A000001; the
    // constructor is given f.device, and the row lookup below relies on the volume then being
    // listed.
    new DummyLV(0x9A000001, 1000, new ArrayList(), 0, 0, f.device);
    LvPane p = (LvPane) panes[1];
    GuiDriver.select(p.getRootNode(), p.getTreeSelectionListener());
    click(p.tabLvList, row(p.tabLvList, "9A000001"), MouseEvent.BUTTON1);
    later(f.mnuCmd.getItem(1));
    final PartitionDlg dlg = (PartitionDlg) GuiDriver.window(PartitionDlg.class);
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.dispose();
      }
    });
    click(p.tabLvList, row(p.tabLvList, "9A000001"), MouseEvent.BUTTON3);
    JPopupMenu menu = (JPopupMenu) GuiDriver.find(SwingUtilities.getWindowAncestor(f), JPopupMenu.class);
    // Item 2 of the popup is the delete entry, the one the other test finds by its text.
    later((JMenuItem) menu.getComponent(2));
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    assertEquals(f.getProperty("maintainLdPanel_LvMsg_DeleteLDSuccess"), GuiDriver.message());
    assertEquals(null, f.device.getLv(0x9A000001));
    f.dispose();
  }

  @Test
  public void volumesInDemoMode() throws Exception {
    MainFrame f = GuiDriver.demo(GuiDriver.start());
    volumes(f, "1B2C3D4E");
    f.dispose();
  }

  @Test
  public void volumesOnTheStandIn() throws Exception {
    // Logging in at configuration level on the agent's port opens the MainFrame that volumes then
    // uses, with drive 1B2C3D4F.
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    MainFrame f = GuiDriver.lastMainFrame(desk);
    volumes(f, "1B2C3D4F");
    f.dispose();
    agent.stop();
  }
}
