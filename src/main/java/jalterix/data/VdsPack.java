/*
 * Reads one pack record of a software provider through vdsPack.def under data index 0x63. The id
 * and name are taken out once at construction, and CreateVdsCmd sends the id to list, create in or
 * fill the pack.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

/**
 *  VDS Pack: a group of disks of one software provider.
 */
public class VdsPack extends EIObject
{
    byte []              id = new byte[16];
    public int           index;
    String               name;
    public VdsProvider   provider;

    public VdsPack(byte[] data, VdsHostSystem host, VdsProvider provider, int index)
    {
        super(data, 0x63, "vdsPack.def", host);
        this.provider = provider;
        this.index = index;
        // The id is bytes 4..19 of the record, not its first 16 bytes as for plexes.
        System.arraycopy(data, 4, this.id, 0, this.id.length);

        // NameOffset and NameLength locate the name within this same record, decoded in the
        // platform default charset.
        this.name = new String(
            this.getByteValue(getIntValue("NameOffset"),
                              this.getIntValue("NameLength"))
        );
    }

    public byte[] getID()
    { return id; }

    public String getName()
    { return name; }

	public String toString()
    { return "Pack " + index; }
}
