/*
 * Shows the device's scheduled tasks in a read-only, single-selection table, with a
 * TaskScheduleView detail pane below it, and rebuilds the main frame's command menu whenever the
 * selection changes. Clicks on the table or its scroll pane, and selection-model events, all go to
 * tabTaskList_mouseClicked. That method selects a row, fills parent.mnuCmd (and, on a right click,
 * a popup) with new and delete actions, and shows the selected task's id in panView.
 * NaviTreeSelectionListener puts this panel into the frame's action view when the tree node whose
 * text matches the configTaskListString property is chosen. jbInit, run from the constructor, must
 * finish before the other methods, because it creates the table, the view and the root node they
 * use.
 */
package veltevan.schedule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyScheduleDescriptor;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * TaskSchedule navigate list page
 */
public class TaskScheduleListPanel
        extends JPanel
        implements SetTextCall {

    BorderLayout bdlayThis = new BorderLayout();
    JPanel panContent = new JPanel();
    BorderLayout bdlayContent = new BorderLayout();
    BorderLayout blayView = new BorderLayout();
    PanelTitle panTitle;
    JScrollPane scpanTaskList = new JScrollPane();
    JTable tabTaskList;
    MainFrame parent;
    JTableHeader tabHead;

    DefaultMutableTreeNode rootNode;
    int[] argv;

    int maxCount = 5;
    int seqNum = 0;
    int slotNum = -1;

    /**
     * Detail pane below the table; created in jbInit and kept hidden until a row is chosen, a new
     * schedule is started or the tree node is picked.
     */
    TaskScheduleView panView;
    NaviTreeSelectionListener treeListener;
    SelectionListener listener;

    /**
     * Builds the whole component tree through jbInit; an exception there is printed and the
     * constructor still returns normally.
     */
    public TaskScheduleListPanel(MainFrame mainFrame) {
        this.parent = mainFrame;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the table's preferred height to 120 so the detail pane gets room, then shows the
     * view with -1 instead of a task id, the same value used when no tasks exist.
     */
    void addSchedule_ActionPerformed() {
        scpanTaskList.setPreferredSize(new Dimension(100, 120));
        panView.show( -1);
        panView.setVisible(true);
        revalidate();
        repaint();
    }

    /**
     * Reachable only from the delete items, which tabTaskList_mouseClicked adds only while a row
     * is selected. The task id is read from model column 0 at the selected view row; no sorter is
     * installed, so view and model rows match. After delMe the first remaining row is selected, or
     * -1 is shown when the device has no tasks left.
     */
    void deleteSchedule_ActionPerformed() {
        int selRow = tabTaskList.getSelectedRow();
        int taskId = ((Integer) parent.device.tmodTaskList.getValueAt(
                selRow, 0)).intValue();
        DummyScheduleDescriptor task = parent.device.getScheduledTask(taskId);
        task.delMe(true);
        if (parent.device.tasks.size() > 0) {
            panView.show(0);
            tabTaskList.changeSelection(0, 0, false, false);
        } else {
            panView.show( -1);
        }

    }

    /**
     * The tree node's text is the same property string that NaviTreeSelectionListener compares
     * against, so both must come from configTaskListString.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    private void jbInit() throws Exception {
        // The root node's user object is the title text itself; valueChanged matches selected
        // nodes by equality with this string.
        rootNode = new DefaultMutableTreeNode(this.parent.getProperty(
            "configTaskListString"));
        treeListener = new NaviTreeSelectionListener();
        panTitle = new PanelTitle(this.parent,
                                  this.parent.getProperty("configTaskListString"));
        setLayout(bdlayThis);
        bdlayThis.setHgap(0);
        panContent.setLayout(bdlayContent);
        panContent.setVerifyInputWhenFocusTarget(true);
        bdlayContent.setHgap(0);
        bdlayContent.setVgap(0);
        // Clicks that land on the scroll pane rather than the table are sent into the same click
        // handler.
        scpanTaskList.addMouseListener(new
                                       TaskScheduleListPanel_scpanTaskList_mouseAdapter(this));
        panContent.add(scpanTaskList, BorderLayout.CENTER);
        panContent.add(panTitle, BorderLayout.NORTH);
        panView = new TaskScheduleView(parent, this);
        panView.setVisible(false);
        panContent.add(panView, BorderLayout.SOUTH);
        add(panContent, BorderLayout.CENTER);

        // Every cell is read-only; task changes go through panView instead.
        tabTaskList = new JTable(parent.device.tmodTaskList) {
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        // Single selection makes getSelectedRow name the one task that the delete and show actions
        // work on.
        tabTaskList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns 1 to 3 use the custom renderer; column 0 holds the Integer task id read by the
        // handlers and keeps the table's default rendering.
        tabTaskList.getColumnModel().getColumn(1).setCellRenderer(new
            TaskTableCellRender(this));
        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new
            TaskTableCellRender(this));
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new
            TaskTableCellRender(this));
        tabTaskList.setRowHeight(20);
        tabHead = tabTaskList.getTableHeader();
        // Column reordering is turned off because the renderer switches on the column index it is
        // given, which is the view index; fixed columns keep it equal to the model index.
        tabHead.setReorderingAllowed(false);
        tabHead.setBackground(MainFrame.tableHeaderBackground);
        tabHead.setForeground(MainFrame.tableHeaderForeground);
        tabTaskList.setBackground(MainFrame.tableRowBackground);
        tabTaskList.setForeground(MainFrame.tableRowForeground);
        scpanTaskList.getViewport().add(tabTaskList, null);
        scpanTaskList.getViewport().setBackground(MainFrame.mainBackground);
        tabTaskList.addMouseListener(new
                                     TaskScheduleListPanel_tabTaskList_mouseAdapter(this));
        // Registered last, so selection changes made by keyboard or by changeSelection also
        // rebuild the menus and the view.
        listener = new SelectionListener(tabTaskList);
        tabTaskList.getSelectionModel()
                .addListSelectionListener(listener);
    }

    /**
     * show(0) is followed by selecting row 0. When that changes the selection, SelectionListener
     * re-runs tabTaskList_mouseClicked, which calls show again with the id read from column 0.
     */
    public void refresh() {
        panView.refresh();
        if (parent.device.tasks.size() > 0) {
            panView.show(0);
            tabTaskList.changeSelection(0, 0, false, false);
        } else {
            panView.show( -1);
        }
    }

    /**
     * Uses the scroll pane's own event, so its coordinates go to rowAtPoint unchanged.
     */
    void scpanTaskList_mouseClicked(MouseEvent e) {
        tabTaskList_mouseClicked(e);
    }

    //selRow is the row to select in the tabTaskList; -1 selects the last row
    public void setListSelectRow(int selRow) {
        // For example, with 3 rows, -1 selects row 2, while 3 or more leaves the current selection
        // untouched.
        if (selRow == -1) {
            tabTaskList.changeSelection(tabTaskList.getRowCount() - 1, 0, false,
                                        false);
        } else if (selRow < tabTaskList.getRowCount()) {
            tabTaskList.changeSelection(selRow, 0, false, false);
        }
        // Passing null makes the handler keep the current selection and skip the popup.
        tabTaskList_mouseClicked(null);
    }

    /**
     * The root node text must be updated together with the title: the tree listener compares a
     * node's text with the current property value, and a stale node would no longer match.
     */
    public void setText() {
        rootNode.setUserObject(parent.getProperty("configTaskListString"));
        panTitle.setTitle(parent.getProperty("configTaskListString"));
        tabTaskList.getColumnModel().getColumn(1).setCellRenderer(new
            TaskTableCellRender(this));
        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new
            TaskTableCellRender(this));
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new
            TaskTableCellRender(this));
        tabTaskList.setRowHeight(20);
        panView.setText();
    }

    /**
     * A null event means the call came from a selection change or setListSelectRow, so the current
     * selection is kept. With an event, the row under the pointer is used instead.
     */
    void tabTaskList_mouseClicked(MouseEvent e) {
        //step 0 : get the highlighted row (selected)
        int index = tabTaskList.getSelectedRow();
        if (e != null) {
            index = tabTaskList.rowAtPoint(new Point(e.getX(), e.getY()));
        }

        // If this names a different row, SelectionListener re-enters this method with null before
        // the rest runs; that nested call selects the same row, so it fires no further event.
        tabTaskList.changeSelection(index, 0, false, false);
        //step 1 : clear the command menu before recreating
        parent.mnuCmd.removeAll();
        JPopupMenu mnu = new JPopupMenu();
        //step 2 : add items to the command menu, and to the popup on right click
        JMenuItem mnuItem = new JMenuItem(parent.getProperty(
            "ScheduleList_newSchedule"));
        mnuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSchedule_ActionPerformed();
            }
        });
        parent.mnuCmd.add(mnuItem);

        // A separate JMenuItem is needed for the popup, because a Swing component has only one
        // parent; adding the same item here would take it out of mnuCmd.
        if (e != null && e.getButton() == MouseEvent.BUTTON3) {
            mnuItem = new JMenuItem(parent.getProperty(
                "ScheduleList_newSchedule"));
            mnuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addSchedule_ActionPerformed();
                }
            });
            mnu.add(mnuItem);
        }

        // The selected row is read again after changeSelection, so delete and detail appear only
        // when a row really ended up selected.
        if (tabTaskList.getRowCount() > 0 && tabTaskList.getSelectedRow() >= 0) {
            mnuItem = new JMenuItem(parent.getProperty(
                "ScheduleList_deleteSchedule"));
            mnuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deleteSchedule_ActionPerformed();
                }
            });
            parent.mnuCmd.add(mnuItem);

            if (e != null && e.getButton() == MouseEvent.BUTTON3) {
                mnuItem = new JMenuItem(parent.getProperty(
                    "ScheduleList_deleteSchedule"));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        deleteSchedule_ActionPerformed();
                    }
                });
                mnu.add(mnuItem);
            }

            // Model column 0 holds the task id as an Integer; the view row is used as the model
            // row because no sorter is set.
            int taskId = ( (Integer) parent.device.tmodTaskList.
                          getValueAt(tabTaskList.getSelectedRow(), 0)).
                         intValue();
            scpanTaskList.setPreferredSize(new Dimension(100, 120));
            panView.show(taskId);
            panView.setVisible(true);
        }
        revalidate();
        repaint();

        parent.mnuCmd.setVisible(true);
        if (e != null && e.getButton() == MouseEvent.BUTTON3) {
            mnu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Acts only when the selected node's user object equals the current configTaskListString text;
     * every other node is ignored. The event source is cast to JTree, so the listener must be
     * registered on a tree.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                          naviTree.getLastSelectedPathComponent();
            // No node is returned when the tree selection is cleared.
            if (node == null)
                return;
            if (node.getUserObject().equals(parent.getProperty(
                "configTaskListString"))) {

                // Clearing the viewport first leaves this panel as its only view.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(
                        TaskScheduleListPanel.this);
                repaint();
                if (parent.device.tasks.size() > 0) {
                    panView.show(0);
                    tabTaskList.changeSelection(0, 0, false, false);
                } else {
                    panView.show( -1);
                }
                scpanTaskList.setPreferredSize(new Dimension(100, 120));
                panView.setVisible(true);
                revalidate();
                repaint();
            }
        }
    }


    /**
     * One instance is set on each of columns 1 to 3. It holds the panel to reach the frame's icons
     * and property text, and returns itself as the rendered component.
     */
    static class TaskTableCellRender
            extends DefaultTableCellRenderer {
        private final TaskScheduleListPanel panel;

        TaskTableCellRender(TaskScheduleListPanel panel) {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // The renderer component is reused across cells, so an icon set for an earlier
            // MediaScan row is cleared here before this cell is drawn.
            super.getTableCellRendererComponent(table, value, isSelected,
                                                hasFocus, row, column);
            setIcon(null);

            // A value of an unexpected type throws inside the try, and the cell then keeps the
            // text and colours that super set.
            try {
                switch (column) {
                    case 1:
                        this.setHorizontalAlignment(LEFT);
                        String idenType = (String) value;
                        // Only the MediaScan type gets an icon; other type strings keep the plain
                        // text super set.
                        if (idenType.equals("MediaScan")) {
                            setIcon(panel.parent.getImageIcon(
                                    "maintainPhyDriveIcon"));
                            setText(idenType);
                        }
                        break;
                    case 2:
                        // Column 2 holds seconds since the epoch, which are multiplied by 1000 for
                        // Date's milliseconds and formatted in the default time zone; 86400 shows
                        // as 1970-01-02 00:00 in UTC.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm");
                        setText(sdf.format(new Date(( (Long) value).
                                longValue() * 1000)));
                        break;
                    case 3:
                        // period is in seconds
                        int period = ( (Integer) value).intValue();
                        // 0 shows the ExeOnce text. Otherwise the largest unit (week, day, hour,
                        // minute) that divides the period exactly is used: 1209600 gives "2
                        // Weeks", 90000 gives "25 Hours", 90 gives "90 Secs".
                        if (period == 0) {
                            setText(panel.parent.getProperty("ExeOnce"));
                        } else {
                            if ( (period % 604800) ==
                                0) {
                                if (period ==
                                    604800) {
                                    setText("1 " +
                                            panel.parent.getProperty("Week"));
                                } else {
                                    setText( (period /
                                              604800)
                                            + " " +
                                            panel.parent.getProperty("Weeks"));
                                }
                            } else if ( (period %
                                         86400) == 0) {
                                if (period ==
                                    86400) {
                                    setText("1 " +
                                            panel.parent.getProperty("Day"));
                                } else {
                                    setText( (period /
                                              86400) +
                                            " " + panel.parent.getProperty("Days"));
                                }
                            } else if ( (period %
                                         3600) ==
                                       0) {
                                if (period ==
                                    3600) {
                                    setText("1 " +
                                            panel.parent.getProperty("Hour"));
                                } else {
                                    setText( (period /
                                              3600) +
                                            " " +
                                            panel.parent.getProperty("Hours"));
                                }
                            } else if ( (period %
                                         60) ==
                                       0) {
                                if (period ==
                                    60) {
                                    setText("1 " +
                                            panel.parent.getProperty("Min"));
                                } else {
                                    setText( (period /
                                              60) +
                                            " " + panel.parent.getProperty("Mins"));
                                }
                            } else {
                                if (period == 1) {
                                    setText("1 " +
                                            panel.parent.getProperty("Sec"));
                                } else {
                                    setText(period + " " +
                                            panel.parent.getProperty("Secs"));
                                }
                            }
                        }
                        break;
                    // Column 0 and any other column show the value's string as both text and
                    // tooltip.
                    default:
                        setToolTipText(value.toString());
                        setText(value.toString());
                }
            } catch (Exception e) {
            }
            return this;
        }
    }

    /**
     * Routes this table's row-selection changes to tabTaskList_mouseClicked with null; events from
     * other selection models, or changes made while row selection is off, are ignored.
     */
    public class SelectionListener
            implements ListSelectionListener {
        JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            if (e.getSource() == table.getSelectionModel()
                && table.getRowSelectionAllowed()) {
                // Row selection changed
                    tabTaskList_mouseClicked(null);

            }
        }
    }
}
