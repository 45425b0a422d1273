package veltevan.hostlunmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jalterix.data.EIObject;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.GuiDriver;
import veltevan.MainFrame;
import veltevan.view.EnvironmentPane;

public class HostLunPanelTest {

  static void later(final AbstractButton b) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  /** opens a menu's dialog, which is modal: the test goes on while it shows */
  static LunMapFrame open(AbstractButton menuItem) throws Exception {
    later(menuItem);
    return (LunMapFrame) GuiDriver.window(LunMapFrame.class);
  }

  static void closed(final LunMapFrame d) throws Exception {
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return d.isShowing() ? null : "";
      }
    });
    // The empty Runnable does nothing by itself; running it on the event thread lets the events
    // queued before it, such as those that follow the close, go first.
    GuiDriver.edt(new Runnable() {
      public void run() {
      }
    });
  }

  static void select(JComboBox c, String text) {
    for (int i = 0; i < c.getItemCount(); i++) {
      // There is no break: when several items contain the text the last one is selected, and when
      // none does the selection is left as it was.
      if (c.getItemAt(i).toString().indexOf(text) >= 0) {
        c.setSelectedIndex(i);
      }
    }
  }

  /** fills the mapping of a dialog: channel 0, ID 0, a LUN, a logical drive or volume and a partition */
  static void fill(final LunMapFrame d, final int lun, final String ldlv, final int part) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        select(d.jComboBox1, "Channel 0, ID 0");
        d.jComboBox2.setSelectedIndex(lun);
        select(d.jComboBox8, ldlv);
        d.jComboBox3.setSelectedIndex(part);
      }
    });
  }

  /** the text of every table under c */
  static String tables(Component c) {
    StringBuffer sb = new StringBuffer();
    if (c instanceof JTable) {
      JTable t = (JTable) c;
      for (int i = 0; i < t.getRowCount(); i++) {
        for (int j = 0; j < t.getColumnCount(); j++) {
          // Cells are joined with '|', so a search for text ending in '|', such as LUN 1 followed
          // by '|', cannot match the start of a longer value.
          sb.append(t.getValueAt(i, j)).append('|');
        }
      }
    }
    // A JTable is also a Container, so its child components are searched after its cells.
    if (c instanceof Container) {
      Component[] kids = ((Container) c).getComponents();
      for (int i = 0; i < kids.length; i++) {
        sb.append(tables(kids[i]));
      }
    }
    return sb.toString();
  }

  /**
   * maps partition 1 of a logical drive to LUN 1 and a volume to LUN 2 of channel 0, ID 0;
   * LUN 0 is in use; names a host and lets it reach LUN 3; removes the LUN 1 mapping
   */
  static void mapAddRemove(final MainFrame f, String ld, String lv) throws Exception {
    final HostLunPanel[] p = new HostLunPanel[1];
    final EnvironmentPane[] env = new EnvironmentPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        env[0] = new EnvironmentPane(f);
        p[0] = new HostLunPanel(f);
        f.showPane(p[0]);
      }
    });
    // The row count before any change here; every later count is measured against it.
    int rows = p[0].lunModel.getRowCount();
    LunMapFrame d = open(p[0].jMenuItem1);
    fill(d, 1, ld, 1);
    later(d.jButton5);
    closed(d);
    d = open(p[0].jMenuItem1);
    fill(d, 2, lv, 0);
    later(d.jButton5);
    closed(d);
    assertEquals(rows + 2, p[0].lunModel.getRowCount());

    d = open(p[0].jMenuItem1);
    fill(d, 0, lv, 0);
    later(d.jButton5);
    assertEquals(f.getProperty("lunMapFrameMsgLunInUse"), GuiDriver.message());
    later(d.jButton6);
    closed(d);
    // The refused LUN 0 mapping is cancelled and adds no row.
    assertEquals(rows + 2, p[0].lunModel.getRowCount());

    d = open(p[0].jMenuItem3);
    d.jTextField4.setText("210000e08b0a1b2c");
    d.jTextField5.setText("HostA");
    later(d.jButton2);
    closed(d);
    // The WWN typed in lower case is listed in upper case.
    assertEquals("210000E08B0A1B2C", p[0].wwnModel.getValueAt(0, 0));
    d = open(p[0].jMenuItem4);
    fill(d, 3, ld, 0);
    later(d.jButton7);
    later(d.jButton3);
    closed(d);
    // Columns 5 and 9 of the filter table hold the host's WWN and its name.
    assertEquals("210000E08B0A1B2C", p[0].filterModel.getValueAt(0, 5));
    assertEquals("HostA", p[0].filterModel.getValueAt(0, 9));
    assertTrue(tables(env[0]).indexOf("Channel 0, ID 0, LUN 1|") >= 0);

    GuiDriver.edt(new Runnable() {
      public void run() {
        for (int i = 0; i < p[0].lunModel.getRowCount(); i++) {
          // Column 2 holds the LUN; the row mapped to LUN 1 is the one selected for removal.
          if (p[0].lunModel.getValueAt(i, 2).equals(new Integer(1))) {
            p[0].HostLunTable.setRowSelectionInterval(i, i);
          }
        }
      }
    });
    later(p[0].jMenuItem2);
    // The removal asks for confirmation and is answered Yes.
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    final int left = rows + 1;
    GuiDriver.waitFor(new java.util.concurrent.Callable() {
      public Object call() {
        return p[0].lunModel.getRowCount() == left ? "" : null;
      }
    });
    assertFalse(tables(env[0]).indexOf("Channel 0, ID 0, LUN 1|") >= 0);
    assertTrue(tables(env[0]).indexOf("Channel 0, ID 0, LUN 2|") >= 0);
  }

  /** a filter whose partition was merged away still lists, with no drive or partition named */
  @Test
  public void aFilterWhosePartitionIsGoneStillLists() throws Exception {
    final MainFrame f = GuiDriver.demo(GuiDriver.start());
    DummyLD ld = f.device.getLd("1B2C3D4E");
    // Worked case: partition 0 is split at 30000, the filter is put on the new partition 1, and
    // merging partition 0 removes partition 1 again, so the filter points at a partition that no
    // longer exists.
    ld.splitPartition(0, 30000);
    f.device.getChannel(0).getScsiId(0).addFilter(3, ld, 0, 1,
        new DummyFilter(1, 0, "FFFFFFFFFFFFFFFF", "210000E08B0A1B2C", "HostA"));
    ld.mergePartition(0);
    final HostLunPanel[] p = new HostLunPanel[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new HostLunPanel(f);
        f.showPane(p[0]);
      }
    });
    assertEquals(1, p[0].filterModel.getRowCount());
    // Column 3 shows the empty string for the missing partition, yet the row and its host name
    // stay.
    assertEquals("", p[0].filterModel.getValueAt(0, 3));
    assertEquals("HostA", p[0].filterModel.getValueAt(0, 9));
    f.dispose();
  }

  @Test
  public void demoHostLunMapFollowsAddsAndRemoves() throws Exception {
    DesktopFrame desk = GuiDriver.start();
    MainFrame f = GuiDriver.demo(desk);
    mapAddRemove(f, "2A3B4C5D", "5E6F7A8B");
    f.dispose();
  }

  @Test
  public void standInHostLunMapFollowsAddsAndRemoves() throws Exception {
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    MainFrame f = GuiDriver.lastMainFrame(desk);
    // The volume is made on the agent directly over logical drive 0x0C1D2E40, which is the demo's
    // 0x0C1D2E3F plus 1; initAllData then reads the device again so that the window lists the
    // volume.
    f.device.realDevice.createLogicalVolume(0x5E6F7A8B, new int[] {0x0C1D2E40}, 0, 0);
    f.device.initAllData();
    // 2A3B4C5E is the demo's 2A3B4C5D plus 1; the volume keeps the ID it was created with above.
    mapAddRemove(f, "2A3B4C5E", "5E6F7A8B");
    ArrayList luns = f.device.realDevice.getHostLuns();
    String map = "";
    for (int i = 0; i < luns.size(); i++) {
      EIObject m = (EIObject) luns.get(i);
      // Each mapping is written as LUN, ID in upper-case hex and filter type, followed by a space.
      map += m.getIntValue("Lun") + ":" + Integer.toHexString(m.getIntValue("LdLvID")).toUpperCase() + ":"
          + m.getIntValue("FilterType") + " ";
    }
    // LUN 1 is gone after the removal; LUN 0 was mapped before the test, LUN 2 holds the volume
    // and LUN 3 the filter.
    assertEquals("0:2A3B4C5E:0 2:5E6F7A8B:0 3:2A3B4C5E:1 ", map);
    assertEquals(1, f.device.realDevice.getHostIdNames().size());
    f.dispose();
    agent.stop();
  }
}
