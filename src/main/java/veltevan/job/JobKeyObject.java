package veltevan.job;

/**
 * The key of a long-running job in the window's DummyJobPool. Logical-drive jobs are
 * known by their logical drive, drive jobs (media scan, clone) by the drive's channel,
 * SCSI ID and LUN, the system functions by their name. Two keys of the same job are equal.
 */
public class JobKeyObject {
    // action types, the job kinds of the controller's completed-status call
    public static final int ACTION_INITIALIZE = 16;
    public static final int ACTION_REBUILD = 17;
    public static final int ACTION_REGENERATE_PARITY = 18;
    public static final int ACTION_EXPAND = 19;
    public static final int ACTION_ADD_DISKS = 20;
    public static final int ACTION_MEDIA_SCAN = 21;
    public static final int ACTION_CLONE = 22;

    public int actionType;
    public Creater creater;
    String name;
    int logicalDriveID;
    int scsiChannelNumber = -1;
    int scsiID = -1;
    int scsiLun = -1;

    /** the one who started a job, told when it has ended */
    public interface Creater {
        void jobFinish(JobKeyObject key);
    }

    /** a system function (download, NVRAM ...) known by its name */
    public JobKeyObject(String name, int actionType) {
        this.name = name;
        this.actionType = actionType;
    }

    /** a job on a logical drive */
    public JobKeyObject(int actionType, int logicalDriveID, Creater creater) {
        this.actionType = actionType;
        this.logicalDriveID = logicalDriveID;
        this.creater = creater;
        this.name = actionType + ":" + Integer.toHexString(logicalDriveID).toUpperCase();
    }

    /** a job on a drive (of the logical drive logicalDriveID, 0 for none) */
    public JobKeyObject(int actionType, int logicalDriveID, int scsiChannelNumber, int scsiID, int scsiLun,
                        Creater creater) {
        this(actionType, logicalDriveID, creater);
        this.scsiChannelNumber = scsiChannelNumber;
        this.scsiID = scsiID;
        this.scsiLun = scsiLun;
        this.name = actionType + ":" + scsiChannelNumber + "/" + scsiID + "/" + scsiLun;
    }

    public int getLogicalDriveID() {
        return logicalDriveID;
    }

    public int getScsiChannelNumber() {
        return scsiChannelNumber;
    }

    public int getScsiID() {
        return scsiID;
    }

    public int getScsiLun() {
        return scsiLun;
    }

    public boolean equals(Object obj) {
        return obj instanceof JobKeyObject && ((JobKeyObject) obj).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
