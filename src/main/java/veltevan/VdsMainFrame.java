/*
 * Hosts one VdsMain session in an internal desktop window: a navigation tree on the left, a
 * content scroll pane on the right and an event log tab below. The constructor registers the frame
 * with vds.agent as notify handler and event listener and loads the events already held. It then
 * builds the layout, fills the subsystem table plus one drive and one LUN table model per system,
 * and hangs each info or config pane's node in the tree, where it also listens for selection. New
 * event batches arrive through update, are appended to the shared list and passed to registered
 * event panes; this_internalFrameClosed, also run when construction fails, detaches the listeners
 * and closes vds.
 */
package veltevan;

import jalterix.Code;
import jalterix.NotifyHandler;
import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.vds.VdsException;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsMain;
import jalterix.vds.VdsSystem;
import jalterix.vds.event.VdsEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import veltevan.message.JOptionPanel;
import veltevan.vds.CreateLunPane;
import veltevan.vds.DiskConfigPane;
import veltevan.vds.DriveConfigPane;
import veltevan.vds.HostDeviceInfoPane;
import veltevan.vds.HostSystemInforPane;
import veltevan.vds.LunConfigPane;
import veltevan.vds.SubSystemInforPane;
import veltevan.vds.VdsEvtPane;
import veltevan.vds.VdsStatus;
import veltevan.vds.VolumeConfigPane;

/**
 * Implements SetTextCall so setText can relabel everything from the current property texts,
 * Observer to receive new event batches, and NotifyHandler for agent notices such as a lost
 * controller connection.
 */
public class VdsMainFrame
    extends JInternalFrame
    implements SetTextCall,Observer,NotifyHandler{

  BorderLayout borderLayout1 = new BorderLayout();
  DefaultMutableTreeNode configDiskarrayNode;
  DefaultMutableTreeNode configHostNode;
  DefaultMutableTreeNode configNode;
  public JScrollPane contentViewSP = new JScrollPane();
  public DesktopFrame desk;
  LoginDialog dialog;
  DiskConfigPane diskConfigPane;
  DriveConfigPane driveConfigPane;
  /**
   * Every event seen so far: the initial batch from initAllEvents plus each batch delivered to
   * update; getAllEvents hands out this same list, not a copy.
   */
  private ArrayList evtList;
  /**
   * Objects added through registerListenEvent; update forwards new batches only to those that are
   * VdsEvtPane instances.
   */
  private ArrayList evtListener;
  VdsEvtPane evtPane;
  JPanel evtViewPane;
  HostDeviceInfoPane hostDeviceInfoPane;
  HostSystemInforPane hostInforPane;
  DefaultMutableTreeNode inforNode;
  public InitScreenPanel initscreenpanel;
  JMenuBar jMenuBar1;
  JSplitPane jSplitPane1 = new JSplitPane();
  JSplitPane jSplitPane2 = new JSplitPane();
  JTabbedPane jTabbedPane1;
  JMenuItem logoutMenuItem;
  LunConfigPane lunConfigPane;
  CreateLunPane lunCreatePane;
  public JOptionPanel msg;
  JTree naviTree;
  JMenuItem refresh = new JMenuItem();
  DefaultMutableTreeNode rootNode;
  public VdsStatus statusTool;
  /**
   * One drive table model per VdsSystem, created on first use by initDriveModel and refilled in
   * place on later calls, so a table bound to a model keeps showing current data.
   */
  public HashMap sys2drive;
  /**
   * One LUN table model per VdsSystem, kept the same way as sys2drive but filled by initLunModel.
   */
  public HashMap sys2lun;
  SubSystemInforPane sysInfor;
  JMenu sysMenu;
  public DefaultTableModel sysModel;
  DefaultTreeModel treeModel;
  JScrollPane treeViewSP = new JScrollPane();
  /**
   * Raised once the frame is closing or the user has accepted the controller-down prompt;
   * notifyCall checks it so no further prompt appears.
   */
  boolean userClose;
  public VdsMain vds;
  VolumeConfigPane volConfigPane;

  /**
   * Needs dialog.vds with a usable agent, since vds.agent is used at once. The steps depend on
   * order: jbInit creates naviTree and the tree group nodes that initPanel attaches panes to, and
   * initSysModel fills the table models before any pane is built. Any failure runs the close
   * cleanup so listeners and the connection are released, and the exception is then rethrown to
   * the caller.
   */
  public VdsMainFrame(DesktopFrame desk, LoginDialog dialog) throws Exception {
    super("", true, true, true, true);
    this.jTabbedPane1 = new JTabbedPane();
    this.jMenuBar1 = new JMenuBar();
    this.sysMenu = new JMenu();
    this.logoutMenuItem = new JMenuItem();
    this.evtViewPane = new JPanel();
    this.userClose = false;
    evtList = new ArrayList();
    evtListener = new ArrayList();
    this.sys2drive = new HashMap();
    this.sys2lun = new HashMap();

    this.desk = desk;
    this.dialog = dialog;
    vds = dialog.vds;
    msg = new JOptionPanel(this);
    statusTool = new VdsStatus(this.desk);
    this.initscreenpanel = new InitScreenPanel(this.desk);

    // Set before the try block; from here on connection-down notices are routed to notifyCall.
    vds.agent.setNotifyHandler(this);
    try {
      vds.agent.addEvtListener(this);
      // Seeds the shared event list with events already held before any update batch arrives.
      evtList.addAll(vds.initAllEvents());
      Iterator i = evtList.iterator();
      while (i.hasNext()) {
        VdsEvent evt = (VdsEvent) i.next();
      }
      this.jbInit();

      initSysModel();
      initPanel();
      dialog.initShow = false;

      // Sizes the frame to fill the desktop's content area as it is at this moment; later desktop
      // resizes are not followed here.
      Dimension screenSize = desk.getContentPane().getSize();
      this.setSize(screenSize);

    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Passes a null event; the cleanup never reads its argument.
      this_internalFrameClosed(null);
      throw ex;
    }
  }

  public void actionPerformed_logoutMenuItem(ActionEvent e) {
    this.dispose();
  }

  /**
   * Returns the live list, so callers see batches appended later by update rather than a snapshot.
   */
  public List getAllEvents() {
    return evtList;
  }

  /**
   * Each column getter builds a fresh Vector of header texts looked up at call time, so calling it
   * again after the texts change yields new labels. The order must line up with the cells of the
   * rows placed under it, because DefaultTableModel trims or pads each row with nulls to the
   * header count.
   */
  public Vector getControllerModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Controller_Col_Name"));
    rc.add(desk.getProperty("Controller_Col_Identification"));
    rc.add(desk.getProperty("Controller_Col_Status"));
    rc.add(desk.getProperty("Controller_Col_Health"));
    return rc;
  }

  public Vector getControllerModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Controller_Col_Index")); //编号
    rc.add(desk.getProperty("Controller_Col_Name"));
    rc.add(desk.getProperty("Controller_Col_Status"));
    return rc;
  }

  public Vector getDiskModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Disk_Col_Index")); //编号
    rc.add(desk.getProperty("Disk_Col_DeviceType"));
    rc.add(desk.getProperty("Disk_Col_Size"));
    rc.add(desk.getProperty("Disk_Col_Status"));
    rc.add(desk.getProperty("Disk_Col_Flag"));
    rc.add(desk.getProperty("Disk_Col_PerSector"));
    rc.add(desk.getProperty("Disk_Col_PerTrack"));
    rc.add(desk.getProperty("Disk_Col_BusType"));
    return rc;
  }

  public Vector getDiskModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Disk_Col_Index")); //编号
    rc.add(desk.getProperty("Disk_Col_FreeSize"));
    rc.add(desk.getProperty("Disk_Col_UseSize"));
    return rc;
  }

  public Vector getDriveModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Drive_Col_Index"));
    rc.add(desk.getProperty("Drive_Col_Name"));
    rc.add(desk.getProperty("Drive_Col_Identification"));
    rc.add(desk.getProperty("Drive_Col_Size"));
    rc.add(desk.getProperty("Drive_Col_Status"));
    rc.add(desk.getProperty("Drive_Col_Health"));
    rc.add(desk.getProperty("Drive_Col_Flag"));
    rc.add(desk.getProperty("Drive_Col_Bus"));
    rc.add(desk.getProperty("Drive_Col_Slot"));
    return rc;
  }

  public Vector getDriveModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Drive_Col_Index"));
    rc.add(desk.getProperty("Drive_Col_Size"));
    rc.add(desk.getProperty("Drive_Col_Status"));
    return rc;
  }

  public Vector getDriveModelCol3() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Drive_Col_Index"));
    rc.add(desk.getProperty("Drive_Col_Size"));
    return rc;
  }

  public Vector getExtentModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Extent_Col_Size"));
    rc.add(desk.getProperty("Extent_Col_Used"));
    return rc;
  }

  public ImageIcon getImageIcon(String propName) {
    return this.desk.getImageIcon(propName);
  }

  public Vector getLunModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Lun_Col_Index"));
    rc.add(desk.getProperty("Lun_Col_Name"));
    rc.add(desk.getProperty("Lun_Col_Identification"));
    rc.add(desk.getProperty("Lun_Col_Size"));
    rc.add(desk.getProperty("Lun_Col_Status"));
    rc.add(desk.getProperty("Lun_Col_Health"));
    rc.add(desk.getProperty("Lun_Col_Flag"));
    rc.add(desk.getProperty("Lun_Col_Type"));
    rc.add(desk.getProperty("Lun_Col_State"));
    rc.add(desk.getProperty("Lun_Col_Rebuild"));
    return rc;
  }

  public Vector getLunPlexModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("LunPlex_Col_Index"));
    rc.add(desk.getProperty("LunPlex_Col_Size"));
    rc.add(desk.getProperty("LunPlex_Col_Status"));
    rc.add(desk.getProperty("LunPlex_Col_Health"));
    rc.add(desk.getProperty("LunPlex_Col_Flag"));
    rc.add(desk.getProperty("LunPlex_Col_Type"));
    rc.add(desk.getProperty("LunPlex_Col_State"));
    rc.add(desk.getProperty("LunPlex_Col_Rebuild"));
    return rc;
  }

  public Vector getLunPlexModelCol2() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("LunPlex_Col_Index"));
    rc.add(desk.getProperty("LunPlex_Col_Size"));
    rc.add(desk.getProperty("LunPlex_Col_Status"));
    return rc;
  }

  /**
   * Unlike desk.getProperty, expands the #P# marker into a blank line and #BR# into a line break;
   * for example A#P#B#BR#C becomes A, an empty line, B, then C on its own line. Neither marker
   * holds a regex metacharacter, so replaceAll matches them literally.
   */
  public String getProperty(String propName) {
    return this.desk.getProperty(propName).replaceAll("#P#", "\n\n").replaceAll(
        "#BR#", "\n");
  }

  public String getSets(String propName) {
    return this.desk.getSets(propName);
  }

  /**
   * Headers for the subsystem table built in initSysModel and relabeled in setText.
   */
  public Vector getSysModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("SubSystem_Col_Name"));
    rc.add(desk.getProperty("SubSystem_Col_Identification"));
    rc.add(desk.getProperty("SubSystem_Col_Status"));
    rc.add(desk.getProperty("SubSystem_Col_Health"));
    rc.add(desk.getProperty("SubSystem_Col_Flag"));
    rc.add(desk.getProperty("SubSystem_Col_Bus"));
    rc.add(desk.getProperty("SubSystem_Col_Slot"));
    rc.add(desk.getProperty("SubSystem_Col_Controller"));
    rc.add(desk.getProperty("SubSystem_Col_Rebuild"));
    return rc;
  }

  public Vector getVolumeModelCol() {
    Vector rc = new Vector();
    rc.add(desk.getProperty("Volume_Col_Index")); //编号
    rc.add(desk.getProperty("Volume_Col_Name"));
    rc.add(desk.getProperty("Volume_Col_Size"));
    rc.add(desk.getProperty("Volume_Col_Type"));
    rc.add(desk.getProperty("Volume_Col_Status"));
    rc.add(desk.getProperty("Volume_Col_Flag"));
    rc.add(desk.getProperty("Volume_Col_Health"));
    rc.add(desk.getProperty("Volume_Col_State"));
    return rc;
  }

  /**
   * Rebuilds the drive rows of one system from sys.drives in iteration order. The model is looked
   * up by the system object and reused, and setDataVector replaces both rows and headers, so a
   * table already showing it redraws with the new data. A system with no drives gets a model with
   * headers only.
   */
  public void initDriveModel(VdsSystem sys) {
    DefaultTableModel model = (DefaultTableModel) this.sys2drive.get(sys);
    if (null == model) {
      model = new DefaultTableModel();
      this.sys2drive.put(sys, model);
    }
    Vector rows = new Vector();
    Iterator i = sys.drives.iterator();
    while (i.hasNext()) {
      VdsDrive d = (VdsDrive) i.next();
      rows.add(d.toTableVector());
    }
    model.setDataVector(rows, getDriveModelCol());
  }

  /**
   * Same lookup-or-create and full refill as initDriveModel, applied to sys.luns and sys2lun.
   */
  public void initLunModel(VdsSystem sys) {
    DefaultTableModel model = (DefaultTableModel) this.sys2lun.get(sys);
    if (null == model) {
      model = new DefaultTableModel();
      this.sys2lun.put(sys, model);
    }
    Vector rows = new Vector();
    Iterator i = sys.luns.iterator();
    while (i.hasNext()) {
      VdsLun lun = (VdsLun) i.next();
      rows.add(lun.toTableVector());
    }

    model.setDataVector(rows, getLunModelCol());
  }

  /**
   * Must run after jbInit, which creates naviTree and the three group nodes. Three info views go
   * under the information node, LUN creation, LUN and drive config under the disk-array node, disk
   * and volume config under the host node. All eight selection listeners are added to the same
   * tree, so each selection is offered to every pane.
   */
  public void initPanel() {
    sysInfor = new SubSystemInforPane(this);
    inforNode.add(sysInfor.getRootNode());
    this.naviTree.addTreeSelectionListener(sysInfor.getTreeSelectionListener());

    hostInforPane = new HostSystemInforPane(this);
    inforNode.add(hostInforPane.getRootNode());
    this.naviTree.addTreeSelectionListener(hostInforPane.
                                           getTreeSelectionListener());

    hostDeviceInfoPane = new HostDeviceInfoPane(this);
    inforNode.add(hostDeviceInfoPane.getRootNode());
    this.naviTree.addTreeSelectionListener(hostDeviceInfoPane.
                                           getTreeSelectionListener());

    lunCreatePane = new CreateLunPane(this);
    configDiskarrayNode.add(lunCreatePane.getRootNode());
    this.naviTree.addTreeSelectionListener(lunCreatePane.
                                           getTreeSelectionListener());

    lunConfigPane = new LunConfigPane(this);
    configDiskarrayNode.add(lunConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(lunConfigPane.
                                           getTreeSelectionListener());

    driveConfigPane = new DriveConfigPane(this);
    configDiskarrayNode.add(driveConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(driveConfigPane.
                                           getTreeSelectionListener());

    diskConfigPane = new DiskConfigPane(this);
    configHostNode.add(diskConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(diskConfigPane.
                                           getTreeSelectionListener());

    volConfigPane = new VolumeConfigPane(this);
    configHostNode.add(volConfigPane.getRootNode());
    this.naviTree.addTreeSelectionListener(volConfigPane.
                                           getTreeSelectionListener());
  }

  /**
   * Walks vds.vdss once: each system contributes one subsystem row from sys.subs and gets its
   * drive and LUN models filled. Unlike those per-system models, sysModel is replaced by a new
   * object on every call.
   */
  public void initSysModel() {
    Vector rows = new Vector();
    Iterator i = this.vds.vdss.iterator();
    while (i.hasNext()) {
      VdsSystem sys = (VdsSystem) i.next();
      rows.add(sys.subs.toTableVector());
      initDriveModel(sys);
      initLunModel(sys);
    }
    sysModel = new DefaultTableModel(rows, getSysModelCol());
  }

  /**
   * Lays out a vertical split whose top is a horizontal split of tree and content pane and whose
   * bottom is a tabbed pane holding the event log. It also creates the menu, the fixed tree
   * skeleton (root with information and configuration, configuration with disk array and host) and
   * the renderer, and applies MainFrame's colors to each area.
   */
  void jbInit() throws Exception {
    NaviTreeRenderer renderer = new NaviTreeRenderer(this);
    renderer.setBackgroundNonSelectionColor(MainFrame.mainBackground);
    renderer.setBackgroundSelectionColor(MainFrame.selectedBackground);
    this.evtPane = new VdsEvtPane(this);
    this.setTitle(this.vds.toString());
    // Closing disposes the frame instead of hiding it.
    this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    this.getContentPane().setLayout(borderLayout1);
    this.addInternalFrameListener(new VdsMainFrame_this_internalFrameAdapter(this));

    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setDividerSize(1);
    jSplitPane2.setDividerSize(1);
    jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
    jSplitPane2.add(treeViewSP, JSplitPane.TOP);

    treeViewSP.getViewport().add(naviTree, null);
    jSplitPane2.add(contentViewSP, JSplitPane.BOTTOM);

    jSplitPane1.add(jTabbedPane1, JSplitPane.BOTTOM);
    // Divider positions are in pixels: the tree column is 250 wide and the event log starts 650
    // from the top.
    jSplitPane2.setDividerLocation(250);
    jSplitPane1.setDividerLocation(650);
    jSplitPane1.setLastDividerLocation(650);

    jSplitPane2.setContinuousLayout(true);
    jSplitPane1.setContinuousLayout(true);
    jSplitPane1.setOneTouchExpandable(true);
    jSplitPane2.setOneTouchExpandable(true);

    sysMenu.setText(desk.getProperty("SystemMenu"));
    logoutMenuItem.setText(desk.getProperty("LogoutMenuItem"));
    logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionPerformed_logoutMenuItem(e);
      }
    });
    refresh.setText(desk.getProperty("RefreshMenuItem"));
    refresh.addActionListener(new VdsMainFrameClosure2(this));
    jMenuBar1.add(sysMenu);
    this.sysMenu.add(this.refresh);
    this.sysMenu.addSeparator();
    this.sysMenu.add(this.logoutMenuItem);
    this.setJMenuBar(jMenuBar1);

    // Node labels are the raw desk property texts; NaviTreeRenderer matches these labels to pick
    // icons, and setText resets them.
    rootNode = new DefaultMutableTreeNode(desk.getProperty(
        "VdsMainFrame_RootNode"));
    inforNode = new DefaultMutableTreeNode(desk.getProperty(
        "VdsMainFrame_InforNode"));
    configNode = new DefaultMutableTreeNode(desk.getProperty(
        "VdsMainFrame_CofigNode"));
    configDiskarrayNode = new DefaultMutableTreeNode(desk.getProperty(
        "VdsMainFrame_CofigDiskarrayNode"));
    configHostNode = new DefaultMutableTreeNode(desk.getProperty(
        "VdsMainFrame_CofigHostNode"));

    configNode.add(configDiskarrayNode);
    configNode.add(configHostNode);

    // DefaultMutableTreeNode.add fires no model events, so the children are linked in while the
    // tree is still being built inside the constructor.
    naviTree = new JTree(rootNode);
    rootNode.add(inforNode);
    rootNode.add(configNode);
    naviTree.scrollPathToVisible(new TreePath(configNode.getPath()));
    naviTree.setCellRenderer(renderer);

    // Places the navigation tree into the left scroll pane's viewport.
    treeViewSP.getViewport().add(naviTree, null);

    evtViewPane.setLayout(new BorderLayout());
    evtViewPane.add(evtPane, BorderLayout.CENTER);
    this.jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
    this.jTabbedPane1.setBackground(MainFrame.mainBackground);
    // The event log is tab 0, the index setText relabels.
    this.jTabbedPane1.add(evtViewPane,
                          getProperty("mainFrameEventLogListTitle"));
    this.getContentPane().setBackground(MainFrame.mainBackground);
    naviTree.setBackground(MainFrame.mainBackground);
    treeViewSP.getViewport().setBackground(MainFrame.mainBackground);
    contentViewSP.getViewport().setBackground(MainFrame.mainBackground);
    evtViewPane.setBackground(MainFrame.mainBackground);
  }

  /**
   * Only agent_connect_down is acted on; other ids fall through the switch with no effect. Nothing
   * is shown once userClose is set. Accepting the warning raises userClose before disposing, so
   * repeated down notices cannot stack more dialogs; Cancel leaves the frame open and a later
   * notice prompts again.
   */
  public void notifyCall(int id, int param1, int param2) {
    switch (id) {
      // controller went down
      case Code.agent_connect_down:
        if (userClose) {
          return;
        }
        if (JOptionPane.OK_OPTION == msg.showConfirmDialog(getProperty("MessageCtlrDown"),
                                       getProperty(
            "notificationDialogTitle_Warning"),
                                       JOptionPane.OK_CANCEL_OPTION,
                                       JOptionPane.WARNING_MESSAGE)) {
          this.userClose = true;
          this.dispose();
        }

    }
  }

  /**
   * With refreshNow the refresh runs on the caller's thread, and a failure that survives the
   * retries in refreshVdsSystem stops initscreenpanel and shows its message in an error dialog.
   * Otherwise a VdsMainFrameClosure4 is started for the selected system and this method returns at
   * once.
   */
  public void refreshData(final VdsSystem selVds, boolean refreshNow) {
    if (refreshNow) {
      try {
        refreshVdsSystem(selVds);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        initscreenpanel.stop();
        this.msg.showMessageDialog(ex.getMessage(),
                                   getProperty(
            "notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
      }
    }
    else {
      new VdsMainFrameClosure4(this, selVds).start();
    }
  }

  /**
   * Re-enumerates the host system before refreshing it; exceptions pass straight to the caller
   * with no retry.
   */
  private void refreshVdsHostSystem(VdsHostSystem selHost) throws Exception {
    selHost.reenumerate();
    selHost.refresh();
  }

  /*********************************************
   * called: refreshData() thread
     * @param selVds VdsSystem
     * @throws Exception
   ****************************************/

  final void refreshVdsSystem(VdsSystem selVds) throws Exception {
    // Up to three attempts, each refreshing the provider, then the system, then rebuilding its
    // drive and LUN models. A VdsException waits one second, logs and retries: failures leave
    // count at 2, then 1, and the third brings it to 0 and rethrows, after its own one-second
    // wait. Success sets count to 0 to leave the loop; other exceptions, including an interrupt
    // during the sleep, escape at once.
    int count = 3;
    while (count > 0) {
      try {
        selVds.refreshProvider();
        selVds.refresh();
        initDriveModel(selVds);
        initLunModel(selVds);
        count = 0;
      }
      catch (VdsException ex) {
        Thread.currentThread().sleep(1000);
        System.out.println("refresh process exception:" + ex.getMessage());
        if (--count <= 0) {
          throw ex;
        }
      }
    }
  }

  /**
   * ArrayList keeps duplicates, so an object registered twice is stored twice and update notifies
   * it twice.
   */
  public synchronized void registerListenEvent(Object listener) {
    evtListener.add(listener);
  }

  /**
   * Part of the close cleanup; after it no pane receives event batches.
   */
  public void removeAllRegisterListenEvent() {
    evtListener.clear();
  }

  /**
   * Re-reads the visible labels from the current properties: title, tree node labels, headers of
   * the subsystem table and of every per-system LUN and drive model, menu texts, the event tab,
   * and four panes' own texts. setColumnIdentifiers swaps headers while keeping row data. Needs a
   * finished constructor, since sysModel and the panes must already exist.
   */
  public void setText() {
    this.setTitle(this.vds.toString());
    this.rootNode.setUserObject(this.desk.getProperty("VdsMainFrame_RootNode")
                                );
    this.configNode.setUserObject(this.desk.getProperty(
        "VdsMainFrame_CofigNode"));
    this.sysModel.setColumnIdentifiers(getSysModelCol());
    Iterator i;
    i = this.sys2lun.values().iterator();
    while (i.hasNext()) {
      DefaultTableModel model = (DefaultTableModel) i.next();
      model.setColumnIdentifiers(getLunModelCol());
    }
    i = this.sys2drive.values().iterator();
    while (i.hasNext()) {
      DefaultTableModel model = (DefaultTableModel) i.next();
      model.setColumnIdentifiers(getDriveModelCol());
    }

    this.sysMenu.setText(this.desk.getProperty("SystemMenu"));
    this.logoutMenuItem.setText(this.desk.getProperty("LogoutMenuItem"));

    this.rootNode.setUserObject(this.desk.getProperty("VdsMainFrame_RootNode"));
    this.inforNode.setUserObject(this.desk.getProperty("VdsMainFrame_InforNode"));
    this.configNode.setUserObject(this.desk.getProperty(
        "VdsMainFrame_CofigNode"));
    this.jTabbedPane1.setTitleAt(0, this.getProperty("mainFrameEventLogListTitle"));

    this.sysInfor.setText();
    this.lunCreatePane.setText();
    this.lunConfigPane.setText();
    this.driveConfigPane.setText();
  }

  /**
   * Cleanup for a normal close and for failed construction alike. userClose is raised first so a
   * connection-down notice arriving during teardown shows no prompt. The frame then leaves the
   * desk's frame list and window menu, agent listeners are detached when an agent exists, local
   * listeners are cleared and vds is closed.
   */
  void this_internalFrameClosed(InternalFrameEvent e) {
    this.userClose = true;
    this.desk.allFrames.remove(this);
    this.desk.removeWinMenu(this);

    if (null != vds.agent) {
      this.vds.agent.removeAllEvtListener();
    }
    this.removeAllRegisterListenEvent();
    this.vds.close();
    // Only requests a collection; the JVM may ignore it.
    System.gc();
  }

  /**
   * The argument must be a List of new events, otherwise the cast throws ClassCastException. The
   * batch is appended to evtList first, so a pane reacting to it already finds it through
   * getAllEvents, then handed to each registered VdsEvtPane in registration order; objects of
   * other types receive nothing.
   */
  public void update(final Observable ob, final Object o) {
    List newEventList = (List) o;
    this.evtList.addAll(newEventList);
    for (int i = 0; i < evtListener.size(); i++) {
      Object listener = evtListener.get(i);
      if (listener instanceof VdsEvtPane) {
        ( (VdsEvtPane) listener).notify(newEventList);
      }
    }
  }

  /**
   * Picks each row's icon and tooltip by comparing the node label with the current text of known
   * node properties, so matches keep working after setText as both sides read the same property
   * set. Labels come from desk.getProperty but are compared with frame.getProperty, which expands
   * #P# and #BR#, so a label holding those markers would not match. A label matching nothing keeps
   * the icon chosen by the superclass.
   */
  static class NaviTreeRenderer
      extends DefaultTreeCellRenderer {
    public String leafString;
    private final VdsMainFrame frame;

    public NaviTreeRenderer(VdsMainFrame frame) {
      this.frame = frame;
      leafString = "";
    }

    public Component getTreeCellRendererComponent(JTree tree,
        Object value,
        boolean sel,
        boolean expanded,
        boolean leaf, int row,
        boolean hasFocus) {

      // The superclass call sets text, default icon and selection colors first; the lines below
      // then override foreground, icon and tooltip.
      super.getTreeCellRendererComponent(tree, value, sel,
                                         expanded, leaf, row,
                                         hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      if (sel) {
        setForeground(MainFrame.selectedForeground);
      }
      else {
        setForeground(MainFrame.mainForeground);
      }
      if (null != node) {
        leafString = node.getUserObject().toString();
      }
      if (leafString.equals(this.frame.getProperty("VdsMainFrame_RootNode"))) {
        setIcon(frame.getImageIcon("iconVdsSystem"));
        setToolTipText(this.frame.getProperty("VdsMainFrame_RootTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "VdsMainFrame_InforNode"))) {
        setIcon(frame.getImageIcon("iconInformation"));
        setToolTipText(this.frame.getProperty("VdsMainFrame_InforTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "SubSystemInforPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconInfoSubSysInfo"));
        setToolTipText(this.frame.getProperty("SubSystemInforPane_RootNode"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "HostSystemInforPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconInfoHostView"));
        setToolTipText(this.frame.getProperty("HostSystemInforPane_RootNodeTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "HostDeviceInforPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconInfoHostDeviceView"));
        setToolTipText(this.frame.getProperty(
            "HostDeviceInforPane_RootNodeTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "VdsMainFrame_CofigNode"))) {
        setIcon(frame.getImageIcon("iconConfiguration"));
        setToolTipText(this.frame.getProperty("VdsMainFrame_CofigTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "VdsMainFrame_CofigDiskarrayNode"))) {
        setIcon(frame.getImageIcon("iconConfigDiskarray"));
        setToolTipText(this.frame.getProperty("VdsMainFrame_CofigDiskarrayTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "VdsMainFrame_CofigHostNode"))) {
        setIcon(frame.getImageIcon("iconConfigHost"));
        setToolTipText(this.frame.getProperty("VdsMainFrame_CofigHostTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "CreateLunPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconConfigCreateLun"));
        setToolTipText(this.frame.getProperty("CreateLunPane_RootNodeTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "LunConfigPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconConfigConfigLun"));
        setToolTipText(this.frame.getProperty("LunConfigPane_RootNodeTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "DriveConfigPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconConfigConfigDrive"));
        setToolTipText(this.frame.getProperty("DriveConfigPane_RootNodeTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "DiskConfigPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconConfigConfigDisk"));
        setToolTipText(this.frame.getProperty("DiskConfigPane_RootNodeTip"));
      }
      else if (leafString.equals(this.frame.getProperty(
          "VolumeConfigPane_RootNode"))) {
        setIcon(frame.getImageIcon("iconConfigConfigVolume"));
        setToolTipText(this.frame.getProperty("VolumeConfigPane_RootNodeTip"));
      }
      // Painting a row expands it, so each branch opens as soon as it is drawn and the whole tree
      // ends up expanded; the row height is fixed at 26 pixels on every call.
      this.frame.naviTree.expandRow(row);
      this.frame.naviTree.setRowHeight(26);
      return this;
    }
  }
}
