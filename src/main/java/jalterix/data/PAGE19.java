/*
 * Builds the external and internal firmware version strings from four named fields each, read from
 * a page laid out by page19.def. Both getters follow the same format.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE19 extends EIObject
{
    public PAGE19()
    {
        defFile="page19.def";
        dataIndex=18;
        initKeys();
    }

    public PAGE19(byte[] source, Device host)
    {
        super(source, 18, "page19.def", host);
    }

    public String getExFwVersion()
    {
        int major=getIntValue("ExternalFirmwarePackageMajorVersion");
        int minor=getIntValue("ExternalFirmwarePackageMinorVersion");
        int eng=getIntValue("ExternalFirmwarePackageEngineeringVersion");
        int inter=getIntValue("ExternalFirmwarePackageFirmwareInternalVersion");
        String strInter=String.valueOf(inter);
        // The internal number is zero-padded to two digits: major 1, minor 2, eng 3, inter 5 gives
        // "1.2C.05"; a value of 10 or more is printed as it is.
        if(inter<10)strInter="0"+strInter;
        return major+"."+minor+(char)('A'+eng-1)+"."+strInter;
    }

    public String getInFwVersion()
    {
        int major=getIntValue("InternalFirmwarePackageMajorVersion");
        int minor=getIntValue("InternalFirmwarePackageMinorVersion");
        int eng=getIntValue("InternalFirmwarePackageEngineeringVersion");
        int inter=getIntValue("InternalFirmwarePackageFirmwareInternalVersion");
        String strInter=String.valueOf(inter);
        if(inter<10)strInter="0"+strInter;
        return major+"."+minor+(char)('A'+eng-1)+"."+strInter;
    }
}
