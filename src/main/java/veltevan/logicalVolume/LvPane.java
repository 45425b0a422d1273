/*
 * Shows the device's logical volumes in a table backed by the shared model
 * parent.device.tabmodLvs, with an LvViewPane beside it that shows details for the chosen volume.
 * Row-selection changes, clicks on the table and clicks on its scroll pane all go through
 * lvList_MouseClicked. That method rebuilds the frame's command menu and then either pops up a
 * context menu or shows the volume in the detail pane. The view, edit-partition and delete actions
 * read the hex id in column 1 of the selected row and look the volume up with parent.device.getLv.
 * When the navigation tree's root node is chosen, this panel is placed in the frame's action view
 * and rebuilt by initValue, and setText reapplies the localized strings.
 */
package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.logicalDrive.PartitionDlg;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

public class LvPane extends JPanel implements SetTextCall {
    JScrollPane spanLdList = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    JTextArea taHelp = new JTextArea();

    public JTable tabLvList;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JOptionPanel msg;
    ArrayList lvs;

    MainFrame parent;
    SelectionListener listener;
    DummyDevice device;

    PanelTitle panTitle;

    MyRenderer tabLvListRenderer = new MyRenderer(this);
    LvViewPane panLvView;

    /**
     * Root of the navigation tree; its label is reset in setText and compared against in
     * NaviTreeSelectionListener.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;

    public LvPane(MainFrame frmMain) {
        super();
        // parent must be set before jbInit runs, because jbInit reads parent.device, parent's
        // properties and its images; an exception from jbInit is only printed, so the panel may be
        // left partly built.
        parent = frmMain;
        msg = parent.msg;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.validate();
        this.repaint();
    }

    /**
     * Deletes the selected volume after a yes/no confirmation; LV.delMe returns an empty string on
     * success and an error text otherwise, and that text is appended to the failure message.
     */
    private void deleteLogicalVolume_ActionPerformed() {
        DummyLV LV;
        String ret = "";
        int id, selID;

        int option = msg.showConfirmDialog(parent.getProperty("configExistLvPanel_Msg_AskDeleteLv"),
                                           parent.getProperty("notificationDialogTitle_Question"),
                                           JOptionPane.YES_NO_OPTION,
                                           JOptionPane.QUESTION_MESSAGE);
        if (option == JOptionPane.YES_OPTION) {
            if (tabLvList.getSelectedRow() >= 0) {
                DefaultTableModel model = (DefaultTableModel)tabLvList.getModel();
                String lvId = (String)model.getValueAt(tabLvList.getSelectedRow(), 1); //get id from the selected row

                // Parsing as long and then casting keeps ids above 0x7FFFFFFF from throwing:
                // "80000000" becomes 2147483648L and then the int -2147483648.
                selID = (int) Long.parseLong(lvId, 16);
                LV = parent.device.getLv(selID);

                if (LV != null) {
                    ret = LV.delMe(true);

                    if (ret.equals("")) {
                        msg.showMessageDialog(parent.getProperty("maintainLdPanel_LvMsg_DeleteLDSuccess"),
                                              parent.getProperty("notificationDialogTitle_Notify"),
                                              JOptionPane.INFORMATION_MESSAGE);
                        panLvView.setVisible(false);

                        id = LV.getId();
                        // LVs is keyed by the upper-case hex of the id, so id 26 is removed under
                        // "1A".
                        parent.device.LVs.remove(Integer.toHexString(id).toUpperCase());

                        DefaultListModel lstmodLdLvAll = parent.device.lstmodLdLvAll;
                        lstmodLdLvAll.removeElement(LV);
                        // Selecting row 0 fires SelectionListener, which rebuilds the command menu
                        // for the new row; with no rows left the menu is hidden instead.
                        if (model.getRowCount() > 0) {
                            tabLvList.changeSelection(0, 0, false, false);
                        } else {
                            parent.mnuCmd.setVisible(false);
                        }

                        initValue();
                    } else {
                        msg.showMessageDialog(parent.getProperty("maintainLdPanel_LvMsg_DeleteLDFail") + "\n" + ret,
                                              parent.getProperty("notificationDialogTitle_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * Opens the partition dialog for the volume whose hex id is in column 1 of the selected row;
     * nothing happens if getLv finds no volume.
     */
    private void editPartition_ActionPerformed() {
        String id = null;
        DummyLV LV;
        int selID;

        DefaultTableModel model = (DefaultTableModel)tabLvList.getModel();
        id = (String)model.getValueAt(tabLvList.getSelectedRow(), 1); // get the id at clicked row

        selID = (int) Long.parseLong(id, 16);
        LV = parent.device.getLv(selID);

        if (LV != null) {
            new PartitionDlg(parent, LV);
        }
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Column 0 holds only the selection icon drawn by MyRenderer, so it is fixed at 16 pixels;
     * single selection lets every action use getSelectedRow.
     */
    public void initTabLvList() {
        tabLvList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tabLvList.getColumnModel().getColumn(0).setCellRenderer(new MyRenderer(this));
        tabLvList.getColumnModel().getColumn(0).setPreferredWidth(16);
        tabLvList.getColumnModel().getColumn(0).setMaxWidth(16);
        tabLvList.getColumnModel().getColumn(0).setMinWidth(16);
    }

    /**
     * Removes all children and adds the title and list again, so repeated calls do not stack
     * duplicates; the detail pane is added only when the table has rows.
     */
    public void initValue() {
        int numRow;
        String lvID = null;

        initTabLvList();
        this.setVisible(true);
        this.removeAll();
        this.add(panTitle, null);
        this.add(jPanel1, null);

        DefaultTableModel model = (DefaultTableModel)tabLvList.getModel();

        numRow = model.getRowCount();

        if (numRow > 0) {
            // Because jbInit registers the selection listener before calling this method, this
            // selection also runs lvList_MouseClicked(null) for row 0.
            tabLvList.changeSelection(0, 0, false, false);
            lvID = (String)model.getValueAt(0, 1);
            this.add(panLvView, java.awt.BorderLayout.WEST);
        }

        // When the table is empty, lvID is still null here when it is passed to the detail pane.
        panLvView.show(lvID);
        this.revalidate();
        this.repaint();
    }

    private void jbInit() throws Exception {
        // The table shares the device's model, so rows come from parent.device.tabmodLvs; every
        // cell is read-only.
        this.tabLvList = new JTable(parent.device.tabmodLvs) {
                public boolean isCellEditable(int rowIndex, int vColIndex) {
                    return false;
                }
            };

        // panLvView and the listeners must exist before initValue, which is called at the end of
        // this method.
        panLvView = new LvViewPane(parent, this);

        rootNode = new DefaultMutableTreeNode(parent.getProperty("configExistLvString")); //  root node in the Navigation tree
        treeListener = new NaviTreeSelectionListener();

        this.setBackground(MainFrame.mainBackground);
        this.setLayout(verticalFlowLayout2);
        spanLdList.getViewport().setBackground(MainFrame.mainBackground);
        // The list area keeps a fixed height of 100 pixels while its width can stretch.
        spanLdList.setMaximumSize(new Dimension(32767, 100));
        spanLdList.setMinimumSize(new Dimension(24, 100));
        spanLdList.setPreferredSize(new Dimension(346, 100));

        // Clicks on the scroll pane itself are handled by the same code as clicks on the table.
        spanLdList.addMouseListener(new LvPane_spanLdList_mouseAdapter(this));

        taHelp.setBackground(MainFrame.mainBackground);
        taHelp.setText(parent.getProperty("configExistLvPanel_LvHelp"));
        jPanel1.setLayout(verticalFlowLayout1);
        jPanel1.setBackground(MainFrame.mainBackground);

        panTitle = new PanelTitle(parent, parent.getProperty("arrayLvInfoPanel_LvListLable"));
        jPanel1.add(spanLdList, null);
        jPanel1.add(taHelp, null);
        tabLvListRenderer = new MyRenderer(this);
        spanLdList.getViewport().add(tabLvList, null);

        JTableHeader tabHeadHw = tabLvList.getTableHeader();

        tabHeadHw.setBackground(MainFrame.tableHeaderBackground);
        tabHeadHw.setForeground(MainFrame.tableHeaderForeground);
        tabHeadHw.setReorderingAllowed(false);
        tabLvList.setSelectionBackground(MainFrame.selectedBackground);
        tabLvList.setSelectionForeground(MainFrame.selectedForeground);
        tabLvList.setBackground(MainFrame.tableRowBackground);
        tabLvList.setForeground(MainFrame.tableRowForeground);

        this.add(panTitle, null);
        this.add(jPanel1, null);

        tabLvList.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    lvList_MouseClicked(e);
                }

                public void mouseEntered(MouseEvent e) {}

                public void mouseExited(MouseEvent e) {}

                public void mousePressed(MouseEvent e) {}

                public void mouseReleased(MouseEvent e) {}
            });

        listener = new SelectionListener(tabLvList);
        tabLvList.getSelectionModel().addListSelectionListener(listener);

        initValue();
    }

    /**
     * With a null event (from SelectionListener) the current selection is used; otherwise the row
     * and column under the pointer are taken and then selected.
     */
    private void lvList_MouseClicked(MouseEvent e) {
        int nRow = -1, col = 0;
        String lvID;
        DummyLV LV;
        int selID = 0;
        JMenuItem mnuItem;

        nRow = tabLvList.getSelectedRow();

        if (e != null) {
            Point p = new Point(e.getX(), e.getY());
            nRow = tabLvList.rowAtPoint(p);
            col = tabLvList.columnAtPoint(p);
        }

        tabLvList.changeSelection(nRow, 0, false, false);
        // The row is read again after changeSelection, so nRow holds the row that actually ended
        // up selected.
        nRow = tabLvList.getSelectedRow();

        if (nRow >= 0) {
            // The frame's command menu is cleared and rebuilt for the current row on every call.
            parent.mnuCmd.removeAll();

            DefaultTableModel model = (DefaultTableModel)tabLvList.getModel();

            lvID = (String)model.getValueAt(tabLvList.getSelectedRow(), 1); // Get the id at clicked row
            try {
                // Integer.parseInt fails for hex ids above 7FFFFFFF, so the fallback keeps the low
                // 32 bits of the long value; "FFFFFFFF" gives -1, and since selID starts at 0 the
                // += acts as an assignment.
                selID = Integer.parseInt(lvID, 16);
            } catch (Exception ex) {
                selID += (int)((Long.parseLong(lvID, 16) & 0x00000000ffffffffL));
            }

            LV = parent.device.getLv(selID);

            mnuItem = new JMenuItem(parent.getProperty("configExistLvPanel_Menu_ViewLv"));
            mnuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    viewLogicalVolume_ActionPerformed();
                }
            });
            parent.mnuCmd.add(mnuItem);

            //for edit partition
            mnuItem = new JMenuItem(parent.getProperty("configExistLvPanel_Menu_EditPartition"));
            mnuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    editPartition_ActionPerformed();
                }
            });
            parent.mnuCmd.add(mnuItem);

            // Delete goes into the command menu only when canUse is false, and the menu is made
            // visible only in that case.
            if (!LV.canUse) {
                mnuItem = new JMenuItem(parent.getProperty("configExistLvPanel_Menu_DeleteLv"));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        deleteLogicalVolume_ActionPerformed();
                    }
                });
                parent.mnuCmd.add(mnuItem);
                parent.mnuCmd.setVisible(true);
            }

            // A popup opens on a right click or on any click in the icon column; unlike the
            // command menu, it always offers Delete.
            if ((e != null) && ((e.getButton() == MouseEvent.BUTTON3) || (col == 0))) {
                JPopupMenu mnu = new JPopupMenu();

                mnuItem = new JMenuItem(parent.getProperty("configExistLvPanel_Menu_ViewLv"));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        viewLogicalVolume_ActionPerformed();
                    }
                });
                mnu.add(mnuItem);

                //for edit partition
                mnuItem = new JMenuItem(parent.getProperty("configExistLvPanel_Menu_EditPartition"));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        editPartition_ActionPerformed();
                    }
                });
                mnu.add(mnuItem);

                mnuItem = new JMenuItem(parent.getProperty("configExistLvPanel_Menu_DeleteLv"));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        deleteLogicalVolume_ActionPerformed();
                    }
                });
                mnu.add(mnuItem);

                mnu.show(e.getComponent(), e.getX(), e.getY());
            } else {
                // Without a popup, the clicked volume is shown in the detail pane.
                this.setVisible(true);
                panLvView.show(lvID);
                this.revalidate();
                this.repaint();
            }
        }
    }

    /**
     * Rebuilds the panel from the current model contents.
     */
    public void refresh() {
        initValue();
    }

    /**
     * Reapplies the localized strings after a language change; the renderer and column-0 widths
     * are set again as in initTabLvList.
     */
    public void setText() {
        rootNode.setUserObject(parent.getProperty("configExistLvString"));
        taHelp.setText(parent.getProperty("configExistLvPanel_LvHelp"));
        panTitle.setTitle(parent.getProperty("arrayLvInfoPanel_LvListLable"));
        tabLvList.getColumnModel().getColumn(0).setCellRenderer(new MyRenderer(this));
        tabLvList.getColumnModel().getColumn(0).setPreferredWidth(16);
        tabLvList.getColumnModel().getColumn(0).setMaxWidth(16);
        tabLvList.getColumnModel().getColumn(0).setMinWidth(16);
        panLvView.setText();
    }

    void spanLdList_mouseClicked(MouseEvent e) {
        lvList_MouseClicked(e);
    }

    /**
     * Draws only an icon, chosen by whether the row is selected; the cell value is not displayed.
     */
    static class MyRenderer extends DefaultTableCellRenderer {
        private final LvPane lvPane;
        MyRenderer(LvPane lvPane) {
          super();
          this.lvPane = lvPane;
        }
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected)
                setIcon(lvPane.parent.getImageIcon("listViewSelectedIcon"));
            else
                setIcon(lvPane.parent.getImageIcon("listViewIcon"));
            return this;
        }
    }

    public class SelectionListener
            implements ListSelectionListener {
        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Every change to the row selection, including intermediate adjusting events, calls the
         * click handler with a null event, so no popup opens and the detail pane follows the
         * selection.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
                // Row selection changed
                lvList_MouseClicked(null);
            }
        }
    }

    void viewLogicalVolume_ActionPerformed() { //handles the view menu item for the selected LV
        String id = null;

        DefaultTableModel model = (DefaultTableModel)tabLvList.getModel();

        if (tabLvList.getSelectedRow() >= 0) {
            id = (String)model.getValueAt(tabLvList.getSelectedRow(), 1); // get the id at clicked row

            panLvView.show(id);
            // Makes the detail pane visible again, because a successful delete hides it.
            panLvView.setVisible(true);
            this.revalidate();
            this.repaint();
        }
    }

    /**
     * Matches the selected node by its current localized label, which setText keeps in step with
     * rootNode; on a match this panel replaces the action view's contents and is rebuilt.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();

            if (node == null) {
                return;
            }

            if (node.getUserObject().equals(parent.getProperty("configExistLvString"))) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(LvPane.this);
                initValue();
            }
        }
    }
}
