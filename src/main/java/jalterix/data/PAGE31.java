/*
 * Reads the ModeFlags field through the page31.def layout, under data index 4.
 */
package jalterix.data;

public class PAGE31 extends EIObject
{
    public PAGE31()
    {
        defFile="page31.def";
        dataIndex=4;
        initKeys();
    }

    public long getMode()
    {
        return getLongValue("ModeFlags");
    }
}
