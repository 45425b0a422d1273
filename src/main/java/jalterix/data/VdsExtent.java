/*
 * Holds one extent record that links a drive id and a LUN id, copied from the first 32 bytes of
 * the record; size and used state are read by field name through EIObject.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.Arrays;
import java.util.Vector;

/**
 *  Extent.
 */
public class VdsExtent extends EIObject
{
    public static int VDS_EXTENT_SIZE = 44;

    public VdsDrive  drive;
    byte []          driveId = new byte[16];
    public int       index;
    byte []          lunId = new byte[16];
    public VdsLunPlex    plex;
    long                         size;    

    public VdsExtent(byte[] data, VdsSystem sys, VdsDrive drive, int index)
    {
        super(data, 0x5f, "vdsExtent.def", sys);
        this.index = index;
        this.drive = drive;
        System.arraycopy(data, 0, this.driveId, 0, this.driveId.length);
        System.arraycopy(data, 16, this.lunId, 0, this.lunId.length);
    }

    /**
     * Two extents are equal when both their LUN ids and their drive ids match byte for byte. A
     * null argument or one that is not a VdsExtent throws instead of returning false.
     */
    public boolean equals(Object o)
    {
        VdsExtent ex = (VdsExtent)o;
        return Arrays.equals(ex.getLunID(), getLunID()) &&
               Arrays.equals(ex.getDriveID(), getDriveID());
    }

    public byte[] getDriveID()
    { return this.driveId; }

    public byte[] getLunID()
    { return this.lunId; }

    public long getSize()
    { return this.getLongValue("size"); }

    /**
     * Only a stored value of exactly 1 counts as used.
     */
    public boolean isUsed()
    { return (this.getIntValue("Used") == 1); }

	public String toString()
	{
        return "Extent";
    }

    public Vector toTableVector()
    {
        Vector rc = new Vector();
        rc.add(new Long(this.getSize() >> 20));
        rc.add(new Boolean(this.isUsed()));
        return rc;
    }
}
