/*
 * Reads RS-232 port settings through the page21.def layout under data index 3. The constructor
 * loads only the layout; source holds no record until one is assigned.
 */
package jalterix.data;

import tool.Tool;

public class PAGE21 extends EIObject
{
    // each RS-232 port takes 8 bytes from Port0BaudRateIndex on
    static final int PORT_SIZE = 8;

    public PAGE21()
    {
        defFile="page21.def";
        dataIndex=3;
        initKeys();
    }

    public int getCurrentBaudRateIndex(int port)
    {
        // Port n's fields sit n*8 bytes after port 0's. For example, port 2 reads one byte at
        // Port0BaudRateIndex's offset plus 16.
        return Tool.getInt(source, getKeyValue("Port0BaudRateIndex", 0) + port * PORT_SIZE, 1);
    }

    public long getMode(int port)
    {
        return Tool.getLong(source, getKeyValue("Port0ModeFlags", 0) + port * PORT_SIZE, 4);
    }

    public int getRs232Count()
    {
        return getIntValue("RS232PortCount");
    }
}
