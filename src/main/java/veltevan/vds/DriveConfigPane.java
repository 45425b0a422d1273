/*
 * Shows one subsystem's drives as a table and as a drive map, with tabs to change the selected
 * drive's flags, set its status or run a maintenance action. Choosing a system loads the table and
 * the map. Selecting a row, or clicking a map block that selects the row, sets selDrive and
 * reloads the current tab from it. Flag edits only move entries between the list and the combo box
 * until OK sends the difference, refreshes the data and selects the row again. The navigation tree
 * listener puts this pane into the main frame's content view.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.vds.VdsCode;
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
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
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
 * Drive maintenance on a subsystem: the drive flags (hot spare), the drive
 * status, and maintenance actions such as blinking its light.
 */
public class DriveConfigPane extends JPanel implements SetTextCall {
  /** the maintenance actions and their VdsCode values, index for index */
  static final String[] MAINT_OPS = {"Maint_Start", "Maint_Stop", "Maint_Pulse"};
  /**
   * Parallel to MAINT_OPS: setText adds the combo items in array order, so the combo's selected
   * index picks the code here. Both arrays must keep the same length and order.
   */
  static final int[] MAINT_OP_CODES = {VdsCode.StartMaintenance,
      VdsCode.StopMaintenance, VdsCode.PulseMaintenance};
  /**
   * Property keys for the maintenance types, matched index for index with MAINT_TYPE_CODES in the
   * same way.
   */
  static final String[] MAINT_TYPES = {"Maint_BlinkLight", "Maint_BeepAlarm",
      "Maint_SpinDown", "Maint_SpinUp", "Maint_Ping"};
  static final int[] MAINT_TYPE_CODES = {VdsCode.BlinkLight, VdsCode.BeepAlarm,
      VdsCode.SpinDown, VdsCode.SpinUp, VdsCode.Ping};

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  PanelTitle title;
  PanelTitle driveTitle;
  PanelTitle mapTitle;
  JPanel sysPane = new JPanel();
  JLabel systemLab = new JLabel();
  JComboBox systemCbx = new JComboBox();
  JScrollPane driveSP = new JScrollPane();
  JTable driveTable;
  VdsDrivegroupPane drivesPane;
  JPanel jPanel1 = new JPanel();
  JTabbedPane funTabPane = new JTabbedPane();
  JPanel flagPane = new JPanel();
  JScrollPane flagSP = new JScrollPane();
  JList flagList = new JList();
  /**
   * Working copy of the selected drive's flag strings, shown in flagList. Add and Remove edit it,
   * and only OK sends it to the subsystem.
   */
  Vector driveFlag = new Vector();
  JComboBox flagCbx = new JComboBox();
  JButton setFlagAddBut = new JButton();
  JButton setFlagRemoveBut = new JButton();
  JPanel statusPane = new JPanel();
  JLabel statusLab = new JLabel();
  JComboBox statusCbx = new JComboBox();
  JPanel maintPane = new JPanel();
  JLabel maintOpLab = new JLabel();
  JComboBox maintOpCbx = new JComboBox();
  JLabel maintTypeLab = new JLabel();
  JComboBox maintTypeCbx = new JComboBox();
  JLabel maintCountLab = new JLabel();
  JTextField maintCountTxt = new JTextField();
  JPanel butPane = new JPanel();
  JButton okBut = new JButton();
  JButton cancelBut = new JButton();
  /**
   * Navigation tree node whose user object is the localized label that the tree listener compares
   * against.
   */
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  VdsMainFrame parent;
  /**
   * Subsystem chosen in systemCbx; it stays null until a system is chosen. selectDrive and okBut
   * take drives and send commands through it.
   */
  VdsSystem selVds;
  VdsDrive selDrive;  //the selected drive by user.
  JOptionPanel msg;

  public DriveConfigPane(VdsMainFrame parent) {
    this.parent = parent;
    msg = parent.msg;
    drivesPane = new VdsDrivegroupPane(parent);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void cancelBut_actionPerformed(ActionEvent e) {
    // Reloads the current tab from the drive, which discards edits not yet sent with OK.
    funTabPane_stateChanged(null);
  }

  void funTabPane_stateChanged(ChangeEvent e) {
    // Called with null from several places, so the event is never read. The flag and status tabs
    // reload from selDrive, while the maintenance tab only resets its count to 1.
    if (funTabPane.getSelectedComponent() == flagPane) {
      initFlagPane();
    }
    else if (funTabPane.getSelectedComponent() == statusPane) {
      initStatusPane();
    }
    else if (funTabPane.getSelectedComponent() == maintPane) {
      maintCountTxt.setText("1");
    }
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  /**
   * The flags of the selected drive in the list, the others in the combo box.
   */
  void initFlagPane() {
    // Both are cleared first, so a null selDrive leaves the list and the combo box empty.
    driveFlag.clear();
    flagCbx.removeAllItems();
    if (selDrive != null) {
      Vector flags = selDrive.getAvailableFlag();
      // The drive's set flags become the list, and removing them from the available flags leaves
      // only the addable ones for the combo box. Example: available A, B and C with A set gives
      // list A and combo B, C.
      driveFlag.addAll(selDrive.getFlagStringByValue(selDrive.getFlag()));
      flags.removeAll(driveFlag);
      for (int i = 0; i < flags.size(); i++) {
        flagCbx.addItem(flags.get(i));
      }
    }
    flagList.setListData(driveFlag);
  }

  void initStatusPane() {
    statusCbx.removeAllItems();
    // With no drive selected, the status combo stays empty.
    if (selDrive == null) return;
    // Status property keys are translated before they are added, so the combo holds display
    // strings; okBut maps the chosen string back with getStatusValue.
    Vector items = parent.statusTool.getStatusStringItems(0);
    for (int i = 0; i < items.size(); i++) {
      statusCbx.addItem(parent.getProperty(items.get(i).toString()));
    }
    // Selects the drive's current status by its string. If the string matches no item, a
    // non-editable JComboBox keeps its current selection.
    statusCbx.setSelectedItem(parent.statusTool.getStatusString(selDrive.getStatus()));
  }

  void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("DriveConfigPane_RootNode"));
    title = new PanelTitle(parent.getProperty("DriveConfigPane_Title"));
    driveTitle = new PanelTitle("");
    mapTitle = new PanelTitle("");
    driveTitle.setFontSize(14);
    mapTitle.setFontSize(14);
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.mainBackground);
    sysPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    sysPane.setBackground(MainFrame.mainBackground);
    butPane.setBackground(MainFrame.mainBackground);
    jPanel1.setLayout(new BorderLayout());

    // Read-only table: cells never start editing, and only row selection is used.
    driveTable = new JTable() {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    driveTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
    driveTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
    driveTable.setSelectionBackground(MainFrame.selectedBackground);
    driveTable.setSelectionForeground(MainFrame.selectedForeground);
    driveTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    driveTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Ignoring adjusting events runs selectDrive once per settled selection rather than on
        // every step of a drag.
        if (e.getValueIsAdjusting()) return;
        selectDrive(driveTable.getSelectedRow());
      }
    });
    driveSP.setPreferredSize(new Dimension(600, 150));
    driveSP.getViewport().add(driveTable, null);

    // The system combo is filled from the subsystem list when the pane is built.
    for (int i = 0; i < parent.vds.vdss.size(); i++) {
      systemCbx.addItem(parent.vds.vdss.get(i));
    }
    systemCbx.addActionListener(new DriveConfigPane_systemCbx_actionAdapter(this));

    flagPane.setLayout(new GridBagLayout());
    flagSP.setPreferredSize(new Dimension(250, 70));
    flagSP.getViewport().add(flagList, null);
    flagCbx.setPreferredSize(new Dimension(200, 25));
    setFlagAddBut.addActionListener(new DriveConfigPane_setFlagAddBut_actionAdapter(this));
    setFlagRemoveBut.addActionListener(new DriveConfigPane_setFlagRemoveBut_actionAdapter(this));
    // The list spans rows 0 and 1 of column 0 and the combo box sits in row 1. Remove (row 0) and
    // Add (row 1) share column 2, so each button lines up with the control it takes from.
    flagPane.add(flagSP, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 30), 0, 0));
    flagPane.add(flagCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
    flagPane.add(setFlagRemoveBut, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    flagPane.add(setFlagAddBut, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    statusPane.setLayout(new GridBagLayout());
    statusPane.add(statusLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
    statusPane.add(statusCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    maintPane.setLayout(new GridBagLayout());
    maintCountTxt.setColumns(5);
    maintPane.add(maintOpLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    maintPane.add(maintOpCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    maintPane.add(maintTypeLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    maintPane.add(maintTypeCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    maintPane.add(maintCountLab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
    maintPane.add(maintCountTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Tabs start with empty titles. setText names them by index 0 to 2, so this order must match
    // the titles there.
    funTabPane.add(flagPane, "");
    funTabPane.add(statusPane, "");
    funTabPane.add(maintPane, "");
    funTabPane.addChangeListener(new DriveConfigPane_funTabPane_changeAdapter(this));
    okBut.addActionListener(new DriveConfigPane_okBut_actionAdapter(this));
    cancelBut.addActionListener(new DriveConfigPane_cancelBut_actionAdapter(this));
    butPane.add(okBut, null);
    butPane.add(cancelBut, null);
    jPanel1.add(funTabPane, BorderLayout.CENTER);
    jPanel1.add(butPane, BorderLayout.SOUTH);

    sysPane.add(systemLab, null);
    sysPane.add(systemCbx, null);
    this.add(title, null);
    this.add(sysPane, null);
    this.add(driveTitle, null);
    this.add(driveSP, null);
    this.add(mapTitle, null);
    this.add(drivesPane, null);
    this.add(jPanel1, null);
    // setText must run after the tabs exist, because it titles them by index and fills the
    // maintenance combo boxes.
    setText();
  }

  void okBut_actionPerformed(ActionEvent e) {
    // Nothing to apply without a selected drive.
    if (selDrive == null) return;
    // The row is saved now because the refresh and systemCbx_actionPerformed below clear the
    // selection through selectDrive(-1).
    int row = selDrive.index;
    try {
      if (funTabPane.getSelectedComponent() == flagPane) {
        // Builds the wanted mask from the list and then sends only the bits that change. Example:
        // cur 0101 and flag 0110 set 0010 and clear 0001; an unchanged list sends neither command.
        int flag = 0;
        for (int i = 0; i < driveFlag.size(); i++) {
          flag |= selDrive.getFlagValueByString(driveFlag.get(i).toString());
        }
        int cur = selDrive.getFlag();
        if ( (flag & ~cur) != 0) {
          selVds.setDriveFlag(selDrive, flag & ~cur);
        }
        if ( (cur & ~flag) != 0) {
          selVds.clearDriveFlag(selDrive, cur & ~flag);
        }
      }
      else if (funTabPane.getSelectedComponent() == statusPane) {
        selVds.setDriveStatus(selDrive,
            parent.statusTool.getStatusValue(statusCbx.getSelectedItem().toString()));
      }
      else if (funTabPane.getSelectedComponent() == maintPane) {
        // The combo indices pick from the parallel code arrays. A count that is not an integer
        // throws NumberFormatException, which the catch below reports.
        selVds.maintainDrive(selDrive, MAINT_OP_CODES[maintOpCbx.getSelectedIndex()],
                             MAINT_TYPE_CODES[maintTypeCbx.getSelectedIndex()],
                             Integer.parseInt(maintCountTxt.getText().trim()));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      msg.showMessageDialog(ex.getMessage(),
                            parent.getProperty("notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
    }
    // The refresh and reload also run after a reported failure, so the table shows the subsystem's
    // current state. Selecting the saved row again then reloads the tab through the table
    // listener.
    parent.refreshData(selVds, true);
    systemCbx_actionPerformed(null);
    driveTable.setRowSelectionInterval(row, row);
  }

  /**
   * Selects a drive: its row, its map and the function tab.
   * @param index the drive's row, -1 for none.
   */
  void selectDrive(int index) {
    // Clears every map highlight before the new selection, so at most one drive block shows as
    // selected.
    drivesPane.unSelectedAllDrive();
    selDrive = null;
    if (index != -1) {
      // The table row is used as the index into selVds.drives and into the map, so the table
      // model's rows must follow the order of the drive list.
      selDrive = (VdsDrive) selVds.drives.get(index);
      drivesPane.getDrivePane(index).showDriveSelected(true);
    }
    // Reloads the current tab for the new drive, or empties it when index is -1.
    funTabPane_stateChanged(null);
  }

  void setFlagAddBut_actionPerformed(ActionEvent e) {
    // Moves the chosen flag from the combo box into the working list; nothing reaches the drive
    // until OK.
    Object item = flagCbx.getSelectedItem();
    // The item is null when the combo box is empty, for example when every available flag is
    // already set.
    if (item == null) return;
    flagCbx.removeItem(item);
    driveFlag.add(item);
    flagList.setListData(driveFlag);
  }

  void setFlagRemoveBut_actionPerformed(ActionEvent e) {
    // Moves the selected list entry back into the combo box; with nothing selected, the click does
    // nothing.
    Object item = flagList.getSelectedValue();
    if (item == null) return;
    driveFlag.remove(item);
    flagCbx.addItem(item);
    flagList.setListData(driveFlag);
  }

  public void setText() {
    // The root node's user object is updated as well, so the tree listener's comparison with the
    // current property still matches after the texts change.
    rootNode.setUserObject(parent.getProperty("DriveConfigPane_RootNode"));
    title.setTitle(parent.getProperty("DriveConfigPane_Title"));
    driveTitle.setTitle(parent.getProperty("DriveConfigPane_DriveTitle"));
    mapTitle.setTitle(parent.getProperty("DriveConfigPane_MapTitle"));
    systemLab.setText(parent.getProperty("VdsPane_System"));
    funTabPane.setTitleAt(0, parent.getProperty("Drive_Flag_Pane"));
    funTabPane.setTitleAt(1, parent.getProperty("Drive_Status_Pane"));
    funTabPane.setTitleAt(2, parent.getProperty("Drive_Maint_Pane"));
    setFlagAddBut.setText(parent.getProperty("Add_Button"));
    setFlagRemoveBut.setText(parent.getProperty("Remove_Button"));
    statusLab.setText(parent.getProperty("Drive_Col_Status"));
    maintOpLab.setText(parent.getProperty("Maint_Action"));
    maintTypeLab.setText(parent.getProperty("Maint_Type"));
    maintCountLab.setText(parent.getProperty("Maint_Count"));
    okBut.setText(parent.getProperty("ButtonOk"));
    cancelBut.setText(parent.getProperty("userLoginDialogCancelButton"));
    // The maintenance combos are rebuilt in array order, which keeps their indices aligned with
    // the code arrays. Rebuilding also resets their selection.
    maintOpCbx.removeAllItems();
    for (int i = 0; i < MAINT_OPS.length; i++) {
      maintOpCbx.addItem(parent.getProperty(MAINT_OPS[i]));
    }
    maintTypeCbx.removeAllItems();
    for (int i = 0; i < MAINT_TYPES.length; i++) {
      maintTypeCbx.addItem(parent.getProperty(MAINT_TYPES[i]));
    }
    // Reloads the current tab so that its translated status strings match the new texts.
    funTabPane_stateChanged(null);
  }

  /**
   * Shows the drives of the chosen subsystem, none selected.
   */
  void systemCbx_actionPerformed(ActionEvent e) {
    // Also called with null after OK and from the tree listener to reload the current system.
    selVds = (VdsSystem) systemCbx.getSelectedItem();
    if (selVds == null) {
      return;
    }
    // The main frame keeps each system's drive table model in sys2drive, and this pane shows that
    // model instead of building its own.
    driveTable.setModel( (DefaultTableModel) parent.sys2drive.get(selVds));
    drivesPane.init(selVds);
    // A click on a map block finds its enclosing VdsDrivePane and selects the matching table row.
    // The table listener then calls selectDrive, so the map and the table selection stay in step.
    drivesPane.addBlockAction(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        VdsDrivePane pane = (VdsDrivePane) SwingUtilities.getAncestorOfClass(
            VdsDrivePane.class, (Component) evt.getSource());
        driveTable.setRowSelectionInterval(pane.drive.index, pane.drive.index);
      }
    });
    // Starts with no drive selected, which clears the map highlight and empties the current tab.
    selectDrive(-1);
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
      // Only the node whose label equals this pane's root label swaps the content view to this
      // pane and reloads the current system.
      if (node.getUserObject().equals(parent.getProperty("DriveConfigPane_RootNode"))) {
        parent.contentViewSP.getViewport().removeAll();
        parent.contentViewSP.getViewport().add(DriveConfigPane.this);
        systemCbx_actionPerformed(null);
        parent.contentViewSP.revalidate();
        parent.contentViewSP.repaint();
      }
    }
  }
}
