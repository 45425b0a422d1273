/*
 * Reads a scheduled task's id, identifier string, mode, period and start time from a record
 * through schedule.def under data index 120. For a media-scan task, it wraps the same record in a
 * MediaScanScheduleDescriptor.
 */
package jalterix.data;

import jalterix.Device;
import jalterix.EICode;

/**
 * A task scheduled on the controller, read from schedule.def; a media scan task
 * carries its MediaScanScheduleDescriptor.
 */
public class ScheduleDescriptor extends EIObject
{
    public ScheduleDescriptor(byte[] source, Device host)
    {
        super(source, 120, "schedule.def", host);
    }

    public int getIdentifier()
    {
        return getIntValue("ID");
    }

    public String getIdentifierString()
    {
        // trim removes leading and trailing spaces and control characters, NULs included, so the
        // comparison in getParameterObj can match.
        return getStringValue("Identifier").trim();
    }

    public int getMode()
    {
        return getIntValue("Mode");
    }

    public Object getParameterObj()
    {
        // Any other identifier gives null. The descriptor shares this source array and host
        // instead of copying them.
        if(getIdentifierString().equals(EICode.Scheduled_Task_Identifier_Media_Scan))
            return new MediaScanScheduleDescriptor(source, host);
        return null;
    }

    public int getPeriod()
    {
        return getIntValue("Period");
    }

    public long getStartingTime()
    {
        return getLongValue("StartingTime");
    }
}
