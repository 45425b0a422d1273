package veltevan.vds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.data.VdsDisk;
import jalterix.data.VdsVolume;
import jalterix.vds.VdsHostSystem;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.LoginDialog;
import veltevan.VdsMainFrame;
import veltevan.view.ProgressDialog;

/** the host panes of the VDS window, logged in to the stand-in */
public class HostPanesTest {
  RaidAgent agent;
  DesktopFrame desk;
  VdsMainFrame frame;
  /**
   * The host model whose disks, partitions and volumes the assertions read after each job.
   */
  VdsHostSystem host;

  @Before
  public void login() throws Exception {
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    final LoginDialog raidLogin = GuiDriver.loginDialog();
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The RAID login is dismissed through its cancel button so that the VDS login can follow.
        GuiDriver.button(raidLogin, desk.getProperty("userLoginDialogCancelButton")).doClick();
      }
    });
    frame = GuiDriver.vdsLogin(desk, agent.port);
    host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
  }

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, agent);
  }

  /** selects the pane's node in the window's navigation tree; returns the pane it shows */
  Object show(final String nodeKey) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        JTree tree = (JTree) GuiDriver.find(frame, JTree.class);
        // The loop walks the whole tree breadth-first and does not stop at a match, so every node
        // with the wanted label is selected in turn and the last match wins.
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (e.hasMoreElements()) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
          if (node.getUserObject().equals(frame.getProperty(nodeKey))) {
            tree.setSelectionPath(new TreePath(node.getPath()));
          }
        }
      }
    });
    // The view is read after edt has returned, so it is the pane that the selection installed in
    // the content scroll pane.
    return frame.contentViewSP.getViewport().getView();
  }

  void tab(final JTabbedPane tabs, final String key) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(tabs.indexOfTab(frame.getProperty(key)));
      }
    });
  }

  /** presses OK and waits until the job it started has closed its progress dialog */
  void ok(final JButton okBut) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        okBut.doClick();
      }
    });
    // The callable returns null while any ProgressDialog is still displayable and "" once none is;
    // a non-null result ends the wait, which is the same convention the access-path wait below
    // uses. If the job never opens a progress dialog, the wait ends at once.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof ProgressDialog && w[i].isDisplayable()) {
            return null;
          }
        }
        return "";
      }
    });
  }

  /** a click on a disk's title, then on one of its blocks (-1: none) */
  void select(final DiskConfigPane pane, final int disk, final int block) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        VdsDiskPane p = pane.partsPane.getDiskPane(disk);
        if (!p.isDiskSelected()) {
          // A synthetic single click at (1,1), without the popup trigger, sent straight to the
          // title label.
          p.diskTitle.dispatchEvent(new MouseEvent(p.diskTitle, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
        // A negative block such as -1 stops after the disk is selected, for tabs that act on the
        // whole disk.
        if (block >= 0) {
          ((VdsDiskPane.Block) p.blocks.get(block)).doClick();
        }
      }
    });
  }

  void size(final DiskConfigPane pane, final long mb) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The size is entered as plain decimal megabytes.
        pane.createPartSizeTxt.setText("" + mb);
      }
    });
  }

  /** the text of a PanelTitle */
  static String title(Container panelTitle) {
    // Expects the title's label to be its first child component.
    return ((JLabel) panelTitle.getComponent(0)).getText();
  }

  VdsDiskPane.Block block(DiskConfigPane pane, int disk, int block) {
    return (VdsDiskPane.Block) pane.partsPane.getDiskPane(disk).blocks.get(block);
  }

  @Test
  public void hostInformationShowsThePackWithItsDisksAndVolumes() throws Exception {
    HostSystemInforPane pane = (HostSystemInforPane) show("HostSystemInforPane_RootNode");
    // One pack on the host gives one disk table model.
    assertEquals(1, pane.diskModels.size());
    assertEquals("Pack 0: Basic Pack (Basic Disk Provider)", title((Container) pane.getComponent(1)));
    DefaultTableModel disks = (DefaultTableModel) pane.diskModels.get(0);
    DefaultTableModel vols = (DefaultTableModel) pane.volModels.get(0);
    assertEquals(3, disks.getRowCount());
    // Row 0 of the disk table holds the size in column 2 as a Long.
    assertEquals(new Long(40960), disks.getValueAt(0, 2));
    assertEquals(2, vols.getRowCount());
    assertEquals("System", vols.getValueAt(0, 1));
    assertEquals("Data", vols.getValueAt(1, 1));
  }

  @Test
  public void partitionIsCreatedFormattedAndDeletedButNotLargerThanTheFreeSpace() throws Exception {
    final DiskConfigPane pane = (DiskConfigPane) show("DiskConfigPane_RootNode");
    tab(pane.funTabPane, "Create_Partition_Pane");
    select(pane, 2, 0);
    // Block 0 of disk 2 starts as one free extent; its byte size shifted right by 20 gives
    // megabytes, so 1073741824 bytes becomes 1024, and the size field must be prefilled with that
    // value.
    final long free = block(pane, 2, 0).ext.getSize() >> 20;
    assertEquals("" + free, pane.createPartSizeTxt.getText());
    // larger than the free extent: okBut returns before any request; the code has no message for it
    size(pane, free + 1);
    ok(pane.okBut);
    // No partition was created by the oversized request.
    assertEquals(0, host.getDiskByIndex(2).partitions.size());
    size(pane, 1024);
    ok(pane.okBut);
    assertEquals(1, host.getDiskByIndex(2).partitions.size());
    // After a 1024 MB create, block 0 is the new partition and block 1 holds the rest; for a free
    // size of 8192, block 1 would read 7168.
    assertEquals(frame.getProperty("BlockSizeTxt") + "1024(Volume:2, Type:Simple)", block(pane, 2, 0).getText());
    assertEquals(frame.getProperty("BlockSizeFreeTxt") + (free - 1024), block(pane, 2, 1).getText());

    tab(pane.funTabPane, "Format_Partition_Pane");
    // Block 0 is now the new partition, which the format tab acts on.
    select(pane, 2, 0);
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.formatPartFileSysCbx.setSelectedItem(frame.getProperty("VDS_FST_NTFS"));
        pane.formatPartQuickChk.setSelected(true);
        pane.formatPartNameTxt.setText("Logs");
      }
    });
    ok(pane.okBut);
    // The formatted partition becomes volume index 2, after the two existing ones.
    VdsVolume logs = host.getVolumeByIndex(2);
    assertEquals("Logs", logs.getName());
    assertEquals(4, logs.getRecFileSystemType());

    tab(pane.funTabPane, "Del_Partition_Pane");
    select(pane, 2, 0);
    ok(pane.okBut);
    // Deleting the partition returns the host to two volumes and leaves disk 2 drawn as a single
    // block.
    assertEquals(0, host.getDiskByIndex(2).partitions.size());
    assertEquals(2, host.vols.size());
    assertEquals(1, pane.partsPane.getDiskPane(2).blocks.size());
  }

  @Test
  public void diskIsCleanedConvertedAndFlagged() throws Exception {
    final DiskConfigPane pane = (DiskConfigPane) show("DiskConfigPane_RootNode");
    tab(pane.funTabPane, "Clean_Disk_Pane");
    // -1 selects disk 1 as a whole, without clicking any block.
    select(pane, 1, -1);
    ok(pane.okBut);
    // Cleaning disk 1 leaves one volume, so one of the two starting volumes lived on it.
    assertEquals(1, host.vols.size());
    assertEquals(1, pane.partsPane.getDiskPane(1).blocks.size());

    tab(pane.funTabPane, "Convert_Disk_Pane");
    select(pane, 1, -1);
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.convertDiskCbx.setSelectedItem(frame.getProperty("VDS_PST_DYNAMIC"));
      }
    });
    ok(pane.okBut);
    VdsDisk disk = host.getDiskByIndex(2);
    assertTrue(disk.isDynamic);
    // The disk size in bytes shifted right by 20 must equal 72 << 10 = 73728 MB.
    assertEquals(72 << 10, disk.getSize() >> 20);
    assertTrue(title(pane.partsPane.getDiskPane(2).diskTitle).startsWith("Disk 2, (Dynamic)"));

    tab(pane.funTabPane, "Flag_Disk_Pane");
    select(pane, 0, -1);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // This combo is set with the constant's name, not with a localized property as the other
        // combos are.
        pane.flagCbx.setSelectedItem("VDS_DF_HOTSPARE");
        pane.flagAddBut.doClick();
      }
    });
    ok(pane.okBut);
    assertEquals(VdsDisk.VDS_DF_HOTSPARE, host.getDiskByIndex(0).getFlag());
    // The disk table shows the flag in column 4 as an Integer.
    assertEquals(new Integer(VdsDisk.VDS_DF_HOTSPARE), pane.diskTable.getValueAt(0, 4));
  }

  @Test
  public void diskChosenInTheTableIsTheOneTheTabWorksOn() throws Exception {
    final DiskConfigPane pane = (DiskConfigPane) show("DiskConfigPane_RootNode");
    tab(pane.funTabPane, "Clean_Disk_Pane");
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Only the table row is selected, without any click in the disk pane, and the clean tab
        // must still show that disk as its target.
        pane.diskTable.setRowSelectionInterval(1, 1);
      }
    });
    assertEquals("Disk: 1", pane.cleanDiskTxt.getText());
    ok(pane.okBut);
    assertEquals(1, host.vols.size());
  }

  @Test
  public void convertingAPartitionedDiskShowsTheAgentsRefusal() throws Exception {
    final DiskConfigPane pane = (DiskConfigPane) show("DiskConfigPane_RootNode");
    tab(pane.funTabPane, "Convert_Disk_Pane");
    select(pane, 0, -1);
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.convertDiskCbx.setSelectedItem(frame.getProperty("VDS_PST_GPT"));
      }
    });
    ok(pane.okBut);
    // The agent's refusal reaches the user as a message whose text GuiDriver.message returns.
    assertEquals("VDS Command Exception on Cmd:CMD_DISK_CONVERT_STYLE ,Status:5 ,addStatus:0x0", GuiDriver.message());
    // The refused conversion leaves the partition style at its old value of 1.
    assertEquals(1, host.getDiskByIndex(0).getPartitionStyle());
  }

  @Test
  public void volumeIsCreatedExtendedGivenAnAccessPathAndDeleted() throws Exception {
    final VolumeConfigPane pane = (VolumeConfigPane) show("VolumeConfigPane_RootNode");
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.createVolSizeTxt.setText("512");
        // Row 2 of the left table is moved to the right table, whose first cell must then hold 2.
        pane.createVolSelPane.leftTable.setRowSelectionInterval(2, 2);
        pane.createVolSelPane.rightFBut.doClick();
      }
    });
    assertEquals(new Integer(2), pane.createVolSelPane.rightDataModel.getValueAt(0, 0));
    ok(pane.okBut);
    // The new 512 MB volume is index 2, and the volume table now has three rows.
    assertEquals(512, host.getVolumeByIndex(2).getSize() >> 20);
    assertEquals(3, pane.volTable.getRowCount());

    selectVolume(pane, 2);
    tab(pane.funTabPane, "Extend_Volume_Pane");
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.extendVolSizeTxt.setText("256");
        pane.extendVolSelPane.leftTable.setRowSelectionInterval(1, 1);
        pane.extendVolSelPane.rightFBut.doClick();
      }
    });
    ok(pane.okBut);
    // 512 + 256 = 768 MB, and because a second disk was added the volume becomes a span.
    assertEquals(768, host.getVolumeByIndex(2).getSize() >> 20);
    assertEquals("VDS_VT_SPAN", host.getVolumeByIndex(2).getTypeString());

    selectVolume(pane, 2);
    tab(pane.funTabPane, "Access_Path_Pane");
    // the title bar's close control cancels: the folder picked is not added
    final HostDirView closed = folders(pane);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // A count of 2 opens a folder and a count of 1 only picks it; the folders picked in this
        // dialog are dropped when it is closed.
        click(closed, "C:\\", 2);
        click(closed, "Users", 1);
        closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
      }
    });
    final HostDirView view = folders(pane);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Opening C:\ and then mnt and picking data gives the path C:\mnt\data\ that is asserted
        // below.
        click(view, "C:\\", 2);
        click(view, "mnt", 2);
        click(view, "data", 1);
        view.okBut.doClick();
      }
    });
    // The dialog was opened through invokeLater, so the test waits until accessPath holds exactly
    // one entry before it presses OK; the cancelled pick must not have added a second one.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return pane.accessPath.size() == 1 ? "" : null;
      }
    });
    ok(pane.okBut);
    assertEquals(1, host.queryAccessPath(host.getVolumeByIndex(2)).size());
    assertEquals("C:\\mnt\\data\\", host.queryAccessPath(host.getVolumeByIndex(2)).get(0));

    selectVolume(pane, 2);
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Removes the only access path before OK applies the change.
        pane.accessPathVolList.setSelectedIndex(0);
        pane.accessPathVolRemoveBut.doClick();
      }
    });
    ok(pane.okBut);
    assertEquals(0, host.queryAccessPath(host.getVolumeByIndex(2)).size());

    selectVolume(pane, 2);
    tab(pane.funTabPane, "Del_Volume_Pane");
    // Deleting volume 2 brings the host and the table back to two volumes.
    ok(pane.okBut);
    assertEquals(2, host.vols.size());
    assertEquals(2, pane.volTable.getRowCount());
  }

  void selectVolume(final VolumeConfigPane pane, final int row) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane.volTable.setRowSelectionInterval(row, row);
      }
    });
  }

  /** opens the folder dialog with the access path tab's Add button */
  static HostDirView folders(final VolumeConfigPane pane) throws Exception {
    // invokeLater returns at once, so this thread is free to fetch the dialog that the click opens
    // with GuiDriver.window.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pane.accessPathVolAddBut.doClick();
      }
    });
    return (HostDirView) GuiDriver.window(HostDirView.class);
  }

  /** clicks a name in the folder dialog's list */
  static void click(HostDirView view, String name, int count) {
    // The name is selected first so that the handler sees it as the selected value; the handler is
    // then called directly with a synthetic click of the given count.
    view.fileNameList.setSelectedValue(name, false);
    view.fileNameList_mouseClicked(new MouseEvent(view.fileNameList, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, count, false));
  }
}
