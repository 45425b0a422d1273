/*
 * Represents one volume of a VDS pack. The constructor copies a 16-byte id and decodes the name,
 * and every other attribute is read by field name through EIObject when asked. Static helpers
 * translate between VDS_VF_ flag bits and their names and between VDS_VT_ type codes and their
 * names. UI code can offer choices from getAvailableFlag and getAvailableTypeStrings and turn the
 * selections back into numbers. pack and index are set once, by the constructor.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;
import java.util.Vector;

/**
 *  VDS Volume.
 */
public class VdsVolume extends EIObject
{
    /**
     * The flag constants are the twenty distinct powers of two from 1 to 524288. Any mix of them
     * can be combined with | and split again by getFlagStringByValue.
     */
    public static final int VDS_VF_ACTIVE = 4;
    public static final int VDS_VF_BOOT_VOLUME = 2;
    public static final int VDS_VF_CAN_EXTEND = 32;
    public static final int VDS_VF_CAN_SHRINK = 64;
    public static final int VDS_VF_CRASHDUMP = 512;
    public static final int VDS_VF_FAT32_NOT_SUPPORTED = 32768;
    public static final int VDS_VF_FAT_NOT_SUPPORTED = 65536;
    public static final int VDS_VF_FORMATTING = 4096;
    public static final int VDS_VF_HIBERNATION = 256;
    public static final int VDS_VF_HIDDEN = 16;
    public static final int VDS_VF_INSTALLABLE = 1024;
    public static final int VDS_VF_LBN_REMAP_ENABLED = 2048;
    public static final int VDS_VF_NOT_FORMATTABLE = 8192;
    public static final int VDS_VF_NO_DEFAULT_DRIVE_LETTER = 131072;
    public static final int VDS_VF_NTFS_NOT_SUPPORTED = 16384;
    public static final int VDS_VF_PAGEFILE = 128;
    public static final int VDS_VF_PERMANENTLY_DISMOUNTED = 262144;
    public static final int VDS_VF_PERMANENT_DISMOUNT_SUPPORTED = 524288;
    public static final int VDS_VF_READONLY = 8;
    public static final int VDS_VF_SYSTEM_VOLUME = 1;

    /**
     * Type codes translated by getTypeString and getTypeValueByString, with 0 standing for
     * unknown.
     */
    public static final int VDS_VT_MIRROR = 13;
    public static final int VDS_VT_PARITY = 14;
    public static final int VDS_VT_SIMPLE = 10;
    public static final int VDS_VT_SPAN = 11;
    public static final int VDS_VT_STRIPE = 12;
    public static final int VDS_VT_UNKNOWN = 0;

    byte []              id = new byte[16];
    public int           index;
    String               name;
    public VdsPack       pack;
    /**
     * plexs is created empty, and no code in this class adds to it.
     */
    public ArrayList     plexs = new ArrayList();

    public VdsVolume(byte[] data, VdsHostSystem sys, VdsPack pack, int index)
    {
        super(data, 102, "vdsVolume.def", sys);
        this.index = index;
        this.pack = pack;
        // Bytes 4 to 19 form the 16-byte volume id; the name is then decoded with the platform
        // default charset.
        System.arraycopy(data, 4, this.id, 0, this.id.length);

        this.name = new String(
            this.getByteValue(getIntValue("NameOffset"),
                              this.getIntValue("NameLength"))
        );
    }

    /**
     * Offers only five of the twenty flags; the other fifteen appear only when a value is decoded.
     * Each name returned maps back through getFlagValueByString.
     */
    public static Vector getAvailableFlag()
    {
        Vector rc = new Vector();
        rc.add("VDS_VF_LBN_REMAP_ENABLED");
        rc.add("VDS_VF_HIDDEN");
        rc.add("VDS_VF_READONLY");
        rc.add("VDS_VF_NO_DEFAULT_DRIVE_LETTER");
        rc.add("VDS_VF_INSTALLABLE");
        return rc;
    }

    /**
     * Lists the five known types in display order. VDS_VT_UNKNOWN is left out, though
     * getTypeValueByString accepts it.
     */
    public static Vector getAvailableTypeStrings()
    {
        Vector rc = new Vector();
        rc.add("VDS_VT_SIMPLE");
        rc.add("VDS_VT_SPAN");
        rc.add("VDS_VT_STRIPE");
        rc.add("VDS_VT_MIRROR");
        rc.add("VDS_VT_PARITY");
        return rc;
    }

    public int getFlag()
    { return this.getIntValue("Flags"); }

    /**
     * Tests the twenty bits in ascending order, so names come out lowest bit first. E.g. flag 10
     * (8 | 2) yields VDS_VF_BOOT_VOLUME, then VDS_VF_READONLY, and flag 0 yields an empty vector.
     * Each > 0 test works because every mask is a positive power of two.
     */
    public static Vector getFlagStringByValue(int flag)
    {
        Vector rc = new Vector();
        if ((flag & VDS_VF_SYSTEM_VOLUME) > 0)
            rc.add("VDS_VF_SYSTEM_VOLUME");
        if ((flag & VDS_VF_BOOT_VOLUME) > 0)
            rc.add("VDS_VF_BOOT_VOLUME");
        if ((flag & VDS_VF_ACTIVE) > 0)
            rc.add("VDS_VF_ACTIVE");
        if ((flag & VDS_VF_READONLY) > 0)
            rc.add("VDS_VF_READONLY");
        if ((flag & VDS_VF_HIDDEN) > 0)
            rc.add("VDS_VF_HIDDEN");
        if ((flag & VDS_VF_CAN_EXTEND) > 0)
            rc.add("VDS_VF_CAN_EXTEND");
        if ((flag & VDS_VF_CAN_SHRINK) > 0)
            rc.add("VDS_VF_CAN_SHRINK");
        if ((flag & VDS_VF_PAGEFILE) > 0)
            rc.add("VDS_VF_PAGEFILE");
        if ((flag & VDS_VF_HIBERNATION) > 0)
            rc.add("VDS_VF_HIBERNATION");
        if ((flag & VDS_VF_CRASHDUMP) > 0)
            rc.add("VDS_VF_CRASHDUMP");
        if ((flag & VDS_VF_INSTALLABLE) > 0)
            rc.add("VDS_VF_INSTALLABLE");
        if ((flag & VDS_VF_LBN_REMAP_ENABLED) > 0)
            rc.add("VDS_VF_LBN_REMAP_ENABLED");
        if ((flag & VDS_VF_FORMATTING) > 0)
            rc.add("VDS_VF_FORMATTING");
        if ((flag & VDS_VF_NOT_FORMATTABLE) > 0)
            rc.add("VDS_VF_NOT_FORMATTABLE");
        if ((flag & VDS_VF_NTFS_NOT_SUPPORTED) > 0)
            rc.add("VDS_VF_NTFS_NOT_SUPPORTED");
        if ((flag & VDS_VF_FAT32_NOT_SUPPORTED) > 0)
            rc.add("VDS_VF_FAT32_NOT_SUPPORTED");
        if ((flag & VDS_VF_FAT_NOT_SUPPORTED) > 0)
            rc.add("VDS_VF_FAT_NOT_SUPPORTED");
        if ((flag & VDS_VF_NO_DEFAULT_DRIVE_LETTER) > 0)
            rc.add("VDS_VF_NO_DEFAULT_DRIVE_LETTER");
        if ((flag & VDS_VF_PERMANENTLY_DISMOUNTED) > 0)
            rc.add("VDS_VF_PERMANENTLY_DISMOUNTED");
        if ((flag & VDS_VF_PERMANENT_DISMOUNT_SUPPORTED) > 0)
            rc.add("VDS_VF_PERMANENT_DISMOUNT_SUPPORTED");
        return rc;
    }

    /**
     * Inverse of getFlagStringByValue for one name at a time; to build a combined value, OR the
     * results together. Unknown names give 0, and a null name throws NullPointerException.
     */
    public static int getFlagValueByString(String flag)
    {
        int rc = 0;
        if (flag.equals("VDS_VF_SYSTEM_VOLUME"))
            rc = VDS_VF_SYSTEM_VOLUME;
        else if (flag.equals("VDS_VF_BOOT_VOLUME"))
            rc = VDS_VF_BOOT_VOLUME;
        else if (flag.equals("VDS_VF_ACTIVE"))
            rc = VDS_VF_ACTIVE;
        else if (flag.equals("VDS_VF_READONLY"))
            rc = VDS_VF_READONLY;
        else if (flag.equals("VDS_VF_HIDDEN"))
            rc = VDS_VF_HIDDEN;
        else if (flag.equals("VDS_VF_CAN_EXTEND"))
            rc = VDS_VF_CAN_EXTEND;
        else if (flag.equals("VDS_VF_CAN_SHRINK"))
            rc = VDS_VF_CAN_SHRINK;
        else if (flag.equals("VDS_VF_PAGEFILE"))
            rc = VDS_VF_PAGEFILE;
        else if (flag.equals("VDS_VF_HIBERNATION"))
            rc = VDS_VF_HIBERNATION;
        else if (flag.equals("VDS_VF_CRASHDUMP"))
            rc = VDS_VF_CRASHDUMP;
        else if (flag.equals("VDS_VF_INSTALLABLE"))
            rc = VDS_VF_INSTALLABLE;
        else if (flag.equals("VDS_VF_LBN_REMAP_ENABLED"))
            rc = VDS_VF_LBN_REMAP_ENABLED;
        else if (flag.equals("VDS_VF_FORMATTING"))
            rc = VDS_VF_FORMATTING;
        else if (flag.equals("VDS_VF_NOT_FORMATTABLE"))
            rc = VDS_VF_NOT_FORMATTABLE;
        else if (flag.equals("VDS_VF_NTFS_NOT_SUPPORTED"))
            rc = VDS_VF_NTFS_NOT_SUPPORTED;
        else if (flag.equals("VDS_VF_FAT32_NOT_SUPPORTED"))
            rc = VDS_VF_FAT32_NOT_SUPPORTED;
        else if (flag.equals("VDS_VF_FAT_NOT_SUPPORTED"))
            rc = VDS_VF_FAT_NOT_SUPPORTED;
        else if (flag.equals("VDS_VF_NO_DEFAULT_DRIVE_LETTER"))
            rc = VDS_VF_NO_DEFAULT_DRIVE_LETTER;
        else if (flag.equals("VDS_VF_PERMANENTLY_DISMOUNTED"))
            rc = VDS_VF_PERMANENTLY_DISMOUNTED;
        else if (flag.equals("VDS_VF_PERMANENT_DISMOUNT_SUPPORTED"))
            rc = VDS_VF_PERMANENT_DISMOUNT_SUPPORTED;
        return rc;
    }

    public int getHealth()
    { return this.getIntValue("Health"); }

    public byte[] getID()
    { return id; }

    public String getName()
    { return name; }

    public int getRecFileSystemType()
    { return this.getIntValue("FileSystemType"); }

    public long getSize()
    { return this.getLongValue("size"); }

    public int getStatus()
    { return this.getIntValue("Status"); }

    public int getTransitionState()
    { return this.getIntValue("TransitionState"); }

    public int getType()
    { return this.getIntValue("Type"); }

    /**
     * Unlisted codes, including 0, keep the default VDS_VT_UNKNOWN; e.g. type 11 gives
     * VDS_VT_SPAN.
     */
    public String getTypeString()
    {
        String rc = "VDS_VT_UNKNOWN";
        switch (this.getType())
        {
            case (VDS_VT_SIMPLE):
                rc = "VDS_VT_SIMPLE";
                break;
            case (VDS_VT_SPAN):
                rc = "VDS_VT_SPAN";
                break;
            case (VDS_VT_STRIPE):
                rc = "VDS_VT_STRIPE";
                break;
            case (VDS_VT_MIRROR):
                rc = "VDS_VT_MIRROR";
                break;
            case (VDS_VT_PARITY):
                rc = "VDS_VT_PARITY";
                break;
        }
        return rc;
    }

    /**
     * Both VDS_VT_UNKNOWN and any unrecognized name give 0, so the result cannot tell them apart.
     * A null name throws NullPointerException.
     */
    public static int getTypeValueByString(String type)
    {
        int rc = 0;
        if (type.equals("VDS_VT_SIMPLE"))
            rc = VDS_VT_SIMPLE;
        else if (type.equals("VDS_VT_SPAN"))
            rc = VDS_VT_SPAN;
        else if (type.equals("VDS_VT_MIRROR"))
            rc = VDS_VT_MIRROR;
        else if (type.equals("VDS_VT_STRIPE"))
            rc = VDS_VT_STRIPE;
        else if (type.equals("VDS_VT_PARITY"))
            rc = VDS_VT_PARITY;
        else if (type.equals("VDS_VT_UNKNOWN"))
            rc = VDS_VT_UNKNOWN;
        return rc;
    }

	public String toString()
    { return "Volume " + index; }

    /**
     * Row layout: index, name, shifted size, type, status, flags, health and transition state.
     * Type and flags stay raw numbers, not names.
     */
    public Vector toTableVector()
    {
        Vector rc = new Vector();
        rc.add(new Integer(index));
        rc.add(this.getName());
        // Shifting right by 20 divides by 1,048,576 rounding down, e.g. 2,147,483,648 becomes
        // 2048.
        rc.add(new Long(this.getSize() >> 20));
        rc.add(new Integer(this.getType()));
        rc.add(new Integer(this.getStatus()));
        rc.add(new Integer(this.getFlag()));
        rc.add(new Integer(this.getHealth()));
        rc.add(new Integer(this.getTransitionState()));
        return rc;
    }
}
