/*
 * Builds and runs one controller window. The constructor takes the mode and user level from the
 * login dialog, logs in through the agent in real mode, then wraps the device in a DummyDevice,
 * builds the frame and menus, adds the panes the user level allows, and loads the event log, in
 * that order. Panes registered through addPane get their own tree selection listener and are
 * relabelled by setText. Agent notifications arrive in notifyCall (refresh or close) and new
 * events in update. Closing, also run when construction fails, sets userClose, unregisters the
 * frame from the desktop and logs out and closes the agent.
 */
package veltevan;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Code;
import jalterix.Device;
import jalterix.NotifyHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import help.IftHelp;

import javax.help.CSH;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import veltevan.channel.FibreChannelStatusPanel;
import veltevan.channel.HostChannelPanel;
import veltevan.drive.DrivePane;
import veltevan.hostlunmap.HostLunPanel;
import veltevan.logicalDrive.LdPane;
import veltevan.logicalVolume.LvCreatePane;
import veltevan.logicalVolume.LvPane;
import veltevan.message.EvtPane;
import veltevan.message.InfoPanel;
import veltevan.message.InfoTreePanel;
import veltevan.message.InfomationList;
import veltevan.message.JOptionPanel;
import veltevan.parameter.CfgParameterPane;
import veltevan.schedule.TaskScheduleListPanel;
import veltevan.statistics.StatisticsPanel;
import veltevan.view.EnvironmentPane;
import veltevan.view.MonitorDialog;

/**
 * The RAID window of one controller: the navigation tree of its panes, the content area,
 * the event log, and the System and command menus. In real mode it logs in to the
 * controller the login dialog chose; in Demo Mode it shows the demo data.
 */
public class MainFrame
    extends JInternalFrame
    implements SetTextCall, Observer, NotifyHandler {

  /**
   * Colour scheme as public statics for the panes; this class itself uses only mainBackground.
   */
  public static Color mainBackground = new Color(236, 240, 246);
  public static Color mainForeground = Color.black;
  public static Color secondBackground = new Color(214, 222, 236);
  public static Color buttonColor = new Color(224, 230, 242);
  public static Color selectedBackground = new Color(49, 106, 197);
  public static Color selectedForeground = Color.white;
  public static Color listSelectedForeground = Color.white;
  public static Color tableHeaderBackground = new Color(184, 198, 224);
  public static Color tableHeaderForeground = Color.black;
  public static Color tableRowBackground = Color.white;
  public static Color tableRowForeground = Color.black;
  public static Color titleBackground = new Color(70, 100, 160);
  public static Color titleForeground = Color.white;

  // user levels of the login dialog
  static final int LEVEL_CONFIGURATION = 0;
  /**
   * Lower values grant more: 0 adds the maintenance and configuration nodes, 1 only maintenance,
   * and any higher level sees only information.
   */
  static final int LEVEL_MAINTENANCE = 1;

  BorderLayout borderLayout1 = new BorderLayout();
  public DesktopFrame desk;
  /**
   * Source of the mode, address, port, SSL flag, uid and device id; its initShow flag is cleared
   * here.
   */
  LoginDialog dialog;
  public DummyDevice device;
  public boolean dummyMode;
  public JOptionPanel msg;
  /**
   * Null in Demo Mode, where no login happens; the close handler checks it.
   */
  Agent agent;
  int userLevel;
  /**
   * Once true, controllerGone does nothing, so a closed window never prompts about the controller.
   */
  boolean userClose = false;

  JSplitPane jSplitPane1 = new JSplitPane();
  JSplitPane jSplitPane2 = new JSplitPane();
  JScrollPane treeViewSP = new JScrollPane();
  /**
   * The content area; showPane swaps its viewport's child and contextHelp searches it for a help
   * id.
   */
  public JScrollPane actionViewPane = new JScrollPane();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JTree naviTree;
  /**
   * systemNode and cfgTreeNode are compared by identity in initPanel's selection listener.
   */
  DefaultMutableTreeNode rootNode, infoNode, maintainNode, configNode, systemNode;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu sysMenu = new JMenu();
  JMenuItem refreshMenuItem = new JMenuItem();
  JMenuItem logoutMenuItem = new JMenuItem();
  public JMenu mnuCmd = new JMenu();
  JMenu helpMenu = new JMenu();
  JMenuItem contextHelpMenuItem = new JMenuItem();
  EvtPane evtPane;

  // the panes (MainFrameClosure21 refreshes them)
  InfoPanel infoPanel;
  InfomationList systemInfoNode;
  InfoTreePanel infoTreePanel;
  EnvironmentPane envi;
  FibreChannelStatusPanel fcStatusPane;
  DeviceMapPanel deviceMapPane;
  LdPane ldPane;
  DrivePane drivePane;
  TaskScheduleListPanel panScheduleList;
  LdPane ldCfgPane1;
  LvPane lvPane;
  LvCreatePane lvPane1;
  HostChannelPanel chlNode;
  HostLunPanel hostlunpanel;
  CfgParameterPane cfgParameterPane;
  // MainFrameClosure21 also refreshes these when a window has them; this one has not
  LdPane panLdInfo, ldPane1;
  DefaultMutableTreeNode cfgTreeNode;
  /**
   * Every pane given to addPane, in order; setText relabels each of them.
   */
  ArrayList panes = new ArrayList();
  JMenu statMenu = new JMenu();

  public MainFrame(DesktopFrame desk, LoginDialog dialog) throws Exception {
    // Resizable, closable, maximizable and iconifiable.
    super("", true, true, true, true);
    this.desk = desk;
    this.dialog = dialog;
    this.dummyMode = dialog.dummyMode;
    this.userLevel = dialog.userLoginPanel.getUsetLevel();
    msg = new JOptionPanel(this);
    Device realDevice = null;
    if (!dummyMode) {
      // Login runs before the try block, so its failures skip the cleanup below; login closes the
      // agent itself on an AgentException.
      realDevice = login();
    }
    // Order matters: jbInit uses device for the title and root node, initPanel needs the tree and
    // group nodes from jbInit, and initEvents needs evtPane and the real device.
    try {
      device = new DummyDevice(this, realDevice);
      jbInit();
      initPanel();
      initEvents();
    }
    catch (Exception ex) {
      // Unregisters the frame and logs out before rethrowing; there is no event to pass.
      this_internalFrameClosed(null);
      throw ex;
    }
    dialog.initShow = false;
    Dimension size = desk.getContentPane().getSize();
    // Fills the desktop's content area; a width of 0 (not laid out yet) falls back to 1000 x 700.
    this.setSize(size.width > 0 ? size : new Dimension(1000, 700));
  }

  /** logs in to the controller the dialog chose, with the user level's password */
  Device login() throws Exception {
    // The port text is trimmed and parsed, so a non-number throws NumberFormatException before any
    // connection.
    agent = new Agent(dialog.ipTxt.getIp(), Integer.parseInt(dialog.portTxt.getText().trim()), Code.GUI,
                      dialog.SSLCheckBox.isSelected());
    try {
      agent.login();
      // Fills agent.devices, which the loop searches.
      agent.getAllComm();
      Device real = null;
      // A device must match both uid and deviceID; with several matches the last one wins.
      for (int i = 0; i < agent.devices.size(); i++) {
        Device d = (Device) agent.devices.get(i);
        if (d.uid == dialog.uid && d.deviceID == dialog.deviceId) {
          real = d;
        }
      }
      // Thrown inside the try so the catch below closes the agent.
      if (real == null) {
        throw new AgentException(Code.invalid_device_id, 0);
      }
      // Locks the chosen device with the password and user level; a wrong password comes back as
      // an AgentException with status password_mismatch.
      agent.lock(dialog.userLoginPanel.getPassword(), userLevel, real.deviceID);
      agent.device = real;
      // This window receives notifications (notifyCall) and new events (update) from now on.
      agent.setNotifyHandler(this);
      agent.addEvtListener(this);
      return real;
    }
    catch (AgentException ex) {
      agent.close();
      // Only a wrong password gets a message box here; every AgentException is rethrown.
      if (ex.status == Code.password_mismatch) {
        dialog.initShow = false;
        JOptionPane.showMessageDialog(dialog, desk.getProperty("userLoginDialogPasswordIncorrect"),
                                      desk.getProperty("notificationDialogTitle_Error"),
                                      JOptionPane.WARNING_MESSAGE);
      }
      throw ex;
    }
  }

  /** the controller's event log: all of it in real mode, a few entries in Demo Mode */
  void initEvents() throws Exception {
    // Each row holds a Long, an Integer, a Date and the text, the same shape in both modes.
    ArrayList events = new ArrayList();
    if (dummyMode) {
      String[] text = {"Controller initialized", "Logical drive 1B2C3D4E is degraded", "Drive 2/5 failed"};
      for (int i = 0; i < text.length; i++) {
        Vector row = new Vector();
        row.add(new Long(i));
        row.add(new Integer(i));
        // Entries are one minute apart, ending a minute ago: with three texts, i = 0 is 3 minutes
        // old and i = 2 is 1 minute old.
        row.add(new Date(System.currentTimeMillis() - (text.length - i) * 60000L));
        row.add(text[i]);
        events.add(row);
      }
    }
    else {
      // Reads in batches of up to 1024: the returned value plus the rows added gives the next
      // start, e.g. 0 + 1024 = 1024, then 1024 + 300 = 1324, then a call adding nothing ends the
      // loop.
      long cur = 0;
      while (true) {
        int before = events.size();
        long first = agent.getEvent(cur, 1024, events, device.realDevice.deviceID);
        cur = first + events.size() - before;
        if (events.size() == before) {
          break;
        }
      }
      // Records on the agent where the read stopped.
      agent.curEvtIndex = cur;
    }
    evtPane.notify(events);
  }

  /**
   * Builds the frame, menus, event tab and group nodes; initPanel fills the nodes afterwards.
   */
  void jbInit() throws Exception {
    this.setTitle(device.toString());
    this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    this.getContentPane().setLayout(borderLayout1);
    this.addInternalFrameListener(new MainFrame_this_internalFrameAdapter(this));
    // Created here because initEvents and setText both need it.
    evtPane = new EvtPane(this);

    // Top of the vertical split is a horizontal split (tree left, content right); the bottom holds
    // the event log tabs.
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setDividerSize(4);
    jSplitPane2.setDividerSize(4);
    jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
    jSplitPane2.add(treeViewSP, JSplitPane.TOP);
    jSplitPane2.add(actionViewPane, JSplitPane.BOTTOM);
    jSplitPane1.add(jTabbedPane1, JSplitPane.BOTTOM);
    // Initial divider positions in pixels: tree 250 wide, upper half 500 high.
    jSplitPane2.setDividerLocation(250);
    jSplitPane1.setDividerLocation(500);
    jSplitPane1.setOneTouchExpandable(true);
    jSplitPane2.setOneTouchExpandable(true);

    sysMenu.setText(getProperty("SystemMenu"));
    refreshMenuItem.setText(getProperty("RefreshMenuItem"));
    refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refresh();
      }
    });
    logoutMenuItem.setText(getProperty("LogoutMenuItem"));
    logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionPerformed_MnuSysLogout(e);
      }
    });
    mnuCmd.setText(getProperty("CommandMenu"));
    // Hidden until a pane fills and shows it; showPane hides it again.
    mnuCmd.setVisible(false);
    sysMenu.add(refreshMenuItem);
    sysMenu.addSeparator();
    sysMenu.add(logoutMenuItem);
    helpMenu.setText(getProperty("HelpMenu"));
    contextHelpMenuItem.setText(getProperty("contextHelpMenuItem"));
    // F1 opens context help.
    contextHelpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    contextHelpMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        contextHelp(e);
      }
    });
    helpMenu.add(contextHelpMenuItem);
    initStatMenu();
    jMenuBar1.add(sysMenu);
    jMenuBar1.add(statMenu);
    jMenuBar1.add(mnuCmd);
    jMenuBar1.add(helpMenu);
    this.setJMenuBar(jMenuBar1);

    rootNode = new DefaultMutableTreeNode(device.toString());
    infoNode = new DefaultMutableTreeNode(getProperty("mainFrameInformationNode"));
    maintainNode = new DefaultMutableTreeNode(getProperty("mainFrameMaintenanceNode"));
    configNode = new DefaultMutableTreeNode(getProperty("mainFrameConfigurationNode"));
    rootNode.add(infoNode);
    // Group nodes follow the user levels; initPanel adds panes with the same tests, so no pane
    // hangs under a node left out of the tree.
    if (userLevel <= LEVEL_MAINTENANCE) {
      rootNode.add(maintainNode);
    }
    if (userLevel == LEVEL_CONFIGURATION) {
      rootNode.add(configNode);
    }
    naviTree = new JTree(rootNode);
    naviTree.setBackground(mainBackground);
    naviTree.setRowHeight(22);
    naviTree.addMouseListener(new MainFrame_naviTree_mouseAdapter(this));
    naviTree.addMouseMotionListener(new MainFrame_naviTree_mouseMotionAdapter(this));
    treeViewSP.getViewport().add(naviTree, null);

    jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
    // The event log is tab 0, which setText relabels by index.
    jTabbedPane1.add(evtPane, getProperty("mainFrameEventLogListTitle"));
    this.getContentPane().setBackground(mainBackground);
    treeViewSP.getViewport().setBackground(mainBackground);
    actionViewPane.getViewport().setBackground(mainBackground);
  }

  /** the panes in the navigation tree, as far as the user level allows */
  void initPanel() {
    // infoPanel and infoTreePanel are shown by the listener below and are not put in panes, so
    // setText does not relabel them.
    infoPanel = new InfoPanel(this);
    systemInfoNode = infoPanel.cfgInfoList;
    systemNode = new DefaultMutableTreeNode(getProperty("mainFrameSystemInfoNode"));
    infoNode.add(systemNode);
    infoTreePanel = new InfoTreePanel(this);
    cfgTreeNode = new DefaultMutableTreeNode(getProperty("mainFrameCfgTreeNode"));
    infoNode.add(cfgTreeNode);
    naviTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        if (naviTree.getLastSelectedPathComponent() == systemNode) {
          showPane(infoPanel);
        }
        else if (naviTree.getLastSelectedPathComponent() == cfgTreeNode) {
          showPane(infoTreePanel);
        }
      }
    });
    envi = new EnvironmentPane(this);
    addPane(infoNode, envi, envi.getRootNode(), envi.getTreeSelectionListener());
    // The Fibre Channel pane appears only when the device lists at least one Fibre Channel.
    if (device.lstmodfibreChannelList.size() > 0) {
      fcStatusPane = new FibreChannelStatusPanel(this);
      addPane(infoNode, fcStatusPane, fcStatusPane.getRootNode(), fcStatusPane.getTreeSelectionListener());
    }
    deviceMapPane = new DeviceMapPanel(this);
    addPane(infoNode, deviceMapPane, deviceMapPane.getRootNode(), deviceMapPane.getTreeSelectionListener());
    if (userLevel <= LEVEL_MAINTENANCE) {
      ldPane = new LdPane(this, LdPane.TYPE_MAINTAIN);
      addPane(maintainNode, ldPane, ldPane.getRootNode(), ldPane.getTreeSelectionListener());
      drivePane = new DrivePane(this);
      addPane(maintainNode, drivePane, drivePane.getRootNode(), drivePane.getTreeSelectionListener());
      panScheduleList = new TaskScheduleListPanel(this);
      addPane(maintainNode, panScheduleList, panScheduleList.getRootNode(), panScheduleList.getTreeSelectionListener());
    }
    if (userLevel == LEVEL_CONFIGURATION) {
      ldCfgPane1 = new LdPane(this, LdPane.TYPE_CONFIGURATION);
      addPane(configNode, ldCfgPane1, ldCfgPane1.getRootNode(), ldCfgPane1.getTreeSelectionListener());
      lvPane = new LvPane(this);
      addPane(configNode, lvPane, lvPane.getRootNode(), lvPane.getTreeSelectionListener());
      lvPane1 = new LvCreatePane(this);
      addPane(configNode, lvPane1, lvPane1.getRootNode(), lvPane1.getTreeSelectionListener());
      chlNode = new HostChannelPanel(this);
      addPane(configNode, chlNode, chlNode.getRootNode(), chlNode.getTreeSelectionListener());
      hostlunpanel = new HostLunPanel(this);
      addPane(configNode, hostlunpanel, hostlunpanel.getRootNode(), hostlunpanel.getTreeSelectionListener());
      cfgParameterPane = new CfgParameterPane(this);
      addPane(configNode, cfgParameterPane, cfgParameterPane.getRootNode(), cfgParameterPane.getTreeSelectionListener());
    }
    // getRowCount grows as rows open, so the loop also expands the nested rows it uncovers.
    for (int i = 0; i < naviTree.getRowCount(); i++) {
      naviTree.expandRow(i);
    }
  }

  /**
   * Adds the pane's node under its group, its listener to the tree and the pane to panes; every
   * listener sees every selection, so each pane must ignore nodes that are not its own.
   */
  void addPane(DefaultMutableTreeNode group, SetTextCall pane, DefaultMutableTreeNode node,
               TreeSelectionListener listener) {
    group.add(node);
    naviTree.addTreeSelectionListener(listener);
    panes.add(pane);
  }

  /** one monitor item for each statistic */
  void initStatMenu() {
    // Cleared first so setText can rebuild the menu in a new language without duplicate items.
    statMenu.removeAll();
    statMenu.setText(getProperty("StatisticsMenu"));
    for (int i = 0; i < StatisticsPanel.statKey.length; i++) {
      // Each item keeps its own index for the dialog; the title is looked up again when clicked.
      final int id = i;
      JMenuItem item = new JMenuItem(getProperty(StatisticsPanel.statKey[i]));
      item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          new MonitorDialog(MainFrame.this, id, getProperty(StatisticsPanel.statKey[id])).show();
        }
      });
      statMenu.add(item);
    }
  }

  /** puts a pane into the content area; the command menu is the pane's to fill */
  public void showPane(Component pane) {
    // Every pane switch starts with the command menu hidden; the new pane decides whether to show
    // it.
    mnuCmd.setVisible(false);
    actionViewPane.getViewport().removeAll();
    actionViewPane.getViewport().add(pane);
    // Needed because the child is swapped after layout; without it the old pane stays painted.
    actionViewPane.revalidate();
    actionViewPane.repaint();
  }

  void refresh() {
    // Each call starts a new MainFrameClosure21 thread.
    new MainFrameClosure21(this).start();
  }

  public void actionPerformed_MnuSysLogout(ActionEvent e) {
    this.dispose();
  }

  public String getCtlrAssignItem(int assign) {
    // 0 is the primary controller; any other value is the secondary.
    return assign == 0 ? getProperty("PrimaryController") : getProperty("SecondaryController");
  }

  public ImageIcon getImageIcon(String propName) {
    return desk.getImageIcon(propName);
  }

  public ImageIcon getImageIcon(String dir, String file) {
    return desk.getImageIcon(dir, file);
  }

  public String getProperty(String propName) {
    // Expands markers in the text: "#P#" becomes a blank line, "#BR#" a line break, so "A#BR#B"
    // becomes "A", newline, "B".
    return desk.getProperty(propName).replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
  }

  public String getSets(String propName) {
    return desk.getSets(propName);
  }

  public void setHelpId(Component c, String helpId) {
    CSH.setHelpIDString(c, helpId);
  }

  /** the help page of the focused component's help id (setHelpId), else of the shown part that has one */
  void contextHelp(ActionEvent e) {
    IftHelp help = desk.getHelp();
    // Without a help set, F1 does nothing.
    if (help == null) {
      return;
    }
    Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    // The focus owner counts only if it lies inside this window; another window's focus falls back
    // to the content area.
    String id = c != null && SwingUtilities.isDescendingFrom(c, this) ? CSH.getHelpIDString(c) : null;
    if (id == null) {
      id = shownHelpId(actionViewPane);
    }
    try {
      // Falls back to "top"; an id the help set lacks throws, is printed, and the viewer is still
      // shown.
      help.getHelpBroker().setCurrentID(id == null ? "top" : id);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    help.getHelpBroker().setDisplayed(true);
  }

  /** the help id of the first showing component under c that has one of its own */
  static String shownHelpId(Component c) {
    // Hidden components are skipped together with their children.
    if (!c.isShowing()) {
      return null;
    }
    // Checks the component's own client property, because CSH.getHelpIDString also falls back to a
    // parent's id.
    if (c instanceof JComponent && ((JComponent) c).getClientProperty("HelpID") != null) {
      return CSH.getHelpIDString(c);
    }
    // Depth-first in child order, so the first match in layout order wins.
    if (c instanceof Container) {
      Component[] kids = ((Container) c).getComponents();
      for (int i = 0; i < kids.length; i++) {
        String id = shownHelpId(kids[i]);
        if (id != null) {
          return id;
        }
      }
    }
    return null;
  }

  void naviTree_mouseExited(MouseEvent e) {
    naviTree.setToolTipText(null);
  }

  void naviTree_mouseMoved(MouseEvent e) {
    // The tooltip is the label of the node under the mouse, none off the rows.
    TreePath path = naviTree.getPathForLocation(e.getX(), e.getY());
    naviTree.setToolTipText(path == null ? null : path.getLastPathComponent().toString());
  }

  public void notifyCall(final int id, int type, int uid) {
    switch (id) {
      case Code.Agent_Data_Update_Notify:
        // Only updates for this window's controller, matched by uid, trigger a refresh.
        if (uid == device.realDevice.uid) {
          refresh();
        }
        break;
      case Code.Agent_Reset_Shutdown_Notify:
      case Code.agent_connect_down:
        // Dialogs and dispose run on the event thread; other notification ids are ignored.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            controllerGone(id);
          }
        });
        break;
    }
  }

  /** the controller was reset or the link went down: tell the user and close */
  void controllerGone(int id) {
    if (userClose) {
      return;
    }
    // After a reset the window always closes; when the link goes down, Cancel keeps it open.
    if (id == Code.Agent_Reset_Shutdown_Notify) {
      msg.showMessageDialog(getProperty("MessageCtlrReset"), getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
    }
    else if (msg.showConfirmDialog(getProperty("MessageCtlrDown"), getProperty("notificationDialogTitle_Warning"),
                                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
      return;
    }
    // Set before dispose so a notification already queued does not ask again.
    userClose = true;
    this.dispose();
  }

  public void setText() {
    this.setTitle(device.toString());
    sysMenu.setText(getProperty("SystemMenu"));
    refreshMenuItem.setText(getProperty("RefreshMenuItem"));
    logoutMenuItem.setText(getProperty("LogoutMenuItem"));
    helpMenu.setText(getProperty("HelpMenu"));
    contextHelpMenuItem.setText(getProperty("contextHelpMenuItem"));
    // Tree labels come from the nodes' user objects, hence the new objects and the repaint at the
    // end.
    infoNode.setUserObject(getProperty("mainFrameInformationNode"));
    maintainNode.setUserObject(getProperty("mainFrameMaintenanceNode"));
    configNode.setUserObject(getProperty("mainFrameConfigurationNode"));
    systemNode.setUserObject(getProperty("mainFrameSystemInfoNode"));
    cfgTreeNode.setUserObject(getProperty("mainFrameCfgTreeNode"));
    initStatMenu();
    for (int i = 0; i < panes.size(); i++) {
      ((SetTextCall) panes.get(i)).setText();
    }
    jTabbedPane1.setTitleAt(0, getProperty("mainFrameEventLogListTitle"));
    naviTree.repaint();
  }

  void this_internalFrameClosed(InternalFrameEvent e) {
    // Set first so notifications arriving during logout are ignored by controllerGone.
    userClose = true;
    desk.allFrames.remove(this);
    desk.removeWinMenu(this);
    if (agent != null) {
      // Listeners are removed before logout; a logout failure is ignored so the agent is still
      // closed.
      agent.removeAllEvtListener();
      try {
        agent.logout();
      }
      catch (AgentException ex) {
      }
      agent.close();
    }
  }

  /** new events pulled after the agent's notification */
  public void update(Observable ob, Object o) {
    // The argument is expected to be a List of event rows, handed to the event pane like the
    // initial log.
    evtPane.notify((List) o);
  }
}
