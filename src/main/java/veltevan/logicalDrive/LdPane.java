/*
 * Shows a device's logical drives in a read-only table that uses the device's own table model,
 * with a detail view under it for the selected drive. The panel runs in one of two modes, fixed
 * when it is built. Maintain mode only shows drives. Configuration mode also offers commands to
 * view, edit partitions, delete or abort initialization, both in the main frame's command menu and
 * in a popup. Table clicks, scroll-pane clicks and selection changes all go to one handler, which
 * looks the drive up by the id in column 1, rebuilds the menus and fills the view pane. A tree
 * listener from getTreeSelectionListener puts this panel into the frame's action view when its
 * label node is chosen. setText reapplies the localized strings.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

public class LdPane extends JPanel implements SetTextCall
{
    /**
     * Mode values kept in typeToUse: TYPE_MAINTAIN only shows drives, TYPE_CONFIGURATION also
     * builds drive commands in the frame's menu and a popup.
     */
    public static final int TYPE_MAINTAIN = 0;
    public static final int TYPE_CONFIGURATION = 1;
    
    /**
     * Drive for the currently selected row, looked up again on every selection; the menu-building
     * code reads it to decide which commands apply.
     */
    DummyLD selLD;

    MainFrame parent;
    DummyDevice device;
    JOptionPanel msg;
    public LdViewPane ldView;
    /**
     * Reference to this panel, so the inner tree listener can put the panel itself into the
     * frame's viewport.
     */
    LdPane thisPane = this;
    int typeToUse;
    BorderLayout brlayCmd = new BorderLayout();
    PanelTitle panTitle;
    JScrollPane spanLdList = new JScrollPane();
    public JTable tabLdList;
    JTextArea taHelp = new JTextArea();
    JPanel panLdView;
    ArrayList lds;
    
    /**
     * Renderers that draw column 0 as an icon chosen by mode and selection, and column 4 as the
     * drive's live status text.
     */
    MyRenderer renderer, myTableRender;
    
    SelectionListener listener;
    
    /**
     * Label node given to the navigation tree through getRootNode; NaviTreeSelectionListener
     * compares its localized text, so setText keeps it in step with the current language.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    
    BorderLayout bdlayLdView;
    
    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    
    /**
     * parent, msg and device must be set before jbInit, because jbInit and initValue read
     * device.tabmodLds and the frame's properties. A failure in jbInit is only printed, which
     * leaves the panel partly built.
     */
    public LdPane(MainFrame frmMain, int type)
    {
        parent = frmMain;
        msg = parent.msg;
        device = frmMain.device;
        typeToUse = type;
        
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        this.validate();
        this.repaint();
    }

    public DefaultMutableTreeNode getRootNode()
    {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener()
    {
        return treeListener;
    }

    public int getUsingType()
    {
        return typeToUse;
    }

    /**
     * Installs the renderers again, fixes the icon column at 16 px, then selects row 0 and shows
     * that drive. If row 0 was not already selected, this selection also fires SelectionListener
     * and so runs ldList_MouseClicked.
     */
    public void initValue()
    {
        tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
        // Both branches pin column 0 to a min, max and preferred width of 16, so the column cannot
        // be resized. The icon shown for each mode is chosen inside MyRenderer from typeToUse.
        if (typeToUse==TYPE_CONFIGURATION)
        {
            tabLdList.getColumnModel().getColumn(0).setCellRenderer(new MyRenderer(this));
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(16);
        }
        else
        {
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(16);
        }
        // Column 4 is drawn from the drive's current status, looked up by id, not from the value
        // stored in the model cell.
        tabLdList.getColumnModel().getColumn(4).setCellRenderer(renderer);
        
        // With an empty model nothing is selected and the view pane keeps its current visibility;
        // it starts hidden, and the delete and abort handlers hide it before calling here.
        if (device.tabmodLds.getRowCount()>0)
        {
            tabLdList.changeSelection(0, 0, false, false);
            // Column 1 of the model holds the drive id string that every lookup in this class uses
            // as its key.
            String selId = (String) device.tabmodLds.getValueAt(0,1);
            panLdView.setVisible(true);
            ldView.show(selId);
        }
        
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Builds the table, view pane and root node, then the layout and listeners. renderer must be
     * assigned before the closing initValue call, because initValue installs it on columns 0 and
     * 4.
     */
    private void jbInit() throws Exception
    {
        panTitle = new PanelTitle( parent, parent.getProperty("arrayLdExistPanel_LdListLabel"));

        // Every cell is read-only, so clicks only select rows; because the table shares the
        // device's model, changes to that model appear here directly.
        tabLdList = new JTable(device.tabmodLds)
        {
            public boolean isCellEditable(int rowIndex, int vColIndex)
            {
                return false;
            }
        };
        
        ldView = new LdViewPane(parent, this);
        ldView.setMinimumSize(new Dimension(940, 290));
        ldView.setOpaque(true);
        ldView.setToolTipText("");
        
        panLdView = new JPanel();
        
        bdlayLdView = new BorderLayout();
        
        panLdView.setMinimumSize(new Dimension(940, 290));
        panLdView.setRequestFocusEnabled(true);
        panLdView.setLayout(bdlayLdView);
        
        spanLdList.getViewport().setBackground(parent.mainBackground);
        spanLdList.setBorder(BorderFactory.createLoweredBevelBorder());

        taHelp.setBackground(parent.mainBackground);
        this.setBackground(parent.mainBackground);
        
        myTableRender = new MyRenderer(this);
        
        // The root label depends on the mode; NaviTreeSelectionListener checks the same property
        // key when a tree node is selected.
        if(typeToUse == TYPE_MAINTAIN)
        {
            rootNode = new DefaultMutableTreeNode(parent.getProperty("maintainLdString"));
        }
        else if (typeToUse == TYPE_CONFIGURATION)
        {
            rootNode = new DefaultMutableTreeNode(parent.getProperty("configExistLdString"));
        }

        treeListener = new NaviTreeSelectionListener();
        
        this.setLayout(vlayMain);
        spanLdList.setMinimumSize(new Dimension(24, 100));
        spanLdList.setPreferredSize(new Dimension(346, 100));
        // Clicks on the scroll pane outside the table rows go through the adapter to the same
        // handler as clicks on the table.
        spanLdList.addMouseListener(new LdPane_spanLdList_mouseAdapter(this));
        taHelp.setText(parent.getProperty("maintainLdPanel_LdHelp"));
        // Only mouseClicked does anything; the other callbacks exist only because MouseListener
        // requires them.
        tabLdList.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                ldList_MouseClicked(e);
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });

       // Single selection keeps getSelectedRow meaningful for the command handlers, which all act
       // on that one row.
       tabLdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

       // The view pane stays hidden until a drive has been selected and shown.
       panLdView.setVisible(false);
       panLdView.add(ldView, BorderLayout.CENTER);
       spanLdList.getViewport().add(tabLdList, null);
       
       // Under the vertical flow layout the components stack in the order they are added: title,
       // list, help text, view pane.
       this.add(panTitle, null);
       this.add(spanLdList, null);
       this.add(taHelp, null);
       this.add(panLdView, BorderLayout.WEST);
       
        JTableHeader tabHeadHw = tabLdList.getTableHeader();
        tabHeadHw.setBackground(parent.tableHeaderBackground);
        tabHeadHw.setForeground(parent.tableHeaderForeground);
        // Column reordering is off because the renderers and id lookups use the fixed column
        // indexes 0, 1 and 4.
        tabHeadHw.setReorderingAllowed(false);

        tabLdList.setSelectionBackground(parent.selectedBackground);
        tabLdList.setSelectionForeground(parent.selectedForeground);
        tabLdList.setBackground(parent.tableRowBackground);
        tabLdList.setForeground(parent.tableRowForeground);

        renderer = new MyRenderer(this);
        
        // Reacts to keyboard and programmatic selection changes; it passes null, so the handler
        // uses the selected row and never opens a popup.
        listener = new SelectionListener(tabLdList);
        tabLdList.getSelectionModel().addListSelectionListener(listener);
        
        this.initValue();
    }

    /**
     * For column 4 the status string comes from the drive whose id is in column 1 of the same row;
     * for example, a row with id "3" shows device.getLd("3").getStatusString() as text and
     * tooltip. Other columns get an icon: the view-only icon in maintain mode, and in
     * configuration mode the selected or plain icon depending on isSelected.
     */
    static class MyRenderer extends DefaultTableCellRenderer
    {
        private final LdPane pane;
        MyRenderer(LdPane pane) { this.pane = pane; }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if(column==4)
            {
                setIcon(null);
                setToolTipText(value.toString());
                String idString = table.getValueAt(row, 1).toString();
                DummyLD ld = pane.device.getLd(idString);
                setText(ld.getStatusString());
                setToolTipText(ld.getStatusString());
            }
            else if(pane.typeToUse == TYPE_MAINTAIN)
            {
                setIcon(pane.parent.getImageIcon("listViewOnlyIcon"));
            }
            else
            {
            if(isSelected)
            {
                setIcon(pane.parent.getImageIcon("listViewSelectedIcon"));
            }
            else
            {
                setIcon(pane.parent.getImageIcon("listViewIcon"));
            }
            }
            return this;
        }
    }

    public class SelectionListener implements ListSelectionListener
    {
        JTable table;
        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table)
        {
            this.table = table;
        }
        /**
         * Acts only for events from this table's own selection model, and only while row selection
         * is enabled.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed())
            {
                ldList_MouseClicked(null);
            }
        }
    }

    /**
     * Central handler. With a mouse event it takes the row and column under the pointer, otherwise
     * the selected row and column 0. It selects that row, looks up selLD, rebuilds the command
     * menu in configuration mode, opens a popup when asked, and shows the drive in the view pane.
     */
    private void ldList_MouseClicked(MouseEvent e)
    {
        int index = tabLdList.getSelectedRow();
        int col = 0;
        
        if(e!=null)
        {
            // rowAtPoint returns -1 for a point outside every row; the getSelectedRow check below
            // then decides whether anything is done.
            index = tabLdList.rowAtPoint(new Point(e.getX(),e.getY()));
            col = tabLdList.columnAtPoint(new Point(e.getX(),e.getY()));
        }
        
        tabLdList.changeSelection(index, 0, false, false);
        
        if (tabLdList.getSelectedRow()>=0)
        {
            // The frame's shared command menu is cleared on each handled selection, so its entries
            // always match the latest drive; in maintain mode nothing is added back.
            parent.mnuCmd.removeAll();
            JMenuItem mnuItem;
            
            DefaultTableModel tableModel = (DefaultTableModel) tabLdList.getModel();
            String selId = (String) tableModel.getValueAt(tabLdList.getSelectedRow(), 1);

            this.selLD = this.parent.device.getLd(selId);
            
            if(typeToUse == TYPE_CONFIGURATION)
            {
                mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ViewLD"));
                mnuItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        viewLogicalDrive_ActionPerformed();
                    }
                });
                parent.mnuCmd.add(mnuItem);
                // canDoOp gates the entries: partition editing only when the drive allows
                // "partition", and one delete-type entry only when it allows "delete".
                if(selLD.canDoOp("partition"))
                {
                mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_editPartition"));
                mnuItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        editPartition_ActionPerformed();
                    }
                });
                parent.mnuCmd.add(mnuItem);
                }
                if(selLD.canDoOp("delete"))
                {
                    // A drive still initializing offline gets an abort entry instead of delete;
                    // both handlers end in the same delMe(true) call and differ only in prompts
                    // and messages.
                    if(selLD.isInitOffline())
                    {
                        mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_AbortInitLD"));
                        mnuItem.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                abortInitLogicalDrive_ActionPerformed();
                            }
                        });
                    }
                    else
                    {
                        mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_DeleteLD"));
                        mnuItem.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                deleteLogicalDrive_ActionPerformed();
                            }
                        });
                    }
                    parent.mnuCmd.add(mnuItem);
                }
                parent.mnuCmd.setVisible(true);
              
                // create a popup menu for right click or a click in the icon column
                if((e!=null) && ( (e.getButton()==e.BUTTON3 ) || col==0))
                {
                	JPopupMenu mnu=new JPopupMenu();
                    mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ViewLD"));
                    mnuItem.addActionListener(new ActionListener()
                	{
                    	public void actionPerformed(ActionEvent e)
                    	{
                    		viewLogicalDrive_ActionPerformed();
                    	}
                	});
                	mnu.add(mnuItem);
                    if(selLD.canDoOp("partition"))
                    {
                    mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_editPartition"));
                    mnuItem.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            editPartition_ActionPerformed();
                        }
                    });
                    mnu.add(mnuItem);
                    }
                    if(selLD.canDoOp("delete"))
                    {
                        if(selLD.isInitOffline())
                        {
                            mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_AbortInitLD"));
                            mnuItem.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent e)
                                {
                                    abortInitLogicalDrive_ActionPerformed();
                                }
                            });
                        }
                        else
                        {
                            mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_DeleteLD"));
                            mnuItem.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent e)
                                {
                                    deleteLogicalDrive_ActionPerformed();
                                }
                            });
                        }
                        mnu.add(mnuItem);
                    }

                    mnu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
            
            // Configuration mode always shows the drive; maintain mode shows it only when selLD
            // was found and its status code is below 4, so a status of 4 or more leaves the view
            // as it was.
            if(typeToUse == TYPE_CONFIGURATION)
            {
                panLdView.setVisible(true);
                ldView.show(selId);
            }
            else
            {
            	if (selLD!=null && selLD.getStatus()<4)
            	{	
            		panLdView.setVisible(true);
            		ldView.show(selId);
            	}
            }
            
            this.revalidate();
            this.repaint();
        }
    }
    
    /**
     * Entry point used by LdPane_spanLdList_mouseAdapter for clicks on the scroll pane.
     */
    void spanLdList_mouseClicked(MouseEvent e)
    {
        ldList_MouseClicked(e);
    }
    
    /**
     * After a YES confirmation, reads the id of the selected row again and calls delMe(true). An
     * empty returned string means success; any other string is added on a new line to the failure
     * message. On success the view pane is hidden and initValue selects and shows the first
     * remaining row.
     */
    private void deleteLogicalDrive_ActionPerformed()
    {
        if(msg.showConfirmDialog( parent.getProperty("maintainLdPanel_LdMsg_AskDeleteLD"), parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
        {
            if(tabLdList.getSelectedRow()>=0)
            {
                DefaultTableModel tableModel = (DefaultTableModel) tabLdList.getModel();
                String selId = (String) tableModel.getValueAt(tabLdList.getSelectedRow(), 1);
                DummyLD delLd = device.getLd(selId);
                if(delLd!=null)
                {
                	String ret = delLd.delMe(true);
                    if(ret.equals(""))
                    {
                        msg.showMessageDialog( parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSuccess"), parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
                        this.panLdView.setVisible(false);
                        this.initValue();
                    }
                    else
                    {
                        msg.showMessageDialog( parent.getProperty("maintainLdPanel_LdMsg_DeleteLDFail")+ "\n" + ret, parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    System.out.println("null");
                }
            }
        }
    }

    /**
     * Same flow as deleting, with texts for aborting initialization; it also calls delMe(true) on
     * the selected drive and reselects the first row on success.
     */
    private void abortInitLogicalDrive_ActionPerformed()
    {
        if (msg.showConfirmDialog( parent.getProperty("maintainLdPanel_LdMsg_AskAbortInitLD"), parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
        {
            if(tabLdList.getSelectedRow()>=0)
            {
                DefaultTableModel tableModel = (DefaultTableModel) tabLdList.getModel();
                String selId = (String) tableModel.getValueAt(tabLdList.getSelectedRow(), 1);
                DummyLD delLd = device.getLd(selId);
                if(delLd!=null)
                {
                	String ret = delLd.delMe(true);
                    if(ret.equals(""))
                    {
                        msg.showMessageDialog( parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDSuccess"), parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
                        this.panLdView.setVisible(false);
                        this.initValue();
                    }
                    else
                    {
                        msg.showMessageDialog( parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDFail")+ "\n" + ret, parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    System.out.println("null");
                }
            }
        }
        
    }
    
    private void shutdownLd_ActionPerformed()
    {
        DefaultTableModel tableModel = (DefaultTableModel) tabLdList.getModel();
        int selId = 0;
        try
        {
            selId = Integer.parseInt((String) tableModel.getValueAt(tabLdList.getSelectedRow(), 1), 16);
        }
        catch(Exception ex)
        {
            selId = selId + (int)(0xFFFFFFFFFFFFFFFFl&Long.parseLong((String) tableModel.getValueAt(tabLdList.getSelectedRow(), 1), 16));
        }
        
        final  DummyLD selLd = parent.device.getLd(selId);
        if(!parent.dummyMode && selLd!=null)
        {
            try
            {
                if(selLd.setShutdown()==0)
                {
                    msg.showMessageDialog( parent.getProperty("maintainLdPanel_LdMsg_ShutdownCmdOk"), parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
                    SwingWorker worker = new SwingWorker()
                    {
                        public Object construct()
                        {
                            int ret = 0;
                            // poll every 5 seconds until the shutdown reports state 3
                            while(ret!=3)
                            {
                                try
                                {
                                    Thread.sleep(5000);
                                    ret = selLd.setShutdown();
                                }
                                catch(Exception ex)
                                {
                                }
                            }
                            try
                            {
                                selLd.update();
                            }
                            catch(Exception ex)
                            {
                            }
                            return this;
                        }
                        public void finished()
                        {
                            JOptionPane.showInternalMessageDialog(parent, parent.getProperty("maintainLdPanel_LdMsg_ShutdownSuccess"), parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
                        }
                    };
                    worker.start();
                }
                else
                {
                    msg.showMessageDialog( parent.getProperty("maintainLdPanel_LdMsg_ShutdownFail"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
            catch(Exception ex)
            {
                msg.showMessageDialog( parent.getProperty("maintainLdPanel_LdMsg_ShutdownFail"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.INFORMATION_MESSAGE);
            }
        }        
    }
    
    /**
     * Opens the partition dialog for the selected drive; nothing happens if the id no longer
     * resolves to a drive.
     */
    private void editPartition_ActionPerformed()
    {
        DefaultTableModel tableModel = (DefaultTableModel) tabLdList.getModel();
        String selId = (String) tableModel.getValueAt(tabLdList.getSelectedRow(), 1);
        DummyLD ld = parent.device.getLd(selId);
        if(ld!=null)
        {
            new PartitionDlg(parent, ld);
        }
    }

    /**
     * Clears the view container and adds ldView back as its only child before showing the id, so
     * the detail view is present even if panLdView was emptied.
     */
    void viewLogicalDrive_ActionPerformed()
    {
        DefaultTableModel tableModel = (DefaultTableModel) tabLdList.getModel();
        String selId = (String) tableModel.getValueAt(tabLdList.getSelectedRow(), 1);

        this.panLdView.setVisible(true);
        this.panLdView.removeAll();
        this.panLdView.add(ldView);
        ldView.show(selId);
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Ignores a cleared selection (null node). When the chosen node's label equals this mode's
     * root label, it replaces the frame's action viewport content with this panel and runs
     * initValue again. The match is by localized text, so it depends on setText having updated
     * rootNode to the current language.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
            
            if(node==null) return;
            
            if( (( typeToUse==TYPE_MAINTAIN) && (node.getUserObject().equals(parent.getProperty("maintainLdString")))) ||
                ( (typeToUse==TYPE_CONFIGURATION) &&( node.getUserObject().equals(parent.getProperty("configExistLdString"))) )
              )
            {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(thisPane);
                initValue();
            }
        }
    }

    /**
     * Reapplies the localized title, help text, root label and view pane text, and installs new
     * renderers on columns 0 and 4 so icons and status strings are redrawn.
     */
    public void setText()
    {
        panTitle.setTitle(parent.getProperty("arrayLdExistPanel_LdListLabel"));
        
        tabLdList.getColumnModel().getColumn(0).setCellRenderer(new MyRenderer(this));
        if (typeToUse==TYPE_CONFIGURATION)
        {
            tabLdList.getColumnModel().getColumn(0).setCellRenderer(new MyRenderer(this));
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(16);
        }
        else
        {
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(16);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(16);
        }
        tabLdList.getColumnModel().getColumn(4).setCellRenderer(new MyRenderer(this));
        
        if(typeToUse == TYPE_MAINTAIN)
        {
            this.rootNode.setUserObject(parent.getProperty("maintainLdString"));
        }
        else if (typeToUse == TYPE_CONFIGURATION)
        {
            this.rootNode.setUserObject(parent.getProperty("configExistLdString"));
        }
        this.taHelp.setText(parent.getProperty("maintainLdPanel_LdHelp"));
        
        this.ldView.setText();
    }

    /**
     * Refreshes the detail view first, then initValue selects and shows the first row again.
     */
    public void refresh()
    {
        ldView.refresh();
        this.initValue();
    }
}
