package veltevan;

import java.util.ArrayList;

/**
 * One LUN of a host channel's SCSI id, and what is mapped to it.
 */
public class DummyLun {
  DummyDevice device;
  public int channelId, scsiId, lunno;
  public int logicalDriveID, logicalVolumeID, partition, raidLv, size;
  public boolean mapped, extended;
  public ArrayList filters = new ArrayList();

  public DummyLun(DummyDevice device, int channelId, int scsiId, int lunno) {
    this.device = device;
    this.channelId = channelId;
    this.scsiId = scsiId;
    this.lunno = lunno;
  }

  /** maps a partition of a logical drive (ldId) or volume (lvId) here */
  public void add(int ldId, int lvId, int partition, int raidLv, int size, boolean extended) {
    this.logicalDriveID = ldId;
    this.logicalVolumeID = lvId;
    this.partition = partition;
    this.raidLv = raidLv;
    this.size = size;
    this.extended = extended;
    this.mapped = true;
    DummyPartitioned owner = ldId != 0 ? (DummyPartitioned) device.getLd(ldId) : device.getLv(lvId);
    if (owner != null) {
      owner.setMap(partition, channelId, scsiId, lunno);
    }
  }

  public void addfilter(DummyFilter filter) {
    filters.add(filter);
    mapped = true;
  }

  public void remove() {
    mapped = false;
    logicalDriveID = 0;
    logicalVolumeID = 0;
    filters.clear();
  }
}
