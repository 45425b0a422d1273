/*
 * Holds one SAF-TE device entry of a logical unit and converts its raw reading into a scaled
 * value. The constructor sets only the owning unit, so the other fields keep their initial values
 * unless set elsewhere in the package.
 */
package veltevan;

public class DummySafteDevice {
  private int attribute;
  private int capability;
  private int deviceIndex;
  private String deviceString;
  private int deviceTypeCode;
  private DummySafteLogicalUnit logicalUnit;
  private int logicalUnitType;
  private int status;
  private int valueCnt;
  float valueDiff = 0;
  /**
   * Package-visible scaling terms used by getValue(); with the defaults, the reading is count ×
   * unit.
   */
  float valueFactor = 1;
  private int voltageUnit;
  
  public DummySafteDevice(int cfgIndex, DummySafteLogicalUnit lu) {
    logicalUnit = lu;
  }
  
  public int getAttribute() {
    return attribute;
  }
  
  public int getCapability() {
    return capability;
  }
  
  public int getDeviceIndex() {
    return deviceIndex;
  }
  
  public String getDeviceString() {
    return deviceString;
  }
  
  public int getDeviceTypeCode() {
    return deviceTypeCode;
  }
  
  public DummySafteLogicalUnit getLogicalUnit() {
    return logicalUnit;
  }
  
  public int getLogicalUnitType() {
    return logicalUnitType;
  }
  
  public int getStatus() {
    return status;
  }
  
  public float getValue() {
    float result = -1;
    // A raw count of 65535 yields -1. Otherwise the result is count × unit / factor − diff; for
    // example, 120 × 100 / 1000 − 0 = 12.0.
    float value = getValueCnt();
    float unit = getValueUnit();
    // 65535 means no reading
    if (value != 65535) {
      result = (value * unit) / valueFactor - valueDiff;
    }
    return result;
  }
  
  public int getValueCnt() {
    return valueCnt;
  }
  
  /**
   * Returns the voltageUnit field as the multiplier.
   */
  public int getValueUnit() {
    return voltageUnit;
  }
}
