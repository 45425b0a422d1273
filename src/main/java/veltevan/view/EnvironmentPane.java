/*
 * Builds the array-environment view: a title bar, a holder for the front-view drive picture, and a
 * read-only two-column summary table of the controller, host channels, logical drives, logical
 * volumes and mapped LUNs. The constructor runs init, which creates the tree root node, the front
 * view and the listeners, and then jbInit, which lays out the panels, creates the table and fills
 * it through initValue. initValue can run again from refresh, setText and the tree listener. Each
 * time it rebuilds every row from parent.device and registers this pane with the device. The tree
 * listener puts this pane into the main frame's action viewport when the environment node is
 * chosen.
 */
package veltevan.view;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * Implements SetTextCall so the pane can be handed to device.registerListenEvent in initValue and
 * relabelled through setText.
 */
public class EnvironmentPane extends JPanel implements SetTextCall {
    public FrontViewPane frontView;
    JScrollPane scpanSumMsg;
    JPanel panSumMsg;
    PanelTitle panSumTitle;
    PanelTitle panTitle;
    BorderLayout borderLayout1;
    JTable tabSummary;
    MyTableModel tableModel;
    MyTableCellRender tableCellRenderer;
    JTableHeader tHeadSum;
    MouseListenerOnDrives drivesListener;
    NaviTreeSelectionListener treeListener;
    DefaultMutableTreeNode rootNode;
    MainFrame parent;
    JPanel frontviewPane = new JPanel();
    FlowLayout flayFrontView;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    FlowLayout flowLayout2;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    TitledBorder titledBorder3;
    TitledBorder titledBorder4;

    /**
     * The table renderer and the scroll and summary panels are created before jbInit uses them.
     * parent is assigned before init because init reads localized properties from it. An exception
     * is only printed, which leaves the pane partly built.
     */
    public EnvironmentPane(MainFrame parent) {
        flayFrontView = new FlowLayout();
        flowLayout2 = new FlowLayout();
        scpanSumMsg = new JScrollPane();
        tableCellRenderer = new MyTableCellRender(this);
        panSumMsg = new JPanel();
        borderLayout1 = new BorderLayout();
        try {
            this.parent = parent;
            init();
            jbInit();
        } catch (Exception ex) {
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
     * The root node's user object is the same localized string that NaviTreeSelectionListener
     * compares against, so both must come from "arrayEnvironmentString"; setText keeps them in
     * step.
     */
    private void init() {
        rootNode =
                new DefaultMutableTreeNode(parent.getProperty(
                "arrayEnvironmentString"));
        frontView = new FrontViewPane(parent, true);
        drivesListener = new MouseListenerOnDrives(this);
        frontView.addMouseListenerOnDrives(drivesListener);
        treeListener = new NaviTreeSelectionListener();
    }


    /**
     * Rows are added in this order: the controller, each channel whose mode is 1, every LD, every
     * LV, and then the LUN rows. The LUN rows are gathered during the channel pass but buffered in
     * luns so they come last.
     */
    public void initValue() {
        // Removing from the last index down keeps every remaining index valid while the rows
        // shift.
        for (int i = tableModel.getRowCount() - 1; i >= 0; i--)
            tableModel.removeRow(i);

        // Column 0 holds a localized label, and MyTableCellRender matches that exact text to pick
        // the row's icon.
        Vector rowData = new Vector();
        rowData.addElement(parent.getProperty("environmentPaneSumDevCtlr"));
        // Dummy mode shows a fixed controller line. Otherwise each #...# token in the template is
        // replaced with the controller parameter of the same kind.
        if (parent.dummyMode) {
            rowData.addElement(
                    "CPU:PPC750, Cache:256MB, Firmware:3.34B, Bootrecord:1.31K, SN:12345");
        } else {
            rowData.addElement(parent.getProperty("environmentPaneSumCtlr")
                    .replaceAll(
                    "#CPU#",
                    parent.device.ctlrParameter.controllerParam.
                    getCputype()).
                    replaceAll(
                    "#CACHE#",
                    parent.device.ctlrParameter.controllerParam.
                    getCacheSize()).
                    replaceAll(
                    "#FIRMWARE#",
                    parent.device.ctlrParameter.controllerParam.
                    getFwVersion()).
                    replaceAll(
                    "#BOOTRECORD#",
                    parent.device.ctlrParameter.controllerParam.
                    getBrVersion()).
                    replaceAll(
                    "#SN#",
                    parent.device.ctlrParameter.controllerParam.
                    getSerialNumber()));
        }
        tableModel.addRow(rowData);

        DummyChannel chl;
        ArrayList luns = new ArrayList();
        for (int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
            rowData = new Vector();
            chl = (DummyChannel) parent.device.lstmodChannelList.elementAt(i);
            // Channels in any mode other than 1 are skipped, and so are all their LUNs.
            if (chl.getChannelMode() != 1) {
                continue;
            }
            rowData.addElement(parent.getProperty(
                    "environmentPaneSumDevChannel"));
            rowData.addElement(parent.getProperty(
                    "environmentPaneSumChannel")
                    .replaceAll(
                    "#PID#",
                    Integer.toString(chl.getChannelPhysicalNum())).
                    replaceAll("#MODE#", chl.getChannelModeString()).
                    replaceAll("#TYPE#", chl.getChannelTypeString()).
                    replaceAll("#CLOCK#", chl.getSyncTransferClockString()));
            tableModel.addRow(rowData);
            // Both ID lists are copied to arrays so that one index j walks the primary IDs and
            // then the secondary ones. For example, with 2 primary and 3 secondary IDs, j 0 to 1
            // reads pids[0] to pids[1] and j 2 to 4 reads sids[0] to sids[2].
            DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.toArray(pids);
            chl.sscsiid.toArray(sids);
            for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size(); j++) {
                DummySCSIID scsi = null;
                if (j < chl.pscsiid.size()) {
                    scsi = pids[j];
                } else {
                    scsi = sids[j - chl.pscsiid.size()];
                }
                // The LUN range lowlun to maxlun is inclusive. Only mapped LUNs produce a row.
                for (int k = scsi.lowlun; k <= scsi.maxlun; k++) {
                    DummyLun lun = scsi.dummylun[k];
                    if (!lun.mapped) {
                        continue;
                    }
                    rowData = new Vector();
                    rowData.addElement(parent.getProperty(
                            "environmentPaneSumDevLun"));
                    rowData.addElement(
                            parent.getProperty("environmentPaneSumLun")
                            .replaceAll(
                            "#CHL#", Integer.toString(chl.getChannelPhysicalNum())).
                            replaceAll("#SCSI#", Integer.toString(scsi.scsiid)).
                            replaceAll("#LUN#", Integer.toString(lun.lunno)));
                    luns.add(rowData);
                }
            }
        }
        // LDs and LVs are listed in the order their maps return their values.
        ArrayList lds = new ArrayList(parent.device.LDs.values());
        for (int i = 0; i < lds.size(); i++) {
            DummyLD ld = (DummyLD) lds.get(i);
            rowData = new Vector();
            rowData.addElement(parent.getProperty("environmentPaneSumDevLd"));
            rowData.addElement(
                    parent.getProperty("environmentPaneSumLd").replaceAll(
                    "#ID#",
                    ld.getIdString()).
                    replaceAll("#RAIDLV#", ld.getRaidLvString()).
                    replaceAll("#SIZE#", Long.toString(ld.getSize())));
            tableModel.addRow(rowData);
        }
        ArrayList lvs = new ArrayList(parent.device.LVs.values());
        for (int i = 0; i < lvs.size(); i++) {
            DummyLV lv = (DummyLV) lvs.get(i);
            rowData = new Vector();
            rowData.addElement(parent.getProperty("environmentPaneSumDevLv"));
            rowData.addElement(
                    parent.getProperty("environmentPaneSumLv").replaceAll(
                    "#ID#",
                    lv.getIdString()).
                    replaceAll("#SIZE#", Long.toString(lv.getSize())));
            tableModel.addRow(rowData);
        }
        for (int i = 0; i < luns.size(); i++) {
            rowData = (Vector) luns.get(i);
            tableModel.addRow(rowData);
        }

        // Setting the min, max and preferred widths all to 120 pins column 0 at 120 pixels. The
        // renderer is also reapplied here, because setText's column change rebuilds the table
        // columns.
        tabSummary.getColumnModel().getColumn(0).setMaxWidth(120);
        tabSummary.getColumnModel().getColumn(0).setMinWidth(120);
        tabSummary.getColumnModel().getColumn(0).setPreferredWidth(120);
        tabSummary.getColumnModel().getColumn(0).setCellRenderer(tableCellRenderer);
        tabSummary.setRowHeight(24);
        tHeadSum = tabSummary.getTableHeader();
        tHeadSum.setBackground(parent.tableHeaderBackground);
        tHeadSum.setReorderingAllowed(false);

        // 作为状态改变的监听着
        parent.device.registerListenEvent(this);

        // Fired once after every row is in place, so the table repaints with the full list.
        tableModel.fireTableDataChanged();

    }

    /**
     * Repaints the front view and ignores the event's contents.
     */
    void jComboBox1_actionPerformed(ActionEvent e) {
        frontView.repaint();
    }

    /**
     * The vertical flow layout with horizontal fill stacks the title, the front-view holder and
     * the summary panel at full width. tabSummary must exist before initValue runs at the end.
     */
    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder("");
        titledBorder4 = new TitledBorder("");
        this.setLayout(verticalFlowLayout1);
        frontviewPane.setLayout(flayFrontView);
        scpanSumMsg.getViewport().setBackground(parent.mainBackground);
        scpanSumMsg.setBorder(BorderFactory.createRaisedBevelBorder());
        this.setBackground(parent.mainBackground);
        this.setBorder(null);
        frontviewPane.setBackground(parent.mainBackground);
        frontviewPane.setAlignmentY(0.5F);

        flayFrontView.setAlignment(FlowLayout.LEFT);

        panTitle = new PanelTitle(parent, parent.getProperty("environmentPaneTitle"));
        panSumTitle = new PanelTitle(parent, parent.getProperty("environmentPaneHwFailListTitle"));
        panSumMsg.setBackground(parent.mainBackground);
        panSumMsg.setLayout(borderLayout1);
        verticalFlowLayout1.setHorizontalFill(true);
        this.add(panTitle, null);
        this.add(frontviewPane, null);
        this.add(panSumTitle, null);
        this.add(panSumMsg, null);
        // A Swing component has one parent, so adding panSumTitle here moves it out of this pane
        // and into the summary panel's north slot.
        panSumMsg.add(panSumTitle, BorderLayout.NORTH);
        panSumMsg.add(scpanSumMsg, BorderLayout.CENTER);
        String column[] = {
            parent.getProperty("environmentPaneHwFailColumnType"),
            parent.getProperty("environmentPaneHwFailColumnStatus")};
        // Null data gives an empty model that has only the two localized column headers; initValue
        // supplies the rows.
        String[][] data = null;
        tableModel = new MyTableModel(this, data, column);
        tableModel.fireTableDataChanged();
        tabSummary = new JTable(tableModel);
        scpanSumMsg.getViewport().add(tabSummary, null);
        tabSummary.setSelectionBackground(parent.selectedBackground);
        tabSummary.setSelectionForeground(parent.selectedForeground);
        tabSummary.setBackground(parent.tableRowBackground);
        tabSummary.setForeground(parent.tableRowForeground);

        initValue();

    }

    /**
     * Rebuilds the front view first, then the table rows, then asks Swing to lay out and paint
     * again.
     */
    public void refresh() {
        frontView.reInit();
        initValue();
        this.revalidate();
        this.repaint();
    }

    /**
     * A DefaultTableModel in which no cell can be edited, so the summary is display-only.
     */
    static class MyTableModel extends DefaultTableModel {
        private final EnvironmentPane environmentPane;

        public MyTableModel(EnvironmentPane environmentPane, Object[][] hardwareFailList, Object[] column) {
            super(hardwareFailList, column);
            this.environmentPane = environmentPane;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    static class MyTableCellRender extends DefaultTableCellRenderer {

        private final EnvironmentPane environmentPane;

        MyTableCellRender(EnvironmentPane environmentPane) {
            this.environmentPane = environmentPane;
        }

        /**
         * Only column 0 gets an icon. The cell text is compared with the same five localized
         * labels that initValue writes, so a label and its icon always come from the same
         * property.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            switch (column) {
                case 0:
                    if (value.toString().equals(environmentPane.parent.getProperty(
                            "environmentPaneSumDevCtlr"))) {
                        setIcon(environmentPane.parent.getImageIcon("arrayLdInfoIcon"));
                    } else if (value.toString().equals(
                            environmentPane.parent.getProperty("environmentPaneSumDevChannel"))) {
                        setIcon(environmentPane.parent.getImageIcon("configHostChannelIcon"));
                    } else if (value.toString().equals(
                            environmentPane.parent.getProperty("environmentPaneSumDevLd"))) {
                        setIcon(environmentPane.parent.getImageIcon("maintainLogicalDriveIcon"));
                    } else if (value.toString().equals(
                            environmentPane.parent.getProperty("environmentPaneSumDevLv"))) {
                        setIcon(environmentPane.parent.getImageIcon("maintainLogicalVolumeIcon"));
                    } else if (value.toString().equals(
                            environmentPane.parent.getProperty("environmentPaneSumDevLun"))) {
                        setIcon(environmentPane.parent.getImageIcon("configHostLunMapIcon"));
                    }
                    break;
                default:
                    break;
            }
            return this;

        }
    }

    /**
     * Added to the front view's drives in init. It reads the click source as a JTable.
     */
    static class MouseListenerOnDrives extends MouseInputAdapter {

        private final EnvironmentPane environmentPane;

        MouseListenerOnDrives(EnvironmentPane environmentPane) {
            this.environmentPane = environmentPane;
        }

        public void mouseClicked(MouseEvent e) {
            JTable table = (JTable) e.getSource();

            if (e.getButton() == MouseEvent.BUTTON1) {

            }
        }
    }

    public void removeHardwareFailTableList() {

    }

    /**
     * An inner, non-static class so it can reach parent, frontView and frontviewPane.
     * getTreeSelectionListener hands it to the navigation tree.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            // The selected node is null when the tree selection is cleared.
            if (node == null) {
                return;
            }
            // Matches only the root node, whose user object is the localized environment string
            // set in init and setText.
            if (node.getUserObject().equals(
                    parent.getProperty("arrayEnvironmentString"))) {
                // Resets the front view to mode 0 with no drives selected before showing it again.
                frontView.setViewMode(0);
                frontView.unSelectedAllDrives();
                frontView.multiSelected = false;
                frontView.showSelected = false;
                // Clearing the holder first makes the front view appear in it only once.
                frontviewPane.removeAll();
                frontviewPane.add(frontView,
                        new PaneConstraints("frontView",
                        "frontView", "Root", 0.5F));
                // Swaps whatever the main viewport held for this pane, then rebuilds the summary
                // rows.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(EnvironmentPane.this);
                initValue();
                EnvironmentPane.this.repaint();
            }

        }
    }

    /**
     * Re-reads every localized string: the tree node, both titles, the column headers, and then
     * the rows, because the column-0 labels are localized too.
     */
    public void setText() {
        rootNode.setUserObject(parent.getProperty("arrayEnvironmentString"));

        panTitle.setTitle(parent.getProperty("environmentPaneTitle"));
        panSumTitle.setTitle(parent.getProperty("environmentPaneHwFailListTitle"));
        String column[] = {
            parent.getProperty("environmentPaneHwFailColumnType"),
            parent.getProperty("environmentPaneHwFailColumnStatus")};
        // In DefaultTableModel this fires a structure change, which makes the JTable rebuild its
        // columns; initValue afterwards restores column 0's width and renderer.
        tableModel.setColumnIdentifiers(column);
        initValue();
    }

}
