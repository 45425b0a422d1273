/*
 * Reads a channel record parsed with channel.def: its type, its physical number, its IP settings
 * and its MAC address, given as values or as display strings.
 */
package jalterix.data;

import jalterix.Device;
import jalterix.EICode;

import java.util.ArrayList;

import tool.Tool;

/**
 * A channel of the controller (host, drive or network), read from channel.def.
 */
public class Channel extends EIObject
{
    public static final int FIBER = 2;
    public static final int NETWORK = 4;

    public Channel(byte[] source, Device host)
    {
        super(source, EICode.Get_Channel_Data, "channel.def", host);
    }

    public int getChannelType()
    {
        return getIntValue("ChannelType");
    }

    /** the IP, mask and gateway (4 bytes each); mechList gets the automatic ways set (1 DHCP, 2 BOOTP, 3 RARP) */
    public byte[] getIPEntry(ArrayList mechList)
    {
        int mech = getIntValue("IPConfigMechanisms");
        // Bits 0-2 give mechanisms 1-3, so a value of 5 (binary 101) adds 1 and 3, and a value of
        // 0 adds none.
        for(int i = 0; i < 3; i++)
            if((mech & (1 << i)) != 0)
                mechList.add(new Integer(i + 1));
        // The 12 bytes hold the IP at offset 0, the mask at 4 and the gateway at 8, which are the
        // offsets the three string getters read.
        return getByteValue(getKeyValue("IPAddress", 0), 12);
    }

    public String getIPString(byte[] entry)
    {
        return Tool.getIPString(entry, 0);
    }

    public String getIPMaskString(byte[] entry)
    {
        return Tool.getIPString(entry, 4);
    }

    public String getIPGateString(byte[] entry)
    {
        return Tool.getIPString(entry, 8);
    }

    public String getMacHexString()
    {
        byte[] mac = getByteValue(getKeyValue("MACAddress", 0), 6);
        StringBuffer sb = new StringBuffer();
        // Each of the 6 bytes is turned to hex on its own, and the results are joined with colons.
        for(int i = 0; i < mac.length; i++)
        {
            if(i > 0)
                sb.append(':');
            sb.append(Tool.getHexBytesString(new byte[]{mac[i]}));
        }
        return sb.toString();
    }

    public int getPhysicalChannelNumber()
    {
        return getIntValue("PhysicalChannelNumber");
    }
}
