/*
 * Wraps one VDS drive record held in a byte array: the constructor decodes the id, name,
 * identification and size, while status, health, flags, bus and slot are read by field name
 * through EIObject on each call. belongToLun, getExtent and hasLun scan the extents list of
 * VdsExtent objects, so they find nothing until that list is filled. The toTableVector methods
 * flatten the drive into table rows of three widths.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

/**
 *  VDS Drive.
 */
public class VdsDrive extends EIObject
{
    public static final int VDS_DRF_HOTSPARE = 1;

    public ArrayList  extents;       // <VdsExtent>

    String        friendlyName;
    byte []       id = new byte[16];
    String        identification;
    public int    index;
    long          size;
                                 
	public VdsDrive(byte[] data, VdsSystem sys, int index)
    {
        super(data, 0x5d, "vdsDrive.def", sys);
        extents = new ArrayList();
        this.index = index;

        // Bytes 4 to 19 of the record form the 16-byte drive id.
        System.arraycopy(data, 4, this.id, 0, this.id.length);

        // Strings are sliced out by their offset and length fields, then decoded with the platform
        // default charset.
        this.friendlyName = new String(
            this.getByteValue(getIntValue("FriendlyNameOffset"),
                              this.getIntValue("FriendlyNameLength"))
        );

        this.identification = new String(
            this.getByteValue(this.getIntValue("IdentificationOffset"),
                              this.getIntValue("IdentificationLength"))
        );

        // Eight bytes from offset 20 hold the drive size.
        size = Tool.getLong(data, 20, 8);
    }

    /**
     * Compares LUN ids by content with Arrays.equals and stops at the first match; an empty
     * extents list gives false.
     */
    public boolean belongToLun(byte[] lunID)
    {
        boolean rc = false;
        Iterator i = extents.iterator();
        while (i.hasNext())
        {
            VdsExtent ex = (VdsExtent)i.next();
            if (Arrays.equals(ex.getLunID(), lunID))
            {
                rc = true;
                break;
            }
        }
        return rc;
    }

    public Vector getAvailableFlag()
    {
        Vector rc = new Vector();
        rc.add("VDS_DRF_HOTSPARE");
        return rc;
    }

    public int getBusNumber()
    { return this.getIntValue("InternalBusNumber"); }

    /**
     * Same scan as belongToLun, but returns the first matching extent, or null when none matches.
     */
    public VdsExtent getExtent(byte[] lunID)
    {
        VdsExtent rc = null;
        Iterator i = extents.iterator();
        while (i.hasNext())
        {
            VdsExtent ex = (VdsExtent)i.next();
            if (Arrays.equals(ex.getLunID(), lunID))
            {
                rc = ex;
                break;
            }
        }
        return rc;
    }

    public int getFlag()
    { return this.getIntValue("flag"); }

    /**
     * Only bit 1 is decoded; e.g. flag 3 yields just VDS_DRF_HOTSPARE, and flag 0 yields an empty
     * vector.
     */
    public Vector getFlagStringByValue(int flag)
    {
        Vector rc = new Vector();
        if ((flag & VDS_DRF_HOTSPARE) > 0)
            rc.add("VDS_DRF_HOTSPARE");
        return rc;
    }

    /**
     * Unknown names give 0; a null name throws NullPointerException.
     */
    public int getFlagValueByString(String flag)
    {
        int rc = 0;
        if (flag.equals("VDS_DRF_HOTSPARE"))
            rc = VDS_DRF_HOTSPARE;
        return rc;
    }

    public int getHealth()
    { return this.getIntValue("Health"); }

    public byte[] getID()
    { return id; }

    public String getIdentification()
    { return identification; }

    public String getName()
    { return friendlyName; }

    public long getSize()
    { return size; }

    public int getSlotNumber()
    { return this.getIntValue("SlotNumber"); }

    public int getStatus()
    { return this.getIntValue("status"); }

    /**
     * True when some extent has a LUN id with at least one nonzero byte; extents whose id is all
     * zero bytes do not count. The break leaves only the byte loop, so later extents are still
     * scanned, but they cannot reset rc.
     */
    public boolean hasLun()
    {
        boolean rc = false;
        Iterator i = extents.iterator();
        while (i.hasNext())
        {
            VdsExtent ex = (VdsExtent)i.next();
            for (int j = 0; j < 16; j++)
            {
                if (ex.getLunID()[j] != 0)
                {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }

    /**
     * Passes this drive to the system object held in vds. Any exception is printed to standard
     * error and swallowed, so the caller gets no sign of failure.
     */
    public void setExtents()
    {
        try
        { this.vds.setDriveExtent(this); }
        catch (Exception e)
        { e.printStackTrace(); }
    }

	public String toString()
	{ return "Drive " + index; }

    public Vector toTableVector()
    {
        Vector rc = new Vector();
        rc.add(new Integer(index));
        rc.add(this.getName());
        rc.add(this.getIdentification());
        // Shifting right by 20 divides by 1,048,576 rounding down, e.g. 3,221,225,472 becomes
        // 3072.
        rc.add(new Long(this.getSize() >> 20));
        rc.add(new Integer(this.getStatus()));
        rc.add(new Integer(this.getHealth()));
        rc.add(new Integer(this.getFlag()));
        rc.add(new Integer(this.getBusNumber()));
        rc.add(new Integer(this.getSlotNumber()));
        return rc;
    }

    public Vector toTableVector2()
    {
        Vector rc = new Vector();
        rc.add(new Integer(index));
        rc.add(new Long(this.getSize() >> 20));
        rc.add(new Integer(this.getStatus()));
        return rc;
    }

    public Vector toTableVector3()
    {
        Vector rc = new Vector();
        rc.add(new Integer(index));
        rc.add(new Long(this.getSize() >> 20));
        return rc;
    }
}
