/*
 * Reads one partition record of a host disk through vdsPartition.def under data index 0x68, and
 * maps partition style numbers to names. The static lists supply the file-system and style names
 * offered for selection. getStyleByInt turns a stored style number back into one of those names,
 * and CreateVdsCmd.delPartition uses a partition's disk and offset.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Vector;

/**
 *  VDS Partition of a host disk.
 */
public class VdsPartition extends EIObject
{
    /**
     * Style codes that getStyleByInt maps to names; any other value is treated as unknown.
     */
    public static final int VDS_PST_UNKNOWN = 0;
    public static final int VDS_PST_MBR = 1;
    public static final int VDS_PST_GPT = 2;

    public VdsDisk       disk;
    public int           index;

    public VdsPartition(byte[] data, VdsHostSystem host, VdsDisk disk, int index)
    {
        super(data, 0x68, "vdsPartition.def", host);
        this.disk = disk;
        this.index = index;
    }

    public static Vector getAvailableFileSysType()
    {
        Vector rc = new Vector();
        rc.add("VDS_FST_FAT");
        rc.add("VDS_FST_FAT32");
        rc.add("VDS_FST_NTFS");
        return rc;
    }

    /**
     * UNKNOWN is left out, so only styles 1 and 2 are offered.
     */
    public static Vector getAvailableStyle()
    {
        Vector rc = new Vector();
        rc.add("VDS_PST_MBR");
        rc.add("VDS_PST_GPT");
        return rc;
    }

    public long getOffset()
    { return this.getLongValue("offset"); }

    public long getSize()
    { return this.getLongValue("size"); }

    public int getStyle()
    { return this.getIntValue("style"); }

    public static String getStyleByInt(int style)
    {
        // Any value other than 1 or 2, such as 0 or 5, falls through to the UNKNOWN name.
        String rc = "VDS_PST_UNKNOWN";
        switch (style)
        {
            case (VDS_PST_MBR):
                rc = "VDS_PST_MBR";
                break;
            case (VDS_PST_GPT):
                rc = "VDS_PST_GPT";
                break;
        }
        return rc;
    }

	public String toString()
    { return "Partition " + index; }
}
