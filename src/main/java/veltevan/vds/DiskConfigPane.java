/*
 * Swing panel for managing the disks of the first VDS host. It stacks four areas: a table of
 * disks, a graphical pane of each disk's partition blocks (partsPane), and a tabbed set of
 * operation forms for creating, formatting and deleting partitions and for cleaning, flagging and
 * converting disks. Clicks in the table, on disk titles or on partition blocks store the chosen
 * disk and extent in selDisk and selExt, then call funTabPane_stateChanged so the visible form
 * refreshes from that shared state. The Ok button identifies the current tab by its title, checks
 * that the needed selection exists, and starts an operation object with a ProgressDialog. When the
 * navigation tree selects the root node, this panel is placed in the main frame's content view and
 * initView rebuilds the table and partition pane.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsPartition;
import jalterix.vds.VdsHostSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.ProgressDialog;
import veltevan.view.layout.PanelTitle;

/**
 * User interface of disk configuration.
 */
public class DiskConfigPane extends JPanel implements SetTextCall{    
    JButton cancelBut = new JButton();
    JButton okBut = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * Tab titles come from parent.getProperty. Both funTabPane_stateChanged and
     * okBut_actionPerformed find the current operation by comparing the selected title with those
     * same property strings.
     */
    JTabbedPane funTabPane = new JTabbedPane();
    JPanel createPartPane;
    JPanel delPartPane;
    JTextField delPartTxt;
    JLabel jLabel2;
    JLabel jLabel3;
    JTextField cleanDiskTxt;
    JPanel convertDiskPane;
    JPanel formatPartPane;
    JPanel cleanDiskPane;
    JPanel flagDiskPane;
    GridBagLayout gridBagLayout1;
    JLabel jLabel1;
    JTextField formatPartTxt;
    GridBagLayout gridBagLayout2;
    GridBagLayout gridBagLayout3;
    GridBagLayout gridBagLayout4;
    JLabel jLabel4;
    JTextField convertDiskCurTxt;
    JLabel jLabel5;
    JComboBox convertDiskCbx;
    GridBagLayout gridBagLayout5;
    /**
     * Stacks title, disk header, disk table, partition header, partition pane and the form panel
     * top to bottom, in the order they are added at the end of jbInit.
     */
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    PanelTitle flagTitle;
    JScrollPane jScrollPane2;
    JComboBox flagCbx;
    JButton flagRemoveBut;
    JButton flagAddBut;
    JList flagList;
    /**
     * Backing Vector for flagList, holding the flags chosen for the selected disk. The add and
     * remove buttons move an item between this Vector and flagCbx, so a flag taken from one side
     * leaves it.
     */
    Vector diskFlag;
    JLabel jLabel6;
    JComboBox formatPartFileSysCbx;
    JCheckBox formatPartQuickChk;
    JCheckBox formatPartCompressChk;
    JLabel jLabel7;
    JTextField formatPartNameTxt;
    JTextField createPartDiskTxt;
    JLabel jLabel8;
    GridBagLayout gridBagLayout6;
    JLabel jLabel9;
    JTextField createPartOffsetTxt;
    JLabel jLabel10;
    JTextField createPartSizeTxt;
    JLabel jLabel11;
    JComboBox createPartStyleCbx;
    /**
     * Holds diskTable. The diskTitle Hide/Show button toggles this scroll pane's visibility.
     */
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable diskTable;
    PanelTitle title;
    PanelTitle partTitle;
    PanelTitle diskTitle;
    /**
     * Tree node handed to the navigation tree through getRootNode. Its user object is the
     * localized root label that NaviTreeSelectionListener compares against.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    VdsMainFrame parent;
    /**
     * Graphical view of the disks and their partition blocks. Its highlighted disk or block is
     * kept in step with selDisk and selExt by the listeners in this class.
     */
    VdsDiskgroupPane partsPane;
    /**
     * Taken once in the constructor as entry 0 of parent.vds.vdsHosts. Every disk shown or changed
     * here comes from this host.
     */
    VdsHostSystem host;
    /**
     * The clean, convert and flag tabs clear selExt, and the format and delete tabs clear selDisk.
     * The create partition tab keeps both, because it needs a disk and an extent of type 1.
     */
    VdsDisk selDisk;    //the selected disk by user.
    VdsDiskExtent selExt;   //the selected partition by user.
    JOptionPanel msg;
    
    /**
     * Constructure.
     * @param parent The parent component.
     */
    public DiskConfigPane(VdsMainFrame parent) {
        // The components must exist before jbInit runs, because jbInit only configures them and
        // adds them to layouts.
        createPartPane = new JPanel();
        delPartPane = new JPanel();
        convertDiskPane = new JPanel();
        formatPartPane = new JPanel();
        cleanDiskPane = new JPanel();
        flagDiskPane = new JPanel();
        gridBagLayout1 = new GridBagLayout();
        jLabel1 = new JLabel();
        formatPartTxt = new JTextField();
        gridBagLayout2 = new GridBagLayout();
        jLabel2 = new JLabel();
        delPartTxt = new JTextField();
        jLabel3 = new JLabel();
        cleanDiskTxt = new JTextField();
        gridBagLayout3 = new GridBagLayout();
        gridBagLayout4 = new GridBagLayout();
        jLabel4 = new JLabel();
        convertDiskCurTxt = new JTextField();
        jLabel5 = new JLabel();
        convertDiskCbx = new JComboBox();
        gridBagLayout5 = new GridBagLayout();
        flagTitle = new PanelTitle("");
        jScrollPane2 = new JScrollPane();
        flagCbx = new JComboBox();
        flagRemoveBut = new JButton();
        flagAddBut = new JButton();
        flagList = new JList();
        diskFlag = new Vector();
        jLabel6 = new JLabel();
        formatPartFileSysCbx = new JComboBox();
        formatPartQuickChk = new JCheckBox();
        formatPartCompressChk = new JCheckBox();
        jLabel7 = new JLabel();
        formatPartNameTxt = new JTextField();
        gridBagLayout6 = new GridBagLayout();
        jLabel8 = new JLabel();
        createPartDiskTxt = new JTextField();
        jLabel9 = new JLabel();
        createPartOffsetTxt = new JTextField();
        jLabel10 = new JLabel();
        createPartSizeTxt = new JTextField();
        jLabel11 = new JLabel();
        createPartStyleCbx = new JComboBox();
        this.parent = parent;
        // partsPane and msg both come from parent, so parent must already carry msg and vds when
        // this constructor runs.
        partsPane = new VdsDiskgroupPane(parent);            
        msg = parent.msg;
        host = (VdsHostSystem)parent.vds.vdsHosts.get(0);
        // An exception from jbInit is only printed. The constructor still returns, possibly with a
        // partly built panel.
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void cancelBut_actionPerformed(ActionEvent e) {
    }

    /**
     * Moves the combo box's selected flag into diskFlag and refreshes the list. It returns when
     * the combo box is empty, because getSelectedItem then yields null.
     */
    void flagAddBut_actionPerformed(ActionEvent e) {
        Object item = flagCbx.getSelectedItem();
        if (item == null) return;
        flagCbx.removeItem(item);
        diskFlag.add(item);
        flagList.setListData(diskFlag);        
    }

    /**
     * Reverse of the add action: returns the selected list flag to flagCbx. It does nothing when
     * no list row is selected.
     */
    void flagRemoveBut_actionPerformed(ActionEvent e) {
        Object item = flagList.getSelectedValue();
        if (item == null) return;
        diskFlag.remove(item);
        flagCbx.addItem(item);
        flagList.setListData(diskFlag);
    }

    /**
     * Also called directly with a null event after every selection change, so e is never read.
     * Because the listener is registered before the tabs are added, adding the first tab in jbInit
     * fires this too and runs initCreatePartPane with no selection.
     */
    void funTabPane_stateChanged(ChangeEvent e) {
        if (funTabPane.getSelectedIndex() == -1) return;
        // Each title is checked in turn against a localized property. A title that matches none of
        // them leaves every form unchanged.
        if (funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Create_Partition_Pane"))) {
            initCreatePartPane();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Del_Partition_Pane"))) {
            initDelPartPane();
        }else if (funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Format_Partition_Pane"))) {
            initFormatPartPane();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Clean_Disk_Pane"))) {
            initCleanDiskPane();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Convert_Disk_Pane"))) {
            initConvertDiskPane();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Flag_Disk_Pane"))) {
            initFlagDiskPane();
        }
    }
    
    /**
     * Transfer string to vds file system type constant.
     * @param s file system type string.
     * @return the constant.
     */
    final int getFileSystemTypeByString(String s) {
        // Compares s with the localized file system names and returns the code of the first match.
        // For example, the text of parent.getProperty("VDS_FST_NTFS") gives 4. Text that matches
        // no name returns 0, the same value as the unknown name, and a null s throws a
        // NullPointerException from equals.
        int rc = 0;
        if(s.equals(parent.getProperty("VDS_FST_UNKNOWN"))) {
            rc = 0;
        }else if(s.equals(parent.getProperty("VDS_FST_RAW"))) {
            rc = 1;
        }else if(s.equals(parent.getProperty("VDS_FST_FAT"))) {
            rc = 2;
        }else if(s.equals(parent.getProperty("VDS_FST_FAT32"))) {
            rc = 3;
        }else if(s.equals(parent.getProperty("VDS_FST_NTFS"))) {
            rc = 4;
        }else if(s.equals(parent.getProperty("VDS_FST_CDFS"))) {
            rc = 5;
        }else if(s.equals(parent.getProperty("VDS_FST_UDF"))) {
            rc = 6;
        }
        return rc;
    }
        
    /**
     * Transfer string to vds partition style constant.
     * @param s Partition style string.
     * @return the constant.
     */
    final int getPartitionStyleByString(String s) {
        // The MBR, GPT and unknown names map to VdsPartition constants, while the basic and
        // dynamic names map to 3 and 4. For example, the dynamic entry that initConvertDiskPane
        // appends to convertDiskCbx converts to 4. Text with no match leaves rc at 0.
        int rc = 0;
        if(s.equals(parent.getProperty("VDS_PST_UNKNOWN"))) {
            rc = VdsPartition.VDS_PST_UNKNOWN;
        }else if(s.equals(parent.getProperty("VDS_PST_MBR"))) {
            rc = VdsPartition.VDS_PST_MBR;
        }else if(s.equals(parent.getProperty("VDS_PST_GPT"))) {
            rc = VdsPartition.VDS_PST_GPT;
        }else if(s.equals(parent.getProperty("VDS_PST_BASIC"))) {
            rc = 3;
        }else if(s.equals(parent.getProperty("VDS_PST_DYNAMIC"))) {
            rc = 4;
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
     * Initialize the 'Clean Disk Pane'.
     */
    public void initCleanDiskPane() {
        // Drops any partition selection, both the block highlight and selExt, so this form acts on
        // the selected disk alone. The text shows "Disk: " followed by selDisk.index.
        partsPane.unSelectedAllPartition();
        selExt = null;
        if (selDisk == null) cleanDiskTxt.setText("");
        else cleanDiskTxt.setText("Disk: "+selDisk.index);
    }
    
    /**
     * Initialize the 'Convert Disk Pane'.
     */
    public void initConvertDiskPane() {
        partsPane.unSelectedAllPartition();
        selExt = null;
        // The combo box is emptied first, so that re-entering the tab does not stack a second copy
        // of the style list.
        convertDiskCbx.removeAllItems();        
        if (selDisk != null) {
            convertDiskCurTxt.setText("Disk: "+selDisk.index+", "
                    + "Style:"+parent.getProperty(selDisk.getPartitionStyleString()));
            // The generic styles come from VdsPartition and are shown through their localized
            // property text. Only the basic or dynamic choice that differs from the disk's current
            // isDynamic state is then appended; for example, a dynamic disk gets the basic entry.
            Vector style = VdsPartition.getAvailableStyle();            
            for (int i = 0; i < style.size(); i ++) {
                convertDiskCbx.addItem(parent.getProperty(style.get(i).toString()));
            }
            //add dynamic/basic disk style to selection
            if (selDisk.isDynamic == true) {
                convertDiskCbx.addItem(parent.getProperty(
                    "VDS_PST_BASIC"));                                    
            }else{
                convertDiskCbx.addItem(parent.getProperty(
                    "VDS_PST_DYNAMIC"));                
            }                               
        }else{
            convertDiskCurTxt.setText("");
        }
    }
    
    /**
     * Initialize the 'Create Partition Pane'.
     */
    public void initCreatePartPane() {
        // setSelectedIndex(0) throws an IllegalArgumentException on an empty JComboBox. It works
        // here because jbInit adds the MBR and GPT items before the tabs exist.
        createPartStyleCbx.setSelectedIndex(0);
        createPartDiskTxt.setText("");
        createPartOffsetTxt.setText("");
        createPartSizeTxt.setText("");
        // Offset and size are filled only when the selected extent has type 1. The offset field is
        // not editable, so the offset always comes from that extent, while the size field can be
        // edited.
        if(selDisk != null) createPartDiskTxt.setText(selDisk.toString());
        if (selExt != null && selExt.getType() == 1) {
            // Byte values are shown in MB by shifting right 20 bits, which drops any remainder.
            // For example, a size of 1073741824 gives 1024, and a size of 1572864 gives 1.
            createPartOffsetTxt.setText(""+(selExt.getOffset()>>20));
            createPartSizeTxt.setText(""+(selExt.getSize()>>20));
        }
    }
    
    /**
     * Initialize the 'Delete Partition Pane'.
     */
    public void initDelPartPane() {
        // Deleting acts on a partition, so the disk selection is dropped in both the graphical
        // pane and selDisk.
        partsPane.unSelectedAllDisk();
        selDisk = null;
        if (selExt == null) delPartTxt.setText("");
        else delPartTxt.setText("Size(MB):"+(selExt.getSize()>>20)
            +", Offset(MB):"+(selExt.getOffset()>>20)
            +", of Disk:"+selExt.disk.index);
    }
    
    /**
     * Initialize the 'Disk' select view.
     * @param index The selected disk index.
     */
    public void initDiskSelView(int index) {
        // index is the table row and is used directly as the disk pane index. This works only
        // while the table rows and partsPane disks share the same order.
        partsPane.unSelectedAllDisk();
        VdsDiskPane pane = partsPane.getDiskPane(index);        
        pane.showDiskSelected(true);        
        selDisk = pane.disk;
        // Refreshes the current tab with the new selDisk. Whether selExt is kept is left to that
        // tab's init method.
        funTabPane_stateChanged(null);
    }
    
    /**
     * Initialize thd 'Disk' view.
     */
    public void initDiskView() {        
        // Builds one row per disk in host.disks order, using the disk's toTableVector. Setting a
        // new model also discards the table's row selection.
        Vector row = new Vector();
        for (int i = 0; i < host.disks.size(); i ++) {
            VdsDisk disk = (VdsDisk)host.disks.get(i);
            row.add(disk.toTableVector());        
        }
        diskTable.setModel(new DefaultTableModel(row, parent.getDiskModelCol()));
    }
    
    /**
     * Initialize the 'Flag Disk Pane'.
     */
    public void initFlagDiskPane() {
        // Flags act on a whole disk, so any partition selection is dropped first. With no disk
        // selected, both the list and the combo box end up empty.
        partsPane.unSelectedAllPartition();
        selExt = null;
        diskFlag.clear();
        flagCbx.removeAllItems();        
        if (selDisk != null) {
            int flag = selDisk.getFlag();
            Vector flags = VdsDisk.getAvailableFlag();
            // The flags already set in the disk's bit value go into the list, and the rest of the
            // available flags go into the combo box. removeAll compares entries with equals, so
            // both collections must hold matching flag strings.
            diskFlag.addAll(VdsDisk.getFlagStringByValue(flag));            
            flags.removeAll(diskFlag);
            for (int i = 0; i < flags.size(); i ++) {
                flagCbx.addItem(flags.get(i));
            }
        }
        flagList.setListData(diskFlag);
    }
    
    /**
     * Initialize the 'Format Partition Pane'.
     */
    public void initFormatPartPane() {
        // Formatting acts on a partition, so the disk selection is cleared, and every field is
        // reset before the checks below.
        partsPane.unSelectedAllDisk();
        selDisk = null;        
        formatPartFileSysCbx.removeAllItems();
        formatPartCompressChk.setSelected(false);
        formatPartQuickChk.setSelected(false);
        formatPartNameTxt.setText("");
        formatPartTxt.setText("");
        
        // The form stays blank and the file system list stays empty when there is no extent, or
        // when the extent has type 1, the same type the create form uses for its offset and size.
        if (selExt == null) return;
        if(selExt.getType() == 1) return;
        formatPartTxt.setText("Size(MB):"+(selExt.getSize()>>20)
            +", Offset(MB):"+(selExt.getOffset()>>20)
            +", of Disk:"+selExt.disk.index);
        Vector type = VdsPartition.getAvailableFileSysType();        
        for (int i = 0; i < type.size(); i ++) {
            formatPartFileSysCbx.addItem(parent.getProperty(
                    type.get(i).toString()));
        }       
    }
    
    /**
     * Initialize the 'Partition' result view.
     */
    public void initPartsPane() {
        // partsPane.init rebuilds the disk panes, which is why the block action and the title
        // mouse listeners are attached again afterwards.
        partsPane.init();
        ActionListener blockAction = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                VdsDiskPane.Block b = (VdsDiskPane.Block)evt.getSource();
                // Clicking a highlighted block deselects it and clears selExt. Clicking any other
                // block first clears every partition highlight, so at most one block stays
                // selected.
                if (b.isSelected()) {
                    selExt = null;
                    b.setSelected(false);
                }else{
                    partsPane.unSelectedAllPartition();
                    selExt = b.ext;
                    b.setSelected(true);
                }
                funTabPane_stateChanged(null);
            }
        };
        partsPane.addBlockAction(blockAction);
        //diskTitle mouse event listener
        for (int i=0; i < partsPane.getDiskCount(); i++) {
            VdsDiskPane pane = partsPane.getDiskPane(i);
            pane.diskTitle.addMouseListener(new DiskTitle_mouseAdapter(this, pane));
        }        
    }
    
    /**
     * Initialize the fucntion view, re-init.
     */
    public void initView() {
        // The table is rebuilt before the partition pane, and both selections are cleared
        // afterwards. Revalidate and repaint are needed because child components were replaced.
        initDiskView();
        initPartsPane();
        selExt = null;
        selDisk = null;
        this.revalidate();
        this.repaint();
    }
    
    void jbInit() throws Exception {
        rootNode = new DefaultMutableTreeNode(
                parent.getProperty("DiskConfigPane_RootNode"));
        title = new PanelTitle(parent.getProperty("DiskConfigPane_Title"));
        diskTitle = new PanelTitle(parent.getProperty("Disk_Title"), true);
        // Each header button toggles its section's visibility and swaps its own label between Hide
        // and Show, starting from the visible state.
        diskTitle.setButtonText("Hide");        
        diskTitle.setButtonAction(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                if (jScrollPane1.isVisible()) {
                    jScrollPane1.setVisible(false);
                    diskTitle.setButtonText("Show");
                }else{
                    jScrollPane1.setVisible(true);
                    diskTitle.setButtonText("Hide");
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
                
        diskTable = new DiskConfigPaneClosure4(this);
        // Single selection lets getSelectedRow name exactly one disk.
        diskTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        diskTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while a selection is still changing are skipped, so each finished
                // selection is handled once.
                if (e.getValueIsAdjusting()) return;
                int index = diskTable.getSelectedRow();
                // Row -1 means the selection was cleared, for example by clearSelection in
                // DiskTitle_mouseAdapter or by a new table model. This branch removes the disk
                // highlight only and leaves selDisk as it was.
                if (index == -1) partsPane.unSelectedAllDisk();
                else initDiskSelView(index);                
            }
        });
        
        this.setLayout(verticalFlowLayout1);
        jPanel1.setLayout(borderLayout1);
        cancelBut.setText("Cancel");
        cancelBut.addActionListener(new DiskConfigPane_cancelBut_actionAdapter(this));
        okBut.setText("Ok");
        okBut.addActionListener(new DiskConfigPane_okBut_actionAdapter(this));
        // Registered before any tab is added, so adding the first tab below fires
        // funTabPane_stateChanged.
        funTabPane.addChangeListener(new DiskConfigPane_funTabPane_changeAdapter(this));
        formatPartPane.setLayout(gridBagLayout1);
        flagTitle.setTitle(parent.getProperty("Set_Flag_Title"));
        flagTitle.setFontSize(14);
        jLabel1.setText("Selected Partition:");
        formatPartTxt.setEditable(false);
        formatPartTxt.setColumns(30);
        delPartPane.setLayout(gridBagLayout2);
        jLabel2.setRequestFocusEnabled(true);
        jLabel2.setText("Selected Partition:");
        delPartTxt.setEnabled(true);
        delPartTxt.setEditable(false);
        delPartTxt.setColumns(30);
        jLabel3.setText("Selected Disk:");
        cleanDiskPane.setLayout(gridBagLayout3);
        cleanDiskTxt.setEditable(false);
        cleanDiskTxt.setColumns(30);
        convertDiskPane.setLayout(gridBagLayout4);
        jLabel4.setText("Current Disk Style:");
        convertDiskCurTxt.setEditable(false);
        convertDiskCurTxt.setColumns(30);
        jLabel5.setText("Convert to: ");
        flagDiskPane.setLayout(gridBagLayout5);
        jScrollPane2.setPreferredSize(new Dimension(30, 30));
        flagRemoveBut.setText("Remove");
        flagRemoveBut.addActionListener(new DiskConfigPane_flagRemoveBut_actionAdapter(this));
        flagAddBut.setText("Add");
        flagAddBut.addActionListener(new DiskConfigPane_flagAddBut_actionAdapter(this));
        jLabel6.setText("Select File System Type:");
        formatPartQuickChk.setText("Enable Quick Format");
        formatPartCompressChk.setText("Enable Compress");
        jLabel7.setText("Name Label:");
        createPartPane.setLayout(gridBagLayout6);
        jLabel8.setText("Selected Disk: ");
        createPartDiskTxt.setEditable(false);
        createPartDiskTxt.setColumns(15);
        jLabel9.setText("Offset(MB): ");
        createPartOffsetTxt.setEditable(false);
        createPartOffsetTxt.setColumns(15);
        jLabel10.setText("Size(MB): ");
        createPartSizeTxt.setColumns(15);
        jLabel11.setText("Partition Style: ");
        jPanel1.add(funTabPane, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.SOUTH);
        flagCbx.setPreferredSize(new Dimension(200, 25));

        setBackground(MainFrame.mainBackground);
        jPanel2.add(okBut, null);
        jPanel2.add(cancelBut, null);

        // Filled before the tabs are added. The first tab addition runs initCreatePartPane, and
        // its setSelectedIndex(0) needs at least one item.
        createPartStyleCbx.addItem(parent.getProperty("VDS_PST_MBR"));
        createPartStyleCbx.addItem(parent.getProperty("VDS_PST_GPT"));
        
        jScrollPane2.getViewport().add(flagList, null);
        jScrollPane2.setPreferredSize(new Dimension(250, 70));        
        
        formatPartPane.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        formatPartPane.add(formatPartTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        formatPartPane.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        formatPartPane.add(formatPartFileSysCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
        formatPartPane.add(formatPartQuickChk, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
        formatPartPane.add(formatPartCompressChk, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
        formatPartPane.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        formatPartPane.add(formatPartNameTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
          
        delPartPane.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        delPartPane.add(delPartTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        cleanDiskPane.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        cleanDiskPane.add(cleanDiskTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        convertDiskPane.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        convertDiskPane.add(convertDiskCurTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        convertDiskPane.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        convertDiskPane.add(convertDiskCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        flagDiskPane.add(flagTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 30), 0, 0));
        flagDiskPane.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 30), 0, 0));
        flagDiskPane.add(flagCbx, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        flagDiskPane.add(flagRemoveBut, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        flagDiskPane.add(flagAddBut, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));        
        
        createPartPane.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 15, 0), 0, 0));
        createPartPane.add(createPartDiskTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 15, 0), 0, 0));
        createPartPane.add(jLabel9, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        createPartPane.add(createPartOffsetTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));        
        createPartPane.add(jLabel10, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        createPartPane.add(createPartSizeTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));        
        createPartPane.add(jLabel11, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        createPartPane.add(createPartStyleCbx, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        
        JTableHeader head = diskTable.getTableHeader();
        head.setBackground(MainFrame.tableHeaderBackground);
        head.setForeground(MainFrame.tableHeaderForeground);
        diskTable.setBackground(MainFrame.tableRowBackground);
        diskTable.setForeground(MainFrame.tableRowForeground);
        diskTable.setSelectionBackground(MainFrame.selectedBackground);
        diskTable.setSelectionForeground(MainFrame.selectedForeground);        
        jScrollPane1.setPreferredSize(new Dimension(300, 200));        
        jScrollPane1.getViewport().add(diskTable, null);
        
        // Create Partition is added first, so it is the tab selected when the panel first appears.
        funTabPane.add(createPartPane, parent.getProperty("Create_Partition_Pane"));
        funTabPane.add(formatPartPane, parent.getProperty("Format_Partition_Pane"));
        funTabPane.add(delPartPane, parent.getProperty("Del_Partition_Pane"));
        funTabPane.add(cleanDiskPane, parent.getProperty("Clean_Disk_Pane"));
        funTabPane.add(flagDiskPane, parent.getProperty("Flag_Disk_Pane"));
        funTabPane.add(convertDiskPane, parent.getProperty("Convert_Disk_Pane"));
        this.add(title, null);
        this.add(diskTitle, null);
        this.add(jScrollPane1, null);
        this.add(partTitle, null);
        this.add(partsPane, null);
        this.add(jPanel1, null);
    }

    void okBut_actionPerformed(ActionEvent e) {
        // Calls getTitleAt with the selected index, so a tab must be selected when Ok is pressed.
        if (funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Create_Partition_Pane"))) {
            long size;
            try {
                // Text that is not a whole number, or that does not fit in a long, shows an error
                // dialog and stops.
                size = Long.parseLong(createPartSizeTxt.getText().trim());
            } catch (NumberFormatException ex) {
                msg.showMessageDialog(ex.getMessage(),
                    parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Converts MB to bytes; for example, 512 becomes 536870912. The request is then
            // dropped silently if no extent or disk is selected, or if the size exceeds the
            // selected extent.
            size = size << 20;    //convert MB to byte
            if(selExt == null || selDisk == null || size > selExt.getSize()) return;
            //display progress dialog
            ProgressDialog dlgProgress = new ProgressDialog(parent, parent.getProperty("Create_Partition_Pane"),
                    parent.getProperty("Create_Partition_Pane_action"), null);
            // Each operation object receives this panel and its ProgressDialog and is started with
            // start(), not run inline in this handler.
            new DiskConfigPaneClosure6(this, dlgProgress, size).start();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Del_Partition_Pane"))) {
            // Delete and format need a selected extent, while clean, convert and flag need
            // selDisk. Each returns without feedback when its selection is missing.
            if (selExt == null) return;
            //display progress dialog
            ProgressDialog dlgProgress = new ProgressDialog(parent, parent.getProperty("Del_Partition_Pane"),
                    parent.getProperty("Del_Partition_Pane_action"), null);
            new DiskConfigPaneClosure7(this, dlgProgress).start();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Format_Partition_Pane"))) {
            if (selExt == null) return;
            //display progress dialog
            ProgressDialog dlgProgress = new ProgressDialog(parent, parent.getProperty("Format_Partition_Pane"),
                    parent.getProperty("Format_Partition_Pane_action"), null);
            new DiskConfigPaneClosure8(this, dlgProgress).start();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Clean_Disk_Pane"))) {
            if (selDisk == null) return;
            //display progress dialog
            ProgressDialog dlgProgress = new ProgressDialog(parent, parent.getProperty("Clean_Disk_Pane"),
                    parent.getProperty("Clean_Disk_Pane_action"), null);
            new DiskConfigPaneClosure9(this, dlgProgress).start();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Convert_Disk_Pane"))) {
            if (selDisk == null) return;
            //display progress dialog
            ProgressDialog dlgProgress = new ProgressDialog(parent, parent.getProperty("Convert_Disk_Pane"),
                    parent.getProperty("Convert_Disk_Pane_action"), null);
            new DiskConfigPaneClosure10(this, dlgProgress).start();
        }else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(
                parent.getProperty("Flag_Disk_Pane"))) {
            if (selDisk == null) return;
            //display progress dialog
            ProgressDialog dlgProgress = new ProgressDialog(parent, parent.getProperty("Flag_Disk_Pane"),
                    parent.getProperty("Flag_Disk_Pane_action"), null);
            new DiskConfigPaneClosure11(this, dlgProgress).start();
        }
    }    
    
    /**
     * Re-reads the localized labels. The root node's user object is updated too, so the tree
     * listener's comparison matches the current property text.
     */
    public void setText() {
        title.setTitle(parent.getProperty("DiskConfigPane_Title"));
        rootNode.setUserObject(parent.getProperty("DiskConfigPane_RootNode"));
        diskTitle.setTitle(parent.getProperty("Disk_Title"));
        partTitle.setTitle(parent.getProperty("Part_Title"));
        flagTitle.setTitle(parent.getProperty("Set_Flag_Title"));
    }
    
    //Disk Title mouse event
    static class DiskTitle_mouseAdapter extends MouseAdapter {
        VdsDiskPane adaptee;
        private final DiskConfigPane parent;
        DiskTitle_mouseAdapter(DiskConfigPane parent,VdsDiskPane adaptee) {            
            this.parent = parent;
            this.adaptee = adaptee;
        }
        public void mouseClicked(MouseEvent evt) {
            // Clicking a highlighted title deselects the disk and clears the table row. Otherwise
            // it highlights only this disk and selects table row disk.index, which assumes index
            // equals the row position.
            if (adaptee.isDiskSelected()) {
                adaptee.showDiskSelected(false);
                parent.selDisk = null;
                parent.diskTable.clearSelection();
            }else{
                parent.partsPane.unSelectedAllDisk();
                parent.selDisk = adaptee.disk;
                adaptee.showDiskSelected(true);
                // Selecting the row also fires the table listener, which runs initDiskSelView for
                // the same disk. Likewise, clearSelection above fires it with -1.
                parent.diskTable.setRowSelectionInterval(adaptee.disk.index,
                        adaptee.disk.index);
            }
            parent.funTabPane_stateChanged(null);
        }
    }
    static class MyRender extends DefaultTableCellRenderer{
        private final DiskConfigPane parent;
        MyRender(DiskConfigPane parent) {            
            this.parent = parent;
        }
        /**
         * Returns the renderer after the default configuration by the superclass, without changing
         * any styling.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);            
            return this;
        }
    }
    //Navigation Tree Selection Listener
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                    naviTree.getLastSelectedPathComponent();
            // getLastSelectedPathComponent is null when the tree selection is cleared.
            if (node == null) {
                return;
            }
            // Only the root node reacts. It swaps this panel into parent.contentViewSP, rebuilds
            // the views, and revalidates so the replaced viewport content is laid out and painted.
            if (node.getUserObject().equals(
                    parent.getProperty("DiskConfigPane_RootNode"))) {
                parent.contentViewSP.getViewport().removeAll();
                parent.contentViewSP.getViewport().add(DiskConfigPane.this);
                //init fucntion view.
                initView();
                parent.contentViewSP.revalidate();
                parent.contentViewSP.repaint();
            } 
        }
    }
}
