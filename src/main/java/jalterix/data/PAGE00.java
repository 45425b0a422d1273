/*
 * Reads controller fields by name from a byte page laid out by page00.def, through the EIObject
 * superclass, and formats a few of them. Most getters pass a single value through unchanged.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE00 extends EIObject
{
    public PAGE00()
    {
        // Sets the same definition file and index that the byte-array constructor passes to the
        // superclass, then calls initKeys.
        defFile="page00.def";
        dataIndex=1;
        initKeys();
    }

    public PAGE00(byte[] source, Device host)
    {
        super(source, 1, "page00.def", host);
    }

    public String getBRVersion()
    {
        int major=getIntValue("bootrecordmajorversion");
        int minor=getIntValue("bootrecordminorversion");
        int eng=getIntValue("BootrecordEngineeringVersion");
        // The engineering number becomes a letter: major 3, minor 21, eng 2 gives "3.21B"; eng 1
        // gives A, and eng 0 gives '@'.
        return major+"."+minor+(char)('A'+eng-1);
    }

    public String getCPUType()
    {
        return getStringValue("cputypestring").trim();
    }

    public int getCacheSize()
    {
        return getIntValue("cachesize");
    }

    public int getDriveChannelCount()
    {
        return getIntValue("DriveChannelCount");
    }

    public int getECCFun()
    {
        // Bit 12 of ModeFlags, shifted down to 0 or 1; the cast to int keeps that bit.
        return ((int)getLongValue("ModeFlags")&0x1000)>>12;
    }

    public int getHostChannelCount()
    {
        return getIntValue("HostChannelCount");
    }

    public int getMemoryType()
    {
        return getIntValue("MemoryType");
    }

    public long getMode()
    {
        return getLongValue("ModeFlags");
    }

    public int getSerialNum()
    {
        return getIntValue("serialnumber");
    }

    public int getTotalChannelCount()
    {
        return getIntValue("TotalChannelCount");
    }
}
