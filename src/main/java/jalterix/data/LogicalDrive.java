package jalterix.data;

import jalterix.Device;
import jalterix.EICode;

/**
 * A logical drive of the controller, read from logicalDrive.def.
 */
public class LogicalDrive extends EIObject
{
    public LogicalDrive(byte[] source, Device host)
    {
        super(source, EICode.Get_Logical_Drive_List, "logicalDrive.def", host);
    }

    /**
     * The ID field, which Device sends as the drive's parameter in its jobs.
     */
    public int getId()
    {
        return getIntValue("ID");
    }
}
