/*
 * Reads the redundant-controller configuration and status of a peripheral device record laid out
 * by peripheralDevice.def, and decodes the controller slot and the status name.
 */
package jalterix.data;

import jalterix.Device;

public class PeripheralDevice extends EIObject
{
    public PeripheralDevice(byte[] source, Device host)
    {
        super(source, 14, "peripheralDevice.def", host);
    }

    public int getControllerSlot()
    {
        // Bit 7 of the configuration selects slot 1; otherwise slot 0.
        if((this.getRedundantConfig()&0x80)==0x80)
            return 1;
        else
            return 0;
    }

    public int getRedundantConfig()
    {
        return getIntValue("CurrentRedundantControllerConfiguration");
    }

    public int getRedundantStatus()
    {
        return getIntValue("RedundantControllerStatus");
    }

    public String getRedundantStatusString()
    {
        String rc=null;
        // Only the low six bits count: status 0x52 masks to 18, "Enabled". Codes other than the
        // five listed return null.
        switch(getRedundantStatus()&0x3f)
        {
            case 0:rc="Inactive";break;
            case 1:rc="Scanning";break;
            case 17:rc="Detected";break;
            case 18:rc="Enabled";break;
            case 63:rc="Failed";break;
        }
        return rc;
    }
}
