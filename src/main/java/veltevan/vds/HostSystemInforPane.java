/*
 * Shows the packs of the first host in parent.vds.vdsHosts as a vertical column of read-only
 * tables: for each pack a heading, a table of its disks and a table of its volumes. The pane
 * supplies a root node and a tree selection listener. When the node whose text equals the
 * localized root-node label is selected, the listener puts this pane into the main frame's content
 * viewport and calls initView, which rebuilds every table from the host's current lists.
 * diskModels and volModels grow together, one entry per pack, so setText can relabel both by the
 * same index.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsPack;
import jalterix.data.VdsVolume;
import jalterix.vds.VdsHostSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Read-only view of the host: its packs, and the disks and volumes of each pack.
 */
public class HostSystemInforPane extends JPanel implements SetTextCall {
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    PanelTitle title;
    /**
     * Entry i belongs to the same pack as entry i of volModels, and setText walks both lists with
     * one index.
     */
    ArrayList diskModels = new ArrayList();
    ArrayList volModels = new ArrayList();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    VdsMainFrame parent;
    VdsHostSystem host;

    /**
     * Constructure.
     * @param parent The parent component.
     */
    public HostSystemInforPane(VdsMainFrame parent) {
        this.parent = parent;
        // Only the first host is shown, so vdsHosts must hold at least one host when the pane is
        // built.
        host = (VdsHostSystem)parent.vds.vdsHosts.get(0);
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get the root node.
     * @return the root node.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * Get the navigation tree listener.
     * @return the listener.
     */
    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Make a read-only table of a model, as high as its rows.
     */
    JScrollPane initTable(DefaultTableModel model) {
        JTable table = new JTable(model) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTableHeader head = table.getTableHeader();
        head.setBackground(MainFrame.tableHeaderBackground);
        head.setForeground(MainFrame.tableHeaderForeground);
        table.setBackground(MainFrame.tableRowBackground);
        table.setForeground(MainFrame.tableRowForeground);
        table.setSelectionBackground(MainFrame.selectedBackground);
        table.setSelectionForeground(MainFrame.selectedForeground);
        JScrollPane pane = new JScrollPane();
        pane.getViewport().add(table, null);
        // Sizes the scroll pane to fit every row, so the vertical flow shows each table whole.
        // With a 20-pixel header, 16-pixel rows and 3 rows the height is 20 + 48 + 5 = 73. An
        // empty model still gets one row's height (41), so its header stays visible.
        pane.setPreferredSize(new Dimension(600, head.getPreferredSize().height
            + table.getRowHeight() * Math.max(model.getRowCount(), 1) + 5));
        return pane;
    }

    /**
     * Initialize the view: a title, the disk table and the volume table of each pack.
     */
    public void initView() {
        // Removes everything, the title included, so repeated calls do not pile up tables. The
        // title is then added back first.
        this.removeAll();
        // The model lists are emptied along with the components, so their indices keep matching
        // the packs now shown.
        diskModels.clear();
        volModels.clear();
        this.add(title, null);
        for (int p = 0; p < host.packs.size(); p ++) {
            VdsPack pack = (VdsPack)host.packs.get(p);
            PanelTitle packTitle = new PanelTitle(pack.toString()+": "+pack.getName()
                +" ("+pack.provider.getName()+")");
            packTitle.setFontSize(14);
            Vector disks = new Vector();
            for (int i = 0; i < host.disks.size(); i ++) {
                VdsDisk disk = (VdsDisk)host.disks.get(i);
                // Identity comparison: a disk is listed under a pack only if it refers to that
                // very VdsPack object, and a disk whose pack is not in host.packs appears nowhere.
                if (disk.pack == pack) disks.add(disk.toTableVector());
            }
            Vector vols = new Vector();
            for (int i = 0; i < host.vols.size(); i ++) {
                VdsVolume vol = (VdsVolume)host.vols.get(i);
                if (vol.pack == pack) vols.add(vol.toTableVector());
            }
            DefaultTableModel diskModel = new DefaultTableModel(disks, parent.getDiskModelCol());
            DefaultTableModel volModel = new DefaultTableModel(vols, parent.getVolumeModelCol());
            diskModels.add(diskModel);
            volModels.add(volModel);
            this.add(packTitle, null);
            this.add(initTable(diskModel), null);
            this.add(initTable(volModel), null);
        }
        // The children were replaced after the pane may already have been laid out, so revalidate
        // runs the layout again before repaint.
        this.revalidate();
        this.repaint();
    }

    void jbInit() throws Exception {
        // The node's text is the localized label, which the listener later matches with equals.
        rootNode = new DefaultMutableTreeNode(
                parent.getProperty("HostSystemInforPane_RootNode"));
        title = new PanelTitle(parent.getProperty("HostSystemInforPane_Title"));
        this.setLayout(verticalFlowLayout1);
        setBackground(MainFrame.mainBackground);
        this.add(title, null);
    }

    public void setText() {
        title.setTitle(parent.getProperty("HostSystemInforPane_Title"));
        // Changing the node together with the title keeps the listener's equals test true after
        // the texts change.
        rootNode.setUserObject(parent.getProperty("HostSystemInforPane_RootNode"));
        for (int i = 0; i < diskModels.size(); i ++) {
            ((DefaultTableModel)diskModels.get(i)).setColumnIdentifiers(parent.getDiskModelCol());
            ((DefaultTableModel)volModels.get(i)).setColumnIdentifiers(parent.getVolumeModelCol());
        }
    }

    //Navigation Tree Selection Listener
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                    naviTree.getLastSelectedPathComponent();
            // There is no node when the selection is cleared.
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(
                    parent.getProperty("HostSystemInforPane_RootNode"))) {
                // The viewport may hold another pane's view, so it is emptied before this pane
                // goes in.
                parent.contentViewSP.getViewport().removeAll();
                parent.contentViewSP.getViewport().add(HostSystemInforPane.this);
                // Rebuilt on each selection, so the tables show whatever the host lists hold at
                // that moment.
                initView();
                parent.contentViewSP.revalidate();
                parent.contentViewSP.repaint();
            }
        }
    }
}
