/*
 * Decodes a VDS provider record: a 16-byte id from bytes 4 to 19, plus name and version strings
 * sliced out by their offset and length fields, with flags read by name through EIObject.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

/**
 *  VDS Provider.
 */
public class VdsProvider extends EIObject
{
    public static final int VDS_PF_DYNAMIC = 1;
    public static final int VDS_PF_INTERNAL_HARDWARE_PROVIDER = 2;
    public static final int VDS_PF_ONE_DISK_ONLY_PER_PACK = 4;
    public static final int VDS_PF_ONE_PACK_ONLINE_ONLY = 8;
    /**
     * 0x80000000 is Integer.MIN_VALUE as an int, so flag & VDS_PF_SUPPORT_DYNAMIC is negative, not
     * positive, when that bit is set.
     */
    public static final int VDS_PF_SUPPORT_DYNAMIC = 0x80000000;
    public static final int VDS_PF_SUPPORT_DYNAMIC_1394 = 0x20000000;
    public static final int VDS_PF_SUPPORT_FAULT_TOLERANT = 0x40000000;
    public static final int VDS_PF_VOLUME_SPACE_MUST_BE_CONTIGUOUS = 0x10;

    byte []              id = new byte[16];
    String               name;
    String               version;

    public VdsProvider(byte[] data, VdsSystem sys)
    {
        super(data, 0x5b, "vdsprovider.def", sys);
        System.arraycopy(data, 4, this.id, 0, this.id.length);

        this.name = new String(
            this.getByteValue(getIntValue("NameOffset"),
                              this.getIntValue("NameLength"))
        );

        this.version = new String(
            this.getByteValue(getIntValue("VersionOffset"),
                              this.getIntValue("VersionLength"))
        );
    }

    public int getFlag()
    { return this.getIntValue("flag"); }

    public byte[] getID()
    { return id; }

    public String getName()
    { return name; }

    public String getVersion()
    { return version; }

    /**
     * True when bit 1 of the flag field is set, e.g. flag 9 gives true and flag 8 gives false.
     */
    public boolean isDynamic()
    { return ((this.getFlag() & VDS_PF_DYNAMIC) > 0); }
}
