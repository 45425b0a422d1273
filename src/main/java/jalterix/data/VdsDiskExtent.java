/*
 * Reads one extent record of a host disk through vdsDiskExtent.def under data index 0x65. It keeps
 * links to its disk and its position in that disk's list; plex is not set here.
 * CreateVdsCmd.delPartition uses its disk and offset.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

/**
 *  VDS Disk Extent: a piece of a disk, free or used by a volume plex.
 */
public class VdsDiskExtent extends EIObject
{
    public VdsDisk       disk;
    public int           index;
    public VdsVolumePlex plex;

    public VdsDiskExtent(byte[] data, VdsHostSystem host, VdsDisk disk, int index)
    {
        super(data, 0x65, "vdsDiskExtent.def", host);
        this.disk = disk;
        this.index = index;
    }

    public int getMemberIndex()
    { return this.getIntValue("MemberIndex"); }

    public long getOffset()
    { return this.getLongValue("offset"); }

    public long getSize()
    { return this.getLongValue("size"); }

    public int getType()
    { return this.getIntValue("type"); }

	public String toString()
    { return "Extent " + index; }
}
