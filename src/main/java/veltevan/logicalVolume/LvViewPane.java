/*
 * Shows one logical volume of the window's device: a title with its hex ID, a read-only table of
 * its settings, a read-only table of its member logical drives and a PartitionPanel for its
 * partitions. jbInit builds the layout once. show looks the volume up by its ID, then refills both
 * tables and the partition panel, or hides the whole pane when no volume is found. setText
 * reapplies the column titles and shows the same volume again.
 */
package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.partition.PartitionPanel;
import veltevan.view.layout.PanelTitle;

/**
 * One logical volume: its settings, its member logical drives with their status, and its
 * partitions.
 */
public class LvViewPane extends JPanel {
    MainFrame parent;
    LvPane lvPane;
    /**
     * The volume last shown, or null when none. setText finds it again by its ID.
     */
    DummyLV lv;

    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    PanelTitle panTitle;
    JPanel panTables = new JPanel();
    GridLayout glayTables = new GridLayout(1, 2, 10, 0);
    DefaultTableModel tmodInfo = new DefaultTableModel();
    DefaultTableModel tmodMembers = new DefaultTableModel();
    JTable tabInfo;
    JTable tabMembers;
    JScrollPane spanInfo = new JScrollPane();
    JScrollPane spanMembers = new JScrollPane();
    PartitionPanel panPartition;

    public LvViewPane(MainFrame parent, LvPane lvPane) {
        this.parent = parent;
        this.lvPane = lvPane;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(vlayMain);
        this.setBackground(MainFrame.mainBackground);
        panTitle = new PanelTitle(parent, "");
        // Both tables are read-only, so no cell is ever edited in place.
        tabInfo = new JTable(tmodInfo) {
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        tabMembers = new JTable(tmodMembers) {
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        tabInfo.setBackground(MainFrame.tableRowBackground);
        tabMembers.setBackground(MainFrame.tableRowBackground);
        tabInfo.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        tabMembers.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        tabInfo.getTableHeader().setReorderingAllowed(false);
        tabMembers.getTableHeader().setReorderingAllowed(false);
        spanInfo.getViewport().add(tabInfo, null);
        spanMembers.getViewport().add(tabMembers, null);
        spanInfo.getViewport().setBackground(MainFrame.mainBackground);
        spanMembers.getViewport().setBackground(MainFrame.mainBackground);
        spanInfo.setPreferredSize(new Dimension(420, 120));
        spanMembers.setPreferredSize(new Dimension(420, 120));
        panTables.setLayout(glayTables);
        panTables.setBackground(MainFrame.mainBackground);
        panTables.add(spanInfo, null);
        panTables.add(spanMembers, null);
        panPartition = new PartitionPanel(parent);

        this.add(panTitle, null);
        this.add(panTables, null);
        this.add(panPartition, null);
        // The column titles come from the window's properties, which is why setText calls
        // setColumns again.
        setColumns();
    }

    void setColumns() {
        tmodInfo.setColumnIdentifiers(new Object[] {parent.getProperty("InfoPaneColumnPara"),
            parent.getProperty("InfoPaneColumnValue")});
        tmodMembers.setColumnIdentifiers(new Object[] {parent.getProperty("LD"), parent.getProperty("RaidLevelLabel"),
            parent.getProperty("SizeWithUnitLabel_MB"), parent.getProperty("StatusLabel")});
    }

    /** shows the logical volume with this ID (hex); null, when there is none, shows nothing */
    public void show(String lvIdHex) {
        // The ID is parsed as hex through a long, so IDs up to FFFFFFFF fit before the cast to
        // int, with FFFFFFFF becoming -1. A string that is not hex throws NumberFormatException.
        lv = lvIdHex == null ? null : parent.device.getLv((int) Long.parseLong(lvIdHex, 16));
        // With no volume the pane is only hidden, not emptied: the old rows stay in both models.
        this.setVisible(lv != null);
        if (lv == null) {
            return;
        }
        // #ID# in the title is replaced by the ID exactly as it was passed in, not as getIdString
        // formats it.
        panTitle.setTitle(parent.getProperty("configExistLvPanel_ViewTitle").replaceAll("#ID#", lvIdHex));
        int policy = lv.getWritePolicy();
        tmodInfo.setRowCount(0);
        tmodInfo.addRow(new Object[] {parent.getProperty("IdLabel"), lv.getIdString()});
        tmodInfo.addRow(new Object[] {parent.getProperty("SizeWithUnitLabel_MB"), Long.toString(lv.getSize())});
        tmodInfo.addRow(new Object[] {parent.getProperty("ControllerAssignment_Label"),
            parent.getCtlrAssignItem(lv.getAssign())});
        // Write policy 2 reads as write-through and 3 as write-back; any other value reads as the
        // default.
        tmodInfo.addRow(new Object[] {parent.getProperty("WritePolicy_Label"), parent.getProperty(policy == 2
            ? "WritePolicy_WriteThrough" : (policy == 3 ? "WritePolicy_WriteBack" : "WritePolicy_Default"))});
        // The member rows are rebuilt from scratch each time, one row per logical drive, in the
        // order of lv.lds.
        tmodMembers.setRowCount(0);
        for (int i = 0; i < lv.lds.size(); i++) {
            DummyLD ld = (DummyLD) lv.lds.get(i);
            tmodMembers.addRow(new Object[] {ld.getIdString(), ld.getRaidLvString(), Long.toString(ld.getSize()),
                ld.getStatusString()});
        }
        panPartition.setPartition(lv);
        // The layout and paint run only once, after all three parts have been refilled.
        this.revalidate();
        this.repaint();
    }

    public void setText() {
        setColumns();
        // The ID goes back through show, so the volume is looked up anew. If the device no longer
        // returns it, the pane is hidden.
        show(lv == null ? null : lv.getIdString());
    }
}
