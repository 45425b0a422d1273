/*
 * Maintains a set of proxy agent IP addresses that the user edits in a modal dialog, and uses that
 * set to reach those agents. The Add button validates an address with InetAddress before storing
 * it. The right-click popup removes the selected entry or opens its log. Each deactivation of the
 * dialog rewrites proxy.txt, which readProxyFile loads back. allProxys is the shared state:
 * ProxyTableModel rebuilds its rows from it, and addPrimayIP and initDevices open an Agent to each
 * entry on PROXY_PORT. The popup handler sets selProxy before either popup action runs.
 */
package veltevan;

import jalterix.Agent;
import jalterix.Code;
import jalterix.IPEntry;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;

import veltevan.message.RootAgentLogDialog;

import tool.SwingWorker;

public class GetPrimaryAgentList {
    DesktopFrame parent;
    /**
     * IPEntry objects behind both the table rows and every Agent connection opened in this class.
     */
    Set allProxys = new HashSet();
    /**
     * Refilled by initDevices from what each reachable agent returns.
     */
    Set allDevices = new HashSet();
    public static final int PROXY_PORT = 58699;
    /**
     * A relative path, so it resolves against the working directory; it holds one address per
     * line.
     */
    public final String proxyFile = "proxy.txt";
    LoginDialog loginDialog;
    /**
     * Set only when the popup is shown, so remove and show-log act on the row that was
     * right-clicked last.
     */
    IPEntry selProxy;

    public GetPrimaryAgentList(Frame parent, LoginDialog loginDialog) {
        // The cast throws ClassCastException unless parent is a DesktopFrame; parent is stored
        // first because initProxyModel and jbInit call getProperty on it.
        this.parent = (DesktopFrame) parent;
        this.loginDialog = loginDialog;
        initProxyModel();

        try {
            // The dialog is modal, so showInputDialog blocks its caller until the dialog is
            // hidden.
            proxyDialog = new JDialog(parent, "", true);
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creating an empty file lets a later readProxyFile open it instead of failing with
        // FileNotFoundException.
        if (!new File(proxyFile).exists())
        	try {
        		new File(proxyFile).createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    }

    /**
     * Reads its rows from the owner's allProxys rather than from arguments, so callers refresh it
     * by changing that set and then calling fireTableDataChanged.
     */
    static class ProxyTableModel extends DefaultTableModel {
        private final GetPrimaryAgentList owner;

		ProxyTableModel(GetPrimaryAgentList owner) {
			this.owner = owner;
		}

        /**
         * Rebuilds dataVector as one single-cell row per entry before notifying; rows follow
         * HashSet iteration order, not the order in which entries were added.
         */
        public void fireTableDataChanged() {
            Vector data = new Vector();

            Iterator i = owner.allProxys.iterator();

            while (i.hasNext()) {
                IPEntry ip = (IPEntry) i.next();
                Vector v = new Vector();
                v.add(ip.ip);

                data.add(v);
            }

            dataVector = data;
            super.fireTableDataChanged();
        }

		/**
		 * Passes the column names and the owner's entries to DefaultTableModel.setDataVector. It
		 * runs from the constructor while allProxys is still empty, so it mainly sets the single
		 * column header.
		 */
		public void setDataVector(Set allProxy, Object columnNames[])
        {
            Vector v = new Vector();

            for(int i = 0; i < columnNames.length; i++)
                v.add(columnNames[i]);

            Vector data = new Vector();

            Iterator i = owner.allProxys.iterator();

            while (i.hasNext()) {
                IPEntry ip = (IPEntry) i.next();
                data.add(ip.ip);
            }

            setDataVector(data, v);
        }
    }

    ProxyTableModel proxyModel;

    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Cells are read-only; entries change only through the Add button and the popup.
     */
    JTable proxyTable =
              new JTable() {
              public boolean isCellEditable(int row, int column) {
                  return false;
              }
          };
    JDialog proxyDialog;
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField ipTxt = new JTextField();
    JButton addBut = new JButton();
    JLabel jLabel2 = new JLabel();
    JPopupMenu jPopupMenu1 = new JPopupMenu();
    JMenuItem removeMenuItem = new JMenuItem();

    void addBut_actionPerformed(ActionEvent e) {
        try {
            String ip = ipTxt.getText().trim();
            if (ip == null || ip.length() == 0) {
                return;
            }

            InetAddress addr = InetAddress.getByName(ip);

            allProxys.add(new IPEntry(ip));

            proxyModel.fireTableDataChanged();
        } catch (Exception ee) {
            ee.printStackTrace();
            JOptionPane.showMessageDialog(proxyDialog, "Input Format Error!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sends the address and port to each proxy in turn; a failure on one proxy is printed and the
     * loop moves on to the next.
     */
    public void addPrimayIP(String ip, int port)
    {
        Iterator i = allProxys.iterator();

        while(i.hasNext()) {
            IPEntry proxy = (IPEntry) i.next();
            try {
				Agent agent = new Agent(proxy.ip, PROXY_PORT, Code.GUI, false);
				agent.addPrimaryIP(ip, port);
				agent.close();
            } catch (Exception e) {
	            e.printStackTrace();
            }
        }
    }

    /**
     * A linear scan that returns the first entry whose ip equals the string, or null when none
     * does.
     */
    public IPEntry getIPEntryByIp(String ip)
    {
        IPEntry rc = null;
        Iterator i = allProxys.iterator();
        while (i.hasNext()) {
            IPEntry en = (IPEntry) i.next();
            if (en.ip.equals(ip)) {
                rc = en;
                break;
            }
        }

        return rc;
    }

    /**
     * Returns the field itself, so changes the caller makes alter the list the dialog shows.
     */
    public Set getProxys() {
        return allProxys;
    }

    /**
     * Clears the set first, then adds the device lists of all proxies; a proxy that throws is
     * skipped silently and adds nothing.
     */
    public void initDevices() {
        allDevices.clear();
        Iterator i = allProxys.iterator();

        while(i.hasNext()) {
            IPEntry proxy = (IPEntry) i.next();
            try {
				Agent agent = new Agent(proxy.ip, PROXY_PORT, Code.GUI, false);
				allDevices.addAll(agent.getAllDevices(0));
				agent.close();
            } catch (Exception e) {
			}
        }
    }

    /**
     * Installs the model and the table colours, sets the header from the "ipAddressColume"
     * property and wires up the right-click popup.
     */
    private void initProxyModel() {
        proxyModel = new ProxyTableModel(this);
        proxyTable.setModel(proxyModel);

		proxyTable.setSelectionBackground(MainFrame.selectedBackground);
		proxyTable.setSelectionForeground(MainFrame.selectedForeground);
		proxyTable.setBackground(MainFrame.tableRowBackground);
		proxyTable.setForeground(MainFrame.tableRowForeground);
		proxyTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		proxyTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);

        String[] col = new String[]{
            parent.getProperty("ipAddressColume")
        };

        proxyModel.setDataVector(allProxys, col);

        proxyTable.addMouseListener(new MouseInputAdapter() {
            // Needs a selected row whose address is still in allProxys; otherwise no popup
            // appears, and selProxy may be left null.
            private void maybeShowPopup(MouseEvent e) {
                if(e.getButton() == MouseEvent.BUTTON3) {
                    int rowIndex;
                    if ((rowIndex = proxyTable.getSelectedRow()) == -1)
                        return;

                    Object ip =
                            proxyTable.getModel().getValueAt(rowIndex, 0);
                    selProxy = getIPEntryByIp(ip.toString());
                    if (selProxy != null)
                        jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            public void mousePressed(MouseEvent e) {
                if(e.getButton() == MouseEvent.BUTTON3) {
                    // A right press first moves the selection to the row under the pointer, so the
                    // popup applies to that row.
                    int index = proxyTable.rowAtPoint(new Point(e.getX(), e.getY()));
                    proxyTable.changeSelection(index, 0, false, false);
                    maybeShowPopup(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON3) maybeShowPopup(e);
			}
        });
    }

    /**
     * Places the title at the top, the table in the centre and a row of label, text field and Add
     * button (grid columns 0, 1 and 2) at the bottom. The popup holds remove and show-log,
     * separated by a line.
     */
    private void jbInit() throws Exception {
        jLabel1.setFont(new java.awt.Font("Dialog", Font.BOLD, 15));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setText(parent.getProperty("rootTableListTitle"));
        proxyDialog.getContentPane().setBackground(MainFrame.secondBackground);
        proxyDialog.getContentPane().setLayout(borderLayout1);
        jPanel1.setLayout(gridBagLayout1);
        addBut.setText(parent.getProperty("addButton"));
        addBut.setBackground(MainFrame.buttonColor);
        addBut.addActionListener(new GetPrimaryAgentList_addBut_actionAdapter(this));
        ipTxt.setText("");
        ipTxt.setColumns(10);
        jLabel2.setFont(new java.awt.Font("Dialog", Font.BOLD, 13));
        jLabel2.setText(parent.getProperty("ipTextLabel"));
        // The list is saved each time the dialog loses activation, including when it closes.
        proxyDialog.addWindowListener(new GetPrimaryAgentList_proxyDialog_windowAdapter(this));
        jPopupMenu1.setFont(new java.awt.Font(
	                "Microsoft Sans Serif", Font.PLAIN, 15));
	    removeMenuItem.setFont(new java.awt.Font(
	                "Microsoft Sans Serif", Font.PLAIN, 15));
        removeMenuItem.setText(parent.getProperty("removeLabel"));
        removeMenuItem.addActionListener(new GetPrimaryAgentList_removeMenuItem_actionAdapter(this));
        showLogMenuItem.setText(parent.getProperty("showLogMenuItem"));
        showLogMenuItem.addActionListener(new GetPrimaryAgentList_showLogMenuItem_actionAdapter(this));
        jScrollPane1.setBackground(MainFrame.secondBackground);
        jPanel1.setBackground(MainFrame.secondBackground);
        jLabel1.setBackground(MainFrame.titleBackground);
        jLabel1.setForeground(MainFrame.titleForeground);
        jScrollPane1.getViewport().setBackground(MainFrame.secondBackground);
        proxyDialog.getContentPane().add(jLabel1, BorderLayout.NORTH);
        proxyDialog.getContentPane().add(jScrollPane1,  BorderLayout.CENTER);
        proxyDialog.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(addBut, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 1, 1));
        jPanel1.add(ipTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1));
        jPanel1.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jScrollPane1.getViewport().add(proxyTable, null);
        jPopupMenu1.add(removeMenuItem);
        jPopupMenu1.addSeparator();
        jPopupMenu1.add(showLogMenuItem);
    }

    /**
     * FileWriter truncates the file, so it is replaced with the current set, one address per line;
     * a write error is printed and may leave the file partly written.
     */
    void proxyDialog_windowDeactivated(WindowEvent e) {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(proxyFile));
            Iterator i = allProxys.iterator();
            while (i.hasNext()) {
                IPEntry ip = (IPEntry) i.next();
                out.write(ip.ip + "\n");
            }
            out.close();
        } catch (IOException ee) {
            ee.printStackTrace();
        }
    }

    public void readProxyFile() {
        allProxys.clear();
        try {
            BufferedReader in = new BufferedReader(new FileReader(proxyFile));
            String s;
            while ((s = in.readLine()) != null) {
                String line = s.trim();
                if (line.startsWith("//") || line.length() == 0)
                    continue;
                StringTokenizer token = new StringTokenizer(line);
                String ip = token.nextToken().trim();

                allProxys.add(new IPEntry(ip));
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry captured when the popup opened and redraws the table from the set.
     */
    void removeMenuItem_actionPerformed(ActionEvent e) {
        allProxys.remove(selProxy);
        proxyModel.fireTableDataChanged();
    }

    /**
     * pack sizes the dialog to its contents before it is shown.
     */
    public void showInputDialog() {
        proxyDialog.pack();
        proxyDialog.setVisible(true);
    }

	JMenuItem showLogMenuItem = new JMenuItem();

	/**
	 * Closes the proxy dialog, then builds RootAgentLogDialog for selProxy on a worker while
	 * InitScreenPanel is shown. On success it clears initShow and disposes the login dialog. On
	 * failure it shows the connection-failure notice only if initShow is still true, and clears it
	 * so the notice appears once.
	 */
	void showLogMenuItem_actionPerformed(ActionEvent e) {
		proxyDialog.dispose();

		InitScreenPanel init = new InitScreenPanel(loginDialog);
		tool.SwingWorker worker = new tool.SwingWorker() {
	        public Object construct() {
	        	try {
	            	new RootAgentLogDialog(parent, selProxy);
	            	loginDialog.initShow = false;
	            	loginDialog.dispose();
	        	} catch (Exception ee) {
	        		ee.printStackTrace();
	        		if (loginDialog.initShow) {
	        			loginDialog.initShow = false;
	        			JOptionPane.showMessageDialog(loginDialog,
	        									parent.getProperty("SysConnectFail2") + " (" + selProxy.ip + ")",
	        									parent.getProperty("notificationDialogTitle_Info"),
	        									JOptionPane.INFORMATION_MESSAGE);
	        		}
				}

	            // The worker returns itself as its result.
	            return this;
	        }
        };
		init.showIt(worker);
        worker.start();
	}
}
