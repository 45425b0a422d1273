/*
 * Wraps one event-log record and its sequence number, read through the event.def layout under data
 * index 9 with no host device. It also turns the record into a table row of index, severity, date
 * and text.
 */
package jalterix.data;

import java.util.Date;
import java.util.Vector;

/**
 * One entry of a controller's event log, read from event.def.
 */
public class DeviceEvent extends EIObject
{
    public long index;

    public DeviceEvent(byte[] source, long index)
    {
        super(source, 9, "event.def", (jalterix.Device)null);
        this.index = index;
    }

    /** 0 information, 1 warning, 2 critical */
    public int getSeverity()
    {
        return getIntValue("Severity");
    }

    public long getTime()
    {
        // Scales the Time field by 1000 to get the milliseconds Date expects. For example, 60
        // becomes 60000.
        return getLongValue("Time") * 1000;
    }

    public String getMessage()
    {
        // Text supplies the start offset and TextLength the byte count, decoded in the platform
        // default charset.
        return new String(source, getKeyValue("Text", 0), getIntValue("TextLength"));
    }

    public Vector toTableVector()
    {
        Vector rc = new Vector();
        rc.add(new Long(index));
        rc.add(new Integer(getSeverity()));
        rc.add(new Date(getTime()));
        rc.add(getMessage());
        return rc;
    }
}
