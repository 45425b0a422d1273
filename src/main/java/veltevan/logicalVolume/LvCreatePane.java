/*
 * Swing panel for building a logical volume out of logical drives listed by the device. The left
 * list, backed by myListModel, shows the non-bad entries of the device's lstmodLdFreeForLv. A left
 * click in it adds a drive to the selected-drive table or takes it out again, and narrows the list
 * to drives with the clicked drive's assignment. Ok checks the volume count limit and that the
 * table is not empty, matches table IDs back to the device's DummyLD objects, sums their sizes
 * through initSize and builds a DummyLV with a random id. Reset and the navigation tree listener
 * both clear the table and refill the list through initValue, and setText relabels everything when
 * the language changes.
 */
package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

public
class LvCreatePane extends JPanel implements SetTextCall {
    /**
     * Grid panel holding the drive list, the selected-drive table and their two titles.
     */
    JPanel pan1;
    JComboBox cboxAssign;
    JComboBox cboxPolicy;
    JButton butOk;
    JButton butReset;
    public FrontViewPane frontView;
    JPanel panButton;
    JTable tableSelectList;
    JPanel panOption;
    JLabel labAssign, labPolicy;
    GridBagLayout gridBagLayout1;
    MainFrame parent;
    LdListViewPane ldView;
    VerticalFlowLayout verticalFlowLayout1;
    VerticalFlowLayout verticalFlowLayout3;
    /**
     * Shared with ldView as its list data. initMyListModel refills it, and the mouse listener
     * narrows it to one assignment.
     */
    DefaultListModel myListModel;

    PanelTitle panTitle_0;
    PanelTitle panTitle_1;
    PanelTitle panTitle_2;
    MouseListenerOnDrives drivesListener;
    NaviTreeSelectionListener treeListener;
    DefaultMutableTreeNode rootNode;

    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4, flowLayout5, flowLayout6, flowLayout7;
    JScrollPane spanSelectList;
    ArrayList selectDisks = new ArrayList();
    ArrayList selDisks;
    /**
     * Filled by reInitValue with one two-element {id, size} string array per table row.
     */
    ArrayList disks = new ArrayList();
    int raidLevel = 0;
    /**
     * Installed on ldView so that list rows whose ID is already in the table are drawn
     * highlighted.
     */
    MyCellRenderer cellRenderer;
    int ridx = -1;
    /**
     * Total size of the drives chosen for the new volume. initSize sets it, DummyLV receives it,
     * and reInitValue sets it back to 0.
     */
    int maxSize = 0;
    FlowLayout flayOption;
    JOptionPanel msg;

    /**
     * Builds the components and then lays them out in jbInit. parent.device must already be set,
     * because jbInit reads its lists and configuration. An exception from jbInit is only printed,
     * so the pane can end up partly built.
     */
    public LvCreatePane(MainFrame parent) {
        verticalFlowLayout1 = new VerticalFlowLayout();
        panOption = new JPanel();
        panButton = new JPanel();
        cboxAssign = new JComboBox();
        labAssign = new JLabel();
        cboxPolicy = new JComboBox();
        labPolicy = new JLabel();
        flowLayout4 = new FlowLayout();
        flowLayout5 = new FlowLayout();
        flowLayout6 = new FlowLayout();
        flowLayout7 = new FlowLayout();
        butOk = new JButton();
        pan1 = new JPanel();
        spanSelectList = new JScrollPane();
        butReset = new JButton();
        selDisks = new ArrayList();
        cellRenderer = new MyCellRenderer(this);
        gridBagLayout1 = new GridBagLayout();
        verticalFlowLayout3 = new VerticalFlowLayout();
        myListModel = new DefaultListModel();
        flayOption = new FlowLayout();
        this.parent = parent;
        msg = parent.msg;
        try  {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.revalidate();
        this.repaint();
    }

    //Component initialization
    private void jbInit() throws Exception  {
        // Cells are read-only, so rows change only through the drive mouse listener and reset.
        tableSelectList = new JTable()  {
            public boolean isCellEditable(int rowIndex, int vColIndex)  {
                return false;
            }
        };
        this.frontView = new FrontViewPane(this.parent);

        // The model is filled before it is handed to LdListViewPane, so the list shows drives from
        // the start.
        this.initMyListModel();
        this.ldView = new LdListViewPane(this.parent, myListModel);

        drivesListener = new MouseListenerOnDrives(this);
        this.ldView.addMouseListenerOnDrives(drivesListener);

        // The node's user object is the localized string. NaviTreeSelectionListener compares node
        // values against this same property, and setText updates both together.
        rootNode = new DefaultMutableTreeNode(parent.getProperty(
            "configCreateLvString"));
        treeListener = new NaviTreeSelectionListener();

        panOption.setBackground(MainFrame.mainBackground);
        this.panOption.setDebugGraphicsOptions(0);
        panOption.setLayout(flayOption);
        panButton.setLayout(flowLayout1);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(5);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        labPolicy.setMinimumSize(new Dimension(100, 23));
        labPolicy.setPreferredSize(new Dimension(100, 23));
        labAssign.setMinimumSize(new Dimension(150, 23));
        labAssign.setPreferredSize(new Dimension(150, 23));
        labAssign.setMaximumSize(new Dimension(150, 23));
        labAssign.setRequestFocusEnabled(true);
        labAssign.setToolTipText("");
        cboxPolicy.setMinimumSize(new Dimension(150, 23));
        cboxPolicy.setPreferredSize(new Dimension(150, 23));
        cboxPolicy.setPopupVisible(false);
        cboxAssign.setMinimumSize(new Dimension(150, 23));
        cboxAssign.setOpaque(true);
        cboxAssign.setPreferredSize(new Dimension(150, 23));
        cboxAssign.setPopupVisible(false);
        butOk.setBackground(MainFrame.buttonColor);
        butOk.setMaximumSize(new Dimension(67, 27));
        butOk.setMinimumSize(new Dimension(67, 27));
        butOk.setPreferredSize(new Dimension(67, 27));
        butOk.setText(parent.getProperty("ButtonOk"));
        pan1.setLayout(gridBagLayout1);
        pan1.setBackground(MainFrame.mainBackground);
        pan1.setDebugGraphicsOptions(0);
        pan1.setMaximumSize(new Dimension(32767, 300));
        pan1.setMinimumSize(new Dimension(400, 54));
        pan1.setPreferredSize(new Dimension(400, 247));
        spanSelectList.getViewport().setBackground(MainFrame.mainBackground);
        spanSelectList.setMaximumSize(new Dimension(32767, 32767));
        spanSelectList.setMinimumSize(new Dimension(400, 200));
        spanSelectList.setPreferredSize(new Dimension(400, 120));
        spanSelectList.setRequestFocusEnabled(true);
        frontView.setForeground(Color.black);
        frontView.setMaximumSize(new Dimension(32767, 32767));
        frontView.setMinimumSize(new Dimension(400, 200));
        frontView.setOpaque(true);
        frontView.setPreferredSize(new Dimension(400, 200));
        frontView.setRequestFocusEnabled(true);
        frontView.setToolTipText("");
        butReset.setBackground(MainFrame.buttonColor);
        butReset.setMaximumSize(new Dimension(69, 27));
        butReset.setMinimumSize(new Dimension(69, 27));
        butReset.setPreferredSize(new Dimension(69, 27));
        butReset.setHorizontalAlignment(SwingConstants.CENTER);
        butReset.setHorizontalTextPosition(SwingConstants.TRAILING);
        butReset.setText(parent.getProperty("ButtonReset"));
        butReset.setVerticalAlignment(SwingConstants.CENTER);
        butReset.addActionListener(new java.awt.event.ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
                butReset_actionPerformed();
            }
        });
        this.ldView.setBackground(MainFrame.mainBackground);
        this.ldView.setMinimumSize(new Dimension(300, 200));
        this.ldView.setPreferredSize(new Dimension(400, 200));
        this.panButton.setBackground(MainFrame.mainBackground);
        this.setBackground(MainFrame.mainBackground);
        this.setLayout(verticalFlowLayout3);
        this.panTitle_0 = new PanelTitle(parent,
            parent.getProperty("configCreateLvPanel_Title"));
        this.panTitle_1 = new PanelTitle(parent,
            parent.getProperty("configExistLvPanel_SelectedDiskListTitle"));
        this.panTitle_2 = new PanelTitle(parent,
            parent.getProperty("configCreateLvPanel_LogicalDriveListTitle"));

        this.ldView.setEnableMultipleSelect(true);
        this.panButton.setMaximumSize(new Dimension(32767, 32767));
        this.labPolicy.setToolTipText("");
        this.labPolicy.setText(parent.getProperty("WritePolicy_Label") + ": ");
        // The leading spaces open a visual gap between the policy combo and the assignment label
        // on the same flow row.
        this.labAssign.setText("          " +
                               parent.getProperty(
            "ControllerAssignment_Label") + ": ");
        this.cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
        this.cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
        this.cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
        this.cboxAssign.addItem(parent.getProperty("PrimaryController"));
        this.cboxAssign.addItem(parent.getProperty("SecondaryController"));
        panButton.add(butOk, null);
        panButton.add(butReset, null);
        // Row 0 of the grid holds the titles and row 1 holds the list (column 0) and the table
        // (column 1); the 20-pixel left inset separates the columns.
        pan1.add(ldView, new GridBagConstraints(0, 1, 1, 1, .5, .5,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(10, 0, 0, 0), 0, 0));
        add(panTitle_0, null);
        pan1.add(spanSelectList,
                 new GridBagConstraints(1, 1, 1, 1, .5, .5,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(10, 20, 0, 0), 0, 0));
        pan1.add(panTitle_1, new GridBagConstraints(0, 0, 1, 1, .5, .5,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));
        pan1.add(panTitle_2, new GridBagConstraints(1, 0, 1, 1, .5, .5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 20, 0, 0), 0, 0));
        spanSelectList.getViewport().add(tableSelectList, null);
        panOption.add(labPolicy, null);
        panOption.add(cboxPolicy, null);
        panOption.add(labAssign, null);
        panOption.add(cboxAssign, null);

        //JTableHeader背景色・文字色変更
        JTableHeader tabHeadHw = tableSelectList.getTableHeader();
        tabHeadHw.setBackground(MainFrame.tableHeaderBackground);
        tabHeadHw.setForeground(MainFrame.tableHeaderForeground);
        tabHeadHw.setReorderingAllowed(false);
        //JTable背景色・文字色変更
        tableSelectList.setSelectionBackground(MainFrame.selectedBackground);
        tableSelectList.setSelectionForeground(MainFrame.selectedForeground);
        tableSelectList.setBackground(MainFrame.tableRowBackground);
        tableSelectList.setForeground(MainFrame.tableRowForeground);

        add(pan1, null);
        add(panOption, null);
        add(panButton, null);
        butOk.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            butOk_ActionPerformed(e);
          }
        });

        // The assignment controls start hidden and disabled, and only the low three bits of
        // getRedundantCfg decide their state. With 7 they stay hidden. With 0 they are shown but
        // disabled. With 1 to 6 they are shown and enabled. For example, 0x0A masks to 2, so the
        // combo is shown and enabled.
        cboxAssign.setEnabled(false);
        cboxAssign.setVisible(false);
        labAssign.setVisible(false);
        if ( (parent.device.getRedundantCfg() & 0x7) != 0x07) {
          this.cboxAssign.setVisible(true);
          this.labAssign.setVisible(true);
        }
        if ( ( (parent.device.getRedundantCfg() & 0x7) != 0x00) &&
            ( (parent.device.getRedundantCfg() & 0x7) != 0x07)) {
          cboxAssign.setEnabled(true);
        }
        // initValue runs last because it needs the table, frontView and ldView, all created above.
        this.ldView.addCellRenderer(cellRenderer);
        this.initValue();
    }

    
    //ボタン"Ok"が押された場合
    void butOk_ActionPerformed(ActionEvent e) {
        // The checks run in order: volume count limit, empty selection, then whether every
        // selected drive is usable. Each failed check shows a dialog and returns without creating
        // anything.
        DefaultTableModel tableModel = (DefaultTableModel) this.
                                       tableSelectList.getModel();
        if(parent.device.LVs.size() >= parent.device.getMaxSupportLV())  {
            msg.showMessageDialog(parent.getProperty(
                    "configExistLvPanel_Msg_LvCountError"),
                    parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (tableModel.getRowCount() == 0) {
            msg.showMessageDialog(parent.getProperty(
                "configExistLvPanel_Msg_NoLdSelected"),
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Each table row's ID is compared with every device drive. Every match is appended to
        // addLds, and a match whose canUse is false clears canCreate. The scan still finishes, so
        // maxSize is computed even when creation is then refused.
        ArrayList lds = new ArrayList(parent.device.LDs.values());
        ArrayList addLds = new ArrayList();
        boolean canCreate = true;
        
        for (int i = 0; i < tableModel.getRowCount(); i++) {
        	String selId = (String) tableModel.getValueAt(i, 0);
        	
          for (int j = 0; j < lds.size(); j++) {
        	DummyLD ld = (DummyLD)lds.get(j);
        	if(ld.canUse == false && ld.getIdString().equals(selId))
        		canCreate = false;
        	if(ld.getIdString().equals(selId)){
        		addLds.add(ld);
        	}
          }
        }

        // Sets maxSize to the sum of the chosen drives' sizes; for example, rows for drives of
        // 1000 and 2000 give 3000.
        initSize(addLds);

        // The id comes from the bit pattern of a random double. Math.random is below 1.0, so the
        // hex string starts with at most 3. It can be shorter than 16 digits when leading zeros
        // drop. Up to eight digits are kept and parsed as base 16. For 0.5 the bits
        // 3FE0000000000000 become "3FE00000", which is 1071644672.
        String idStr = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
        if(idStr.length() > 8)
        	idStr = idStr.substring(0, 8);
        int id  = Integer.parseInt(idStr, 16);
        try  {
          if(canCreate == false) { 
  	    	msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_CreateLvFail"),
                      parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.ERROR_MESSAGE);
            return;
          }
          
          // Maps combo index to policy value: index 0 gives 0, index 1 gives 2, index 2 gives 3.
          int policy = (cboxPolicy.getSelectedIndex() == 0) ? 0:cboxPolicy.getSelectedIndex()+1;        	  
          // The DummyLV is built only for what its constructor does with parent.device; the
          // reference is not kept. getCtlrAssignIdx turns the combo index into the device's
          // assignment value.
          new DummyLV(id, maxSize, addLds, parent.device.getCtlrAssignIdx(cboxAssign.getSelectedIndex()), policy, parent.device);                                      
          msg.showMessageDialog(parent.getProperty(
                "configExistLvPanel_Msg_CreateLvComplete"),
                parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
          // After success the selection is cleared and the list is rebuilt, dropping the drives
          // just used if the device no longer lists them.
          butReset_actionPerformed();
          return;
  		}catch(Exception ee) {
    		ee.printStackTrace();
         	msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_CreateLvFail"),
                   parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.ERROR_MESSAGE);
            return ;
  		}     
       
    }

    /**
     * The row count is read once and row 0 is removed that many times, because the count shrinks
     * after each removal. initValue then rebuilds the columns and refills the list.
     */
    void butReset_actionPerformed() {
        DefaultTableModel tableModel = (DefaultTableModel) this.
            tableSelectList.getModel();
        int rowCount = tableModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            tableModel.removeRow(0);
        }
        this.tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged();
        this.initValue();
    }

    /**
     * Handed out with the listener below so a navigation JTree can show this pane. The listener
     * only reacts to a node whose value equals the root node's text.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Refills the list with every non-bad drive from the device's lstmodLdFreeForLv. This undoes
     * any narrowing by assignment made in the mouse listener.
     */
    private void initMyListModel() {
        this.myListModel.removeAllElements();
        for (int i = 0; i < parent.device.lstmodLdFreeForLv.getSize(); i++) {
        	DummyLD ld = (DummyLD) parent.device.lstmodLdFreeForLv.get(i);
        	if(!ld.isBad())
    			myListModel.addElement(parent.device.lstmodLdFreeForLv.get(i));
        }

    }

    /**
     * Adds up getSize of each DummyLD in an int. The result is both stored in maxSize and
     * returned, and an empty list gives 0.
     */
    public int  initSize(ArrayList lds) {
        int cur = 0;
        for (int i = 0; i < lds.size(); i++) {
            DummyLD ld = (DummyLD) lds.get(i);
            cur += ld.getSize();
        }
        maxSize = cur;
        return cur;
    }

    /**
     * Puts the pane back in its start state: frontView in mode 1 with no drives selected, an empty
     * table with ID and size columns, cleared counters and a full drive list.
     */
    public void initValue() {
        frontView.setViewMode(1);
        frontView.unSelectedAllDrives();
        String[] column = { parent.getProperty("IdLabel"),
                            parent.getProperty("SizeWithUnitLabel_MB")};
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.
                                       getModel();
        // A null data array leaves the model with zero rows under the new headers.
        tableModel.setDataVector(null, column);
        this.tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged();
        reInitValue();
        this.initMyListModel();
    }

    /**
     * Takes a snapshot of the table rows into disks and resets the counters. Called from initValue
     * right after the rows are cleared, so disks ends up empty there.
     */
    private void reInitValue() {
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.
                                       getModel();

        this.disks.clear();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            String disk[] = new String[2];
            for (int j = 0; j < 2; j++) {
                disk[j] = (String) tableModel.getValueAt(i, j);
            }
            this.disks.add(disk);
        }
        raidLevel = 0;
        ridx=-1;
        maxSize = 0;
        ldView.repaint();
    }

    public void refresh() {
        butReset_actionPerformed();
    }

    /**
     * Called on a language change to reload every visible string. Refilling the combos drops the
     * user's choice: after removeAllItems, the first added item becomes selected.
     */
    public void setText() {
        rootNode.setUserObject(parent.getProperty(
            "configCreateLvString"));
        butOk.setText(parent.getProperty("ButtonOk"));
        butReset.setText(parent.getProperty("ButtonReset"));
        panTitle_0.setTitle(parent.getProperty("configCreateLvPanel_Title"));
        panTitle_1.setTitle(parent.getProperty(
            "configExistLvPanel_SelectedDiskListTitle"));
        panTitle_2.setTitle(parent.getProperty(
            "configCreateLvPanel_LogicalDriveListTitle"));
        labPolicy.setText(parent.getProperty("WritePolicy_Label") + ": ");
        labAssign.setText("          " +
                          parent.getProperty("ControllerAssignment_Label") +
                          ": ");
        cboxPolicy.removeAllItems();
        cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
        cboxAssign.removeAllItems();
        // Unlike jbInit, the assignment items here come from getCtlrAssignItem rather than fixed
        // property keys.
        cboxAssign.addItem(parent.getCtlrAssignItem(0));
        cboxAssign.addItem(parent.getCtlrAssignItem(1));

        String[] column = { parent.getProperty("IdLabel"),
                            parent.getProperty("SizeWithUnitLabel_MB") };
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
        // Only the headers change; the selected rows stay, unlike initValue, which empties the
        // table.
        tableModel.setColumnIdentifiers(column);
    }

    /**
     * Draws each drive as "ID: x, Size: yMB". Its highlight comes from whether the ID is in the
     * owner's table, not from the JList selection.
     */
    static class MyCellRenderer
        extends JLabel
        implements ListCellRenderer {
        private final LvCreatePane owner;

        MyCellRenderer(LvCreatePane owner) {
            this.owner = owner;
        }

        public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

            DummyLD ld = (DummyLD) value;
            if (value != null) {
                if (value instanceof DummyLD) {
                	StringBuffer strBuf = new StringBuffer(15);
                	
                	strBuf.append(this.owner.parent.getProperty("IdLabel")).append(": ")
                                  .append(ld.getIdString()).append(", ")
                                  .append(this.owner.parent.getProperty("SizeLabel")).append(": ")
                                  .append(ld.getSize()).append(this.owner.parent.getProperty("SizeUnitLabel_MB"));

                    setText(strBuf.toString());
                }
            }

            DefaultTableModel tableModel = (DefaultTableModel)
                this.owner.tableSelectList.getModel();

            // The selection state passed in by JList is overwritten, so a row is highlighted only
            // while its ID is present in the selected-drive table.
            isSelected = false;
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                if (ld.getIdString().equals( (String) tableModel.getValueAt(i, 0))) {
                    isSelected = true;
                    break;
                }
            }

            if (isSelected) {
                setIcon(this.owner.parent.getImageIcon(
                    "logicalDriveListSelectedIcon"));
                // Colours are taken from ldView's own list, so rows match the list's look in both
                // states.
                setBackground(this.owner.ldView.listLd.getSelectionBackground());
                setForeground(java.awt.Color.blue);
                setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
            }
            else {
                setIcon(this.owner.parent.getImageIcon("logicalDriveListIcon"));
                setBackground(this.owner.ldView.listLd.getBackground());
                setForeground(this.owner.ldView.listLd.getForeground());
                setFont(getFont().deriveFont(Font.PLAIN));
            }
            return this; //setCellRenderer時に指定されたLabelオブジェクトを返す
        }

    }

    /**
     * When the chosen tree node's value equals the localized create-volume string, this pane
     * replaces the contents of the parent's action view and is reset. Any node with the same text
     * triggers it.
     */
    class NaviTreeSelectionListener
        implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                naviTree.getLastSelectedPathComponent();
            // The last selected path component is null when the selection is cleared.
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(parent.getProperty(
                "configCreateLvString"))) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(LvCreatePane.this);

                butReset_actionPerformed();
            }
        }
    }

    /**
     * Toggles the clicked drive in the selected table on a left click with a selected list row.
     * The list is narrowed to drives with the same assignment, so one volume draws from one
     * assignment. For example, with A and C on assignment 0 and B on 1, clicking A lists A and C
     * and adds A. Clicking A again empties the table and lists A, B and C.
     */
    static class MouseListenerOnDrives
            extends MouseInputAdapter {
        private final LvCreatePane owner;

        MouseListenerOnDrives(LvCreatePane owner) {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent e) {
            JList list = (JList) e.getSource();

            if (e.getButton() == MouseEvent.BUTTON1 &&
                list.getSelectedIndex() >= 0) {
                DummyLD ld = (DummyLD) list.getSelectedValue();
                DefaultTableModel tableModel = (DefaultTableModel)
                        owner.tableSelectList.getModel();
                int i;
                boolean isSelected = false;
                // On a match the loop breaks, so i keeps the row index used by removeRow below.
                for (i = 0; i < tableModel.getRowCount(); i++) {
                    if (ld.getIdString().equals( (String)tableModel.
                                                 getValueAt(i, 0))) {
                        isSelected = true;
                        break;
                    }
                }
                // The list is rebuilt before narrowing, so a click also restores drives hidden by
                // an earlier click on another assignment.
                owner.initMyListModel();

                // keep only logical drives with the same controller assignment
                int assign = ld.getAssign();
                for(int j=0;j<owner.myListModel.getSize();j++){
                	DummyLD tld = (DummyLD)owner.myListModel.get(j);
                	if(tld.getAssign() != assign){
                		owner.myListModel.removeElementAt(j);
                		// Stepping j back keeps the next element from being skipped, since removal
                		// shifts the later elements down by one.
                		j--;
                	}
                }


                if (!isSelected) {
                    Vector rowData = new Vector();
                    rowData.add(ld.getIdString());
                    rowData.add(Long.toString(ld.getSize()));
                    // New rows go at the end, so table order follows click order.
                    tableModel.insertRow(tableModel.getRowCount(), rowData);
                }
                else {
                    tableModel.removeRow(i);
                    // Once no drive is selected, the full list returns and any assignment can be
                    // chosen again.
                    if (tableModel.getRowCount() == 0) {
                        owner.initMyListModel();
                    }
                }
                // Repainting makes the renderer recheck every row against the updated table.
                owner.ldView.repaint();

            }
        }
    }
}
