/*
 * Reads the media-scan parameters of a scheduled task from the same record, schedule.def layout
 * and data index 120 as ScheduleDescriptor. ScheduleDescriptor.getParameterObj builds it from its
 * own source and host when the task's identifier is the media-scan one. Each getter reads one
 * Scan-prefixed field.
 */
package jalterix.data;

import jalterix.Device;

/**
 * The parameters of a scheduled media scan, read from the task's record with schedule.def.
 */
public class MediaScanScheduleDescriptor extends EIObject
{
    public MediaScanScheduleDescriptor(byte[] source, Device host)
    {
        super(source, 120, "schedule.def", host);
    }

    public int getDestinationIdentifierType()
    { return getIntValue("ScanIdentifierType"); }

    public int getDriveId()
    { return getIntValue("ScanDriveId"); }

    public int getLogicalChannelNumber()
    { return getIntValue("ScanLogicalChannelNumber"); }

    public int getLogicalDriveId()
    { return getIntValue("ScanLogicalDriveId"); }

    public int getLun()
    { return getIntValue("ScanLun"); }

    public int getMode()
    { return getIntValue("ScanMode"); }

    public int getPriority()
    { return getIntValue("ScanPriority"); }

    public int getSlotNumber()
    { return getIntValue("ScanSlotNumber"); }
}
