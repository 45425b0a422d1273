/*
 * Shows three tables of host LUN mappings, host ID names and host filters, built from
 * parent.device and relabelled from parent's properties. refresh empties all three models and
 * lunRows and refills them, walking each channel of mode 1, its primary and secondary SCSI IDs and
 * every LUN number in range. lunRows is filled in step with lunModel, so remove_actionPerformed
 * can turn a selected row index back into its DummyLun. Right clicks on a table or its scroll pane
 * go through showPopup; Add opens LunMapFrame and Remove deletes a mapping, and both end with
 * refresh.
 */
package veltevan.hostlunmap;

import com.borland.jbcl.layout.VerticalFlowLayout;

import jalterix.data.LunPackage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLun;
import veltevan.DummyPartitioned;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * The HOST LUN MAPPING node: the tables of the LUN mappings of the host channels, of the host
 * ID (WWN) names and of the host filters. A right click on a table opens its menu: Add opens
 * LunMapFrame, Remove deletes the selected LUN mapping with its filters.
 */
public class HostLunPanel extends JPanel implements SetTextCall {
  /**
   * Source of every label string and of the device data (parent.device) the tables are built from.
   */
  MainFrame parent;
  /**
   * Its user object is the localized title, and NaviTreeSelectionListener finds this node by
   * comparing against that same string.
   */
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  PanelTitle panTitle;
  PanelTitle panLunTitle;
  PanelTitle panWwnTitle;
  PanelTitle panFilterTitle;
  JLabel labHelp = new JLabel();
  DefaultTableModel lunModel = new DefaultTableModel();
  DefaultTableModel wwnModel = new DefaultTableModel();
  DefaultTableModel filterModel = new DefaultTableModel();
  JTable HostLunTable = new HostLunPanelClosure(this, lunModel);
  JTable WWNTable = new HostLunPanelClosure2(this, wwnModel);
  JTable HostLunFilterTable = new HostLunPanelClosure3(this, filterModel);
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane3 = new JScrollPane();
  JScrollPane jScrollPane4 = new JScrollPane();
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JPopupMenu jPopupMenu2 = new JPopupMenu();
  JPopupMenu jPopupMenu3 = new JPopupMenu();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem2 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  JMenuItem jMenuItem4 = new JMenuItem();
  Vector lunRows = new Vector();   // the DummyLun of each row of HostLunTable

  /**
   * jbInit must run before refresh; an exception in either is only printed, so the panel may stay
   * partly built or empty.
   */
  public HostLunPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      refresh();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    // rootNode and the titles must exist before setText runs below, because setText writes to all
    // of them.
    rootNode = new DefaultMutableTreeNode(parent.getProperty("configHostLunMapString"));
    panTitle = new PanelTitle(parent, parent.getProperty("configHostLunMapString"));
    panLunTitle = new PanelTitle(parent, parent.getProperty("hostLunPanelLunTitle"));
    panWwnTitle = new PanelTitle(parent, parent.getProperty("hostLunPanelWwnTitle"));
    panFilterTitle = new PanelTitle(parent, parent.getProperty("hostLunPanelFilterTitle"));
    panLunTitle.setFontSize(13);
    panWwnTitle.setFontSize(13);
    panFilterTitle.setFontSize(13);
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.mainBackground);
    verticalFlowLayout1.setHorizontalFill(true);
    // The two arrays are paired by index, so each table gets the same look and goes into the
    // scroll pane at the same position.
    JTable[] tables = {HostLunTable, WWNTable, HostLunFilterTable};
    JScrollPane[] panes = {jScrollPane1, jScrollPane3, jScrollPane4};
    for (int i = 0; i < tables.length; i++) {
      tables[i].setSelectionBackground(MainFrame.selectedBackground);
      tables[i].setSelectionForeground(MainFrame.selectedForeground);
      tables[i].setBackground(MainFrame.tableRowBackground);
      tables[i].setForeground(MainFrame.tableRowForeground);
      tables[i].getTableHeader().setBackground(MainFrame.tableHeaderBackground);
      tables[i].getTableHeader().setReorderingAllowed(false);
      tables[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      panes[i].getViewport().setBackground(MainFrame.mainBackground);
      panes[i].setPreferredSize(new Dimension(600, 130));
      panes[i].getViewport().add(tables[i], null);
    }
    HostLunTable.addMouseListener(new HostLunPanel_HostLunTable_mouseAdapter(this));
    WWNTable.addMouseListener(new HostLunPanel_WWNTable_mouseAdapter(this));
    HostLunFilterTable.addMouseListener(new HostLunPanel_HostLunFilterTable_mouseAdapter(this));
    // The scroll panes also listen so a right click on the empty area below the rows still opens
    // the table's menu.
    jScrollPane1.addMouseListener(new HostLunPanel_jScrollPane1_mouseAdapter(this));
    jScrollPane3.addMouseListener(new HostLunPanel_jScrollPane3_mouseAdapter(this));
    jScrollPane4.addMouseListener(new HostLunPanel_jScrollPane4_mouseAdapter(this));
    jMenuItem1.addActionListener(new HostLunPanel_jMenuItem1_actionAdapter(this));
    jMenuItem2.addActionListener(new HostLunPanel_jMenuItem2_actionAdapter(this));
    jMenuItem3.addActionListener(new HostLunPanel_jMenuItem3_actionAdapter(this));
    jMenuItem4.addActionListener(new HostLunPanel_jMenuItem4_actionAdapter(this));
    // Only the LUN menu has a Remove item; the name and filter menus hold just their Add item.
    jPopupMenu1.add(jMenuItem1);
    jPopupMenu1.add(jMenuItem2);
    jPopupMenu2.add(jMenuItem3);
    jPopupMenu3.add(jMenuItem4);
    // Besides the texts, setText gives each model its column identifiers, which refresh relies on
    // before it adds rows.
    setText();
    this.add(panTitle, null);
    this.add(labHelp, null);
    this.add(panLunTitle, null);
    this.add(jScrollPane1, null);
    this.add(panWwnTitle, null);
    this.add(jScrollPane3, null);
    this.add(panFilterTitle, null);
    this.add(jScrollPane4, null);
  }

  /** fills the tables again from the model */
  public void refresh() {
    // Clearing lunRows together with lunModel keeps row i of the table and element i of lunRows on
    // the same LUN.
    lunModel.setRowCount(0);
    wwnModel.setRowCount(0);
    filterModel.setRowCount(0);
    lunRows.clear();
    for (int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
      DummyChannel chl = (DummyChannel) parent.device.lstmodChannelList.elementAt(i);
      if (chl.getChannelMode() != 1) {
        continue;
      }
      // Copying into a new list keeps addAll from changing the channel's own pscsiid list.
      ArrayList ids = new ArrayList(chl.pscsiid);
      ids.addAll(chl.sscsiid);
      for (int j = 0; j < ids.size(); j++) {
        DummySCSIID id = (DummySCSIID) ids.get(j);
        // Both bounds are inclusive, so every LUN number from lowlun to maxlun is read and
        // unmapped ones are skipped.
        for (int k = DummySCSIID.lowlun; k <= DummySCSIID.maxlun; k++) {
          DummyLun lun = id.getLun(k);
          if (!lun.mapped) {
            continue;
          }
          // A LUN row is added only when the drive and volume IDs sum to a nonzero value, and that
          // sum is the ID shown; filters below are listed either way.
          if (lun.logicalDriveID + lun.logicalVolumeID != 0) {
            lunModel.addRow(new Object[] {new Integer(chl.getChannelPhysicalNum()), new Integer(id.scsiid),
                new Integer(lun.lunno), getLdLvString(lun.logicalDriveID + lun.logicalVolumeID),
                new Integer(lun.partition), new Integer(lun.size)});
            lunRows.add(lun);
          }
          // When no drive or volume claims the LUN, the filter rows show empty text for both the
          // LD/LV and partition columns.
          Object[] map = getMappedTo(lun);
          for (int f = 0; f < lun.filters.size(); f++) {
            DummyFilter filter = (DummyFilter) lun.filters.get(f);
            // Each row has ten values, one per filter column; a filtertype of 1 shows as include
            // and anything else as exclude, and an accessmode of 0 shows read/write and anything
            // else read-only.
            filterModel.addRow(new Object[] {new Integer(chl.getChannelPhysicalNum()), new Integer(id.scsiid),
                new Integer(lun.lunno), map == null ? "" : getLdLvString(((DummyPartitioned) map[0]).getId()),
                map == null ? "" : map[1],
                filter.hostid, filter.hostidmask,
                parent.getProperty(filter.filtertype == 1 ? "hostLunPanelFilterInclude" : "hostLunPanelFilterExclude"),
                parent.getProperty(filter.accessmode == 0 ? "hostLunPanelAccessReadWrite" : "hostLunPanelAccessReadOnly"),
                filter.groupname});
          }
        }
      }
    }
    // Host ID names come straight from device.wwNames and do not depend on any channel.
    for (int i = 0; i < parent.device.wwNames.size(); i++) {
      DummyWWName name = (DummyWWName) parent.device.wwNames.get(i);
      wwnModel.addRow(new Object[] {name.hostid, name.wwname});
    }
  }

  /** "Logical Drive 2A3B4C5D" or "Logical Volume 5E6F7A8B" */
  String getLdLvString(int id) {
    // The label is the drive text when getLd finds the ID, the volume text otherwise, followed by
    // the ID in uppercase hex; for example, 700 gives "2BC".
    return parent.device.getLd(id) != null ? parent.getProperty("LogicalDrive") + " " + Integer.toHexString(id).toUpperCase()
        : parent.getProperty("LogicalVolume") + " " + Integer.toHexString(id).toUpperCase();
  }

  /** the logical drive or volume and the partition mapped to a LUN: {DummyPartitioned, Integer} */
  Object[] getMappedTo(DummyLun lun) {
    // Drives are searched before volumes, and the first partition that maps the LUN wins; if
    // partition 2 of a drive matches, the result is {that drive, 2}.
    ArrayList all = new ArrayList(parent.device.LDs.values());
    all.addAll(parent.device.LVs.values());
    for (int i = 0; i < all.size(); i++) {
      DummyPartitioned p = (DummyPartitioned) all.get(i);
      for (int part = 0; part < p.getPartition().size(); part++) {
        if (p.getIsMap(lun.channelId, lun.scsiId, lun.lunno, part)) {
          return new Object[] {p, new Integer(part)};
        }
      }
    }
    return null;
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  /**
   * Rebuilds every visible text from parent's properties, including the node's user object so the
   * tree listener still matches it.
   */
  public void setText() {
    rootNode.setUserObject(parent.getProperty("configHostLunMapString"));
    panTitle.setTitle(parent.getProperty("configHostLunMapString"));
    panLunTitle.setTitle(parent.getProperty("hostLunPanelLunTitle"));
    panWwnTitle.setTitle(parent.getProperty("hostLunPanelWwnTitle"));
    panFilterTitle.setTitle(parent.getProperty("hostLunPanelFilterTitle"));
    labHelp.setText(parent.getProperty("hostLunPanelHelp"));
    jMenuItem1.setText(parent.getProperty("hostLunPanelMenuAddLun"));
    jMenuItem2.setText(parent.getProperty("hostLunPanelMenuRemove"));
    jMenuItem3.setText(parent.getProperty("hostLunPanelMenuAddWwn"));
    jMenuItem4.setText(parent.getProperty("hostLunPanelMenuAddFilter"));
    String chl = parent.getProperty("hostChannelListChannelLabel");
    String id = parent.getProperty("IdLabel");
    String lun = parent.getProperty("LUN");
    String ldlv = parent.getProperty("hostLunPanelColLdLv");
    String part = parent.getProperty("hostLunPanelColPartition");
    String hostId = parent.getProperty("hostLunPanelColHostId");
    String name = parent.getProperty("hostLunPanelColName");
    // The column counts of six, two and ten must stay equal to the lengths of the rows refresh
    // adds.
    lunModel.setColumnIdentifiers(new Object[] {chl, id, lun, ldlv, part, parent.getProperty("SizeWithUnitLabel_MB")});
    wwnModel.setColumnIdentifiers(new Object[] {hostId, name});
    filterModel.setColumnIdentifiers(new Object[] {chl, id, lun, ldlv, part, hostId,
        parent.getProperty("hostLunPanelColIdMask"), parent.getProperty("hostLunPanelColFilterType"),
        parent.getProperty("hostLunPanelColAccessMode"), name});
  }

  /** a right click shows a table's menu; on a row it selects the row */
  void showPopup(MouseEvent e, JTable table, JPopupMenu menu) {
    // Only right clicks act; any other click leaves the selection and menus alone.
    if (!SwingUtilities.isRightMouseButton(e)) {
      return;
    }
    // A click arriving from the scroll pane yields -1, which clears the selection and disables
    // Remove.
    int row = e.getSource() == table ? table.rowAtPoint(e.getPoint()) : -1;
    if (row >= 0) {
      table.setRowSelectionInterval(row, row);
    }
    else {
      table.clearSelection();
    }
    // jMenuItem2 lives only in jPopupMenu1, so setting it from the other tables has no visible
    // effect.
    jMenuItem2.setEnabled(row >= 0);
    menu.show(e.getComponent(), e.getX(), e.getY());
  }

  void HostLunTable_mouseClicked(MouseEvent e) {
    showPopup(e, HostLunTable, jPopupMenu1);
  }

  void WWNTable_mouseClicked(MouseEvent e) {
    showPopup(e, WWNTable, jPopupMenu2);
  }

  void HostLunFilterTable_mouseClicked(MouseEvent e) {
    showPopup(e, HostLunFilterTable, jPopupMenu3);
  }

  void jScrollPane1_mouseClicked(MouseEvent e) {
    showPopup(e, HostLunTable, jPopupMenu1);
  }

  void jScrollPane3_mouseClicked(MouseEvent e) {
    showPopup(e, WWNTable, jPopupMenu2);
  }

  void jScrollPane4_mouseClicked(MouseEvent e) {
    showPopup(e, HostLunFilterTable, jPopupMenu3);
  }

  /** Add of a table's menu: the dialog for a LUN mapping, a host ID name or a filter */
  void add_actionPerformed(ActionEvent e) {
    // TYPE_LUN is the default, used for jMenuItem1 and any source other than items 3 and 4.
    int type = LunPackage.TYPE_LUN;
    if (e.getSource() == jMenuItem3) {
      type = LunPackage.TYPE_WWN;
    }
    else if (e.getSource() == jMenuItem4) {
      type = LunPackage.TYPE_FILTER;
    }
    // refresh runs once setVisible returns, so whatever the dialog changed in the device shows in
    // the tables.
    LunMapFrame dlg = new LunMapFrame(parent, type);
    dlg.setVisible(true);
    dlg.dispose();
    refresh();
  }

  /** removes the selected LUN mapping and its filters */
  void remove_actionPerformed(ActionEvent e) {
    // The row index doubles as an index into lunRows, which refresh filled in the same order as
    // lunModel.
    int row = HostLunTable.getSelectedRow();
    if (row < 0) {
      return;
    }
    // Any answer other than yes, including closing the dialog, leaves the mapping untouched.
    if (parent.msg.showConfirmDialog(parent.getProperty("hostLunPanelMsgAskRemove"),
        parent.getProperty("MSG_DelLun"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    DummyLun lun = (DummyLun) lunRows.get(row);
    // The SCSI ID object is looked up again from the channel and ID numbers stored in the LUN.
    DummySCSIID id = parent.device.getChannel(lun.channelId).getScsiId(lun.scsiId);
    // initLun runs only when removelun reports success; the tables are rebuilt in either case.
    if (id.removelun(lun.lunno, lun.channelId, lun.partition, parent)) {
      parent.device.initLun();
    }
    refresh();
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // The node is recognized by its current localized title, which setText keeps equal to
      // rootNode's user object; refresh runs before showPane so the panel appears with current
      // data.
      if (node.getUserObject().equals(parent.getProperty("configHostLunMapString"))) {
        refresh();
        parent.showPane(HostLunPanel.this);
      }
    }
  }
}
