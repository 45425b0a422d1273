package veltevan;

import jalterix.Agent;
import jalterix.AgentException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.view.layout.PanelTitle;

/**
 * The HOST DEVICE MAP node: the SCSI devices the agent's host sees, a row for each host
 * path with a handle (RowPoint) at its left and a line to each device. A device or a row
 * handle (with its row) is moved by dragging it; a double click on a handle resets the view.
 */
public class DeviceMapPanel extends JPanel implements SetTextCall {
  static final int ROW_X = 30, ROW_Y = 80, ROW_GAP = 150, COL_X = 90, COL_GAP = 130;

  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  BorderLayout borderLayout1 = new BorderLayout();
  PanelTitle panTitle;
  MapPane mapPane = new MapPane();
  ArrayList devices = new ArrayList();  // SCSIDevice
  ArrayList rows = new ArrayList();     // RowPoint, one for each path, its devices in cols
  ArrayList paths = new ArrayList();    // Integer, the path of each row

  public DeviceMapPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      refresh();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayDeviceMapString"));
    panTitle = new PanelTitle(parent, parent.getProperty("deviceMapPanelTitle"));
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    mapPane.setLayout(null);
    mapPane.setBackground(MainFrame.mainBackground);
    this.add(panTitle, BorderLayout.NORTH);
    this.add(mapPane, BorderLayout.CENTER);
  }

  /** reads the host's SCSI devices again and lays them out */
  public void refresh() {
    mapPane.removeAll();
    devices.clear();
    rows.clear();
    paths.clear();
    if (parent.dummyMode) {
      initDemoDevices();
    }
    else {
      try {
        Agent agent = parent.device.realDevice.agent;
        ArrayList list = agent.getHostSCSIDeviceList();
        for (int i = 0; i < list.size(); i++) {
          int[] a = (int[]) list.get(i);
          devices.add(new SCSIDevice(parent, a[0], a[1], a[2], agent.getHostSCSIDeviceInfor(a[0], a[1], a[2])));
        }
      }
      catch (AgentException ex) {
        ex.printStackTrace();
      }
    }
    for (int i = 0; i < devices.size(); i++) {
      SCSIDevice dev = (SCSIDevice) devices.get(i);
      dev.setDisplayPane(this);
      int row = paths.indexOf(new Integer(dev.path));
      if (row < 0) {
        row = paths.size();
        paths.add(new Integer(dev.path));
        RowPoint rp = new RowPoint(parent, 0, 0, this);
        rows.add(rp);
        mapPane.add(rp);
      }
      ((RowPoint) rows.get(row)).cols.add(dev);
      mapPane.add(dev);
    }
    resetView();
  }

  /**
   * Demo Mode: the host's own disk, DVD drive and enclosure processor on path 0, then a path
   * for each host channel with a disk for each LUN mapped there, and the controller itself at
   * LUN 0 of an ID with nothing mapped at LUN 0
   */
  void initDemoDevices() {
    devices.add(new SCSIDevice(parent, 0, 0, 0, inquiry(SCSIDevice.DIRECT_ACCESS_DEVICE, "ATA", "LOCAL DISK", false)));
    devices.add(new SCSIDevice(parent, 0, 5, 0, inquiry(SCSIDevice.CD_DVD_DEVICE, "ATAPI", "DVD-ROM", false)));
    devices.add(new SCSIDevice(parent, 0, 7, 0, inquiry(SCSIDevice.PROCESSOR_DEVICE, "SAF-TE", "BACKPLANE", false)));
    int path = 1;
    for (int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
      DummyChannel chl = (DummyChannel) parent.device.lstmodChannelList.elementAt(i);
      if (chl.getChannelMode() != 1) {
        continue;
      }
      ArrayList ids = new ArrayList(chl.pscsiid);
      ids.addAll(chl.sscsiid);
      for (int j = 0; j < ids.size(); j++) {
        DummySCSIID id = (DummySCSIID) ids.get(j);
        boolean lun0 = false;
        for (int k = DummySCSIID.lowlun; k <= DummySCSIID.maxlun; k++) {
          if (id.getLun(k).mapped) {
            lun0 |= k == 0;
            devices.add(new SCSIDevice(parent, path, id.scsiid, k, inquiry(SCSIDevice.DIRECT_ACCESS_DEVICE, "Veltevan",
                parent.device.getModelName(), true)));
          }
        }
        if (!lun0) {
          devices.add(new SCSIDevice(parent, path, id.scsiid, 0, inquiry(SCSIDevice.STORAGE_CONTROLLER_DEVICE,
              "Veltevan", parent.device.getModelName(), true)));
        }
      }
      path++;
    }
  }

  /** standard inquiry data; a Veltevan controller's is 256 bytes with its signature at 0xF0 */
  static byte[] inquiry(int type, String vendor, String product, boolean own) {
    byte[] rc = new byte[own ? 256 : 36];
    rc[0] = (byte) type;
    rc[2] = 3;
    rc[4] = (byte) (rc.length - 5);
    String[] s = {vendor, product, "1.00"};
    int[] at = {8, 16, 32};
    int[] len = {8, 16, 4};
    for (int i = 0; i < s.length; i++) {
      for (int j = 0; j < len[i]; j++) {
        rc[at[i] + j] = (byte) (j < s[i].length() ? s[i].charAt(j) : ' ');
      }
    }
    if (own) {
      System.arraycopy(SCSIDevice.IFT_RECOGNIZE, 0, rc, 0xF0, 4);
    }
    return rc;
  }

  /** every row at its place: its handle at the left, its devices in a line to the right */
  public void resetView() {
    for (int i = 0; i < rows.size(); i++) {
      RowPoint rp = (RowPoint) rows.get(i);
      rp.x = ROW_X;
      rp.y = ROW_Y + i * ROW_GAP;
      placeRowPoint(rp);
      for (int j = 0; j < rp.cols.size(); j++) {
        placeDevice((SCSIDevice) rp.cols.get(j), COL_X + j * COL_GAP, rp.y - 50);
      }
    }
    mapPane.revalidate();
    mapPane.repaint();
  }

  void placeRowPoint(RowPoint rp) {
    Dimension d = rp.getPreferredSize();
    rp.setBounds(rp.x - d.width / 2, rp.y - d.height / 2, d.width, d.height);
  }

  void placeDevice(SCSIDevice dev, int x, int y) {
    dev.setBounds(Math.max(0, x), Math.max(0, y), dev.rect.width, dev.rect.height);
    dev.rect.setLocation(dev.getX(), dev.getY());
  }

  /** a device dropped at x, y (in its own coordinates) */
  public void moveDeivce(SCSIDevice dev, int x, int y) {
    placeDevice(dev, dev.getX() + x - dev.xoff, dev.getY() + y - dev.yoff);
    mapPane.revalidate();
    mapPane.repaint();
  }

  /** a row handle dropped at x, y (in its own coordinates): its row moves with it */
  public void moveRowPoint(RowPoint rp, int x, int y) {
    int dx = x - rp.xoff;
    int dy = y - rp.yoff;
    rp.x += dx;
    rp.y += dy;
    placeRowPoint(rp);
    for (int i = 0; i < rp.cols.size(); i++) {
      SCSIDevice dev = (SCSIDevice) rp.cols.get(i);
      placeDevice(dev, dev.getX() + dx, dev.getY() + dy);
    }
    mapPane.revalidate();
    mapPane.repaint();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("arrayDeviceMapString"));
    panTitle.setTitle(parent.getProperty("deviceMapPanelTitle"));
    mapPane.repaint();
  }

  /** the map: the rows' lines and path names under the devices and handles */
  class MapPane extends JPanel {
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.setColor(MainFrame.mainForeground);
      for (int i = 0; i < rows.size(); i++) {
        RowPoint rp = (RowPoint) rows.get(i);
        g.drawString(parent.getProperty("deviceMapPanelPath") + " " + paths.get(i), rp.x - 20, rp.y + 26);
        for (int j = 0; j < rp.cols.size(); j++) {
          SCSIDevice dev = (SCSIDevice) rp.cols.get(j);
          g.drawLine(rp.x, rp.y, dev.getX(), dev.getY() + dev.getHeight() / 2);
        }
      }
    }

    public Dimension getPreferredSize() {
      int w = 0;
      int h = 0;
      Component[] c = getComponents();
      for (int i = 0; i < c.length; i++) {
        w = Math.max(w, c[i].getX() + c[i].getWidth());
        h = Math.max(h, c[i].getY() + c[i].getHeight());
      }
      return new Dimension(w + 20, h + 30);
    }
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      if (node.getUserObject().equals(parent.getProperty("arrayDeviceMapString"))) {
        refresh();
        parent.showPane(DeviceMapPanel.this);
      }
    }
  }
}
