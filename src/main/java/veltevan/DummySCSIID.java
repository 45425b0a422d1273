/*
 * Represents one SCSI target ID on a host channel, owning one DummyLun slot for each LUN from
 * lowlun to maxlun. addlun, addFilter and removelun follow the same order: when a real device is
 * attached they first send the change to it and return false if that call throws, and only then
 * update the local LUN slot and the LV/LD map records. Equality, hash and ordering use only
 * scsiid.
 */
package veltevan;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class DummySCSIID implements Comparable {
  private  DummyDevice device;
  public DummyLun[] dummylun;
  /**
   * Stays -1 only on an object whose constructor has not yet run; every constructor call sets it.
   */
  public int channelId = - 1;
// indicates the number of lowest and highest LUNs supported by the software
  public static int lowlun = 0;
  /**
   * These fields are static, so changing them affects only instances built afterwards. The array
   * has maxlun + 1 slots, and any below lowlun would stay null.
   */
  public static int maxlun = 7;
  public int scsiid = 0;
  public DummySCSIID( DummyDevice device,int channelId,int scsiid )
  {
    this.scsiid = scsiid;
    this.device = device;
    this.channelId = channelId;
    this.dummylun = new DummyLun[maxlun + 1];
    for ( int lun = lowlun;lun <= maxlun;lun++) {
      this.dummylun[lun] = new DummyLun( device ,channelId,scsiid,lun);
    }
  }

  public int hashCode() {
    return scsiid;
  }//實作了hashCode和equals,使該物件可以放在collection裡(如 java.util.Hashtable)會有用
   //o[addLun]: add logical volumn or drive into scsiid.lun
   //<ChannelID/SCSIID/LUN/lv.id>/<channel/scsiID/Lun/lv.id>
  public boolean addlun(int lunno, DummyLV lv,int channelId,int partitionNo,boolean extended) {
    if (lv.getIsMap(channelId,this.scsiid,lunno,partitionNo)) {

      return false;
    }
    if (this.device.realDevice!=null) {
      try {
        this.device.realDevice.setHostLun(channelId, scsiid, lunno, -1, -1, lv.getId(),partitionNo);
      } catch (Exception ex) {
        return false;
      }
    }
    dummylun[lunno].add(0, lv.getId(), partitionNo, 0, ((Long)lv.getPartition().get(partitionNo)).intValue(),extended);

    return true;
  }

  /**
   * When a real device is attached and rejects the deletion, a failure dialog is shown and neither
   * the local slot nor the map records change.
   */
  public boolean removelun(int lunno,int channelId,int partNo,MainFrame parent) {
    if (this.device.realDevice!=null) {
      try {
        parent.device.realDevice.deleteHostLun(channelId, scsiid, lunno);
      } catch (Exception ex) {
        parent.msg.showMessageDialog(parent.getProperty("MSG_DelLun") + " "+parent.getProperty("Fail")+"!",
                                     parent.getProperty("MSG_DelLun"),
                                     JOptionPane.OK_OPTION);
        return false;
      }
    }
    DummyLun lun = dummylun[lunno];
    // Both addlun overloads pass 0 in one of the first two add arguments, so the sum is expected
    // to be the single mapped LD or LV ID.
    int id=lun.logicalDriveID + lun.logicalVolumeID;
    DummyLD    ld = this.device.getLd(id);
    // A negative partNo clears this channel/ID/LUN mapping from every LD and LV, passing -1 as the
    // partition.
    if ( partNo<0) {
      ArrayList lds = new ArrayList(parent.device.LDs.values());
      for (int i = 0; i < lds.size(); i++) {
        DummyLD myLd = (DummyLD)lds.get(i);
        myLd.delMap(-1, channelId, this.scsiid, lunno);
      }
      ArrayList lvs = new ArrayList(parent.device.LVs.values());
      for (int i = 0; i < lvs.size(); i++) {
        DummyLV myLv = (DummyLV)lvs.get(i);
        myLv.delMap(-1, channelId, this.scsiid, lunno);
      }
    } else if (ld!=null) {
      ld.delMap(partNo, channelId, this.scsiid, lunno);
    } else {
      DummyLV  lv=this.device.getLv(id);
      if ( lv!=null) {
        lv.delMap(partNo, channelId, this.scsiid, lunno );
      }
    }
    dummylun[lunno].remove();
    return true;
  }

  public boolean addlun(int lunno, DummyLD ld,int channelId,int partitionNo,boolean extended) {
    if (ld.getIsMap(channelId, this.scsiid, lunno, partitionNo)) {
      return false;
    }
    if (this.device.realDevice!=null) {
      try {
        this.device.realDevice.setHostLun(channelId, scsiid, lunno, -1, -1, ld.getId(),partitionNo);
      } catch (Exception ex) {
        ex.printStackTrace();
        return false;
      }
    }
    // Same as the LV overload, except that the LD's ID goes in the first position and its RAID
    // level is passed.
    dummylun[lunno].add(ld.getId(), 0,partitionNo,ld.getRaidLv(),((Long)ld.getPartition().get(partitionNo)).intValue(),extended);

    return true;

  }

  /**
   * The cast is unchecked and channelId is ignored, so IDs on different channels with the same
   * number compare equal.
   */
  public boolean equals(Object obj) {
    DummySCSIID compare=(DummySCSIID)obj;
    return (this.scsiid==compare.scsiid);
  } //比較id是否相等

  /**
   * Subtraction gives ascending order by ID; for example, 3 against 5 gives -2.
   */
  public int compareTo(Object obj) {
    DummySCSIID cmpscsiid=(DummySCSIID)obj;
    return (this.scsiid-cmpscsiid.scsiid);
  } //比較 數值大小

  public boolean removeFilter() {
    return false;
  }

  /**
   * lunno must lie between 0 and maxlun, or the array access throws.
   */
  public DummyLun getLun(int lunno) {
    return dummylun[lunno];
  }

  /**
   * Unlike addlun, this has no already-mapped check. After the device accepts the filter, it is
   * added to the LUN and the partition is recorded as mapped on the LV.
   */
  public boolean addFilter(int lunno, DummyLV lv,int channelId,int partitionNo, DummyFilter filter) {
    if (this.device.realDevice != null) {
      try {
        this.device.realDevice.addHostLunFilter(channelId, this.scsiid, lunno, filter.filtertype,
                                              filter.accessmode, lv.getId(), partitionNo,
                                              filter.hostidmask, filter.hostid,
                                              filter.groupname);
      } catch (Exception ex) {
        ex.printStackTrace();
        return false;
      }
    }
    DummyLun lun = this.getLun(lunno);
    lun.addfilter(filter);
    lv.setMap(partitionNo, channelId, this.scsiid, lunno);
    return true;
  }

  /**
   * The LD counterpart of the overload above, with the same order of steps.
   */
  public boolean addFilter(int lunno, DummyLD ld,int channelId,int partitionNo, DummyFilter filter) {
    if (this.device.realDevice != null) {
      try {
        this.device.realDevice.addHostLunFilter(channelId, this.scsiid, lunno, filter.filtertype,
                                              filter.accessmode, ld.getId(), partitionNo,
                                              filter.hostidmask, filter.hostid,
                                              filter.groupname);
      } catch (Exception ex) {
        ex.printStackTrace();
        return false;
      }
    }
    DummyLun lun = this.getLun(lunno);
    lun.addfilter(filter);
    ld.setMap(partitionNo, channelId, this.scsiid, lunno);
    return true;
  }

  public int getscsiid() {
    return this.scsiid;
  }
}
