/*
 * Shows one subsystem's LUNs as a table beside the drive map, with nine tabs of operations on the
 * selected LUN. Choosing a system loads the table and the map. Selecting a row sets selLun, colors
 * the LUN's extents on the map and reloads the current tab, which fills its choices from selLun
 * and selVds. OK runs the current tab's command on the subsystem, refreshes the data, reloads the
 * system and selects the same LUN again by its ID.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.vds.VdsSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

/**
 * LUN maintenance on a subsystem: delete, add and remove plexes, extend, shrink,
 * the unmask list, hints, status and recover, each on its tab.
 */
public class LunConfigPane extends JPanel implements SetTextCall {
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  PanelTitle title;
  PanelTitle lunTitle;
  PanelTitle mapTitle;
  JPanel sysPane = new JPanel();
  JLabel systemLab = new JLabel();
  JComboBox systemCbx = new JComboBox();
  JScrollPane lunSP = new JScrollPane();
  JTable lunTable;
  VdsDrivegroupPane drivesPane;
  JPanel jPanel1 = new JPanel();
  JPanel selLunPane = new JPanel();
  JLabel selLunLab = new JLabel();
  JTextField selLunTxt = new JTextField();
  JTabbedPane funTabPane = new JTabbedPane();
  JPanel delLunPane = new JPanel();
  JLabel delLunLab = new JLabel();
  JPanel addPlexPane = new JPanel();
  JLabel addPlexLab = new JLabel();
  JComboBox addPlexCbx = new JComboBox();
  JPanel removePlexPane = new JPanel();
  JLabel removePlexLab = new JLabel();
  JScrollPane removePlexSP = new JScrollPane();
  /**
   * Rows are the selected LUN's plexes; column 0 is read back as the plex index when a row is
   * clicked.
   */
  DefaultTableModel removeLunPlexModel = new DefaultTableModel();
  JTable removeLunPlexTable;
  JPanel extendPane = new JPanel();
  JLabel extSizeLab = new JLabel();
  JTextField extSizeTxt = new JTextField();
  JLabel extDriveLab = new JLabel();
  JComboBox extDriveCbx = new JComboBox();
  JButton selExtDriveBut = new JButton();
  JScrollPane extDriveSP = new JScrollPane();
  /**
   * Drives chosen for an extend. Column 0 is read back as the drive index, both to skip duplicates
   * and to build the drive list in okBut.
   */
  DefaultTableModel extDriveModel = new DefaultTableModel();
  JTable extDriveTable;
  JPanel shrinkPane = new JPanel();
  JLabel shrinkSizeLab = new JLabel();
  JTextField shrinkSizeTxt = new JTextField();
  UnmaskListPane maskPane;
  LunHintPane hintPane;
  JPanel statusPane = new JPanel();
  JLabel statusLab = new JLabel();
  JComboBox statusCbx = new JComboBox();
  JPanel recoverPane = new JPanel();
  JLabel recoverLab = new JLabel();
  JPanel butPane = new JPanel();
  JButton okBut = new JButton();
  JButton cancelBut = new JButton();
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  VdsMainFrame parent;
  VdsSystem selVds;
  VdsLun selLun;       //the selected LUN by user.
  VdsLunPlex selPlex;  //the selected plex of it.
  JOptionPanel msg;

  public LunConfigPane(VdsMainFrame parent) {
    this.parent = parent;
    msg = parent.msg;
    drivesPane = new VdsDrivegroupPane(parent);
    maskPane = new UnmaskListPane(parent);
    hintPane = new LunHintPane(parent);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reloads the current tab from the LUN and drops any edits.
   */
  void cancelBut_actionPerformed(ActionEvent e) {
    funTabPane_stateChanged(null);
  }

  /**
   * Initializes the tab shown for the selected LUN.
   */
  void funTabPane_stateChanged(ChangeEvent e) {
    // Called with null from several places. Each loop tests selLun in its condition, so with no
    // LUN each list simply stays empty.
    Component tab = funTabPane.getSelectedComponent();
    if (tab == addPlexPane) {
      addPlexCbx.removeAllItems();
      for (int i = 0; selLun != null && i < selVds.luns.size(); i++) {
        VdsLun lun = (VdsLun) selVds.luns.get(i);
        // Only other LUNs of exactly the same size are offered as a new plex; the LUN itself is
        // skipped.
        if (lun != selLun && lun.getSize() == selLun.getSize()) {
          addPlexCbx.addItem(lun);
        }
      }
    }
    else if (tab == removePlexPane) {
      // Clears the plex choice, so OK on this tab does nothing until a row is clicked again.
      selPlex = null;
      Vector rows = new Vector();
      for (int i = 0; selLun != null && i < selLun.plexs.size(); i++) {
        rows.add( ( (VdsLunPlex) selLun.plexs.get(i)).toTableVector2());
      }
      removeLunPlexModel.setDataVector(rows, parent.getLunPlexModelCol2());
    }
    else if (tab == extendPane) {
      extSizeTxt.setText("");
      extDriveCbx.removeAllItems();
      for (int i = 0; selLun != null && i < selVds.drives.size(); i++) {
        extDriveCbx.addItem(selVds.drives.get(i));
      }
      // The tab starts with an empty drive table each time it is shown.
      extDriveModel.setDataVector(new Vector(), parent.getDriveModelCol3());
    }
    else if (tab == shrinkPane) {
      shrinkSizeTxt.setText("");
    }
    else if (tab == maskPane) {
      maskPane.reset();
      // The reset comes first so that a LUN without an unmask string shows an empty list rather
      // than the previous LUN's list.
      if (selLun != null && selLun.getUnmaskString().length() > 0) {
        maskPane.setUnmaskList(selLun.getUnmaskString());
      }
    }
    else if (tab == hintPane) {
      // With no LUN selected, the hint tab shows LunHintPane's default rebuild priority.
      hintPane.reset(selLun == null ? LunHintPane.DEFAULT_REBUILD_PRIORITY
                     : selLun.getRebuildPriority());
    }
    else if (tab == statusPane) {
      statusCbx.removeAllItems();
      // With no LUN selected, the status combo stays empty.
      if (selLun == null) return;
      // Status property keys are translated for display; okBut maps the chosen string back with
      // getStatusValue.
      Vector items = parent.statusTool.getStatusStringItems(1);
      for (int i = 0; i < items.size(); i++) {
        statusCbx.addItem(parent.getProperty(items.get(i).toString()));
      }
      statusCbx.setSelectedItem(parent.statusTool.getStatusString(selLun.getStatus()));
    }
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("LunConfigPane_RootNode"));
    title = new PanelTitle(parent.getProperty("LunConfigPane_Title"));
    lunTitle = new PanelTitle("");
    mapTitle = new PanelTitle("");
    lunTitle.setFontSize(14);
    mapTitle.setFontSize(14);
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.mainBackground);
    sysPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    sysPane.setBackground(MainFrame.mainBackground);
    selLunPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    butPane.setBackground(MainFrame.mainBackground);
    jPanel1.setLayout(new BorderLayout());

    // Read-only table; only row selection is used.
    lunTable = new JTable() {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    lunTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
    lunTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
    lunTable.setSelectionBackground(MainFrame.selectedBackground);
    lunTable.setSelectionForeground(MainFrame.selectedForeground);
    lunTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lunTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skipping adjusting events calls selectLun once per settled selection.
        if (e.getValueIsAdjusting()) return;
        selectLun(lunTable.getSelectedRow());
      }
    });
    lunSP.setPreferredSize(new Dimension(600, 150));
    lunSP.getViewport().add(lunTable, null);

    for (int i = 0; i < parent.vds.vdss.size(); i++) {
      systemCbx.addItem(parent.vds.vdss.get(i));
    }
    systemCbx.addActionListener(new LunConfigPane_systemCbx_actionAdapter(this));
    selLunTxt.setEditable(false);
    selLunTxt.setColumns(30);

    delLunPane.add(delLunLab, null);
    addPlexPane.add(addPlexLab, null);
    addPlexPane.add(addPlexCbx, null);

    removeLunPlexTable = new JTable(removeLunPlexModel) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    removeLunPlexTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The plex choice is taken on a mouse click, not through a selection listener.
    removeLunPlexTable.addMouseListener(new LunConfigPane_removeLunPlexTable_mouseAdapter(this));
    removePlexSP.setPreferredSize(new Dimension(300, 80));
    removePlexSP.getViewport().add(removeLunPlexTable, null);
    removePlexPane.setLayout(new BorderLayout());
    removePlexPane.add(removePlexLab, BorderLayout.NORTH);
    removePlexPane.add(removePlexSP, BorderLayout.CENTER);

    extDriveTable = new JTable(extDriveModel) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    extSizeTxt.setColumns(10);
    selExtDriveBut.addActionListener(new LunConfigPane_selExtDriveBut_actionAdapter(this));
    extDriveSP.setPreferredSize(new Dimension(200, 80));
    extDriveSP.getViewport().add(extDriveTable, null);
    extendPane.setLayout(new GridBagLayout());
    extendPane.add(extSizeLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    extendPane.add(extSizeTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    extendPane.add(extDriveLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
    extendPane.add(extDriveCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
    extendPane.add(selExtDriveBut, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
    extendPane.add(extDriveSP, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    shrinkSizeTxt.setColumns(10);
    shrinkPane.add(shrinkSizeLab, null);
    shrinkPane.add(shrinkSizeTxt, null);
    statusPane.add(statusLab, null);
    statusPane.add(statusCbx, null);
    recoverPane.add(recoverLab, null);

    // Tabs start untitled. setText names them by index 0 to 8, so this order must match the titles
    // there.
    funTabPane.add(delLunPane, "");
    funTabPane.add(addPlexPane, "");
    funTabPane.add(removePlexPane, "");
    funTabPane.add(extendPane, "");
    funTabPane.add(shrinkPane, "");
    funTabPane.add(maskPane, "");
    funTabPane.add(hintPane, "");
    funTabPane.add(statusPane, "");
    funTabPane.add(recoverPane, "");
    funTabPane.addChangeListener(new LunConfigPane_funTabPane_changeAdapter(this));
    okBut.addActionListener(new LunConfigPane_okBut_actionAdapter(this));
    cancelBut.addActionListener(new LunConfigPane_cancelBut_actionAdapter(this));
    butPane.add(okBut, null);
    butPane.add(cancelBut, null);
    selLunPane.add(selLunLab, null);
    selLunPane.add(selLunTxt, null);
    jPanel1.add(selLunPane, BorderLayout.NORTH);
    jPanel1.add(funTabPane, BorderLayout.CENTER);
    jPanel1.add(butPane, BorderLayout.SOUTH);

    sysPane.add(systemLab, null);
    sysPane.add(systemCbx, null);
    this.add(title, null);
    this.add(sysPane, null);
    this.add(lunTitle, null);
    this.add(lunSP, null);
    this.add(mapTitle, null);
    this.add(drivesPane, null);
    this.add(jPanel1, null);
    // setText runs after the tabs are added, because it titles them by index.
    setText();
  }

  void okBut_actionPerformed(ActionEvent e) {
    if (selLun == null) return;
    // The ID is kept because the refresh below rebuilds the table. The LUN is then found again by
    // ID content, not by row.
    byte[] id = selLun.getID();
    Component tab = funTabPane.getSelectedComponent();
    try {
      if (tab == delLunPane) {
        // Any answer but Yes returns at once, before the refresh and reselect below. The empty
        // plex choices on the next two tabs return the same way.
        if (msg.showConfirmDialog(parent.getProperty("LunConfigPane_DelConfirm"),
                                  parent.getProperty("MessageTitleQuestion"),
                                  JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
        selVds.deleteLun(selLun);
      }
      else if (tab == addPlexPane) {
        if (addPlexCbx.getSelectedItem() == null) return;
        selVds.addLunPlex(selLun, (VdsLun) addPlexCbx.getSelectedItem());
      }
      else if (tab == removePlexPane) {
        if (selPlex == null) return;
        selVds.removeLunPlex(selPlex);
      }
      else if (tab == extendPane) {
        ArrayList drives = new ArrayList();
        for (int i = 0; i < extDriveModel.getRowCount(); i++) {
          // Column 0 of each chosen row holds a drive index, which getDriveByIndex turns back into
          // the drive.
          drives.add(selVds.getDriveByIndex( ( (Integer) extDriveModel.getValueAt(i, 0)).intValue()));
        }
        // The size is typed in MiB and shifted to bytes, so 512 << 20 gives 536870912. A value
        // that is not a long throws NumberFormatException, which the catch below reports.
        selVds.extendLun(selLun, Long.parseLong(extSizeTxt.getText().trim()) << 20, drives);
      }
      else if (tab == shrinkPane) {
        // Uses the same MiB to bytes shift as the extend tab.
        selVds.shrinkLun(selLun, Long.parseLong(shrinkSizeTxt.getText().trim()) << 20);
      }
      else if (tab == maskPane) {
        selVds.setLunMask(selLun, maskPane.getUnmaskListString());
      }
      else if (tab == hintPane) {
        selVds.applyLunHints(selLun, hintPane.getHintByte());
      }
      else if (tab == statusPane) {
        selVds.setLunStatus(selLun,
            parent.statusTool.getStatusValue(statusCbx.getSelectedItem().toString()));
      }
      else if (tab == recoverPane) {
        selVds.recoverLun(selLun);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      msg.showMessageDialog(ex.getMessage(),
                            parent.getProperty("notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
    }
    // Runs after success or after a reported failure, so the view shows the subsystem's current
    // state.
    parent.refreshData(selVds, true);
    systemCbx_actionPerformed(null);
    //select the LUN again, if it is still there
    for (int i = 0; i < selVds.luns.size(); i++) {
      // Arrays.equals compares the ID bytes. A match selects the row and calls selectLun through
      // the table listener; a deleted LUN matches nothing, so nothing is selected.
      if (Arrays.equals( ( (VdsLun) selVds.luns.get(i)).getID(), id)) {
        lunTable.setRowSelectionInterval(i, i);
      }
    }
  }

  /**
   * A click on a plex selects it and shows its extents.
   */
  void removeLunPlexTable_mouseClicked(MouseEvent e) {
    // A value of -1 means no row is selected, so nothing changes.
    int row = removeLunPlexTable.getSelectedRow();
    if (row == -1) return;
    // Column 0 holds the plex index, which is looked up in the selected LUN; only that plex's
    // extents are then highlighted on the map.
    selPlex = selLun.getLunPlex( ( (Integer) removeLunPlexModel.getValueAt(row, 0)).intValue());
    drivesPane.unSelectedAllPartition();
    drivesPane.showPartitionByLunPlex(selPlex);
  }

  /**
   * Adds the drive chosen in the combo box to the drives to extend onto.
   */
  void selExtDriveBut_actionPerformed(ActionEvent e) {
    // The drive is null when the combo is empty, as it is when the tab was loaded with no LUN
    // selected.
    VdsDrive drive = (VdsDrive) extDriveCbx.getSelectedItem();
    if (drive == null) return;
    // A drive already in the table, compared by index, is not added twice.
    for (int i = 0; i < extDriveModel.getRowCount(); i++) {
      if ( ( (Integer) extDriveModel.getValueAt(i, 0)).intValue() == drive.index) return;
    }
    extDriveModel.addRow(drive.toTableVector3());
  }

  /**
   * Selects a LUN: its row, its extents on the drive map and the function tab.
   * @param index the LUN's row, -1 for none.
   */
  void selectLun(int index) {
    // State is cleared first, so index -1 leaves no LUN, an empty text field and no highlighted
    // extents.
    selLun = null;
    selLunTxt.setText("");
    drivesPane.unSelectedAllPartition();
    if (index == -1) {
      // With no LUN, the map uses the coloring by LUN; a selected LUN instead colors its plexes
      // and shows its extents.
      drivesPane.setColorByLun();
    }
    else {
      selLun = (VdsLun) selVds.luns.get(index);
      // The size is shown in MiB: 1073741824 >> 20 gives 1024.
      selLunTxt.setText(selLun.toString() + ", " + parent.getProperty(selLun.getTypeString())
                        + ", " + parent.getProperty("Lun_Col_Size") + ": " + (selLun.getSize() >> 20));
      drivesPane.setColorByLunPlex(selLun);
      drivesPane.showPartitionByLun(selLun);
    }
    // Reloads the current tab for the new LUN, or empties it when index is -1.
    funTabPane_stateChanged(null);
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("LunConfigPane_RootNode"));
    title.setTitle(parent.getProperty("LunConfigPane_Title"));
    lunTitle.setTitle(parent.getProperty("LunConfigPane_LunTitle"));
    mapTitle.setTitle(parent.getProperty("LunConfigPane_MapTitle"));
    systemLab.setText(parent.getProperty("VdsPane_System"));
    selLunLab.setText(parent.getProperty("LunConfigPane_SelLun"));
    funTabPane.setTitleAt(0, parent.getProperty("Del_Lun_Pane"));
    funTabPane.setTitleAt(1, parent.getProperty("Add_LunPlex_Pane"));
    funTabPane.setTitleAt(2, parent.getProperty("Remove_LunPlex_Pane"));
    funTabPane.setTitleAt(3, parent.getProperty("Extend_Lun_Pane"));
    funTabPane.setTitleAt(4, parent.getProperty("Shrink_Lun_Pane"));
    funTabPane.setTitleAt(5, parent.getProperty("Unmask_Lun_Pane"));
    funTabPane.setTitleAt(6, parent.getProperty("Hint_Lun_Pane"));
    funTabPane.setTitleAt(7, parent.getProperty("Status_Lun_Pane"));
    funTabPane.setTitleAt(8, parent.getProperty("Recover_Lun_Pane"));
    delLunLab.setText(parent.getProperty("LunConfigPane_DelTxt"));
    addPlexLab.setText(parent.getProperty("LunConfigPane_AddPlex"));
    removePlexLab.setText(parent.getProperty("LunConfigPane_RemovePlex"));
    extSizeLab.setText(parent.getProperty("LunConfigPane_ExtSize"));
    extDriveLab.setText(parent.getProperty("LunConfigPane_ExtDrive"));
    selExtDriveBut.setText(parent.getProperty("Add_Button"));
    shrinkSizeLab.setText(parent.getProperty("LunConfigPane_ShrinkSize"));
    statusLab.setText(parent.getProperty("Lun_Col_Status"));
    recoverLab.setText(parent.getProperty("LunConfigPane_RecoverTxt"));
    okBut.setText(parent.getProperty("ButtonOk"));
    cancelBut.setText(parent.getProperty("userLoginDialogCancelButton"));
    // The column headers are set again so that the plex and drive tables follow the current texts.
    removeLunPlexModel.setColumnIdentifiers(parent.getLunPlexModelCol2());
    extDriveModel.setColumnIdentifiers(parent.getDriveModelCol3());
    // The unmask and hint tabs set their own label texts.
    maskPane.setText();
    hintPane.setText();
  }

  /**
   * Shows the LUNs and drives of the chosen subsystem, none selected.
   */
  void systemCbx_actionPerformed(ActionEvent e) {
    selVds = (VdsSystem) systemCbx.getSelectedItem();
    if (selVds == null) {
      return;
    }
    // The main frame keeps each system's LUN table model in sys2lun, and this pane shows that
    // model.
    lunTable.setModel( (DefaultTableModel) parent.sys2lun.get(selVds));
    drivesPane.init(selVds);
    // Starts with no LUN selected, which clears the text field, the map highlight and the current
    // tab.
    selectLun(-1);
    this.revalidate();
    this.repaint();
  }

  //Navigation Tree Selection Listener
  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
          naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // Matches the node by its current localized label; setText keeps the root node's user object
      // in step with it.
      if (node.getUserObject().equals(parent.getProperty("LunConfigPane_RootNode"))) {
        parent.contentViewSP.getViewport().removeAll();
        parent.contentViewSP.getViewport().add(LunConfigPane.this);
        systemCbx_actionPerformed(null);
        parent.contentViewSP.revalidate();
        parent.contentViewSP.repaint();
      }
    }
  }
}
