/*
 * Reads rebuild priority indices, the drive response timeout and mode flags from a page laid out
 * by page41.def. Each getter returns one named field as it stands.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE41 extends EIObject
{
    public PAGE41()
    {
        defFile="page41.def";
        dataIndex=5;
        initKeys();
    }

    public PAGE41(byte[] source, Device host)
    {
        super(source, 5, "page41.def", host);
    }

    public int getCurrentRebuildPriIndex()
    {
        // The current, default, minimum and maximum indices are separate fields; no getter checks
        // that the current value lies within the supported range.
        return getIntValue("CurrentRebuildPriorityIndex");
    }

    public int getDefaultRebuildPriIndex()
    {
        return getIntValue("DefaultRebuildPriorityIndex");
    }

    public int getMaxRebuildPriIndex()
    {
        return getIntValue("MaximumSupportedRebuildPriorityIndex");
    }

    public int getMaximumDriveResponseTimeout()
    {
        return getIntValue("MaximumDriveResponseTimeout");
    }

    public int getMinRebuildPriIndex()
    {
        return getIntValue("MimimumSupportedRebuildPriorityIndex");
    }

    public long getMode()
    {
        return getLongValue("ModeFlags");
    }

    public int getWriteVeriMode()
    {
        return getIntValue("Write-VerifyModeFlags");
    }
}
