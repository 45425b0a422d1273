/*
 * Holds one controller's settings, either read from a live Device or filled with fixed sample
 * values, and hands them to callers in display-ready shapes. The Device constructor runs mapping()
 * and then updateTime(), and update() runs mapping() again. The no-argument constructor fills
 * exactly two RS-232 ports and two LAN ports with constants and keeps realDevice null, so the
 * redundancy getters fall back to fixed defaults. The getters pack host, network and serial
 * settings into Vectors. The inner ControllerParameter reads the outer fields live and turns the
 * stored time zone into a millisecond offset.
 */
package veltevan;

import jalterix.Device;
import jalterix.data.Channel;
import jalterix.message.SetPageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class DummyParameter {
  
  
  /**
   * Defaults that size the arrays in the no-argument constructor; mapping() replaces both with the
   * device's real port counts.
   */
  int rs232PortCnt = 2;
  int lanPortCnt   = 2;
  
  /**
   * Both arrays are indexed by RS-232 port number and always have rs232PortCnt entries.
   */
  int[] rs232BuadIndex;
  int[] rs232Emulation;
  
  /**
   * One row per LAN port with six strings in this order: address type, IP, subnet mask, gateway,
   * MAC and physical channel number.
   */
  String[][] lanPortParam;
  
  int curEmulationOfCom1     = 1;
  int curEmulationOfCom2     = 0;
  int curBaudOfCom1          = 7;
  int curBaudOfCom2          = 6;
  int curNetTypeOfLan0       = 0;
  int curNetTypeOfLan1       = 1;
  /**
   * mapping() overwrites curMaxQueue, curLunPerID and curFibreOpt from the device, but
   * curLoginAuth always keeps this default.
   */
  int curMaxQueue            = 9;
  int curLunPerID            = 8;
  int curFibreOpt            = 0;
  int curLoginAuth           = 0;
  
  public SetPageData setPageData = new SetPageData();
  public ControllerParameter controllerParam = new ControllerParameter();
  /**
   * Counted in quarter hours, as getTimeZoneString shows: 33 gives 33/4 = 8 hours and 33%4 = 1
   * quarter, so "+08:15". The no-argument constructor never calls updateTime(), so it keeps this
   * value.
   */
  int timeZone = 33;
  long dateTime = new Date().getTime();
  int sdramECC = 1;
  
  String uniqueID = "";
  
  String CtlrName = "";
  String CpuType  = "";
  String CacheSize= "";
  String FwVersion= "";
  String BrVersion= "";
  String SerialNo = "";
  int curWriteOption = 1, curOptimizeOption = 1; 
  
  Device realDevice;
  public DummyParameter(Device dev) {
    realDevice = dev;
    
    mapping();
    updateTime();
  }

  private void mapping() {
    CtlrName  = realDevice.getControllerName();
    CpuType   = realDevice.getCPUType();
    
    int caSZ  = realDevice.getCachesize();
    int caMT  = realDevice.getMemoryType();
    
    // A cache size of zero or less yields an empty string with no memory-type suffix.
    if (caSZ <= 0) {
      CacheSize = ""; 
    } else {
      String mType = "";
      
      // The bits are tested in a fixed order, ECC, DDR, SDRAM, whatever their bit values. For
      // example, caMT = 5 sets bits 1 and 4, giving "ECC DDR "; with caSZ = 256 the result is
      // "256MB (ECC DDR)".
      if ( (caMT & 1) > 0 ) { mType += "ECC "; }
      if ( (caMT & 4) > 0 ) { mType += "DDR "; }
      if ( (caMT & 2) > 0 ) { mType += "SDRAM "; }
      if (mType.length() > 0) {
        // The substring drops the trailing space that each appended label leaves.
        mType = " (" + mType.substring(0, mType.length()-1) + ")";
      }
      CacheSize = caSZ + "MB" + mType;
    }

    FwVersion = realDevice.getFWVersion();
    BrVersion = realDevice.getBRVersion();
    SerialNo  = "" + realDevice.getSerialNum();
    
    uniqueID  = Long.toHexString(realDevice.getUID());
    
    sdramECC  =  realDevice.getPage00().getECCFun();
    long modeFlags = realDevice.getPage31().getMode();
    // Bit 0 of the mode word is the write option and bit 8 is the optimize option. For example,
    // 0x101 sets both to 1.
    curWriteOption     = (int)modeFlags & 1;
    curOptimizeOption  = (((int)modeFlags) & 256) >> 8;

    rs232PortCnt = realDevice.getPage21().getRs232Count();
    // The arrays are allocated again on every mapping() call, so a change in port count between
    // updates is picked up.
    rs232BuadIndex = new int[rs232PortCnt];
    rs232Emulation = new int[rs232PortCnt];

    for (int i=0; i<rs232PortCnt; i++) {
      rs232BuadIndex[i] = realDevice.getPage21().getCurrentBaudRateIndex(i);
      // Only bit 0 of each port's mode is kept as the emulation value.
      rs232Emulation[i] = (int)realDevice.getPage21().getMode(i) & 1;
    }

    curMaxQueue    = realDevice.getPage61().getCurrentHostQueCount();
    curLunPerID    = realDevice.getPage61().getCurrentLuns();
    curFibreOpt    = realDevice.getPage61().getFibreConnOpt();

    Channel[] lans = realDevice.getNetworkChannel();
    lanPortCnt = lans.length;
    lanPortParam  = new String[lanPortCnt][6];
    
    for (int i=0; i<lanPortCnt; i++) {
      ArrayList mechList = new ArrayList();
      // The list passed to getIPEntry is read afterwards, and its size decides iptype. Its entries
      // are cast to Integer, so other element types would throw ClassCastException.
      byte[] IPEntry = lans[i].getIPEntry(mechList);
      
      // more than one configuration mechanism maps to type 0
      int iptype = 0;
      // An empty list, several entries, or a single entry other than 1, 2 or 3 all give type 0.
      if (mechList.size() > 1) { 
        iptype = 0;
      } else if (mechList.size() == 1) {
        int type = ((Integer)mechList.get(0)).intValue();
        if (type == 1) {
          iptype = 1;
        } else if (type == 2) {
          iptype = 2;
        } else if (type == 3) {
          iptype = 3;
        }
      }
      
      lanPortParam[i][0] = Integer.toString(iptype);
      lanPortParam[i][1] = lans[i].getIPString(IPEntry);
      lanPortParam[i][2] = lans[i].getIPMaskString(IPEntry);
      lanPortParam[i][3] = lans[i].getIPGateString(IPEntry);
      lanPortParam[i][4] = lans[i].getMacHexString();
      lanPortParam[i][5] = Integer.toString(lans[i].getPhysicalChannelNumber());
    }
  }
  
  /**
   * Sample-data constructor. It writes indices 0 and 1 directly, so it depends on both port-count
   * defaults staying at 2.
   */
  public DummyParameter() {
    rs232BuadIndex = new int[rs232PortCnt];
    rs232Emulation = new int[rs232PortCnt];
    
    rs232BuadIndex[0] = curBaudOfCom1;
    rs232BuadIndex[1] = curBaudOfCom2;

    rs232Emulation[0] = curEmulationOfCom1;
    rs232Emulation[1] = curEmulationOfCom2;
    
    String curIpAddressOfLan0 = "192.168.199.249";
    String curIpAddressOfLan1 = "10.10.105.111";
    
    String curSubnetOfLan0    = "255.255.0.0";
    String curSubnetOfLan1    = "255.255.255.0";
    
    String curGatewayOfLan0   = "192.168.1.254";
    
    String curGatewayOfLan1   = "10.10.105.254";
    
    String macAddrOfLan0      = "00:D0:23:04:B3:63";
    String macAddrOfLan1      = "00:D0:87:CE:54:CA";
    
    lanPortParam = new String[lanPortCnt][6];
    lanPortParam[0][0] = Integer.toString(curNetTypeOfLan0);
    lanPortParam[0][1] = curIpAddressOfLan0;
    lanPortParam[0][2] = curSubnetOfLan0;
    lanPortParam[0][3] = curGatewayOfLan0;
    lanPortParam[0][4] = macAddrOfLan0;
    // "-1" marks a sample port with no physical channel number.
    lanPortParam[0][5] = "-1";
    
    lanPortParam[1][0] = Integer.toString(curNetTypeOfLan1);
    lanPortParam[1][1] = curIpAddressOfLan1;
    lanPortParam[1][2] = curSubnetOfLan1;
    lanPortParam[1][3] = curGatewayOfLan1;
    lanPortParam[1][4] = macAddrOfLan1;
    lanPortParam[1][5] = "-1";

    CtlrName  = "ExampleCtrl";
    CpuType   = "PPC750";
    CacheSize = "256MB";
    FwVersion = "3.34B";
    BrVersion = "1.31K";
    SerialNo  = "12345";
  }

  /**
   * The order is fixed (queue depth, LUNs per ID, fibre option, login auth) and every value is
   * sent as a string.
   */
  public Vector getHostSideParameter() {
    Vector v  = new Vector();
    
    v.addElement(Integer.toString(curMaxQueue));
    v.addElement(Integer.toString(curLunPerID));
    v.addElement(Integer.toString(curFibreOpt));
    v.addElement(Integer.toString(curLoginAuth));
    
    return v;
  }

  public Vector getNetworkParameter() {
    Vector v = new Vector();
    
    for (int i=0; i<lanPortCnt; i++) {
      // The row arrays themselves are added, not copies, so changes made through the returned
      // Vector show up in lanPortParam.
      v.addElement(lanPortParam[i]);
    }
    return v;
  }

  public Vector getRs232Parameter() {
    Vector v = new Vector();

    // Each element is an int[2] of {emulation, baud index} for one port.
    int[][] temp = new int[rs232PortCnt][2];
    for (int i=0; i<rs232PortCnt; i++) {
      temp[i][0] = rs232Emulation[i];
      temp[i][1] = rs232BuadIndex[i];

      v.addElement(temp[i]);
    }
    return v;
  }

  /**
   * Each getter reads the enclosing object's fields at call time, so values refreshed by update()
   * or updateTime() appear without creating a new instance.
   */
  public class ControllerParameter {
    ControllerParameter() {  }
    public String getBrVersion() { return DummyParameter.this.BrVersion; }
    public int getCacheOptimization() { return DummyParameter.this.curOptimizeOption; }
    public String getCacheSize() { return DummyParameter.this.CacheSize; }
    public String getControllerName() { return DummyParameter.this.CtlrName; }
    public String getCputype() { return DummyParameter.this.CpuType; }

    //Convert return value to ms
    public int getCtlrTimeOffset() {
      // Builds an ID such as "GMT+08:15" and subtracts the local offset. Both offsets are taken at
      // instant 0, so daylight saving is judged at that instant, not now. A remote +08:15 against
      // a local +00:00 gives 29,700,000.
      String timeZone = "GMT" + getTimeZoneString(getTimeZone());
      TimeZone tzRemote = TimeZone.getTimeZone(timeZone);
      TimeZone tzLocal  = TimeZone.getDefault();
      return tzRemote.getOffset(0) - tzLocal.getOffset(0);
    }

    /**
     * Shifts the stored epoch milliseconds by the controller-minus-local offset from
     * getCtlrTimeOffset().
     */
    public long  getDateTime() { return DummyParameter.this.dateTime + getCtlrTimeOffset(); }
    public String getFwVersion() { return DummyParameter.this.FwVersion; }
    public int getSdramEcc() { return DummyParameter.this.sdramECC; }
    public String getSerialNumber() { return DummyParameter.this.SerialNo; }
    public int getTimeZone() { return DummyParameter.this.timeZone; }

    public String getTimeZoneString(int tz) {
      String timeZone;
      // The sign is split off first, so the hours and minutes are computed from the absolute
      // value. For example, -22 gives "-", then 22/4 = 5 padded to "05", then 22%4 = 2 quarters =
      // 30, so "-05:30".
      if (tz < 0) { timeZone = "-"; tz *= -1;} else { timeZone = "+"; }
      // Only hours below 10 are zero-padded; 10 and above print as they are.
      timeZone += ((tz / 4) < 10) ? "0" : "";
      timeZone = timeZone + Integer.toString(tz / 4) + ":" + ((tz % 4 == 0) ? "00" : Integer.toString((tz % 4) * 15));
      return timeZone;
    }

    public String getUniqueID() { return DummyParameter.this.uniqueID; }
    public int getWriteBackStatus() { return DummyParameter.this.curWriteOption; }
  }

  /**
   * Refreshes every field except the time. mapping() dereferences realDevice, so this only works
   * on instances built with a Device.
   */
  public void update() {
    mapping();
  }
  
  /**
   * Without a device, every mode counts as configurable.
   */
  public boolean getRedundantCfgConfigurable(int mode) {
    if (realDevice != null) {
      return realDevice.getPage52().getModeConfigurable(mode);
    } else {
      return true;
    }
  }
  
  /**
   * Without a device the mode flags are 0 and the RCC channel type (below) is 2.
   */
  public int getRedundantParameterModeFlags() {
    if (realDevice != null) {
      return realDevice.getPage52().getCurrentRedundantConMode();
    } else {
      return 0;
    }
  }
  
  public int getRedundantParameterRccType() {
    if (realDevice != null) {
      return realDevice.getPage52().getCurrentRedundantConRccChannelType();
    } else {
      return 2;
    }
  }
  
  public void updateTime() {
    try {
      if (realDevice != null) {
        Vector data = realDevice.getTime();
        // The device reports seconds, scaled here to milliseconds, plus a quarter-hour zone index.
        // Any exception, including a bad cast, is printed, and the previous values remain.
        dateTime = ((Long)data.get(0)).longValue() * 1000;
        timeZone = ((Integer)data.get(1)).intValue();
      } else {
        // Without a device, the local clock and zone 0 are used.
        dateTime = new Date().getTime();
        timeZone = 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
