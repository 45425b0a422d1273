/*
 * Describes one SAF-TE logical unit: its identifying strings, type code and device array.
 * addDevice replaces the whole array rather than appending to it, and removeAllDevices sets it to
 * null, so getDevices() can return null.
 */
package veltevan;

public class DummySafteLogicalUnit {
  private String hwVer;
  private String logicalUnitId;
  private DummySafteDevice[] safteDevices;
  private String swVer;
  private int typeCode;
  private String vendorId;
  
  public DummySafteLogicalUnit(int cfgIndex) {
  }
  
  void addDevice(DummySafteDevice[] dev) {
    safteDevices = dev;
  }
  
  public DummySafteDevice[] getDevices() {
    return safteDevices;
  }
  
  public String getHwVer() {
    return hwVer;
  }
  
  public String getLogicalUnitId() {
    return logicalUnitId;
  }
  
  public String getSwVer() {
    return swVer;
  }
  
  public int getTypeCode() {
    return typeCode;
  }
  
  public String getVendorId() {
    return vendorId;
  }
  
  void removeAllDevices() {
    safteDevices = null;
  }
}
