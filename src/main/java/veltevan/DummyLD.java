package veltevan;

import jalterix.Device;
import jalterix.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A logical drive: from the controller in real mode, from the demo data otherwise.
 */
public class DummyLD extends DummyPartitioned {
  static final String[] STATUS = {"Good", "Rebuilding", "Initializing", "Degraded", "Failed"};
  static LdOpSetting opSetting = new LdOpSetting();

  public int raidLv, state, spareCount, logicalVolumeId;
  int status;
  public Vector drives = new Vector();
  LogicalDrive real;

  /** demo: a logical drive made of drives */
  public DummyLD(DummyDevice device, int id, int raidLv, long size, int status, Vector drives) {
    this.device = device;
    this.id = id;
    this.raidLv = raidLv;
    this.size = size;
    this.status = status;
    this.drives = drives;
    for (int i = 0; i < drives.size(); i++) {
      ((DummyDrive) drives.get(i)).logicalDriveID = id;
    }
    partitions.add(new Long(size));
  }

  public DummyLD(DummyDevice device, LogicalDrive real) throws Exception {
    this.device = device;
    this.real = real;
    this.id = real.getId();
    update();
  }

  public boolean canDoOp(String op) {
    return !opSetting.notPermit(op, this);
  }

  public String delMe(boolean delNow) {
    if (logicalVolumeId != 0 || maps.size() > 0) {
      return device.mainFrame.getProperty("ldInUseMsg");
    }
    try {
      if (device.realDevice != null) {
        device.realDevice.deleteLogicalDrive(id);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return ex.getMessage();
    }
    for (int i = 0; i < drives.size(); i++) {
      DummyDrive d = (DummyDrive) drives.get(i);
      d.logicalDriveID = 0;
      d.status = 4;
    }
    device.LDs.remove(getIdString());
    device.initModels();
    return "";
  }

  // the state bit of each job, by its action type from 16 on (JobKeyObject): initialize (off-line),
  // rebuild, regenerate parity, expand, add disks, media scan
  static final int[] JOB_BITS = {4, 1, 5, 2, 6, 3};
  long addSize;                  // Demo Mode: the MB the running expansion adds
  Vector addDrives = new Vector();  // Demo Mode: the drives being added

  /** starts a job (its action type) on the controller; sizeMB is what an expansion adds, drives
   *  the DummyDrives added (add disks) or scanned (media scan). In Demo Mode the drive shows it. */
  public void startJob(int job, int sizeMB, Vector drives, int priority) throws Exception {
    if (real != null) {
      Device dev = device.realDevice;
      if (job == 16) {
        dev.initializeLogicalDrive(real);
      }
      else if (job == 17) {
        dev.rebuildLogicalDrive(real);
      }
      else if (job == 18) {
        dev.regenerateLogicalDriveParity(real);
      }
      else if (job == 19) {
        dev.expandLogicalDrive(real, sizeMB);
      }
      else if (job == 20) {
        int[][] v = new int[drives.size()][];
        for (int i = 0; i < v.length; i++) {
          DummyDrive d = (DummyDrive) drives.get(i);
          v[i] = new int[] {d.logicalChlNum, d.scsiID, d.lun};
        }
        dev.addLogicalDriveDisks(real, v);
      }
      else if (job == 21) {
        for (int i = 0; i < drives.size(); i++) {
          DummyDrive d = (DummyDrive) drives.get(i);
          dev.mediaScan(d.logicalChlNum, d.scsiID, d.lun, priority);
        }
      }
      update();
    }
    else {
      state |= 1 << JOB_BITS[job - 16];
      if (job == 16) {
        status = 2;
      }
      if (job == 17) {
        status = 1;
      }
      addSize = sizeMB;
      if (job == 20) {
        addDrives = drives;
      }
    }
    device.initModels();
  }

  /** a job has ended: the controller's drives are read again; in Demo Mode its result is applied */
  public void jobFinish(int job) throws Exception {
    if (real != null) {
      device.initAllData();
      return;
    }
    state &= ~(1 << JOB_BITS[job - 16]);
    if (job == 16 || job == 17) {
      status = 0;
    }
    if (job == 17) {
      // a local spare of this drive, else a global spare, takes the failed member's place
      DummyDrive spare = null;
      for (int i = 0; i < device.drives.size(); i++) {
        DummyDrive d = (DummyDrive) device.drives.get(i);
        if ((d.status == 3 && d.logicalDriveID == id) || (spare == null && d.status == 2)) {
          spare = d;
        }
      }
      for (int i = drives.size() - 1; i >= 0; i--) {
        DummyDrive d = (DummyDrive) drives.get(i);
        if (d.status == 7) {
          drives.remove(i);
          d.logicalDriveID = 0;
        }
      }
      if (spare != null) {
        if (spare.status == 3) {
          spareCount--;
        }
        spare.status = spare.diskStatus = 0;
        spare.logicalDriveID = id;
        drives.add(spare);
      }
    }
    long added = job == 19 ? addSize : 0;
    for (int i = 0; job == 20 && i < addDrives.size(); i++) {
      DummyDrive d = (DummyDrive) addDrives.get(i);
      d.status = d.diskStatus = 0;
      d.logicalDriveID = id;
      drives.add(d);
      added += d.size;
    }
    if (added > 0) {
      size += added;
      partitions.add(new Long(added));
    }
    device.initModels();
  }

  public LogicalDrive getRealLogicalDrive() {
    return real;
  }

  public int getRaidLv() {
    return raidLv;
  }

  public String getRaidLvString() {
    return "RAID " + raidLv;
  }

  public int getStatus() {
    return status;
  }

  public String getStatusString() {
    return status < STATUS.length ? STATUS[status] : "Unknown";
  }

  public boolean isBad() {
    return status == 4;
  }

  /** an initialization that keeps the drive off-line until it ends */
  public boolean isInitOffline() {
    return (state & 0x10) != 0;
  }

  /** the source drive is replaced by the clone and leaves the logical drive */
  public void setReplaceClone(int srcChl, int srcId, int srcLun, int chl, int scsiId, int lun) {
    for (int i = 0; i < drives.size(); i++) {
      DummyDrive d = (DummyDrive) drives.get(i);
      if (d.logicalChlNum == srcChl && d.scsiID == srcId && d.lun == srcLun) {
        drives.remove(i);
        d.logicalDriveID = 0;
        d.status = 5;
        break;
      }
    }
    for (int i = 0; i < drives.size(); i++) {
      DummyDrive d = (DummyDrive) drives.get(i);
      if (d.logicalChlNum == chl && d.scsiID == scsiId && d.lun == lun) {
        d.status = d.diskStatus = 0;
        d.CloneSrcChNo = d.CloneSrcScsiId = d.CloneSrcScsiLun = -1;
      }
    }
  }

  /** 0 when the controller took the shutdown, 3 when the drive is shut down */
  public int setShutdown() throws Exception {
    update();
    return status == 4 ? 3 : 0;
  }

  public void update() throws Exception {
    if (real == null) {
      return;
    }
    ArrayList lds = device.realDevice.getLogicalDrives();
    for (int i = 0; i < lds.size(); i++) {
      if (((LogicalDrive) lds.get(i)).getId() == id) {
        real = (LogicalDrive) lds.get(i);
      }
    }
    raidLv = real.getIntValue("RaidLevel");
    status = real.getIntValue("Status");
    state = real.getIntValue("State");
    assign = real.getIntValue("Assignment");
    writePolicy = real.getIntValue("WritePolicy");
    spareCount = real.getIntValue("SpareCount");
    size = real.getIntValue("SizeMB");
    logicalVolumeId = real.getIntValue("LogicalVolumeID");
    readPartitions();
  }
}
