/*
 * Reads one storage subsystem record through vdsSubSystem.def under data index 0x5c. Its id,
 * friendly name and identification are extracted once at construction, and a table row gives its
 * status and capacity fields. CreateVdsCmd sends the id to list the subsystem's LUNs, drives and
 * controllers or to create a LUN in it.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.Vector;

/**
 *  VDS Sub System: a storage subsystem (a RAID controller and its drives).
 */
public class VdsSubSystem extends EIObject
{
    String               friendlyName;
    byte []              id = new byte[16];
    String               identification;

    public VdsSubSystem(byte[] data, VdsSystem sys)
    {
        super(data, 0x5c, "vdsSubSystem.def", sys);
        // The id is bytes 4..19 of the record.
        System.arraycopy(data, 4, this.id, 0, this.id.length);

        // Both strings are found through offset and length fields in the same record and decoded
        // in the platform default charset.
        this.friendlyName = new String(
            this.getByteValue(getIntValue("FriendlyNameOffset"),
                              this.getIntValue("FriendlyNameLength"))
        );

        this.identification = new String(
            this.getByteValue(this.getIntValue("IdentificationOffset"),
                              this.getIntValue("IdentificationLength"))
        );
    }

    public byte[] getID()
    { return id; }

    public String getName()
    { return friendlyName; }

	public String toString()
    { return friendlyName; }

    /**
     * Columns in order: name, identification, status, health, flag, the bus, slot and controller
     * maxima, and rebuild priority.
     */
    public Vector toTableVector()
    {
        Vector rc = new Vector();
        rc.add(this.getName());
        rc.add(identification);
        rc.add(new Integer(this.getIntValue("status")));
        rc.add(new Integer(this.getIntValue("Health")));
        rc.add(new Integer(this.getIntValue("flag")));
        rc.add(new Integer(this.getIntValue("MaxNumberOfInternalBusses")));
        rc.add(new Integer(this.getIntValue("MaxNumberOfSlots")));
        rc.add(new Integer(this.getIntValue("MaxNumberOfControllers")));
        rc.add(new Integer(this.getIntValue("RebuildPriority")));
        return rc;
    }
}
