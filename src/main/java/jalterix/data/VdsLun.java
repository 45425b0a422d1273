/*
 * Decodes one VDS LUN record. The constructor copies a 16-byte id and slices three strings out of
 * the byte array: the friendly name, the identification and the unmasking list. Status, health,
 * type and size are read on demand by field name through EIObject. The plexs list holds VdsLunPlex
 * objects looked up by their index field, and drives starts empty here. setUnMaskString pushes a
 * new mask to the system object before it updates the cached string.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.vds.VdsException;
import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;

/**
 *  VDS Lun.
 */
public class VdsLun extends EIObject
{
    public static final int VDS_LS_FAILED = 5;
    public static final int VDS_LS_NOT_READY = 2;
    public static final int VDS_LS_OFFLINE = 4;
    public static final int VDS_LS_ONLINE = 1;
    public static final int VDS_LS_UNKNOWN = 0;

    /**
     * Type codes decoded by getTypeString. VDS_LT_UNKNOWN has no case of its own and is reached
     * through the default.
     */
    public static final int VDS_LT_DEFAULT = 1;
    public static final int VDS_LT_FAULT_TOLERANT = 2;
    public static final int VDS_LT_MIRROR = 13;
    public static final int VDS_LT_NON_FAULT_TOLERANT = 3;
    public static final int VDS_LT_PARITY = 14;
    public static final int VDS_LT_SIMPLE = 10;
    public static final int VDS_LT_SPAN = 11;
    public static final int VDS_LT_STRIPE = 12;
    public static final int VDS_LT_UNKNOWN = 0;

    public ArrayList     drives;
    String               friendlyName;
    public VdsHint       hint;
    byte []              id = new byte[16];
    String               identification;
    public int           index;
    public ArrayList     plexs = new ArrayList(); // <VdsLunPlex>
    String               unMaskString;

    // UI Use only, for display purpose.
    public JLabel        mapIcon = null;
    public JLabel        mapLabel = null;
    /**
     * rectX and rectY start at -1, and the two labels above start null; nothing in this class
     * changes any of them.
     */
    public int           rectX = -1;
    public int           rectY = -1;

    public VdsLun(byte[] data, VdsSystem sys, int index)
    {
        super(data, 0x5e, "vdsLun.def", sys);
        drives = new ArrayList();
        this.index = index;

        // Bytes 4 to 19 hold the 16-byte LUN id.
        System.arraycopy(data, 4, this.id, 0, this.id.length);

        this.friendlyName = new String(
            this.getByteValue(getIntValue("FriendlyNameOffset"),
                              this.getIntValue("FriendlyNameLength"))
        );

        this.identification = new String(
            this.getByteValue(this.getIntValue("IdentificationOffset"),
                              this.getIntValue("IdentificationLength"))
        );

        // The unmasking list is decoded like the other strings, with the platform default charset;
        // setUnMaskString later replaces it.
        this.unMaskString = new String(
            this.getByteValue(this.getIntValue("UnmaskingListOffset"),
                              this.getIntValue("UnmaskingListLength"))
        );
    }

    public int getFlag()
    { return this.getIntValue("flag"); }

    public int getHealth()
    { return this.getIntValue("Health"); }

    public byte[] getID()
    { return id; }

    public String getIdentification()
    { return identification; }

    /**
     * Linear scan that returns the first plex whose index field equals the argument, or null. The
     * parameter shadows this LUN's own index field.
     */
    public VdsLunPlex getLunPlex(int index)
    {
        VdsLunPlex rc = null;
        Iterator i = this.plexs.iterator();
        while (i.hasNext())
        {
            VdsLunPlex plex = (VdsLunPlex)i.next();
            if (plex.index == index)
            {
                rc = plex;
                break;
            }
        }
        return rc;
    }

    public String getName()
    { return friendlyName; }

    public int getRebuildPriority()
    { return this.getIntValue("RebuildPriority"); }

    public long getSize()
    { return this.getLongValue("LUNSize"); }

    public int getStatus()
    { return this.getIntValue("status"); }

    public int getTransitionState()
    { return this.getIntValue("TransitionState"); }

    public int getType()
    { return this.getIntValue("type"); }

    /**
     * Maps the type field to its constant name, e.g. 12 gives VDS_LT_STRIPE; 0 or any unlisted
     * code leaves the default VDS_LT_UNKNOWN.
     */
    public String getTypeString()
    {
        String rc = "VDS_LT_UNKNOWN";
        switch (this.getType())
        {
            case (VDS_LT_DEFAULT):
                rc = "VDS_LT_DEFAULT";
                break;
            case (VDS_LT_FAULT_TOLERANT):
                rc = "VDS_LT_FAULT_TOLERANT";
                break;
            case (VDS_LT_NON_FAULT_TOLERANT):
                rc = "VDS_LT_NON_FAULT_TOLERANT";
                break;
            case (VDS_LT_SIMPLE):
                rc = "VDS_LT_SIMPLE";
                break;
            case (VDS_LT_SPAN):
                rc = "VDS_LT_SPAN";
                break;
            case (VDS_LT_STRIPE):
                rc = "VDS_LT_STRIPE";
                break;
            case (VDS_LT_MIRROR):
                rc = "VDS_LT_MIRROR";
                break;
            case (VDS_LT_PARITY):
                rc = "VDS_LT_PARITY";
                break;
        }
        return rc;
    }

    public String getUnmaskString()
    { return unMaskString; }

    /**
     * The cached string is replaced only after setLunMask returns normally. On AgentException or
     * VdsException the old mask stays, and the caller is not told. Other exceptions propagate.
     */
    public void setUnMaskString(String mask)
    {
        try
        { this.vds.setLunMask(this, mask);
          this.unMaskString = mask; }
        catch (AgentException aEx)
        { }
        catch (VdsException vdsEx)
        { }
    }

	public String toString()
    { return "Lun " + index; }

    public Vector toTableVector()
    {
        Vector rc = new Vector();
        rc.add(new Integer(index));
        rc.add(friendlyName);
        rc.add(identification);
        // Size shifted right by 20, i.e. divided by 1,048,576 rounding down; the remaining columns
        // are raw numeric codes.
        rc.add(new Long(this.getSize() >> 20));
        rc.add(new Integer(this.getStatus()));
        rc.add(new Integer(this.getHealth()));
        rc.add(new Integer(this.getFlag()));
        rc.add(new Integer(this.getType()));
        rc.add(new Integer(this.getTransitionState()));
        rc.add(new Integer(this.getRebuildPriority()));
        return rc;
    }
}
