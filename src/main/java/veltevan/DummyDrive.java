/*
 * Holds one physical drive, either built for demo with a fixed product name or copied field by
 * field from a controller PhysicalDrive record; status and diskStatus start equal. setSpare sends
 * the spare assignment to the controller only when a real record exists, then updates the cached
 * fields.
 */
package veltevan;

import jalterix.EICode;
import jalterix.data.PhysicalDrive;

/**
 * A physical drive. status: 0 on-line, 1 stand-by, 2 global spare, 3 local spare, 4 new,
 * 5 used, 6 clone, 7 failed, 8 missing.
 */
public class DummyDrive {
  static final String[] STATUS = {"On-line", "Stand-by", "Global Spare", "Local Spare", "New", "Used", "Clone",
      "Failed", "Missing"};

  DummyDevice device;
  public PhysicalDrive realDrive;
  public int logicalChlNum, scsiID, lun, slot;
  public int status, diskStatus, color;
  public int logicalDriveID;
  public long size;
  public String product = "";
  public int CloneSrcChNo = -1, CloneSrcScsiId = -1, CloneSrcScsiLun = -1;

  /** demo drive */
  public DummyDrive(DummyDevice device, int chl, int scsiId, int slot, long size, int status) {
    this.device = device;
    this.logicalChlNum = chl;
    this.scsiID = scsiId;
    this.slot = slot;
    this.size = size;
    this.status = this.diskStatus = status;
    this.product = "DEMO-DISK";
  }

  public DummyDrive(DummyDevice device, PhysicalDrive real) {
    this.device = device;
    this.realDrive = real;
    logicalChlNum = real.getIntValue("Channel");
    scsiID = real.getIntValue("ScsiID");
    lun = real.getIntValue("Lun");
    slot = real.getIntValue("SlotNumber");
    status = diskStatus = real.getIntValue("Status");
    size = real.getIntValue("SizeMB");
    logicalDriveID = real.getIntValue("LogicalDriveID");
    product = real.getStringValue("ProductID").trim();
    // A clone source channel of 255 means no clone, so the three clone fields stay at -1.
    if (real.getIntValue("CloneSourceChannel") != 255) {
      CloneSrcChNo = real.getIntValue("CloneSourceChannel");
      CloneSrcScsiId = real.getIntValue("CloneSourceScsiID");
      CloneSrcScsiLun = real.getIntValue("CloneSourceLun");
    }
  }

  public String getStatusString() {
    // A status past the table, for example 9, gives "Unknown".
    return status < STATUS.length ? STATUS[status] : "Unknown";
  }

  /** makes this drive a local spare of a logical drive, a global spare (0) or no spare (-1) */
  public void setSpare(int ldId) throws Exception {
    if (realDrive != null) {
      device.realDevice.call(EICode.Assign_Spare_Disk, 0, 0, new int[] {logicalChlNum, scsiID, lun, ldId});
    }
    // A negative ldId keeps the drive's logical drive ID as it was.
    if (ldId >= 0) {
      logicalDriveID = ldId;
    }
    // ldId -1 gives 1 (stand-by), 0 gives 2 (global spare), 5 gives 3 (local spare).
    status = diskStatus = ldId < 0 ? 1 : (ldId == 0 ? 2 : 3);
  }
}
