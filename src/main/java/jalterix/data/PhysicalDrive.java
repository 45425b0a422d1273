package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EICode;
import jalterix.EIException;

/**
 * A physical drive of the controller, read from drive.def.
 */
public class PhysicalDrive extends EIObject
{
    // Set_Disk_Data operations
    static final int OP_FORMAT = 1;
    static final int OP_CLONE = 2;
    static final int OP_DELETE_CLONE = 3;
    static final int OP_REPLACE_CLONE = 4;
    static final int OP_COPY_REPLACE = 5;

    public PhysicalDrive(byte[] source, Device host)
    {
        super(source, EICode.Get_SCSI_Drive_Device_List, "drive.def", host);
    }

    /** sends a Set_Disk_Data operation on this drive */
    public void operate(int op, int param) throws AgentException, EIException
    {
        // Parameters: the drive's channel, SCSI ID and LUN, then param; op goes in IPB byte 6.
        host.call(EICode.Set_Disk_Data, op, 0, new int[]{getIntValue("Channel"), getIntValue("ScsiID"),
            getIntValue("Lun"), param});
    }

    /** low-level format of a drive that belongs to no logical drive */
    public void format() throws AgentException, EIException
    {
        operate(OP_FORMAT, 0);
    }

    /** this spare becomes a clone of the member drive src */
    public void cloneFrom(PhysicalDrive src) throws AgentException, EIException
    {
        // src is sent only as its packed address.
        operate(OP_CLONE, src.getAddress());
    }

    /** copies the member drive src to this drive, which then replaces it */
    public void copyAndReplace(PhysicalDrive src) throws AgentException, EIException
    {
        operate(OP_COPY_REPLACE, src.getAddress());
    }

    /** channel << 16 | ID << 8 | LUN */
    int getAddress()
    {
        // Channel 2, ID 5, LUN 0 gives 0x020500; ID and LUN must be below 256 or they overlap the
        // part above.
        return getIntValue("Channel") << 16 | getIntValue("ScsiID") << 8 | getIntValue("Lun");
    }

    public void deleteClone() throws AgentException, EIException
    {
        operate(OP_DELETE_CLONE, 0);
    }

    public void setReplaceClone() throws AgentException, EIException
    {
        operate(OP_REPLACE_CLONE, 0);
    }
}
