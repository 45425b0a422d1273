/*
 * Reads host queue depths and LUN counts from a page laid out by page61.def. Each setting has
 * current, default, minimum and maximum fields. LUN counts are stored as exponents and decoded
 * into actual counts.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE61 extends EIObject
{
    public PAGE61()
    {
        defFile="page61.def";
        dataIndex=8;
        initKeys();
    }

    public PAGE61(byte[] source, Device host)
    {
        super(source, 8, "page61.def", host);
    }

    public int getCurrentHostQueCount()
    {
        return getIntValue("CurrentMaximumHostQueuedIOCount");
    }

    public int getCurrentLuns()
    {
        int v=getIntValue("CurrentLUNsperHostSCSIID");
        // The stored value is an exponent plus one: v=4 gives 1<<3 = 8 LUNs, and v=0 gives 0.
        return v==0?0:1<<(v-1);
    }

    public int getDefaultHostQueCount()
    {
        return getIntValue("DefaultMaximumHostQueuedIOCount");
    }

    public int getDefaultLuns()
    {
        int v=getIntValue("DefaultLUNsperHostSCSIID");
        return v==0?0:1<<(v-1);
    }

    public int getFibreConnOpt()
    {
        // ModeFlags is read as an int here, not as a long as in getMode; bit 4 gives 0 or 1.
        return (getIntValue("ModeFlags")&0x10)>>4;
    }

    public int getMaxHostQueCount()
    {
        return getIntValue("MaximumSupportedMaximumHostQueuedIOCount");
    }

    public int getMaxLuns()
    {
        int v=getIntValue("MaximumLUNsperHostSCSIID");
        return v==0?0:1<<(v-1);
    }

    public int getMinHostQueCount()
    {
        return getIntValue("MinimumSupportedMaximumHostQueuedIOCount");
    }

    public int getMinLuns()
    {
        int v=getIntValue("MinimumLUNsperHostSCSIID");
        return v==0?0:1<<(v-1);
    }

    public long getMode()
    {
        return getLongValue("ModeFlags");
    }
}
