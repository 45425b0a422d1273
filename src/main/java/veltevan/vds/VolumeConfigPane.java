/*
 * Builds a Swing panel that lists the volumes of the first host in the parent frame's host list
 * and shows their disk partitions. It offers one tab per volume operation, with shared Ok and
 * Cancel buttons. Picking a row in the volume table sets selVol and re-initializes the visible tab
 * through funTabPane_stateChanged, which dispatches on the tab's localized title. Ok reads the
 * current tab's inputs and hands them to a VolumeTask, which calls the host in a worker, refreshes
 * the host and then calls initView to rebuild the table and clear the selection. The navigation
 * tree listener puts this panel into the frame's content view and calls initView each time the
 * root node is picked.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.vds.VdsHostSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.ProgressDialog;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

/**
 * User interface of volume configuration.
 */
public class VolumeConfigPane extends JPanel implements SetTextCall{
    JButton cancelBut = new JButton();
    JButton okBut = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    /**
     * Read-only summary of selVol, filled by the table selection listener and cleared by initView.
     */
    JTextField selVolTxt = new JTextField();
    JTabbedPane funTabPane = new JTabbedPane();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    //create volume
    JPanel createVolPane = new JPanel();
    JLabel jLabel2 = new JLabel();
    /**
     * Filled from volType in the same order, so its selected index is also an index into volType
     * when Ok resolves the type value.
     */
    JComboBox createVolTypeCbx = new JComboBox();
    JLabel jLabel3 = new JLabel();
    JTextField createVolSizeTxt = new JTextField();
    /**
     * Its right-hand table lists the disks chosen for the new volume; column 0 of each row holds
     * the disk's host index as an Integer.
     */
    SelectionPane createVolSelPane;
    /**
     * Untranslated type names; the combo shows their localized text, and this list keeps the keys
     * that VdsVolume can turn back into a type value.
     */
    Vector volType;
    //delete volume
    JPanel delVolPane = new JPanel();
    JLabel jLabel4 = new JLabel();
    //extend volume
    JPanel extendVolPane = new JPanel();
    JLabel jLabel5 = new JLabel();
    JTextField extendVolSizeTxt = new JTextField();
    SelectionPane extendVolSelPane;
    //shrink volume
    JPanel shrinkVolPane = new JPanel();
    JLabel jLabel6 = new JLabel();
    JTextField shrinkVolFreeTxt = new JTextField();
    JLabel jLabel7 = new JLabel();
    JTextField shrinkVolSizeTxt = new JTextField();
    /**
     * Free bytes of the selected volume as read by initShrinkVolPane, or -1 when unknown; -1 turns
     * off the upper bound check on a shrink request.
     */
    long freeByte;
    //add a volume as a plex (mirror)
    JPanel addPlexPane = new JPanel();
    JLabel jLabel8 = new JLabel();
    JComboBox addPlexVolCbx = new JComboBox();
    //break a plex off
    JPanel breakPlexPane = new JPanel();
    JLabel jLabel9 = new JLabel();
    JComboBox breakPlexCbx = new JComboBox();
    //remove a plex
    JPanel removePlexPane = new JPanel();
    JLabel jLabel10 = new JLabel();
    JComboBox removePlexCbx = new JComboBox();
    //repair a plex
    JPanel repairPlexPane = new JPanel();
    JLabel jLabel11 = new JLabel();
    JComboBox repairPlexCbx = new JComboBox();
    JLabel jLabel12 = new JLabel();
    JComboBox repairExtentCbx = new JComboBox();
    JLabel jLabel13 = new JLabel();
    JComboBox repairDiskCbx = new JComboBox();
    //flags
    JPanel flagVolPane = new JPanel();
    PanelTitle flagVolTitle;
    JScrollPane jScrollPane2 = new JScrollPane();
    JList flagVolList = new JList();
    JComboBox flagVolCbx = new JComboBox();
    JButton flagVolAddBut = new JButton();
    JButton flagVolRemoveBut = new JButton();
    /**
     * Flags shown as set in the list; flagVolCbx holds the remaining available flags, and Add and
     * Remove move a flag between the two so each flag sits in exactly one place.
     */
    Vector volFlag = new Vector();
    //access paths
    JPanel accessPathVolPane = new JPanel();
    PanelTitle accessPathVolTitle;
    JScrollPane jScrollPane3 = new JScrollPane();
    JList accessPathVolList = new JList();
    JButton accessPathVolAddBut = new JButton();
    JButton accessPathVolRemoveBut = new JButton();
    /**
     * Edited list of access paths shown to the user; host calls happen only on Ok, by comparing it
     * with oldAccessPath.
     */
    Vector accessPath = new Vector();
    /**
     * The paths the host reported at the last tab init, kept unchanged as the baseline for that
     * comparison.
     */
    Vector oldAccessPath = new Vector();
    //mount, dismount
    JPanel mountVolPane = new JPanel();
    JLabel jLabel14 = new JLabel();
    JComboBox mountVolCbx = new JComboBox();
    //drive letter
    JPanel driveLetterPane = new JPanel();
    JLabel jLabel15 = new JLabel();
    JTextField driveLetterTxt = new JTextField();
    JLabel jLabel16 = new JLabel();
    JComboBox driveLetterCbx = new JComboBox();
    /**
     * Letter read from the host for the selected volume's first extent; 0 means none, including
     * when the lookup failed.
     */
    char driveLetter;

    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Rows are built by initView in host.vols order; column 0 holds the Integer passed to
     * host.getVolumeByIndex.
     */
    JTable volTable;
    PanelTitle title;
    PanelTitle volTitle;
    PanelTitle partTitle;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    VdsMainFrame parent;
    VdsDiskgroupPane partsPane;
    VdsHostSystem host;
    /**
     * Null while no table row is selected; every tab init and every Ok branch except Create
     * returns early in that case.
     */
    VdsVolume selVol;   //the selected volume by user.
    JOptionPanel msg;

    /**
     * Constructure.
     * @param parent The parent component.
     */
    public VolumeConfigPane(VdsMainFrame parent) {
        this.parent = parent;
        flagVolTitle = new PanelTitle("");
        accessPathVolTitle = new PanelTitle("");
        createVolSelPane = new SelectionPane(parent);
        extendVolSelPane = new SelectionPane(parent);
        partsPane = new VdsDiskgroupPane(parent);
        msg = parent.msg;
        // Only the first host of the parent's list is managed; all disk, volume and refresh calls
        // go to it.
        host = (VdsHostSystem)parent.vds.vdsHosts.get(0);
        // Layout errors are printed and swallowed, so construction still completes with whatever
        // components were set up before the failure.
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a directory chooser on the host and appends the result to the edited list only; the
     * host sees the new path when Ok compares accessPath with oldAccessPath.
     */
    void accessPathVolAddBut_actionPerformed(ActionEvent e) {
        if (selVol == null) return;
        HostDirView view = new HostDirView(parent, parent.getProperty("Title_Txt"));
        view.init(host);
        String dir = view.getSelDir();
        view.dispose();
        // An empty result, the string "-1" and a path already listed are ignored, so each path
        // appears in the list at most once.
        if (dir.length() == 0 || dir.equals("-1") || accessPath.contains(dir)) return;
        accessPath.add(dir);
        // The list is handed the Vector again after each change so it shows the current contents.
        accessPathVolList.setListData(accessPath);
    }

    /**
     * Removes the selected path from the edited list only; on Ok it is deleted on the host if it
     * was part of oldAccessPath.
     */
    void accessPathVolRemoveBut_actionPerformed(ActionEvent e) {
        Object item = accessPathVolList.getSelectedValue();
        if (item == null) return;
        accessPath.remove(item);
        accessPathVolList.setListData(accessPath);
    }

    /**
     * Re-runs the current tab's init, which throws away unsaved edits such as typed sizes, moved
     * flags or added paths, and resets the partition view.
     */
    void cancelBut_actionPerformed(ActionEvent e) {
        funTabPane_stateChanged(null);
    }

    /**
     * Moves the chosen flag from the combo into the set list; no host call is made until Ok.
     */
    void flagVolAddBut_actionPerformed(ActionEvent e) {
        Object item = flagVolCbx.getSelectedItem();
        if (item == null) return;
        flagVolCbx.removeItem(item);
        volFlag.add(item);
        flagVolList.setListData(volFlag);
    }

    /**
     * Moves the selected flag back from the list into the combo so it can be added again.
     */
    void flagVolRemoveBut_actionPerformed(ActionEvent e) {
        Object item = flagVolList.getSelectedValue();
        if (item == null) return;
        volFlag.remove(item);
        flagVolCbx.addItem(item);
        flagVolList.setListData(volFlag);
    }

    /**
     * Re-initializes the visible tab from selVol and the host; it runs on tab switch, table
     * selection, Cancel and initView, and ignores its event so null is passed. Tabs are told apart
     * by comparing their titles with the same property strings used to add them in jbInit; the
     * Delete and Mount tabs keep no state and have no branch.
     */
    void funTabPane_stateChanged(ChangeEvent e) {
        // No tab is selected while the tabbed pane is empty, so there is nothing to refresh.
        if (funTabPane.getSelectedIndex() == -1) return;
        String tab = funTabPane.getTitleAt(funTabPane.getSelectedIndex());
        // Colors and partition selection are reset to the per-volume view before any branch runs,
        // so the per-plex coloring from initPlexCbx only lasts while a plex tab is shown; the
        // selected volume's partitions are then highlighted.
        partsPane.setColorByVol();
        partsPane.unSelectedAllPartition();
        if (selVol != null) partsPane.showPartitionByVol(selVol);
        if (tab.equals(parent.getProperty("Create_Volume_Pane"))) {
            initCreateVolPane();
        }else if (tab.equals(parent.getProperty("Extend_Volume_Pane"))) {
            initExtendVolPane();
        }else if (tab.equals(parent.getProperty("Shrink_Volume_Pane"))) {
            initShrinkVolPane();
        }else if (tab.equals(parent.getProperty("Add_Plex_Pane"))) {
            initAddPlexPane();
        }else if (tab.equals(parent.getProperty("Break_Plex_Pane"))) {
            initPlexCbx(breakPlexCbx);
        }else if (tab.equals(parent.getProperty("Remove_Plex_Pane"))) {
            initPlexCbx(removePlexCbx);
        }else if (tab.equals(parent.getProperty("Repair_Plex_Pane"))) {
            initPlexCbx(repairPlexCbx);
        }else if (tab.equals(parent.getProperty("Flag_Volume_Pane"))) {
            initFlagVolPane();
        }else if (tab.equals(parent.getProperty("Access_Path_Pane"))) {
            initAccessPathVolPane();
        }else if (tab.equals(parent.getProperty("Drive_Letter_Pane"))) {
            initDriveLetterPane();
        }
    }

    /**
     * The rows of the host disks with free space, of one pack or of all when pack is null.
     */
    Vector getDiskRows(Object pack) {
        // Keeps disks with at least 1 MB free: shifting right by 20 divides by 1,048,576, so
        // 524,288 free bytes gives 0 and the disk is left out, while 1,572,864 bytes gives 1. The
        // pack is compared by reference.
        Vector rows = new Vector();
        for (int i = 0; i < host.disks.size(); i ++) {
            VdsDisk disk = (VdsDisk)host.disks.get(i);
            if (disk.getFreeExtentSize() >> 20 > 0 && (pack == null || disk.pack == pack)) {
                rows.add(disk.toTableVector2());
            }
        }
        return rows;
    }

    /**
     * The input disk data of the disks chosen in a selection pane.
     * @param pane the selection pane.
     * @param size bytes to use on each disk.
     * @param mirror each disk is the first member of a plex of its own.
     */
    byte[][] getInputDiskData(SelectionPane pane, long size, boolean mirror) {
        // Rows come in the order shown in the pane's right table; column 0 of each row is the
        // disk's host index as an Integer.
        Vector rows = pane.rightDataModel.getDataVector();
        byte[][] rc = new byte[rows.size()][];
        for (int i = 0; i < rows.size(); i ++) {
            int index = ((Integer)((Vector)rows.get(i)).get(0)).intValue();
            // The last argument is 0 for every disk in mirror mode and the row position otherwise,
            // so three striped disks get 0, 1 and 2 while three mirrored disks each get 0; the
            // plex id is passed as null here, whereas the repair path passes a real plex id.
            rc[i] = host.getDiskByIndex(index).getInputDiskData(size, null, mirror ? 0 : i);
        }
        return rc;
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
     * The size in MB a text field holds, shifted to bytes; -1 when it holds none.
     */
    long getSizeByte(JTextField txt) {
        // Blank text gives -1, which the callers' size <= 0 checks reject without a message.
        if (txt.getText().trim().length() == 0) return -1;
        // The trimmed text is read as whole megabytes and shifted left by 20, so " 100 " becomes
        // 104,857,600 bytes; text that is not an integer throws NumberFormatException out of the
        // Ok handler.
        return Long.parseLong(txt.getText().trim()) << 20;
    }

    /**
     * Initialize the 'Access Path Pane'.
     */
    public void initAccessPathVolPane() {
        // Both lists are cleared first, so with no selection or a failed query the list is empty
        // and Ok finds nothing to add or delete.
        accessPath.clear();
        oldAccessPath.clear();
        if (selVol != null) {
            try {
                // A failed query is printed and leaves both lists empty.
                oldAccessPath.addAll(host.queryAccessPath(selVol));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The edited list starts as a copy of the baseline, so any difference between them
            // comes from user edits.
            accessPath.addAll(oldAccessPath);
        }
        accessPathVolList.setListData(accessPath);
    }

    /**
     * Initialize the 'Add Plex Pane': the other volumes may become a plex of the selected one.
     */
    public void initAddPlexPane() {
        addPlexVolCbx.removeAllItems();
        if (selVol == null) return;
        for (int i = 0; i < host.vols.size(); i ++) {
            // Every other volume of the host is offered, with selVol excluded by reference; size
            // and type are not filtered here.
            if (host.vols.get(i) != selVol) addPlexVolCbx.addItem(host.vols.get(i));
        }
    }

    /**
     * Initialize the 'Create Volume Pane'.
     */
    public void initCreateVolPane() {
        // Index 0 selects the first entry of volType.
        createVolTypeCbx.setSelectedIndex(0);
        createVolSizeTxt.setText("");
        // Offers every host disk with at least 1 MB free, whatever pack it belongs to.
        createVolSelPane.init(getDiskRows(null));
    }

    /**
     * Initialize the 'Drive Letter Pane'.
     */
    public void initDriveLetterPane() {
        // The letter, the text and the combo are reset to None before the lookup, so a missing
        // selection or a failed lookup shows no letter and Ok compares against 0.
        driveLetter = 0;
        driveLetterTxt.setText("");
        driveLetterCbx.setSelectedIndex(0);
        if (selVol == null) return;
        try {
            VdsDiskExtent ext = getFirstExtent();
            // The letter is looked up by the disk and starting offset of the first extent of the
            // first plex; a volume with no plex or no extent throws inside getFirstExtent, which
            // is caught here and leaves driveLetter at 0.
            driveLetter = host.getDriveLetter(ext.disk, ext.getOffset());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (driveLetter != 0) {
            driveLetterTxt.setText(driveLetter+":");
            // Combo items are the strings "C" to "Z", so a letter among them becomes the
            // selection; for any other letter a non-editable JComboBox keeps its selection at
            // None.
            driveLetterCbx.setSelectedItem(""+driveLetter);
        }
    }

    /**
     * Initialize the 'Extend Volume Pane': disks of the volume's pack.
     */
    public void initExtendVolPane() {
        extendVolSizeTxt.setText("");
        // With no selection the disk table is emptied; otherwise only disks of the volume's own
        // pack with at least 1 MB free are offered.
        if (selVol == null) extendVolSelPane.init(new Vector());
        else extendVolSelPane.init(getDiskRows(selVol.pack));
    }

    /**
     * Initialize the 'Flag Volume Pane'.
     */
    public void initFlagVolPane() {
        volFlag.clear();
        flagVolCbx.removeAllItems();
        if (selVol != null) {
            // The selected volume's flag bits are decoded into names; the combo gets the available
            // flags minus those names.
            Vector flags = VdsVolume.getAvailableFlag();
            volFlag.addAll(VdsVolume.getFlagStringByValue(selVol.getFlag()));
            // removeAll matches with equals, so names that are equal but not the same object are
            // also removed.
            flags.removeAll(volFlag);
            for (int i = 0; i < flags.size(); i ++) {
                flagVolCbx.addItem(flags.get(i));
            }
        }
        flagVolList.setListData(volFlag);
    }

    /**
     * Initialize a plex combo box with the plexes of the selected volume,
     * and color the partitions by plex.
     */
    public void initPlexCbx(JComboBox plexCbx) {
        // Shared by the Break, Remove and Repair tabs; the repair extent and disk combos are
        // cleared whichever combo is passed, so no stale entries from another volume remain.
        plexCbx.removeAllItems();
        repairExtentCbx.removeAllItems();
        repairDiskCbx.removeAllItems();
        if (selVol == null) return;
        // Colors partitions by plex instead of by volume; the next funTabPane_stateChanged call
        // resets this.
        partsPane.setColorByVolumePlex(selVol);
        for (int i = 0; i < selVol.plexs.size(); i ++) {
            // Adding the first item to an empty combo selects it and fires its action listeners,
            // so for the repair combo the extent list is filled right away by the listener set in
            // jbInit.
            plexCbx.addItem(selVol.plexs.get(i));
        }
        // Replacement disks must be in the selected volume's pack and have at least 1 MB free;
        // this list is filled for all three plex tabs, although only the Repair tab shows it.
        for (int i = 0; i < host.disks.size(); i ++) {
            VdsDisk disk = (VdsDisk)host.disks.get(i);
            if (disk.pack == selVol.pack && disk.getFreeExtentSize() >> 20 > 0) {
                repairDiskCbx.addItem(disk);
            }
        }
    }

    /**
     * Initialize the 'Shrink Volume Pane' with the free space of the volume.
     */
    public void initShrinkVolPane() {
        // Reset to unknown first, so a missing selection or a failed query leaves the free space
        // blank and the limit off.
        freeByte = -1;
        shrinkVolFreeTxt.setText("");
        shrinkVolSizeTxt.setText("");
        if (selVol == null) return;
        try {
            Vector paths = host.queryAccessPath(selVol);
            if (paths.size() > 0) {
                // Free space is read through the volume's first access path; a volume with no path
                // keeps freeByte at -1, and Ok then accepts any positive size.
                freeByte = host.getFreeByteOfVolume(paths.get(0).toString());
                // Shown in whole MB, e.g. 3,221,225,472 free bytes shows as 3072.
                shrinkVolFreeTxt.setText(""+(freeByte>>20));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initialize the function view, re-init.
     */
    public void initView() {
        // Rows follow host.vols order; the block listener below relies on this, because it uses a
        // volume's position in host.vols as its table row.
        Vector row = new Vector();
        for (int i = 0; i < host.vols.size(); i ++) {
            VdsVolume vol = (VdsVolume)host.vols.get(i);
            row.add(vol.toTableVector());
        }
        // A fresh model drops any row selection, and selVol is cleared as well, because no
        // selection event is handled before the model changes.
        volTable.setModel(new DefaultTableModel(row, parent.getVolumeModelCol()));
        selVol = null;
        selVolTxt.setText("");
        partsPane.init();
        // Clicking a partition block selects the table row of the volume whose plex owns that
        // extent; the table's selection listener then sets selVol and re-initializes the tab. A
        // block whose extent has no plex is ignored.
        partsPane.addBlockAction(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                VdsDiskPane.Block b = (VdsDiskPane.Block)evt.getSource();
                if (b.ext.plex == null) return;
                int index = host.vols.indexOf(b.ext.plex.vol);
                volTable.setRowSelectionInterval(index, index);
            }
        });
        // Re-initializes the visible tab for the new state with no volume selected.
        funTabPane_stateChanged(null);
        this.revalidate();
        this.repaint();
    }

    /**
     * The first extent of the selected volume, where its drive letter is kept.
     */
    VdsDiskExtent getFirstExtent() {
        // Throws if the volume has no plex or its first plex has no extent; initDriveLetterPane
        // catches this.
        VdsVolumePlex plex = (VdsVolumePlex)selVol.plexs.get(0);
        return (VdsDiskExtent)plex.extents.get(0);
    }

    void jbInit() throws Exception {
        // Its text is what NaviTreeSelectionListener compares against to decide when to show this
        // panel.
        rootNode = new DefaultMutableTreeNode(
                parent.getProperty("VolumeConfigPane_RootNode"));
        title = new PanelTitle(parent.getProperty("VolumeConfigPane_Title"));
        volTitle = new PanelTitle(parent.getProperty("Volume_Title"), true);
        volTitle.setButtonText("Hide");
        // Toggles the volume table's scroll pane and swaps the button text between Hide and Show;
        // the partition title below does the same for partsPane.
        volTitle.setButtonAction(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                if (jScrollPane1.isVisible()) {
                    jScrollPane1.setVisible(false);
                    volTitle.setButtonText("Show");
                }else{
                    jScrollPane1.setVisible(true);
                    volTitle.setButtonText("Hide");
                }
            }
        });
        partTitle = new PanelTitle(parent.getProperty("Part_Title"), true);
        partTitle.setButtonText("Hide");
        partTitle.setButtonAction(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                if (partsPane.isVisible()) {
                    partsPane.setVisible(false);
                    partTitle.setButtonText("Show");
                }else{
                    partsPane.setVisible(true);
                    partTitle.setButtonText("Hide");
                }
            }
        });

        // Cells are read-only, so clicks only select rows.
        volTable = new JTable() {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Single selection keeps selVol to one volume.
        volTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        volTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                // Events still adjusting are skipped, so the tab is re-initialized once per
                // finished selection change.
                if (e.getValueIsAdjusting()) return;
                int index = volTable.getSelectedRow();
                if (index == -1) {
                    selVol = null;
                    selVolTxt.setText("");
                }else{
                    // The volume is found by the Integer in column 0, not by row position.
                    selVol = host.getVolumeByIndex(((Integer)volTable.getValueAt(index, 0)).intValue());
                    // Size is shown in whole MB, and the type name is localized through its
                    // property key.
                    selVolTxt.setText(selVol.toString()+", "+selVol.getName()
                        +", Size(MB):"+(selVol.getSize()>>20)
                        +", Type:"+parent.getProperty(selVol.getTypeString()));
                }
                // Refreshes the visible tab for the new selection or for none.
                funTabPane_stateChanged(null);
            }
        });

        this.setLayout(verticalFlowLayout1);
        jPanel1.setLayout(borderLayout1);
        cancelBut.setText("Cancel");
        cancelBut.addActionListener(new VolumeConfigPane_cancelBut_actionAdapter(this));
        okBut.setText("Ok");
        okBut.addActionListener(new VolumeConfigPane_okBut_actionAdapter(this));
        funTabPane.addChangeListener(new VolumeConfigPane_funTabPane_changeAdapter(this));
        jLabel1.setText("Selected Volume: ");
        selVolTxt.setEditable(false);
        selVolTxt.setColumns(40);
        jPanel3.add(jLabel1, null);
        jPanel3.add(selVolTxt, null);

        createVolPane.setLayout(new GridBagLayout());
        jLabel2.setText("Volume Type: ");
        volType = VdsVolume.getAvailableTypeStrings();
        for (int i = 0; i < volType.size(); i ++) {
            // Localized names go into the combo in volType order, which keeps combo indexes and
            // volType indexes aligned.
            createVolTypeCbx.addItem(parent.getProperty(volType.get(i).toString()));
        }
        jLabel3.setText("Size on each Disk(MB): ");
        createVolSizeTxt.setColumns(15);
        createVolPane.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        createVolPane.add(createVolTypeCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        createVolPane.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        createVolPane.add(createVolSizeTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        createVolPane.add(createVolSelPane, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        delVolPane.setLayout(new GridBagLayout());
        jLabel4.setText("Delete the selected volume and the data on it.");
        delVolPane.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        extendVolPane.setLayout(new GridBagLayout());
        jLabel5.setText("Size on each Disk(MB): ");
        extendVolSizeTxt.setColumns(15);
        extendVolPane.add(jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        extendVolPane.add(extendVolSizeTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        extendVolPane.add(extendVolSelPane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        shrinkVolPane.setLayout(new GridBagLayout());
        jLabel6.setText("Free Space(MB): ");
        shrinkVolFreeTxt.setEditable(false);
        shrinkVolFreeTxt.setColumns(15);
        jLabel7.setText("Shrink by(MB): ");
        shrinkVolSizeTxt.setColumns(15);
        shrinkVolPane.add(jLabel6, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        shrinkVolPane.add(shrinkVolFreeTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        shrinkVolPane.add(jLabel7, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        shrinkVolPane.add(shrinkVolSizeTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        addPlexPane.setLayout(new GridBagLayout());
        jLabel8.setText("Add as a Mirror: ");
        addPlexVolCbx.setPreferredSize(new Dimension(200, 25));
        addPlexPane.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        addPlexPane.add(addPlexVolCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        breakPlexPane.setLayout(new GridBagLayout());
        jLabel9.setText("Break off Plex: ");
        breakPlexCbx.setPreferredSize(new Dimension(200, 25));
        breakPlexPane.add(jLabel9, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        breakPlexPane.add(breakPlexCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        removePlexPane.setLayout(new GridBagLayout());
        jLabel10.setText("Remove Plex: ");
        removePlexCbx.setPreferredSize(new Dimension(200, 25));
        removePlexPane.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        removePlexPane.add(removePlexCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        repairPlexPane.setLayout(new GridBagLayout());
        jLabel11.setText("Repair Plex: ");
        repairPlexCbx.setPreferredSize(new Dimension(200, 25));
        // Refills the extent combo with the members of the chosen plex and highlights that plex's
        // partitions; it runs whenever the selection changes, including when initPlexCbx clears
        // the combo or adds its first item.
        repairPlexCbx.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                repairExtentCbx.removeAllItems();
                VdsVolumePlex plex = (VdsVolumePlex)repairPlexCbx.getSelectedItem();
                // A cleared combo has no selection, which leaves the extent combo empty.
                if (plex == null) return;
                partsPane.unSelectedAllPartition();
                partsPane.showPartitionByVolPlex(plex);
                for (int i = 0; i < plex.extents.size(); i ++) {
                    repairExtentCbx.addItem(plex.extents.get(i));
                }
            }
        });
        jLabel12.setText("Member to Replace: ");
        repairExtentCbx.setPreferredSize(new Dimension(200, 25));
        jLabel13.setText("Replace on Disk: ");
        repairDiskCbx.setPreferredSize(new Dimension(200, 25));
        repairPlexPane.add(jLabel11, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        repairPlexPane.add(repairPlexCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        repairPlexPane.add(jLabel12, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        repairPlexPane.add(repairExtentCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        repairPlexPane.add(jLabel13, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        repairPlexPane.add(repairDiskCbx, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        flagVolPane.setLayout(new GridBagLayout());
        flagVolTitle.setTitle(parent.getProperty("Set_Volume_Flag_Title"));
        flagVolTitle.setFontSize(14);
        jScrollPane2.setPreferredSize(new Dimension(250, 70));
        jScrollPane2.getViewport().add(flagVolList, null);
        flagVolCbx.setPreferredSize(new Dimension(250, 25));
        flagVolRemoveBut.setText("Remove");
        flagVolRemoveBut.addActionListener(new VolumeConfigPane_flagVolRemoveBut_actionAdapter(this));
        flagVolAddBut.setText("Add");
        flagVolAddBut.addActionListener(new VolumeConfigPane_flagVolAddBut_actionAdapter(this));
        flagVolPane.add(flagVolTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 30), 0, 0));
        flagVolPane.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 30), 0, 0));
        flagVolPane.add(flagVolCbx, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        flagVolPane.add(flagVolRemoveBut, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        flagVolPane.add(flagVolAddBut, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        accessPathVolPane.setLayout(new GridBagLayout());
        accessPathVolTitle.setTitle(parent.getProperty("Access_Path_Title"));
        accessPathVolTitle.setFontSize(14);
        jScrollPane3.setPreferredSize(new Dimension(250, 70));
        jScrollPane3.getViewport().add(accessPathVolList, null);
        accessPathVolRemoveBut.setText("Remove");
        accessPathVolRemoveBut.addActionListener(new VolumeConfigPane_accessPathVolRemoveBut_actionAdapter(this));
        accessPathVolAddBut.setText("Add...");
        accessPathVolAddBut.addActionListener(new VolumeConfigPane_accessPathVolAddBut_actionAdapter(this));
        accessPathVolPane.add(accessPathVolTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 30), 0, 0));
        accessPathVolPane.add(jScrollPane3, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 30), 0, 0));
        accessPathVolPane.add(accessPathVolRemoveBut, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        accessPathVolPane.add(accessPathVolAddBut, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        mountVolPane.setLayout(new GridBagLayout());
        jLabel14.setText("Action: ");
        // Mount is added first, so index 0 means mount when Ok runs.
        mountVolCbx.addItem(parent.getProperty("Mount_Volume_Item"));
        mountVolCbx.addItem(parent.getProperty("Dismount_Volume_Item"));
        mountVolPane.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        mountVolPane.add(mountVolCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        driveLetterPane.setLayout(new GridBagLayout());
        jLabel15.setText("Current Drive Letter: ");
        driveLetterTxt.setEditable(false);
        driveLetterTxt.setColumns(15);
        jLabel16.setText("Change to: ");
        // Index 0 stands for no drive letter; Ok maps it to char 0.
        driveLetterCbx.addItem("None");
        // Adds the 24 letters C through Z, so the combo holds 25 items in all.
        for (char c = 'C'; c <= 'Z'; c ++) {
            driveLetterCbx.addItem(""+c);
        }
        driveLetterPane.add(jLabel15, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        driveLetterPane.add(driveLetterTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        driveLetterPane.add(jLabel16, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        driveLetterPane.add(driveLetterCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jPanel1.add(jPanel3, BorderLayout.NORTH);
        jPanel1.add(funTabPane, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(okBut, null);
        jPanel2.add(cancelBut, null);
        setBackground(MainFrame.mainBackground);

        JTableHeader head = volTable.getTableHeader();
        head.setBackground(MainFrame.tableHeaderBackground);
        head.setForeground(MainFrame.tableHeaderForeground);
        volTable.setBackground(MainFrame.tableRowBackground);
        volTable.setForeground(MainFrame.tableRowForeground);
        volTable.setSelectionBackground(MainFrame.selectedBackground);
        volTable.setSelectionForeground(MainFrame.selectedForeground);
        jScrollPane1.setPreferredSize(new Dimension(300, 150));
        jScrollPane1.getViewport().add(volTable, null);

        // These titles are the same property strings that funTabPane_stateChanged and
        // okBut_actionPerformed compare the selected tab title against.
        funTabPane.add(createVolPane, parent.getProperty("Create_Volume_Pane"));
        funTabPane.add(delVolPane, parent.getProperty("Del_Volume_Pane"));
        funTabPane.add(extendVolPane, parent.getProperty("Extend_Volume_Pane"));
        funTabPane.add(shrinkVolPane, parent.getProperty("Shrink_Volume_Pane"));
        funTabPane.add(addPlexPane, parent.getProperty("Add_Plex_Pane"));
        funTabPane.add(breakPlexPane, parent.getProperty("Break_Plex_Pane"));
        funTabPane.add(removePlexPane, parent.getProperty("Remove_Plex_Pane"));
        funTabPane.add(repairPlexPane, parent.getProperty("Repair_Plex_Pane"));
        funTabPane.add(flagVolPane, parent.getProperty("Flag_Volume_Pane"));
        funTabPane.add(accessPathVolPane, parent.getProperty("Access_Path_Pane"));
        funTabPane.add(mountVolPane, parent.getProperty("Mount_Volume_Pane"));
        funTabPane.add(driveLetterPane, parent.getProperty("Drive_Letter_Pane"));
        // Stacked top to bottom by the vertical flow layout: page title, volume table, partition
        // view, then the tabs with the buttons.
        this.add(title, null);
        this.add(volTitle, null);
        this.add(jScrollPane1, null);
        this.add(partTitle, null);
        this.add(partsPane, null);
        this.add(jPanel1, null);
    }

    void okBut_actionPerformed(ActionEvent e) {
        // The operation is chosen by the selected tab's title, matched against the same property
        // strings used in jbInit.
        String tab = funTabPane.getTitleAt(funTabPane.getSelectedIndex());
        // Snapshot of the selection; the anonymous tasks must capture a final variable, and this
        // one stays fixed even though initView clears selVol when the task finishes.
        final VdsVolume vol = selVol;
        if (tab.equals(parent.getProperty("Create_Volume_Pane"))) {
            long size = getSizeByte(createVolSizeTxt);
            // A blank or non-positive size, or an empty disk list, aborts silently.
            if (size <= 0 || createVolSelPane.rightDataModel.getRowCount() == 0) return;
            // The combo index is valid for volType because jbInit filled the combo in the same
            // order.
            final int type = VdsVolume.getTypeValueByString(
                    volType.get(createVolTypeCbx.getSelectedIndex()).toString());
            // A mirror gives every disk member index 0; other types number the disks by their row.
            final byte[][] data = getInputDiskData(createVolSelPane, size, type == VdsVolume.VDS_VT_MIRROR);
            // The first chosen disk is passed as the disk argument of the create call.
            final VdsDisk disk = host.getDiskByIndex(((Integer)createVolSelPane.rightDataModel.getValueAt(0, 0)).intValue());
            new VolumeTask("Create_Volume_Pane") {
                void doTask() throws Exception {
                    host.createVolume(disk, type, data);
                }
            }.start();
            return;
        }
        // Every operation below needs a selected volume.
        if (vol == null) return;
        if (tab.equals(parent.getProperty("Del_Volume_Pane"))) {
            new VolumeTask("Del_Volume_Pane") {
                void doTask() throws Exception {
                    host.delVolume(vol, 1);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Extend_Volume_Pane"))) {
            // Uses the same per-disk size and row numbering as create, with mirror mode off.
            long size = getSizeByte(extendVolSizeTxt);
            if (size <= 0 || extendVolSelPane.rightDataModel.getRowCount() == 0) return;
            final byte[][] data = getInputDiskData(extendVolSelPane, size, false);
            new VolumeTask("Extend_Volume_Pane") {
                void doTask() throws Exception {
                    host.extendVolume(vol, data);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Shrink_Volume_Pane"))) {
            final long size = getSizeByte(shrinkVolSizeTxt);
            // With 500 MB free, a request for 600 MB gives 629,145,600 bytes, which is more than
            // 524,288,000, so nothing happens; with freeByte at -1 only the positive check
            // applies.
            if (size <= 0 || (freeByte >= 0 && size > freeByte)) return;
            new VolumeTask("Shrink_Volume_Pane") {
                void doTask() throws Exception {
                    host.shrinkVolume(vol, size);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Add_Plex_Pane"))) {
            final VdsVolume addVol = (VdsVolume)addPlexVolCbx.getSelectedItem();
            if (addVol == null) return;
            new VolumeTask("Add_Plex_Pane") {
                void doTask() throws Exception {
                    host.addVolume(vol, addVol);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Break_Plex_Pane"))) {
            final VdsVolumePlex plex = (VdsVolumePlex)breakPlexCbx.getSelectedItem();
            if (plex == null) return;
            new VolumeTask("Break_Plex_Pane") {
                void doTask() throws Exception {
                    host.breakVolume(vol, plex);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Remove_Plex_Pane"))) {
            final VdsVolumePlex plex = (VdsVolumePlex)removePlexCbx.getSelectedItem();
            if (plex == null) return;
            new VolumeTask("Remove_Plex_Pane") {
                void doTask() throws Exception {
                    host.removeVolume(vol, plex);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Repair_Plex_Pane"))) {
            final VdsVolumePlex plex = (VdsVolumePlex)repairPlexCbx.getSelectedItem();
            // The extent and disk are used only to build the data below, before the task starts,
            // so they need not be final.
            VdsDiskExtent ext = (VdsDiskExtent)repairExtentCbx.getSelectedItem();
            VdsDisk disk = (VdsDisk)repairDiskCbx.getSelectedItem();
            if (plex == null || ext == null || disk == null) return;
            // A single row built on the replacement disk from the replaced member's size, the plex
            // id and that member's index.
            final byte[][] data = new byte[][]{
                disk.getInputDiskData(ext.getSize(), plex.getID(), ext.getMemberIndex())};
            new VolumeTask("Repair_Plex_Pane") {
                void doTask() throws Exception {
                    host.repairVolumePlex(plex, data);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Flag_Volume_Pane"))) {
            //flags added to the list are set, flags removed from it are cleared
            Vector flags = VdsVolume.getFlagStringByValue(vol.getFlag());
            // Bit masks built by comparing the list with the volume's current flags: with current
            // {A} and list {B}, set becomes A's value... rather B's value and clear becomes A's
            // value; an unchanged list leaves both at 0.
            int set = 0;
            int clear = 0;
            for (int i = 0; i < volFlag.size(); i ++) {
                if (!flags.contains(volFlag.get(i))) set |= VdsVolume.getFlagValueByString(volFlag.get(i).toString());
            }
            for (int i = 0; i < flags.size(); i ++) {
                if (!volFlag.contains(flags.get(i))) clear |= VdsVolume.getFlagValueByString(flags.get(i).toString());
            }
            final int setFlag = set;
            final int clearFlag = clear;
            new VolumeTask("Flag_Volume_Pane") {
                void doTask() throws Exception {
                    // A zero mask skips its call; setting is issued before clearing.
                    if (setFlag != 0) host.setVolumeFlag(vol, setFlag, 0);
                    if (clearFlag != 0) host.clearVolumeFlag(vol, clearFlag);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Access_Path_Pane"))) {
            //paths added to the list are added, paths removed from it are deleted
            final Vector add = new Vector(accessPath);
            // Paths in the edited list but not in the baseline are added; the baseline copy minus
            // the edited list gives the paths to delete.
            add.removeAll(oldAccessPath);
            final Vector del = new Vector(oldAccessPath);
            del.removeAll(accessPath);
            new VolumeTask("Access_Path_Pane") {
                void doTask() throws Exception {
                    // Deletions are issued before additions; if one call throws, the rest are
                    // skipped, and VolumeTask shows the error.
                    for (int i = 0; i < del.size(); i ++) {
                        host.delAccessPath(vol, del.get(i).toString(), 1);
                    }
                    for (int i = 0; i < add.size(); i ++) {
                        host.addAccessPath(vol, add.get(i).toString());
                    }
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Mount_Volume_Pane"))) {
            // Index 0 is the mount item added first in jbInit; index 1 dismounts.
            final boolean mount = mountVolCbx.getSelectedIndex() == 0;
            new VolumeTask("Mount_Volume_Pane") {
                void doTask() throws Exception {
                    if (mount) host.mountVolume(vol);
                    else host.disMountVolume(vol, 1, 0);
                }
            }.start();
        }else if (tab.equals(parent.getProperty("Drive_Letter_Pane"))) {
            final VdsDiskExtent ext = getFirstExtent();
            final char oldLetter = driveLetter;
            // Index 0 ("None") gives char 0; any other item is a one-letter string from "C" to
            // "Z".
            final char newLetter = driveLetterCbx.getSelectedIndex() == 0 ? 0
                    : driveLetterCbx.getSelectedItem().toString().charAt(0);
            // Nothing is sent when the chosen letter equals the one read at tab init, including
            // None to None.
            if (oldLetter == newLetter) return;
            new VolumeTask("Drive_Letter_Pane") {
                void doTask() throws Exception {
                    // Changing D to E deletes D and then assigns E; None to E only assigns, and D
                    // to None only deletes.
                    if (oldLetter != 0) host.delDriveLetter(ext.disk, ext.getOffset(), oldLetter);
                    if (newLetter != 0) host.assignDriveLetter(ext.disk, ext.getOffset(), newLetter);
                }
            }.start();
        }
    }

    /**
     * Re-reads the localized captions; the root node's text is updated too, so the navigation
     * listener, which compares against the current property value, still matches.
     */
    public void setText() {
        title.setTitle(parent.getProperty("VolumeConfigPane_Title"));
        rootNode.setUserObject(parent.getProperty("VolumeConfigPane_RootNode"));
        volTitle.setTitle(parent.getProperty("Volume_Title"));
        partTitle.setTitle(parent.getProperty("Part_Title"));
        flagVolTitle.setTitle(parent.getProperty("Set_Volume_Flag_Title"));
        accessPathVolTitle.setTitle(parent.getProperty("Access_Path_Title"));
    }

    /**
     * A volume operation in its own thread: it shows its progress dialog and refreshes
     * the host, or shows the error message; then the view is refreshed on the event thread.
     */
    abstract class VolumeTask extends SwingWorker {
        /**
         * Created with the task and shown from construct; it is disposed on error and again in
         * finished.
         */
        ProgressDialog dlgProgress;

        /**
         * The pane key gives the dialog title, and the key plus "_action" gives its message text.
         */
        VolumeTask(String pane) {
            dlgProgress = new ProgressDialog(parent, parent.getProperty(pane),
                    parent.getProperty(pane+"_action"), null);
        }

        abstract void doTask() throws Exception;

        public Object construct() {
            try {
                // The dialog is shown before the host call.
                dlgProgress.setVisible(true);
                doTask();
                // The host is refreshed only after the operation succeeds; on failure the old host
                // state is kept.
                host.refresh();
            } catch (Exception ee) {
                // On error the dialog is closed before the message is shown; finished still runs
                // initView and disposes the dialog again.
                dlgProgress.dispose();
                msg.showMessageDialog(ee.getMessage(),
                    parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                ee.printStackTrace();
            }
            return this;
        }

        /**
         * Rebuilds the table and partition view from the host and clears the selection, whether or
         * not the operation succeeded.
         */
        public void finished() {
            initView();
            dlgProgress.dispose();
        }
    }

    //Navigation Tree Selection Listener
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                    naviTree.getLastSelectedPathComponent();
            // Null when the tree selection was cleared.
            if (node == null) {
                return;
            }
            // Only the node whose text equals the current root caption reacts; every other node is
            // ignored.
            if (node.getUserObject().equals(
                    parent.getProperty("VolumeConfigPane_RootNode"))) {
                // Replaces the content view with this panel and reloads it from the host on every
                // visit, dropping any previous selection.
                parent.contentViewSP.getViewport().removeAll();
                parent.contentViewSP.getViewport().add(VolumeConfigPane.this);
                //init fucntion view.
                initView();
                parent.contentViewSP.revalidate();
                parent.contentViewSP.repaint();
            }
        }
    }
}
