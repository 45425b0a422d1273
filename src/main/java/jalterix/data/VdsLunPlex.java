/*
 * Reads one plex record of a LUN through vdsLunPlex.def under data index 0x60 and turns it into
 * table rows. Its first 16 bytes are kept as the id that CreateVdsCmd sends after the LUN's id to
 * list the plex's extents or remove the plex.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Vector;

/**
 *  VDS Lun Plex: one copy of a LUN's data.
 */
public class VdsLunPlex extends EIObject
{
    public static int VDS_LUN_PLEX_SIZE = 48;

    public ArrayList     extents = new ArrayList(); // <VdsExtent>
    byte []              id = new byte[16];
    public int           index;
    public VdsLun        lun;

    public VdsLunPlex(byte[] data, VdsSystem sys, VdsLun lun, int index)
    {
        super(data, 0x60, "vdsLunPlex.def", sys);
        this.lun = lun;
        this.index = index;
        // The id is copied once at construction, so getID stays the same even if source is later
        // replaced.
        System.arraycopy(data, 0, this.id, 0, this.id.length);
    }

    public byte[] getID()
    { return id; }

    public long getSize()
    { return this.getLongValue("size"); }

    public int getStatus()
    { return this.getIntValue("status"); }

	public String toString()
    { return "Plex " + index; }

    /**
     * Columns in order: index, size >> 20, status, health, flag, type, transition state and
     * rebuild priority.
     */
    public Vector toTableVector()
    {
        Vector rc = new Vector();
        rc.add(new Integer(index));
        // Shifting right 20 bits divides by 1,048,576 and drops the remainder; for example,
        // 3,670,016 becomes 3.
        rc.add(new Long(this.getSize() >> 20));
        rc.add(new Integer(this.getStatus()));
        rc.add(new Integer(this.getIntValue("Health")));
        rc.add(new Integer(this.getIntValue("flag")));
        rc.add(new Integer(this.getIntValue("type")));
        rc.add(new Integer(this.getIntValue("TransitionState")));
        rc.add(new Integer(this.getIntValue("RebuildPriority")));
        return rc;
    }

    /**
     * Short form holding only the first three columns of toTableVector.
     */
    public Vector toTableVector2()
    {
        Vector rc = new Vector();
        rc.add(new Integer(index));
        rc.add(new Long(this.getSize() >> 20));
        rc.add(new Integer(this.getStatus()));
        return rc;
    }
}
