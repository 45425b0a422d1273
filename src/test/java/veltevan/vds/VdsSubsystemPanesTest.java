package veltevan.vds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.vds.VdsHostFibrePort;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsSystem;
import jalterix.vds.event.VdsEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.VdsMainFrame;

/** the subsystem panes and the event log of the VDS window, logged in to the stand-in */
public class VdsSubsystemPanesTest {
  RaidAgent agent;
  DesktopFrame desk;
  VdsMainFrame frame;
  VdsSystem sys;

  @Before
  public void login() throws Exception {
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    frame = GuiDriver.vdsLogin(desk, agent.port);
    sys = (VdsSystem) frame.vds.vdss.get(0);
  }

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, agent);
  }

  /** selects the pane's node in the navigation tree; returns what the content area shows */
  Object show(String rootNode) throws Exception {
    // The tree, its root and the wanted label are looked up on the test thread; only the selection
    // runs on the event thread.
    final JTree tree = (JTree) GuiDriver.find(frame, JTree.class);
    final DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    final String label = frame.getProperty(rootNode);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Depth-first over the whole tree without stopping, so the last node with a matching label
        // is the one left selected.
        java.util.Enumeration e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
          if (label.equals(node.getUserObject())) {
            tree.setSelectionPath(new TreePath(node.getPath()));
          }
        }
      }
    });
    return frame.contentViewSP.getViewport().getView();
  }

  void click(final javax.swing.AbstractButton b) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  void waitFor(final Callable c) throws Exception {
    GuiDriver.waitFor(new Callable() {
      public Object call() throws Exception {
        // TRUE becomes "", which ends the wait; FALSE or null becomes null, which keeps it
        // waiting.
        return Boolean.TRUE.equals(c.call()) ? "" : null;
      }
    });
  }

  @Test
  public void subsystemInformationShowsTheSubsystemItsControllerDrivesAndLuns() throws Exception {
    final SubSystemInforPane pane = (SubSystemInforPane) show("SubSystemInforPane_RootNode");
    // Checks the row that the system table has selected, not a fixed row.
    assertEquals("ER2510 Subsystem", pane.sysTable.getValueAt(pane.sysTable.getSelectedRow(), 0));
    assertEquals(frame.getProperty("STATUS_ONLINE"), pane.sysTable.getValueAt(0, 2));
    assertEquals("ER2510 Controller A", pane.ctlTable.getValueAt(0, 0));
    assertEquals(6, pane.driveTable.getRowCount());
    assertEquals(2, pane.lunTable.getRowCount());
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Selecting drive row 2 must fill the extent table with one extent of 15 * 1024 = 15360.
        pane.driveTable.setRowSelectionInterval(2, 2);
      }
    });
    assertEquals(1, pane.extentTable.getRowCount());
    assertEquals(new Long(15 * 1024), pane.extentTable.getValueAt(0, 0));
  }

  @Test
  public void subsystemPanesShowNothingWhenNoSubsystemIsKnown() throws Exception {
    // Clearing the subsystem list before the panes are built means each pane starts with no
    // subsystem.
    frame.vds.vdss.clear(); // as for a host whose providers have no storage subsystem
    final SubSystemInforPane[] pane = new SubSystemInforPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane[0] = new SubSystemInforPane(frame);
        // A null event goes to the combo handler.
        pane[0].systemCbx_actionPerformed(null); // as selecting its node does
        new CreateLunPane(frame).systemCbx_actionPerformed(null);
        new LunConfigPane(frame).systemCbx_actionPerformed(null);
        new DriveConfigPane(frame).systemCbx_actionPerformed(null);
      }
    });
    // With no subsystem, the controller table stays empty.
    assertEquals(0, pane[0].ctlTable.getRowCount());
  }

  @Test
  public void createLunFromTwoDrivesOrTellsTheSizeIsTooLarge() throws Exception {
    final CreateLunPane pane = (CreateLunPane) show("CreateLunPane_RootNode");
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.driveSelPane.leftTable.setRowSelectionInterval(4, 4);
        pane.driveSelPane.rightFBut.doClick();
        // The second move takes row 3 of the left table as it stands after the first move.
        pane.driveSelPane.leftTable.setRowSelectionInterval(3, 3);
        pane.driveSelPane.rightFBut.doClick();
        pane.sizeTxt.setText("2048");
        pane.typeCbx.setSelectedItem(frame.getProperty("VDS_LT_STRIPE"));
        // Rebuild index 3 is expected back below as rebuild priority 3.
        pane.hintPane.rebuildCbx.setSelectedIndex(3);
      }
    });
    assertEquals(new Integer(3), pane.driveSelPane.rightDataModel.getValueAt(0, 0));
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pane.unmaskBut.doClick();
      }
    });
    final UnmaskListDialog unmask = (UnmaskListDialog) GuiDriver.window(UnmaskListDialog.class);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The port name is typed into the editable combo's editor, added to the list, and the
        // dialog is then hidden.
        unmask.unmaskCbx.getEditor().setItem("210000E08B0A1B01");
        unmask.unmaskAdd.doClick();
        unmask.setVisible(false);
      }
    });
    click(pane.okBut);
    // The create has finished once a third LUN exists and the right table has been emptied.
    waitFor(new Callable() {
      public Object call() {
        return Boolean.valueOf(sys.luns.size() == 3 && pane.driveSelPane.rightDataModel.getRowCount() == 0);
      }
    });
    VdsLun lun = (VdsLun) sys.luns.get(2);
    // 2048 MB, as typed into the size field.
    assertEquals(2048, lun.getSize() >> 20);
    assertEquals(VdsLun.VDS_LT_STRIPE, lun.getType());
    assertEquals(3, lun.getRebuildPriority());
    assertEquals("210000E08B0A1B01", lun.getUnmaskString());
    assertEquals(2, lun.drives.size());
    LunConfigPane config = (LunConfigPane) show("LunConfigPane_RootNode");
    assertEquals(3, config.lunTable.getRowCount());

    // The whole step is queued with invokeLater because OK ends in an error message, which
    // GuiDriver.message then reads; the test thread must not be blocked in the meantime.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pane.driveSelPane.leftTable.setRowSelectionInterval(3, 4);
        pane.driveSelPane.rightFBut.doClick();
        pane.sizeTxt.setText("999999");
        pane.okBut.doClick();
      }
    });
    assertTrue(GuiDriver.message().indexOf("CMD_CREATE_LUN ,Status:3") != -1);
    // The refused create leaves the LUN count at 3.
    assertEquals(3, sys.luns.size());
  }

  /** built off the event thread, so that a drawing that never ends fails the timeout and leaves the window to close */
  @Test(timeout = 30000)
  public void drivesWithTwentyExtentsOrOneUnderAMegabyteAreDrawn() throws Exception {
    ArrayList one = new ArrayList();
    one.add(sys.getDriveByIndex(4));
    // Creates 19 LUNs of one megabyte on drive 4, for which the pane is expected to draw 20
    // blocks.
    for (int i = 0; i < 19; i++) {
      sys.createLun(one, 1 << 20, VdsLun.VDS_LT_STRIPE, "", new byte[0]);
    }
    ArrayList two = new ArrayList();
    two.add(sys.getDriveByIndex(3));
    two.add(sys.getDriveByIndex(5));
    sys.createLun(two, 1 << 20, VdsLun.VDS_LT_STRIPE, "", new byte[0]); // half a megabyte on each
    frame.refreshData(sys, true);
    VdsDrivegroupPane drives = new VdsDrivegroupPane(frame);
    drives.init(sys);
    assertEquals(20, drives.getDrivePane(4).blocks.size());
    assertEquals(2, drives.getDrivePane(3).blocks.size()); // 15 GB of LUN 1 and the free space
  }

  /** waits for the host's report of its fibre ports */
  VdsHostMachine host() throws Exception {
    // Waits until exactly one host has been reported.
    waitFor(new Callable() {
      public Object call() {
        return Boolean.valueOf(frame.vds.hosts.size() == 1);
      }
    });
    return (VdsHostMachine) frame.vds.hosts.get(0);
  }

  @Test
  public void hostDeviceMapIsDrawnWithoutFibrePortsOrWithoutLuns() throws Exception {
    // Without the host, the map is built without fibre ports, and LUN 1's icon must still sit in
    // panPortMap.
    frame.vds.hosts.remove(host()); // as before the host reports its ports
    HostDeviceInfoPane pane = (HostDeviceInfoPane) show("HostDeviceInforPane_RootNode");
    assertEquals(pane.panPortMap, ((VdsLun) sys.luns.get(1)).mapIcon.getParent());

    sys.deleteLun((VdsLun) sys.luns.get(0));
    sys.deleteLun((VdsLun) sys.luns.get(1));
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The frame is disposed before the new login, so the map is rebuilt from the current LUN
        // list.
        frame.dispose();
      }
    });
    frame = GuiDriver.vdsLogin(desk, agent.port); // its map is built with no LUN
    // Fibre port 1's icon must sit in panPortMap even though the map has no LUN.
    VdsHostFibrePort port = (VdsHostFibrePort) host().ports.get(1);
    pane = (HostDeviceInfoPane) show("HostDeviceInforPane_RootNode");
    assertEquals(pane.panPortMap, port.mapIcon.getParent());
  }

  void selectLun(final LunConfigPane pane, final int row, final java.awt.Component tab) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.lunTable.setRowSelectionInterval(row, row);
        // The row and the tab are set in one event-thread step, so the tab opens on the chosen
        // LUN.
        pane.funTabPane.setSelectedComponent(tab);
      }
    });
  }

  @Test
  public void lunConfigurationExtendsUnmasksAndDeletesLun() throws Exception {
    final LunConfigPane pane = (LunConfigPane) show("LunConfigPane_RootNode");
    selectLun(pane, 1, pane.extendPane);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Adding drive index 4 with 1024 MB raises LUN 1 to 31 * 1024 = 31744 MB, so it held 31744
        // - 1024 = 30720 MB before.
        pane.extDriveCbx.setSelectedIndex(4);
        pane.selExtDriveBut.doClick();
        pane.extSizeTxt.setText("1024");
        pane.okBut.doClick();
      }
    });
    VdsLun lun = (VdsLun) sys.luns.get(1);
    assertEquals(31 * 1024, lun.getSize() >> 20);
    assertTrue(lun.drives.contains(sys.getDriveByIndex(4)));
    // After the extend, the pane keeps the same LUN selected.
    assertEquals(lun, pane.selLun);

    selectLun(pane, 1, pane.maskPane);
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.maskPane.unmaskCbx.getEditor().setItem("210100E08B0A1B02");
        pane.maskPane.unmaskAdd.doClick();
        pane.okBut.doClick();
      }
    });
    // The unmask string now holds only the newly added port name.
    assertEquals("210100E08B0A1B02", ((VdsLun) sys.luns.get(1)).getUnmaskString());

    selectLun(pane, 0, pane.delLunPane);
    // OK is queued with invokeLater because it asks for confirmation, which GuiDriver.answer then
    // confirms with YES.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pane.okBut.doClick();
      }
    });
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    waitFor(new Callable() {
      public Object call() {
        return Boolean.valueOf(pane.lunTable.getRowCount() == 1);
      }
    });
    // The extended LUN moves up to index 0, and the pane no longer has a LUN selected.
    assertEquals(31 * 1024, ((VdsLun) sys.luns.get(0)).getSize() >> 20);
    assertEquals(null, pane.selLun);
  }

  /**
   * Counts the drive-modify events in the frame's full event list, fetching the list again on each
   * pass.
   */
  int driveEvents() {
    int rc = 0;
    for (int i = 0; i < frame.getAllEvents().size(); i++) {
      if (((VdsEvent) frame.getAllEvents().get(i)).event == VdsEvent.VDS_NF_DRIVE_MODIFY) {
        rc++;
      }
    }
    return rc;
  }

  @Test
  public void driveConfigurationSetsAndClearsHotSpareAndBlinks() throws Exception {
    final DriveConfigPane pane = (DriveConfigPane) show("DriveConfigPane_RootNode");
    // The count taken before any change keeps events from the login out of the checks below.
    final int before = driveEvents();
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.driveTable.setRowSelectionInterval(0, 0);
        pane.funTabPane.setSelectedComponent(pane.flagPane);
        pane.flagCbx.setSelectedItem("VDS_DRF_HOTSPARE");
        pane.setFlagAddBut.doClick();
        pane.okBut.doClick();
      }
    });
    assertEquals(VdsDrive.VDS_DRF_HOTSPARE, ((VdsDrive) sys.drives.get(0)).getFlag());
    // The drive table shows the flag in column 6 as an Integer.
    assertEquals(new Integer(VdsDrive.VDS_DRF_HOTSPARE), pane.driveTable.getValueAt(0, 6));
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.flagList.setSelectedIndex(0);
        pane.setFlagRemoveBut.doClick();
        pane.okBut.doClick();
      }
    });
    assertEquals(0, ((VdsDrive) sys.drives.get(0)).getFlag());
    // Setting and clearing the flag raise one drive-modify event each, so the count reaches before
    // + 2.
    waitFor(new Callable() {
      public Object call() {
        return Boolean.valueOf(driveEvents() == before + 2);
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.funTabPane.setSelectedComponent(pane.maintPane);
        pane.maintOpCbx.setSelectedItem(frame.getProperty("Maint_Start"));
        pane.maintTypeCbx.setSelectedItem(frame.getProperty("Maint_BlinkLight"));
        pane.okBut.doClick();
      }
    });
    // Starting the blink light adds the third drive-modify event.
    waitFor(new Callable() {
      public Object call() {
        return Boolean.valueOf(driveEvents() == before + 3);
      }
    });
  }

  @Test
  public void eventLogListsTheEventsTakesNewOnesAndFilters() throws Exception {
    final VdsEvtPane pane = (VdsEvtPane) GuiDriver.find(frame, VdsEvtPane.class);
    final int before = frame.getAllEvents().size();
    // Waits until some events have arrived and the table shows every one of them.
    waitFor(new Callable() {
      public Object call() {
        return Boolean.valueOf(before > 0 && pane.model.getRowCount() == before);
      }
    });
    // Changing the LUN's status to 4 must add exactly one row.
    sys.setLunStatus((VdsLun) sys.luns.get(0), 4);
    waitFor(new Callable() {
      public Object call() {
        return Boolean.valueOf(pane.model.getRowCount() == before + 1);
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.model.sort1(0);
      }
    });
    assertEquals("VDS_NF_LUN_MODIFY", pane.model.getValueAt(0, 3)); // newest first

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The option dialog is built through invokeLater and then fetched as a window.
        new VdsEventOption(pane);
      }
    });
    final VdsEventOption option = (VdsEventOption) GuiDriver.window(VdsEventOption.class);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Unticks the LUN event type; OK applies the filter to the table.
        option.type[VdsEvtPane.typeIndex(VdsEvent.VDS_NTT_LUN)].setSelected(false);
        option.okBut.doClick();
      }
    });
    // No LUN event is left in the table, and since the status change added one, the row count must
    // drop below before + 1.
    for (int i = 0; i < pane.model.getRowCount(); i++) {
      assertTrue(((Integer) pane.model.getValueAt(i, 1)).intValue() != VdsEvent.VDS_NTT_LUN);
    }
    assertTrue(pane.model.getRowCount() < before + 1);
  }
}
