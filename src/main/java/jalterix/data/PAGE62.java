/*
 * Reads drive-side timing and tagging settings from a page laid out by page62.def: check periods,
 * SCSI I/O timeout, SAF-TE polling, tags per drive and the delay before first disk access. Each
 * getter returns one named field as it stands, and none of them converts units or checks ranges.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE62 extends EIObject
{
    public PAGE62()
    {
        defFile="page62.def";
        dataIndex=9;
        initKeys();
    }

    public PAGE62(byte[] source, Device host)
    {
        super(source, 9, "page62.def", host);
    }

    /**
     * Settings come as separately named current and default fields. Only the tag count and the
     * access delay also have minimum and maximum getters, so a caller validating a new value of
     * those two must compare it itself.
     */
    public int getCurrentAutoDetectFailedDrivePeriod()
    {
        return getIntValue("CurrentAuto-detectFailedDriveSwappedCheckPeriod");
    }

    public int getCurrentGlobalSCSITags()
    {
        return getIntValue("CurrentGlobalMaximumDrive-sideSCSITagsperDrive");
    }

    public int getCurrentSAFTEPollingPeriod()
    {
        return getIntValue("CurrentSAF-TEPollingPeriod");
    }

    public int getCurrentSCSICheckPeriod()
    {
        return getIntValue("CurrentDrive-sideSCSIDriveCheckPeriod");
    }

    public int getCurrentSCSIIOTimeout()
    {
        return getIntValue("CurrentDrive-sideSCSIIOTimeout");
    }

    public int getCurrentTimeDelayToAccess()
    {
        return getIntValue("CurrentTimetoDelaypriortofirstdiskaccess");
    }

    public int getDefaultAutoDetectFailedDrivePeriod()
    {
        return getIntValue("DefaultAuto-detectFailedDriveSwappedCheckPeriod");
    }

    public int getDefaultDelayToAccess()
    {
        return getIntValue("DefaultTimetoDelaypriortofirstdiskaccess");
    }

    public int getDefaultGlobalSCSITags()
    {
        return getIntValue("DefaultGlobalMaximumDrive-sideSCSITagsperDrive");
    }

    public int getDefaultSAFTEPollingPeriod()
    {
        // The key string is used exactly as written.
        return getIntValue("DefaultSAF-TEPollingPeriodd");
    }

    public int getDefaultSCSICheckPeriod()
    {
        return getIntValue("DefaultDrive-sideSCSIDriveCheckPeriod");
    }

    public int getDefaultSCSIIOTimeout()
    {
        return getIntValue("DefaultDrive-sideSCSIIOTimeout");
    }

    public int getMaxGlobalSCSITags()
    {
        return getIntValue("MaximumGlobalMaximumDrive-sideSCSITagsperDrive");
    }

    public int getMaxTimeDelayToAccess()
    {
        return getIntValue("MaximumTimetoDelaypriortofirstdiskaccess");
    }

    public int getMinGlobalSCSITags()
    {
        return getIntValue("MinimumGlobalMaximumDrive-sideSCSITagsperDrive");
    }

    public int getMinTimeDelayToAccess()
    {
        return getIntValue("MinimumTimetoDelaypriortofirstdiskaccess");
    }

    public long getMode()
    {
        // Read as a long, so flag bits above 31 are kept.
        return getLongValue("ModeFlags");
    }
}
