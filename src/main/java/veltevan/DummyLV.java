/*
 * Represents a logical volume over a list of DummyLDs. The first constructor creates the volume,
 * on the controller when one is attached, marks each member's logicalVolumeId, registers itself in
 * device.LVs under getIdString, and rebuilds the models. The second builds from a controller
 * record and resolves member IDs through device.getLd. delMe reverses the first constructor's
 * registration.
 */
package veltevan;

import jalterix.data.EIObject;

import java.util.ArrayList;

/**
 * A logical volume made of logical drives.
 */
public class DummyLV extends DummyPartitioned {
  public ArrayList lds = new ArrayList();   // the member DummyLDs

  /** creates the logical volume (on the controller in real mode) and adds it to the device */
  public DummyLV(int id, int size, ArrayList lds, int assign, int writePolicy, DummyDevice device) throws Exception {
    this.device = device;
    this.id = id;
    this.size = size;
    this.assign = assign;
    this.writePolicy = writePolicy;
    this.lds = lds;
    if (device.realDevice != null) {
      int[] ids = new int[lds.size()];
      for (int i = 0; i < ids.length; i++) {
        ids[i] = ((DummyLD) lds.get(i)).getId();
      }
      device.realDevice.createLogicalVolume(id, ids, assign, writePolicy);
    }
    readPartitions();
    for (int i = 0; i < lds.size(); i++) {
      ((DummyLD) lds.get(i)).logicalVolumeId = id;
    }
    device.LVs.put(getIdString(), this);
    device.initModels();
  }

  /** a logical volume of the controller, from its logicalVolume.def record */
  public DummyLV(DummyDevice device, EIObject real) throws Exception {
    this.device = device;
    this.id = real.getIntValue("ID");
    this.size = real.getIntValue("SizeMB");
    this.assign = real.getIntValue("Assignment");
    this.writePolicy = real.getIntValue("WritePolicy");
    // MemberCount is passed as the count of Members entries; IDs that getLd cannot resolve are
    // skipped.
    int[] members = ints(real, "Members", real.getIntValue("MemberCount"));
    for (int i = 0; i < members.length; i++) {
      DummyLD ld = device.getLd(members[i]);
      if (ld != null) {
        lds.add(ld);
      }
    }
    readPartitions();
  }

  public String delMe(boolean delNow) {
    // A mapped volume is not deleted; the returned message says it is in use, and an empty string
    // means success.
    if (maps.size() > 0) {
      return device.mainFrame.getProperty("lvInUseMsg");
    }
    try {
      if (device.realDevice != null) {
        device.realDevice.deleteLogicalVolume(id);
      }
    }
    catch (Exception ex) {
      // On a controller error the message is returned and the members and device.LVs are left
      // untouched.
      ex.printStackTrace();
      return ex.getMessage();
    }
    for (int i = 0; i < lds.size(); i++) {
      ((DummyLD) lds.get(i)).logicalVolumeId = 0;
    }
    device.LVs.remove(getIdString());
    device.initModels();
    return "";
  }
}
