/*
 * Holds the controller's configuration for the windows and fills the list and table models they
 * show. The constructor sets the model columns first. It then builds demo data when realDevice is
 * null, or reads everything from realDevice, and last loads the rear-view definition. In real mode
 * initAllData reads drives before logical drives, because each logical drive collects its member
 * drives by ID, and reads channels before LUN maps, because maps resolve channels, logical drives
 * and volumes. Each rebuild of the models ends by refreshing every registered EnvironmentPane.
 */
package veltevan;

import jalterix.Device;
import jalterix.data.Channel;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.PhysicalDrive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import veltevan.view.EnvironmentPane;
import veltevan.view.model.ParseDef;

/**
 * The controller as the windows see it: logical drives and volumes, drives, channels with
 * their LUN maps, parameters and scheduled tasks, and the list and table models the panes
 * show. In real mode it is read from realDevice and every change goes to the controller;
 * in Demo Mode (realDevice null) it holds the demo data.
 */
public class DummyDevice {
  public MainFrame mainFrame;
  public Device realDevice;
  public DummyParameter ctlrParameter;
  public DummyJobPool JobPool;
  public HashMap LDs = new HashMap();       // hex id -> DummyLD
  public HashMap LVs = new HashMap();       // hex id -> DummyLV
  public HashMap HCs = new HashMap();       // logical channel number -> host DummyChannel
  public HashMap tasks = new HashMap();     // id -> DummyScheduleDescriptor
  public Vector drives = new Vector();
  public ArrayList wwNames = new ArrayList();  // DummyWWName: the names of host IDs (WWNs)
  public DefaultListModel lstmodChannelList = new DefaultListModel();
  public DefaultListModel lstmodfibreChannelList = new DefaultListModel();
  public DefaultListModel lstmodLdLvAll = new DefaultListModel();
  public DefaultListModel lstmodLdFreeForLv = new DefaultListModel();
  public DefaultTableModel tabmodLds = new DefaultTableModel();
  public DefaultTableModel tabmodLvs = new DefaultTableModel();
  public DefaultTableModel tmodTaskList = new DefaultTableModel();
  public int taskSeqNum;
  public ParseDef[] modelDef;              // the rear-view def of each enclosure, 0 the RAID head
  public int[] rotate_angel;               // the degrees each enclosure's view is turned by
  public ArrayList JBODs = new ArrayList(); // Vector{Integer channel, Integer device id} per JBOD
  ArrayList channels = new ArrayList();
  ArrayList listeners = new ArrayList();

  /**
   * Columns are set before any data, so the rows that initModels adds line up with them;
   * initModelDef runs last and needs only getModelName.
   */
  public DummyDevice(MainFrame mainFrame, Device realDevice) throws Exception {
    this.mainFrame = mainFrame;
    this.realDevice = realDevice;
    this.JobPool = new DummyJobPool(mainFrame);
    initColumns();
    if (realDevice == null) {
      initDemoData();
    }
    else {
      realDevice.initAllSAFTEDevices(realDevice.SAFTEDevices);
      initAllData();
    }
    initModelDef();
  }

  /** the rear-view def and the view angle of the RAID head (no JBOD is reported) */
  void initModelDef() {
    // These are one-element arrays: only index 0, the RAID head, is filled, and rotate_angel[0]
    // keeps its default of 0.
    modelDef = new ParseDef[1];
    rotate_angel = new int[1];
    modelDef[0] = new ParseDef(mainFrame);
    modelDef[0].parseCtlrDef(getModelName() + "_rear.def");
  }

  /** a controller with drives, logical drives of several RAID levels, a volume, channels and maps */
  void initDemoData() throws Exception {
    ctlrParameter = new DummyParameter();
    for (int i = 0; i < 12; i++) {
      // Creates drives 0 to 11 on channel 2 at IDs 0 to 11, 70000 each; the last argument is 0 for
      // drives 0-7, 2 for drive 8 and 1 for drives 9-11.
      drives.add(new DummyDrive(this, 2, i, i, 70000, i < 8 ? 0 : (i == 8 ? 2 : 1)));
    }
    ((DummyDrive) drives.get(5)).status = 7;
    ((DummyDrive) drives.get(5)).diskStatus = 7;
    // A RAID 5 drive over drives 0-3; its default partitions are replaced by two that add up to
    // its size of 210000.
    DummyLD ld5 = new DummyLD(this, 0x2A3B4C5D, 5, 210000, 0, new Vector(drives.subList(0, 4)));
    ld5.partitions.clear();
    ld5.partitions.add(new Long(100000));
    ld5.partitions.add(new Long(110000));
    DummyLD ld1 = new DummyLD(this, 0x1B2C3D4E, 1, 70000, 3, new Vector(drives.subList(4, 6)));
    DummyLD ld0 = new DummyLD(this, 0x0C1D2E3F, 0, 140000, 0, new Vector(drives.subList(6, 8)));
    LDs.put(ld5.getIdString(), ld5);
    LDs.put(ld1.getIdString(), ld1);
    LDs.put(ld0.getIdString(), ld0);
    ArrayList lvLds = new ArrayList();
    lvLds.add(ld0);
    new DummyLV(0x5E6F7A8B, 140000, lvLds, 0, 0, this);
    channels.add(new DummyChannel(this, 0, 0, 1, 6, new int[] {0}, new int[] {1}));
    channels.add(new DummyChannel(this, 1, Channel.FIBER, 1, 2, new int[] {112}, null));
    channels.add(new DummyChannel(this, 2, 0, 0, 6, new int[] {7}, null));
    channels.add(new DummyChannel(this, 3, 0, 0, 6, new int[] {7}, null));
    initChannelModels();
    getChannel(0).getScsiId(0).addlun(0, ld5, 0, 0, false);
    getChannel(1).getScsiId(112).addlun(0, getLv(0x5E6F7A8B), 1, 0, false);
    initModels();
    // The start is one hour (3600 s) from now in epoch seconds, and the period of 7 * 86400 =
    // 604800 s is one week.
    long start = System.currentTimeMillis() / 1000 + 3600;
    new DummyScheduleDescriptor(mainFrame, this, 1, 0, start, 7 * 86400, "MediaScan",
        new DummyScheduleMediaScan(mainFrame, 0, 1, 17, new int[] {ld5.getId()}));
  }

  /** reads the whole controller again (real mode) and rebuilds the models */
  public void initAllData() throws Exception {
    // In Demo Mode nothing is read; only the models are rebuilt from the data already held.
    if (realDevice == null) {
      initModels();
      return;
    }
    // Pages are refreshed before any list is read, and drives must be filled before logical
    // drives, since each logical drive takes its members from them.
    realDevice.refreshPages();
    ctlrParameter = new DummyParameter(realDevice);
    drives.clear();
    ArrayList list = realDevice.getDrives();
    for (int i = 0; i < list.size(); i++) {
      drives.add(new DummyDrive(this, (PhysicalDrive) list.get(i)));
    }
    LDs.clear();
    list = realDevice.getLogicalDrives();
    for (int i = 0; i < list.size(); i++) {
      DummyLD ld = new DummyLD(this, (LogicalDrive) list.get(i));
      for (int j = 0; j < drives.size(); j++) {
        DummyDrive d = (DummyDrive) drives.get(j);
        // A drive joins the logical drive whose ID equals its logicalDriveID, and a drive that
        // matches none joins no logical drive.
        if (d.logicalDriveID == ld.getId()) {
          ld.drives.add(d);
        }
      }
      LDs.put(ld.getIdString(), ld);
    }
    LVs.clear();
    list = realDevice.getLogicalVolumes();
    for (int i = 0; i < list.size(); i++) {
      DummyLV lv = new DummyLV(this, (EIObject) list.get(i));
      LVs.put(lv.getIdString(), lv);
    }
    channels.clear();
    list = realDevice.getChannels();
    for (int i = 0; i < list.size(); i++) {
      Channel c = (Channel) list.get(i);
      // Network channels are left out, so they appear in no channel list and never in HCs.
      if (c.getChannelType() != Channel.NETWORK) {
        channels.add(new DummyChannel(this, c));
      }
    }
    // HCs and the channel lists are rebuilt from the channels just read, before initLun resolves
    // the maps against them.
    initChannelModels();
    wwNames.clear();
    list = realDevice.getHostIdNames();
    for (int i = 0; i < list.size(); i++) {
      EIObject n = (EIObject) list.get(i);
      // The name is trimmed, and the host ID is its first 8 bytes shown as a hex string.
      wwNames.add(new DummyWWName(n.getStringValue("Name").trim(),
          tool.Tool.getHexBytesString(n.getByteValue(n.getKeyValue("HostId", 0), 8))));
    }
    // initLun already rebuilds the models; the next call rebuilds them once more before the tasks
    // are read.
    initLun();
    initModels();
    initTasks();
  }

  void initChannelModels() {
    lstmodChannelList.clear();
    lstmodfibreChannelList.clear();
    HCs.clear();
    for (int i = 0; i < channels.size(); i++) {
      DummyChannel chl = (DummyChannel) channels.get(i);
      lstmodChannelList.addElement(chl);
      if (chl.getChannelType() == Channel.FIBER) {
        lstmodfibreChannelList.addElement(chl);
      }
      // Bit 0 of the channel mode marks a host channel: a mode of 1 or 3 is put in HCs under its
      // logical number, and a mode of 0 or 2 is not.
      if ((chl.getChannelMode() & 1) == 1) {
        HCs.put(new Integer(chl.getChannelLogicalNum()), chl);
      }
    }
  }

  /** the column names of the models */
  void initColumns() {
    tabmodLds.setColumnIdentifiers(new Object[] {"", mainFrame.getProperty("IdLabel"),
        mainFrame.getProperty("RaidLevelLabel"), mainFrame.getProperty("SizeWithUnitLabel_MB"),
        mainFrame.getProperty("StatusLabel")});
    tabmodLvs.setColumnIdentifiers(new Object[] {"", mainFrame.getProperty("IdLabel"),
        mainFrame.getProperty("SizeWithUnitLabel_MB"), mainFrame.getProperty("ControllerAssignment_Label")});
    tmodTaskList.setColumnIdentifiers(new Object[] {mainFrame.getProperty("IdLabel"),
        mainFrame.getProperty("ScheduleList_type"), mainFrame.getProperty("ScheduleList_start"),
        mainFrame.getProperty("ScheduleList_period"), mainFrame.getProperty("ScheduleList_description")});
  }

  /** the list and table models of the logical drives and volumes */
  void initModels() {
    // Rows and elements are cleared first, so repeated calls do not add them twice.
    tabmodLds.setRowCount(0);
    tabmodLvs.setRowCount(0);
    lstmodLdLvAll.clear();
    lstmodLdFreeForLv.clear();
    for (Iterator i = LDs.values().iterator(); i.hasNext(); ) {
      DummyLD ld = (DummyLD) i.next();
      tabmodLds.addRow(new Object[] {"", ld.getIdString(), ld.getRaidLvString(), new Long(ld.getSize()),
          ld.getStatusString()});
      lstmodLdLvAll.addElement(ld);
      // A logical drive is offered for a new volume only when it belongs to no volume
      // (logicalVolumeId 0) and has no LUN map.
      if (ld.logicalVolumeId == 0 && ld.maps.size() == 0) {
        lstmodLdFreeForLv.addElement(ld);
      }
    }
    for (Iterator i = LVs.values().iterator(); i.hasNext(); ) {
      DummyLV lv = (DummyLV) i.next();
      tabmodLvs.addRow(new Object[] {"", lv.getIdString(), new Long(lv.getSize()),
          mainFrame.getCtlrAssignItem(lv.getAssign())});
      lstmodLdLvAll.addElement(lv);
    }
    // Every pane registered through registerListenEvent is refreshed after each rebuild.
    for (int i = 0; i < listeners.size(); i++) {
      ((EnvironmentPane) listeners.get(i)).refresh();
    }
  }

  /** reads the LUN maps again from the controller (real mode) */
  public void initLun() {
    if (realDevice == null) {
      initModels();
      return;
    }
    try {
      // Old maps are cleared before the LUN records are read back, so a map removed on the
      // controller does not remain here.
      for (Iterator i = LDs.values().iterator(); i.hasNext(); ) {
        ((DummyPartitioned) i.next()).maps.clear();
      }
      for (Iterator i = LVs.values().iterator(); i.hasNext(); ) {
        ((DummyPartitioned) i.next()).maps.clear();
      }
      for (int i = 0; i < channels.size(); i++) {
        DummyChannel chl = (DummyChannel) channels.get(i);
        chl.setIds(DummyChannel.ids(chl.pscsiid), DummyChannel.ids(chl.sscsiid));
      }
      ArrayList luns = realDevice.getHostLuns();
      for (int i = 0; i < luns.size(); i++) {
        EIObject m = (EIObject) luns.get(i);
        DummyChannel chl = getChannel(m.getIntValue("Channel"));
        DummySCSIID id = chl == null ? null : chl.getScsiId(m.getIntValue("ScsiID"));
        // A record that names an unknown channel or ID is skipped.
        if (id == null) {
          continue;
        }
        DummyLun lun = id.getLun(m.getIntValue("Lun"));
        int ldlv = m.getIntValue("LdLvID");
        int part = m.getIntValue("Partition");
        DummyLD ld = getLd(ldlv);
        // The ID is looked up first as a logical drive and then as a volume; a record that matches
        // neither is skipped.
        DummyPartitioned owner = ld != null ? (DummyPartitioned) ld : getLv(ldlv);
        if (owner == null) {
          continue;
        }
        // FilterType 0 is a plain map. The LUN gets the logical drive ID or the volume ID (the
        // other is 0), the RAID level (0 for a volume) and the size at index part of the owner's
        // partitions; a list of 100000 and 110000 with part 1 gives 110000. Any other type adds a
        // host filter and records the map on the owner.
        if (m.getIntValue("FilterType") == 0) {
          lun.add(ld != null ? ldlv : 0, ld != null ? 0 : ldlv, part, ld != null ? ld.raidLv : 0,
              ((Long) owner.getPartition().get(part)).intValue(), false);
        }
        else {
          lun.addfilter(new DummyFilter(m.getIntValue("FilterType"), m.getIntValue("AccessMode"),
              m.getStringValue("HostIdMask").trim(), m.getStringValue("HostId").trim(),
              m.getStringValue("GroupName").trim()));
          owner.setMap(part, chl.getChannelLogicalNum(), id.scsiid, lun.lunno);
        }
      }
    }
    catch (Exception ex) {
      // Any failure stops the rebuild part way through, but the models are still rebuilt from what
      // was read.
      ex.printStackTrace();
    }
    initModels();
  }

  /** reads the scheduled tasks again from the controller (real mode) */
  public void initTasks() throws Exception {
    if (realDevice == null) {
      return;
    }
    // The task map and the task table are cleared; the loop below only constructs a descriptor for
    // each controller task.
    tasks.clear();
    tmodTaskList.setRowCount(0);
    taskSeqNum = realDevice.getScheduledTaskSeqNum();
    ArrayList list = realDevice.getScheduledTasks();
    for (int i = 0; i < list.size(); i++) {
      new DummyScheduleDescriptor(mainFrame, this, (jalterix.data.ScheduleDescriptor) list.get(i));
    }
  }

  public DummyChannel getChannel(int logicalNum) {
    for (int i = 0; i < channels.size(); i++) {
      DummyChannel chl = (DummyChannel) channels.get(i);
      if (chl.getChannelLogicalNum() == logicalNum) {
        return chl;
      }
    }
    // Returns null when no channel has that logical number, and initLun checks for this.
    return null;
  }

  public DummyLD getLd(int id) {
    // LDs and LVs are keyed by upper-case hex, so 0x2A3B4C5D gives "2A3B4C5D"; getIdString must
    // produce the same form for a lookup to find its entry.
    return getLd(Integer.toHexString(id).toUpperCase());
  }

  public DummyLD getLd(String idString) {
    return (DummyLD) LDs.get(idString);
  }

  public DummyLV getLv(int id) {
    return (DummyLV) LVs.get(Integer.toHexString(id).toUpperCase());
  }

  public DummyScheduleDescriptor getScheduledTask(int id) {
    return (DummyScheduleDescriptor) tasks.get(new Integer(id));
  }

  /** the redundant controller configuration: bits 0-2, 0 single, 7 fully redundant */
  public int getRedundantCfg() {
    try {
      // Demo Mode gives 1, real mode keeps bits 0-2 (a value from 0 to 7), and any failure gives
      // 0.
      return realDevice == null ? 1 : realDevice.getPeripheralDeviceStatus().getRedundantConfig() & 0x7;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return 0;
    }
  }

  public int getRedundantStatus() {
    try {
      // Demo Mode gives 18, and any failure reading the status gives 0.
      return realDevice == null ? 18 : realDevice.getPeripheralDeviceStatus().getRedundantStatus();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return 0;
    }
  }

  /** the type of the drive-side channels */
  public int getDriveChannelType() {
    for (int i = 0; i < channels.size(); i++) {
      DummyChannel chl = (DummyChannel) channels.get(i);
      // The first channel with mode bit 0 clear is taken as a drive channel; 0 is returned when
      // every channel is a host channel or there are no channels.
      if ((chl.getChannelMode() & 1) == 0) {
        return chl.getChannelType();
      }
    }
    return 0;
  }

  public int getMaxPartition() {
    return 32;
  }

  public int getMaxSupportLV() {
    return 8;
  }

  public String getModelName() {
    return realDevice == null ? "ER2510" : realDevice.getModelName();
  }

  public boolean hasIscsiChl() {
    return false;
  }

  /** the controller assignment of a position in the assignment list: 0 primary, 1 secondary */
  public int getCtlrAssignIdx(int index) {
    return index;
  }

  /** asks whether to reset the controller now, and resets it */
  public void askForReset(MainFrame frame) {
    // The question is always asked, but the controller is reset only on Yes and only in real mode;
    // a failure is just printed.
    if (frame.msg.showConfirmDialog(frame.getProperty("MessageAskForReset"),
        frame.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION
        && realDevice != null) {
      try {
        realDevice.miscResetShutdownController(0);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /** names a host ID (real mode: in the controller's host ID list first); a named one is renamed */
  public void addWWName(DummyWWName name) throws Exception {
    // The controller is updated first, so if that call throws, the local list is left unchanged.
    if (realDevice != null) {
      realDevice.addHostIdName(name.hostid, name.wwname);
    }
    // The loop walks backward so that removing an entry does not skip the next one. Every entry
    // with the same host ID is removed, and the new one is appended at the end.
    for (int i = wwNames.size() - 1; i >= 0; i--) {
      if (((DummyWWName) wwNames.get(i)).hostid.equals(name.hostid)) {
        wwNames.remove(i);
      }
    }
    wwNames.add(name);
  }

  /** the summary pane is refreshed whenever the logical drives, volumes or maps change */
  public void registerListenEvent(EnvironmentPane pane) {
    // A pane is registered at most once, so it is refreshed once per rebuild.
    if (!listeners.contains(pane)) {
      listeners.add(pane);
    }
  }

  public String toString() {
    return realDevice == null ? "Demo RAID" : realDevice.getControllerName();
  }
}
