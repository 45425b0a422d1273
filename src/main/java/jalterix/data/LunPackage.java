/*
 * Holds one of three kinds of mapping entry, chosen by the constructor that builds it: a logical
 * volume and partition (TYPE_LUN), a host ID with a nickname (TYPE_WWN), or a filter that combines
 * both with a mode, host ID and ID mask (TYPE_FILTER). The type field then decides which getters
 * return stored values and which return -1 or null, so callers should check getPackageType first.
 * Host IDs and masks are upper-cased and left-padded with zeros to sixteen characters.
 */
package jalterix.data;

public class LunPackage
{
    public final static int TYPE_LUN=0;

    public final static int TYPE_WWN=1;

    public final static int TYPE_FILTER=2;

    int type=-1;

    int lvId=-1;

    int partitionNo=-1;

    int mode=-1;

    String hostId=null;

    /**
     * Kept when the filter constructor gets a null mask; the other two constructors never change
     * it.
     */
    String idMask="FFFFFFFFFFFFFFFF";

    String name=null;

    public LunPackage(int logicalVolumeId, int partitionNo)
    {
        this.type=TYPE_LUN;
        this.lvId=logicalVolumeId;
        this.partitionNo=partitionNo;
    }

    public LunPackage(String hostId, StringBuffer nickName)
    {
        this.type=TYPE_WWN;
        // hostId must not be null here, or toUpperCase throws NullPointerException.
        this.hostId=hostId.toUpperCase();
        if(this.hostId.length()<16)
            this.hostId=("0000000000000000"+this.hostId).substring(this.hostId.length(),16+this.hostId.length());
        // nickName must not be null here, unlike in the filter constructor.
        this.name=nickName.toString().trim();
    }

    public LunPackage(int logicalVolumeId, int partitionNo, int mode, String hostId, String idMask,
                      StringBuffer nickName)
    {
        this.type=TYPE_FILTER;
        this.lvId=logicalVolumeId;
        this.partitionNo=partitionNo;
        this.mode=mode;
        this.hostId=hostId.toUpperCase();
        if(this.hostId.length()<16)
            this.hostId=("0000000000000000"+this.hostId).substring(this.hostId.length(),16+this.hostId.length());
        if(idMask!=null)
        {
            this.idMask=idMask.toUpperCase();
            if(this.idMask.length()<16)
                this.idMask=("0000000000000000"+this.idMask).substring(this.idMask.length(),16+this.idMask.length());
        }
        if(nickName!=null)
            this.name=nickName.toString().trim();
    }

    public String getHostId()
    {
        if(this.type==TYPE_LUN)
            return null;
        else
            return this.hostId;
    }

    public String getIdMask()
    {
        return this.idMask;
    }

    public int getIncludeMode()
    {
        if(this.type!=TYPE_FILTER)
            return -1;

        // Returns 0 or 2, the masked bit itself, not 0 or 1.
        return this.mode&2;
    }

    public int getLogicalVolumeId()
    {
        if(this.type==TYPE_WWN)
            return -1;
        else
            return this.lvId;
    }

    public String getName()
    {
        if(this.type==TYPE_LUN)
            return null;
        else
            return this.name;
    }

    public int getPackageType()
    {
        return this.type;
    }

    public int getPartitionNo()
    {
        if(this.type==TYPE_WWN)
            return -1;
        else
            return this.partitionNo;
    }

    public int getProtectMode()
    {
        if(this.type!=TYPE_FILTER)
            return -1;

        // Returns 0 or 4, the masked bit itself.
        return this.mode&4;
    }
}
