package jalterix.data;

import jalterix.Device;

/**
 * A logical drive of the controller, read from logicalDrive.def.
 */
public class LogicalDrive extends EIObject
{
    public LogicalDrive(byte[] source, Device host)
    {
        super(source, 49, "logicalDrive.def", host);
    }

    public int getId()
    {
        return getIntValue("ID");
    }
}
