package veltevan;

import jalterix.data.EIObject;

import java.util.ArrayList;

/**
 * What a logical drive and a logical volume share: an id, a size, the partitions and the
 * host LUNs each partition is mapped to. In real mode every change goes to the controller
 * first.
 */
public abstract class DummyPartitioned {
  DummyDevice device;
  int id;
  long size;
  int assign, writePolicy;
  ArrayList partitions = new ArrayList();
  ArrayList maps = new ArrayList();     // int[]{partition, channel, scsi id, lun}
  public boolean canUse = true;

  public int getAssign() { return assign; }
  public int getId() { return id; }
  public String getIdString() { return Integer.toHexString(id).toUpperCase(); }
  public ArrayList getPartition() { return partitions; }
  public long getSize() { return size; }
  public int getWritePolicy() { return writePolicy; }

  public String toString() {
    return getIdString();
  }

  void readPartitions() throws Exception {
    if (device.realDevice != null) {
      partitions = device.realDevice.getPartitions(id);
    } else if (partitions.size() == 0) {
      partitions.add(new Long(size));
    }
  }

  /** u32 values from a list field of a record */
  static int[] ints(EIObject rec, String key, int count) {
    int[] rc = new int[count];
    for (int i = 0; i < count; i++) {
      rc[i] = (int) tool.Tool.getLong(rec.source, rec.getKeyValue(key, 0) + i * 4, 4);
    }
    return rc;
  }

  public void setMap(int part, int chl, int scsiId, int lun) {
    if (!getIsMap(chl, scsiId, lun, part)) {
      maps.add(new int[] {part, chl, scsiId, lun});
    }
  }

  /** part -1 removes the map of any partition */
  public void delMap(int part, int chl, int scsiId, int lun) {
    for (int i = maps.size() - 1; i >= 0; i--) {
      int[] m = (int[]) maps.get(i);
      if ((part == -1 || m[0] == part) && m[1] == chl && m[2] == scsiId && m[3] == lun) {
        maps.remove(i);
      }
    }
  }

  public boolean getIsMap(int chl, int scsiId, int lun, int part) {
    for (int i = 0; i < maps.size(); i++) {
      int[] m = (int[]) maps.get(i);
      if (m[0] == part && m[1] == chl && m[2] == scsiId && m[3] == lun) {
        return true;
      }
    }
    return false;
  }

  public boolean isPartitionMapped(int part) {
    for (int i = 0; i < maps.size(); i++) {
      if (((int[]) maps.get(i))[0] == part) {
        return true;
      }
    }
    return false;
  }

  void setPartitions(ArrayList newParts) throws Exception {
    if (device.realDevice != null) {
      device.realDevice.setPartitions(id, newParts);
    }
    // the same list: the partition panel holds it
    partitions.clear();
    partitions.addAll(newParts);
  }

  /** partition part keeps size MB; the rest becomes the next partition */
  public void splitPartition(int part, int size) {
    ArrayList p = new ArrayList(partitions);
    long old = ((Long) p.get(part)).longValue();
    p.set(part, new Long(size));
    p.add(part + 1, new Long(old - size));
    try {
      setPartitions(p);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** partition part is given back to the one before it (the first to the one after it) */
  public void mergePartition(int part) {
    if (partitions.size() < 2) {
      return;
    }
    ArrayList p = new ArrayList(partitions);
    int to = part == 0 ? 1 : part - 1;
    p.set(to, new Long(((Long) p.get(to)).longValue() + ((Long) p.get(part)).longValue()));
    p.remove(part);
    try {
      setPartitions(p);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** deletes this logical drive or volume; "" when done, else the reason */
  public abstract String delMe(boolean delNow);
}
