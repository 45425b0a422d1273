/*
 * Wraps one disk record from a VDS pack, read through the vdsDisk.def layout. It also holds public
 * lists of extents and partitions, which callers fill. The first 16 source bytes are copied as the
 * disk ID, and getInputDiskData reuses that ID to build a 48-byte input record. Free space is the
 * sum of extents of type 1, and the table-vector methods turn sizes into MiB for display rows.
 * Static helpers map the VDS_DF_ flag bits to names and back.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class VdsDisk extends EIObject
{
    public final static int VDSBusTypeUnknown=0x00000000;

    public final static int VDSBusTypeScsi=0x00000001;

    public final static int VDSBusTypeAtapi=0x00000002;

    public final static int VDSBusTypeAta=0x00000003;

    public final static int VDSBusType1394=0x00000004;

    public final static int VDSBusTypeSsa=0x00000005;

    public final static int VDSBusTypeFibre=0x00000006;

    public final static int VDSBusTypeUsb=0x00000007;

    public final static int VDSBusTypeRAID=0x00000008;

    public final static int VDSBusTypeMaxReserved=0x0000007F;

    public final static int VDS_DF_AUDIO_CD=0x00000001;

    public final static int VDS_DF_HOTSPARE=0x00000002;

    public final static int VDS_DF_RESERVE_CAPABLE=0x00000004;

    public final static int VDS_DF_MASKED=0x00000008;

    public final static int VDS_DF_STYLE_CONVERTIBLE=0x00000010;

    public final static int VDS_DF_CLUSTERED=0x00000020;

    public final static int FILE_DEVICE_CDROM=0x00000002;

    public final static int FILE_DEVICE_DISK=0x00000007;

    public final static int FILE_DEVICE_DVD=0x00000033;

    public static int VDS_DISK_SIZE=68;

    /**
     * Length of the record from getInputDiskData: 16-byte ID, 8-byte size, 16-byte plex ID and
     * 8-byte member index.
     */
    public static int VDS_INPUT_DISK_SIZE=48;

    byte[] id;

    public int index;

    public VdsPack pack;

    /**
     * Raw lists; getExtentByOffset and getFreeExtentSize cast every element to VdsDiskExtent.
     */
    public ArrayList extents=new ArrayList();

    public ArrayList partitions=new ArrayList();

    public boolean isDynamic;

    public VdsDisk(byte[] source, VdsHostSystem host, VdsPack pack, int index)
    {
        super(source, 100, "vdsDisk.def", host);
        id=new byte[16];
        this.index=index;
        this.pack=pack;
        // pack and its provider must not be null. The dynamic flag is copied once here, so later
        // changes in the provider are not seen.
        this.isDynamic=pack.provider.isDynamic();
        // source must hold at least 16 bytes, or arraycopy throws.
        System.arraycopy(source, 0, id, 0, id.length);
    }

    public static Vector getAvailableFlag()
    {
        // Offers only the hot-spare flag, although getFlagStringByValue knows six.
        Vector rc=new Vector();

        rc.add("VDS_DF_HOTSPARE");

        return rc;
    }

    public int getBusType()
    {
        return getIntValue("BusType");
    }

    public int getBytePerSector()
    {
        return getIntValue("BytesperSector");
    }

    public int getDeviceType()
    {
        return getIntValue("DeviceType");
    }

    public VdsDiskExtent getExtentByOffset(long offset)
    {
        VdsDiskExtent rc=null;

        Iterator iter=extents.iterator();

        // Linear search returning the first extent whose offset matches exactly, or null if none
        // does.
        while(iter.hasNext())
        {
            VdsDiskExtent item=(VdsDiskExtent)iter.next();
            if(item.getOffset()==offset)
            {
                rc=item;
                break;
            }
        }

        return rc;
    }

    public int getFlag()
    {
        return getIntValue("Flags");
    }

    public static Vector getFlagStringByValue(int flag)
    {
        Vector rc=new Vector();

        // Each bit is tested on its own, so 0x22 yields HOTSPARE and CLUSTERED; bits outside the
        // six constants are ignored.
        if((flag&VDS_DF_AUDIO_CD)>0)
            rc.add("VDS_DF_AUDIO_CD");

        if((flag&VDS_DF_HOTSPARE)>0)
            rc.add("VDS_DF_HOTSPARE");

        if((flag&VDS_DF_RESERVE_CAPABLE)>0)
            rc.add("VDS_DF_RESERVE_CAPABLE");

        if((flag&VDS_DF_MASKED)>0)
            rc.add("VDS_DF_MASKED");

        if((flag&VDS_DF_STYLE_CONVERTIBLE)>0)
            rc.add("VDS_DF_STYLE_CONVERTIBLE");

        if((flag&VDS_DF_CLUSTERED)>0)
            rc.add("VDS_DF_CLUSTERED");

        return rc;
    }

    public static int getFlagValueByString(String flag)
    {
        int rc=0;

        // The match is exact and case-sensitive: an unknown name gives 0, and a null name throws
        // NullPointerException.
        if(flag.equals("VDS_DF_AUDIO_CD"))
        {
            rc=VDS_DF_AUDIO_CD;
        }
        else if(flag.equals("VDS_DF_HOTSPARE"))
        {
            rc=VDS_DF_HOTSPARE;
        }
        else if(flag.equals("VDS_DF_RESERVE_CAPABLE"))
        {
            rc=VDS_DF_RESERVE_CAPABLE;
        }
        else if(flag.equals("VDS_DF_MASKED"))
        {
            rc=VDS_DF_MASKED;
        }
        else if(flag.equals("VDS_DF_STYLE_CONVERTIBLE"))
        {
            rc=VDS_DF_STYLE_CONVERTIBLE;
        }
        else if(flag.equals("VDS_DF_CLUSTERED"))
        {
            rc=VDS_DF_CLUSTERED;
        }

        return rc;
    }

    public long getFreeExtentSize()
    {
        long rc=0;
        for(int i=0;i<extents.size();i++)
        {
            VdsDiskExtent ext=(VdsDiskExtent)extents.get(i);
            // extent type 1 marks free space
            if(ext.getType()==1)
                rc+=ext.getSize();
        }
        return rc;
    }

    public int getHealth()
    {
        return getIntValue("Health");
    }

    public byte[] getID()
    {
        // Returns the internal array, so a caller that changes it changes this disk's ID.
        return this.id;
    }

    public byte[] getInputDiskData(long size, byte[] plexid, int memberIndex)
    {
        byte[] rc=new byte[VDS_INPUT_DISK_SIZE];
        System.arraycopy(this.getID(), 0, rc, 0, 16);
        Tool.setValue(rc, size, 16, 8);
        // With a null plexid, bytes 24 to 39 stay zero.
        if(plexid!=null)
            System.arraycopy(plexid, 0, rc, 24, 16);
        Tool.setValue(rc, memberIndex, 40, 8);
        return rc;
    }

    public int getMediaType()
    {
        return getIntValue("MediaType");
    }

    public int getPartitionStyle()
    {
        return getIntValue("PartitionStyle");
    }

    public String getPartitionStyleString()
    {
        return VdsPartition.getStyleByInt(getIntValue("PartitionStyle"));
    }

    public int getSectorPerTrack()
    {
        return getIntValue("SectorsperTrack");
    }

    public long getSize()
    {
        return getLongValue("Size");
    }

    public int getStatus()
    {
        return getIntValue("Status");
    }

    public String toString()
    {
        return "Disk "+index;
    }

    public Vector toTableVector()
    {
        Vector rc=new Vector();
        // Column order: index, device type, size in MiB, status, flags, bytes per sector, sectors
        // per track, bus type.
        rc.add(new Integer(index));
        rc.add(new Integer(this.getDeviceType()));
        // Shifting right by 20 turns bytes into MiB, rounding down: 1073741824 becomes 1024.
        rc.add(new Long(this.getSize()>>20));
        rc.add(new Integer(this.getStatus()));
        rc.add(new Integer(this.getFlag()));
        rc.add(new Integer(this.getBytePerSector()));
        rc.add(new Integer(this.getSectorPerTrack()));
        rc.add(new Integer(this.getBusType()));
        return rc;
    }

    public Vector toTableVector2()
    {
        Vector rc=new Vector();
        rc.add(new Integer(index));
        rc.add(new Long(this.getFreeExtentSize()>>20));
        // Used space is the size minus free space; getFreeExtentSize walks the extent list again
        // for this.
        rc.add(new Long((this.getSize()-this.getFreeExtentSize())>>20));
        return rc;
    }
}
