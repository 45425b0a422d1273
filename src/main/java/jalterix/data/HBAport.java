package jalterix.data;

/**
 *  A fibre port of an HBA: its node and port world wide names (8 bytes each).
 */
public class HBAport
{
    public byte []       NodeWWN;
    public byte []       PortWWN;

    public HBAport(byte[] nodeWWN, byte[] portWWN)
    {
        this.NodeWWN = nodeWWN;
        this.PortWWN = portWWN;
    }
}
