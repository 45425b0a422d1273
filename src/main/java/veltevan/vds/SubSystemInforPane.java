/*
 * Shows one storage subsystem read-only: a combo box of the systems in parent.vds.vdss, the
 * parent's subsystem table, and tables of the picked system's controllers, drives, the selected
 * drive's extents and its LUNs. Picking a system runs systemCbx_actionPerformed, which stores it
 * in selVds, builds the controller rows from the controllers' raw fields and swaps in the drive
 * and LUN models the parent keeps per system. Selecting a drive row then fills the extent table
 * from selVds. The navigation tree reaches this pane through the listener handed out by
 * getTreeSelectionListener. setText reapplies the parent's properties to titles, column headers
 * and the root node.
 */
package veltevan.vds;

import jalterix.data.EIObject;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.vds.VdsSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Read-only view of a storage subsystem: the subsystems, and the controllers,
 * drives (with the extents of the selected one) and LUNs of the one picked.
 */
public class SubSystemInforPane extends JPanel implements SetTextCall {
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  PanelTitle title;
  PanelTitle sysTitle;
  PanelTitle ctlTitle;
  PanelTitle driveTitle;
  PanelTitle extentTitle;
  PanelTitle lunTitle;
  JPanel sysPane = new JPanel();
  JLabel systemLab = new JLabel();
  JComboBox systemCbx = new JComboBox();
  JScrollPane sysSP = new JScrollPane();
  JScrollPane ctlSP = new JScrollPane();
  JScrollPane driveSP = new JScrollPane();
  JScrollPane extentSP = new JScrollPane();
  JScrollPane lunSP = new JScrollPane();
  JTable sysTable;
  JTable ctlTable;
  JTable driveTable;
  JTable extentTable;
  JTable lunTable;
  /**
   * Only the controller and extent models belong to this pane; the drive and LUN tables get the
   * parent's per-system models instead.
   */
  DefaultTableModel ctlModel = new DefaultTableModel();
  DefaultTableModel extentModel = new DefaultTableModel();
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  VdsMainFrame parent;
  /**
   * The system last picked in the combo box; initExtentView reads its drive list, so it must be
   * set before a drive row can be selected.
   */
  VdsSystem selVds;

  public SubSystemInforPane(VdsMainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  /**
   * A read-only table that shows the status columns in words.
   */
  JTable createTable() {
    // Every table of the pane is built here, so each one is read-only and shows status codes as
    // words.
    JTable table = new JTable() {
      public boolean isCellEditable(int row, int column) {
        return false;
      }

      public Object getValueAt(int row, int column) {
        Object value = super.getValueAt(row, column);
        // A column counts as a status column by its header text, e.g. an Integer under the header
        // equal to the Drive_Col_Status property goes through statusTool, while an Integer under
        // another header, such as Health, stays a number.
        if (value instanceof Integer && isStatusColumn(getColumnName(column))) {
          value = parent.statusTool.getStatusString( ( (Integer) value).intValue());
        }
        return value;
      }
    };
    table.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
    table.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
    table.setBackground(MainFrame.tableRowBackground);
    table.setForeground(MainFrame.tableRowForeground);
    table.setSelectionBackground(MainFrame.selectedBackground);
    table.setSelectionForeground(MainFrame.selectedForeground);
    // Single selection keeps getSelectedRow naming exactly the one drive whose extents are shown.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    return table;
  }

  /**
   * Shows the extents of the drive selected in the drive table.
   */
  void initExtentView() {
    Vector rows = new Vector();
    int index = driveTable.getSelectedRow();
    // With no drive selected the extent table is emptied but keeps its headers.
    if (index != -1) {
      // Relies on the drive model's rows being in the same order as selVds.drives; row 3 of the
      // table must be drives.get(3).
      VdsDrive drive = (VdsDrive) selVds.drives.get(index);
      for (int i = 0; i < drive.extents.size(); i++) {
        rows.add( ( (VdsExtent) drive.extents.get(i)).toTableVector());
      }
    }
    extentModel.setDataVector(rows, parent.getExtentModelCol());
  }

  boolean isStatusColumn(String name) {
    // Compared against the current property texts, so the match still holds after setText switches
    // the headers to another language.
    return name.equals(parent.getProperty("SubSystem_Col_Status"))
        || name.equals(parent.getProperty("Controller_Col_Status"))
        || name.equals(parent.getProperty("Drive_Col_Status"))
        || name.equals(parent.getProperty("Lun_Col_Status"));
  }

  void jbInit() throws Exception {
    // The tree listener finds this node by comparing its user object with this same property.
    rootNode = new DefaultMutableTreeNode(parent.getProperty("SubSystemInforPane_RootNode"));
    title = new PanelTitle(parent.getProperty("SubSystemInforPane_Title"));
    // Section titles start empty and get their text from setText at the end of jbInit.
    sysTitle = new PanelTitle("");
    ctlTitle = new PanelTitle("");
    driveTitle = new PanelTitle("");
    extentTitle = new PanelTitle("");
    lunTitle = new PanelTitle("");
    sysTitle.setFontSize(14);
    ctlTitle.setFontSize(14);
    driveTitle.setFontSize(14);
    extentTitle.setFontSize(14);
    lunTitle.setFontSize(14);
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.mainBackground);
    sysPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    sysPane.setBackground(MainFrame.mainBackground);

    sysTable = createTable();
    // The subsystem table shows the parent's model directly, so it lists every system, not only
    // the picked one.
    sysTable.setModel(parent.sysModel);
    ctlTable = createTable();
    ctlTable.setModel(ctlModel);
    driveTable = createTable();
    // The listener sits on the selection model, which JTable.setModel keeps, so it still works
    // after systemCbx_actionPerformed swaps the drive model.
    driveTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events of a drag so the extents are rebuilt once per selection.
        if (e.getValueIsAdjusting()) return;
        initExtentView();
      }
    });
    extentTable = createTable();
    extentTable.setModel(extentModel);
    // The LUN table gets its model only when a system is picked.
    lunTable = createTable();
    sysSP.setPreferredSize(new Dimension(600, 80));
    ctlSP.setPreferredSize(new Dimension(600, 80));
    driveSP.setPreferredSize(new Dimension(600, 150));
    extentSP.setPreferredSize(new Dimension(600, 80));
    lunSP.setPreferredSize(new Dimension(600, 150));
    sysSP.getViewport().add(sysTable, null);
    ctlSP.getViewport().add(ctlTable, null);
    driveSP.getViewport().add(driveTable, null);
    extentSP.getViewport().add(extentTable, null);
    lunSP.getViewport().add(lunTable, null);

    for (int i = 0; i < parent.vds.vdss.size(); i++) {
      systemCbx.addItem(parent.vds.vdss.get(i));
    }
    // Attached after the items are added, so filling the box does not run the handler while the
    // pane is still being built.
    systemCbx.addActionListener(new SubSystemInforPane_systemCbx_actionAdapter(this));
    sysPane.add(systemLab, null);
    sysPane.add(systemCbx, null);
    this.add(title, null);
    this.add(sysPane, null);
    this.add(sysTitle, null);
    this.add(sysSP, null);
    this.add(ctlTitle, null);
    this.add(ctlSP, null);
    this.add(driveTitle, null);
    this.add(driveSP, null);
    this.add(extentTitle, null);
    this.add(extentSP, null);
    this.add(lunTitle, null);
    this.add(lunSP, null);
    setText();
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("SubSystemInforPane_RootNode"));
    title.setTitle(parent.getProperty("SubSystemInforPane_Title"));
    sysTitle.setTitle(parent.getProperty("SubSystemInforPane_SysTitle"));
    ctlTitle.setTitle(parent.getProperty("SubSystemInforPane_CtlTitle"));
    driveTitle.setTitle(parent.getProperty("SubSystemInforPane_DriveTitle"));
    extentTitle.setTitle(parent.getProperty("SubSystemInforPane_ExtentTitle"));
    lunTitle.setTitle(parent.getProperty("SubSystemInforPane_LunTitle"));
    systemLab.setText(parent.getProperty("VdsPane_System"));
    // Headers are reset here so they follow a language change.
    ctlModel.setColumnIdentifiers(parent.getControllerModelCol());
    extentModel.setColumnIdentifiers(parent.getExtentModelCol());
  }

  /**
   * Shows the subsystem picked in the combo box.
   */
  void systemCbx_actionPerformed(ActionEvent e) {
    selVds = (VdsSystem) systemCbx.getSelectedItem();
    // The box is empty when there are no systems; the tables then keep what they showed before.
    if (selVds == null) {
      return;
    }
    int index = systemCbx.getSelectedIndex();
    // Assumes the parent's subsystem model lists the systems in the combo box order; picking item
    // 2 highlights row 2.
    sysTable.setRowSelectionInterval(index, index);
    Vector rows = new Vector();
    for (int i = 0; i < selVds.controllers.size(); i++) {
      EIObject ctl = (EIObject) selVds.controllers.get(i);
      Vector row = new Vector();
      // Name and identification are read as byte ranges whose offset and length come from the
      // controller's own fields, and decoded with the platform's default charset.
      row.add(new String(ctl.getByteValue(ctl.getIntValue("FriendlyNameOffset"),
                                          ctl.getIntValue("FriendlyNameLength"))));
      row.add(new String(ctl.getByteValue(ctl.getIntValue("IdentificationOffset"),
                                          ctl.getIntValue("IdentificationLength"))));
      // Kept as Integer so the table's getValueAt can turn the status column into words.
      row.add(new Integer(ctl.getIntValue("status")));
      row.add(new Integer(ctl.getIntValue("Health")));
      rows.add(row);
    }
    ctlModel.setDataVector(rows, parent.getControllerModelCol());
    // The parent's maps must hold a DefaultTableModel for each system, or the casts fail.
    driveTable.setModel( (DefaultTableModel) parent.sys2drive.get(selVds));
    lunTable.setModel( (DefaultTableModel) parent.sys2lun.get(selVds));
    // Rebuilds the extents for the newly set drive model; with no drive row selected the extent
    // table is emptied.
    initExtentView();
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
      // Only the node whose text equals the root node property shows this pane; other nodes are
      // left to other listeners.
      if (node.getUserObject().equals(parent.getProperty("SubSystemInforPane_RootNode"))) {
        parent.contentViewSP.getViewport().removeAll();
        parent.contentViewSP.getViewport().add(SubSystemInforPane.this);
        // The handler ignores its event, so null is passed to refresh the tables from the box's
        // current system each time the node is picked.
        systemCbx_actionPerformed(null);
        // The viewport's content was replaced, so layout and painting must be redone.
        parent.contentViewSP.revalidate();
        parent.contentViewSP.repaint();
      }
    }
  }
}
