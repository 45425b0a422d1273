/*
 * Holds one controller channel's settings, either built from demo arguments or read from a
 * controller Channel record, and keeps its primary and secondary host IDs as two sets of
 * DummySCSIID. The real-record constructor calls read, which fetches each setting by key and
 * decodes the two ID bitmasks through ids(String) into int arrays that setIds turns into
 * DummySCSIID objects. Each setter goes through set, which writes to the controller only when a
 * real record exists, and then updates the cached field. setScsiId and update rebuild the ID sets
 * and end with device.initLun so the device's LUN data follows the new IDs.
 */
package veltevan;

import jalterix.data.Channel;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * A channel of the controller with its transfer settings and its host IDs (pscsiid,
 * sscsiid: DummySCSIID, each with its LUNs). Type 0 SCSI, 2 fibre; mode 0 drive, 1 host,
 * 0x201 RCC, 0x200 RCC and drive.
 */
public class DummyChannel {
  static final String[] SCSI_CLOCKS = {"Async", "5 MHz", "10 MHz", "20 MHz", "40 MHz", "80 MHz", "160 MHz"};
  static final String[] FIBRE_CLOCKS = {"Auto", "1 GHz", "2 GHz", "4 GHz"};
  public static final String[] WIDTHS = {"Narrow", "Wide"};

  DummyDevice device;
  Channel real;
  int logicalNum, physicalNum, type, mode;
  int clock, defClock, width, defWidth, termination, parity;
  int fibreConnectionMode;
  String nodeName = "", portName = "";
  public TreeSet pscsiid = new TreeSet();
  public TreeSet sscsiid = new TreeSet();

  /** demo channel */
  public DummyChannel(DummyDevice device, int num, int type, int mode, int clock, int[] pids, int[] sids) {
    this.device = device;
    this.logicalNum = this.physicalNum = num;
    this.type = type;
    this.mode = mode;
    this.clock = this.defClock = clock;
    // SCSI channels (type 0) start Wide and others Narrow; fibre channels report "Serial" whatever
    // this holds.
    this.width = this.defWidth = type == 0 ? 1 : 0;
    this.termination = 1;
    if (type == Channel.FIBER) {
      // The channel number is appended so each demo fibre channel gets its own node and port name.
      nodeName = "200000D02304800" + num;
      portName = "210000D02304800" + num;
    }
    setIds(pids, sids);
  }

  public DummyChannel(DummyDevice device, Channel real) {
    this.device = device;
    this.real = real;
    // read dereferences real, so it must be assigned first.
    read();
  }

  void read() {
    logicalNum = real.getIntValue("LogicalChannelNumber");
    physicalNum = real.getIntValue("PhysicalChannelNumber");
    type = real.getIntValue("ChannelType");
    mode = real.getIntValue("ChannelMode");
    clock = real.getIntValue("SyncClock");
    defClock = real.getIntValue("DefSyncClock");
    width = real.getIntValue("TransferWidth");
    defWidth = real.getIntValue("DefTransferWidth");
    termination = real.getIntValue("Termination");
    parity = real.getIntValue("Parity");
    fibreConnectionMode = real.getIntValue("FibreConnectionMode");
    nodeName = tool.Tool.getHexBytesString(real.getByteValue(real.getKeyValue("NodeName", 0), 8));
    portName = tool.Tool.getHexBytesString(real.getByteValue(real.getKeyValue("PortName", 0), 8));
    setIds(ids("PrimaryIDs"), ids("SecondaryIDs"));
  }

  /**
   * Reads 16 bytes, one bit for each of IDs 0 to 127: bit i%8 of byte i/8. For example, byte 0 =
   * 0x05 with all other bytes zero gives {0, 2}. Found IDs go into a 128-slot scratch array, and
   * the first n are copied out.
   */
  int[] ids(String key) {
    byte[] mask = real.getByteValue(real.getKeyValue(key, 0), 16);
    int n = 0;
    int[] rc = new int[128];
    for (int i = 0; i < 128; i++) {
      if ((mask[i / 8] & (1 << (i % 8))) != 0) {
        rc[n++] = i;
      }
    }
    int[] ids = new int[n];
    System.arraycopy(rc, 0, ids, 0, n);
    return ids;
  }

  /**
   * Both sets are cleared first, so a null array leaves that set empty rather than keeping old
   * IDs.
   */
  void setIds(int[] pids, int[] sids) {
    pscsiid.clear();
    sscsiid.clear();
    for (int i = 0; pids != null && i < pids.length; i++) {
      pscsiid.add(new DummySCSIID(device, logicalNum, pids[i]));
    }
    for (int i = 0; sids != null && i < sids.length; i++) {
      if (sids[i] != 255) { // 255: no secondary ID
        sscsiid.add(new DummySCSIID(device, logicalNum, sids[i]));
      }
    }
  }

  /** the DummySCSIID of an ID of this channel, or null */
  public DummySCSIID getScsiId(int id) {
    // Primary IDs are searched before secondary ones, so an ID present in both returns the primary
    // entry.
    Object[] all = new Object[pscsiid.size() + sscsiid.size()];
    System.arraycopy(pscsiid.toArray(), 0, all, 0, pscsiid.size());
    System.arraycopy(sscsiid.toArray(), 0, all, pscsiid.size(), sscsiid.size());
    for (int i = 0; i < all.length; i++) {
      if (((DummySCSIID) all[i]).scsiid == id) {
        return (DummySCSIID) all[i];
      }
    }
    return null;
  }

  /** the sync transfer clocks of the channel's type */
  public String[] clocks() {
    return type == Channel.FIBER ? FIBRE_CLOCKS : SCSI_CLOCKS;
  }

  String clockString(int c) {
    // An index outside the type's clock table yields an empty string rather than an exception.
    return c >= 0 && c < clocks().length ? clocks()[c] : "";
  }

  public int getChannelLogicalNum() { return logicalNum; }
  public int getChannelMode() { return mode; }
  public int getChannelPhysicalNum() { return physicalNum; }
  public int getChannelType() { return type; }
  public int getFibreConnectionMode() { return fibreConnectionMode; }
  public String getFibreNodeName() { return nodeName; }
  public String getFibrePortName() { return portName; }
  public int getParity() { return parity; }
  public boolean isTermEnable() { return termination != 0; }

  public String getChannelModeString() {
    switch (mode) {
      case 0:
        return device.mainFrame.getProperty("ChannelModeDrive");
      case 1:
        return device.mainFrame.getProperty("ChannelModeHost");
      case 0x201:
        return device.mainFrame.getProperty("ChannelModeRcc");
      // Mode 0x200 and any unlisted mode both fall here.
      default:
        return device.mainFrame.getProperty("ChannelModeRccDrive");
    }
  }

  public String getChannelTypeString() {
    return type == Channel.FIBER ? "Fibre" : "SCSI";
  }

  public String getDefSyncTransferClockString() { return clockString(defClock); }
  public String getSyncTransferClockString() { return clockString(clock); }
  public String getDefTransferWidthString() { return type == Channel.FIBER ? "Serial" : WIDTHS[defWidth]; }
  public String getTransferWidthString() { return type == Channel.FIBER ? "Serial" : WIDTHS[width]; }

  /** the IDs of the channel, primary then secondary */
  public String getIdString() {
    // Primary IDs come first, then secondary, comma-separated: primary {0, 1} and secondary {112}
    // give "0,1,112".
    StringBuffer sb = new StringBuffer();
    Object[] p = pscsiid.toArray();
    Object[] s = sscsiid.toArray();
    for (int i = 0; i < p.length + s.length; i++) {
      if (i > 0) {
        sb.append(",");
      }
      sb.append(((DummySCSIID) (i < p.length ? p[i] : s[i - p.length])).scsiid);
    }
    return sb.toString();
  }

  public int getPeriodFromClockString(String clockString) {
    for (int i = 0; i < clocks().length; i++) {
      if (clocks()[i].equals(clockString)) {
        return i;
      }
    }
    // An unmatched string maps to index 0, the first clock of the type.
    return 0;
  }

  /**
   * In Demo Mode nothing is sent. The callers assign their field only after this returns, so a
   * controller error leaves the cached value unchanged.
   */
  void set(int index, int value) throws Exception {
    if (real != null) {
      device.realDevice.setChannelData(logicalNum, index, value);
    }
  }

  public void setChannelMode(int mode) throws Exception { set(5, mode); this.mode = mode; }
  public void setSyncTransferClock(int clock) throws Exception { set(7, clock); this.defClock = clock; }
  public void setTransferWidth(int width) throws Exception { set(9, width); this.defWidth = width; }
  public void setTermination(int termination) throws Exception { set(10, termination); this.termination = termination; }
  public void setParity(int parity) throws Exception { set(11, parity); this.parity = parity; }

  public void setScsiId(int[] pids, int[] sids) throws Exception {
    if (real != null) {
      device.realDevice.setChannelIds(logicalNum, pids, sids);
    }
    // The old entries are copied before setIds clears the sets, because setIds creates new
    // DummySCSIID objects.
    TreeSet old = new TreeSet(pscsiid);
    old.addAll(sscsiid);
    // A null array keeps that set's current IDs.
    setIds(pids == null ? ids(pscsiid) : pids, sids == null ? ids(sscsiid) : sids);
    for (Iterator i = old.iterator(); real == null && i.hasNext(); ) { // Demo Mode: the IDs kept keep their LUNs
      DummySCSIID id = (DummySCSIID) i.next();
      // Each ID that survives takes the LUN data of its old object; dropped IDs lose theirs.
      if (getScsiId(id.scsiid) != null) {
        getScsiId(id.scsiid).dummylun = id.dummylun;
      }
    }
    device.initLun();
  }

  /**
   * Gives the scsiid values in the set's iteration order, for passing back to setIds.
   */
  static int[] ids(TreeSet set) {
    Object[] o = set.toArray();
    int[] rc = new int[o.length];
    for (int i = 0; i < o.length; i++) {
      rc[i] = ((DummySCSIID) o[i]).scsiid;
    }
    return rc;
  }

  /** reads the channel again from the controller */
  public void update() throws Exception {
    // A demo channel has no controller record to read again.
    if (real == null) {
      return;
    }
    // The channel is matched by logical number; if none matches, real and all fields keep their
    // previous values, but initLun still runs.
    java.util.ArrayList chls = device.realDevice.getChannels();
    for (int i = 0; i < chls.size(); i++) {
      Channel c = (Channel) chls.get(i);
      if (c.getIntValue("LogicalChannelNumber") == logicalNum) {
        real = c;
        read();
      }
    }
    device.initLun();
  }

  public String toString() {
    return physicalNum + " (" + getChannelModeString() + ", " + getChannelTypeString() + ")";
  }
}
