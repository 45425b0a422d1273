package jalterix.data;

import jalterix.vds.VdsSystem;

/**
 *  VDS Hints: what a LUN is meant for (sizes, read/write pattern, rebuild priority).
 *  The record is the hint block sent with a new LUN.
 */
public class VdsHint extends EIObject
{
    public VdsHint(byte[] data, VdsSystem sys)
    {
        super(data, 0x61, "vdsHint.def", sys);
    }
}
