/*
 * Reads one plex record of a host volume through vdsVolumePlex.def under data index 0x67. Its
 * first 16 bytes are kept as the id that CreateVdsCmd sends after the volume's id to break, remove
 * or repair the plex or list its extents.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;

/**
 *  VDS Volume Plex: one copy of a volume's data.
 */
public class VdsVolumePlex extends EIObject
{
    public static int VDS_VOLUME_PLEX_SIZE = 48;

    public ArrayList     extents = new ArrayList(); // <VdsDiskExtent>
    byte []              id = new byte[16];
    public int           index;
    public VdsVolume     vol;

    public VdsVolumePlex(byte[] data, VdsHostSystem host, VdsVolume vol, int index)
    {
        super(data, 0x67, "vdsVolumePlex.def", host);
        this.vol = vol;
        this.index = index;
        // The id is copied at construction, so getID does not follow later changes to source.
        System.arraycopy(data, 0, this.id, 0, this.id.length);
    }

    public byte[] getID()
    { return id; }

    public long getSize()
    { return this.getLongValue("size"); }

	public String toString()
    { return "Plex " + index; }
}
