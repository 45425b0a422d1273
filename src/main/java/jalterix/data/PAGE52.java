/*
 * Reads the redundant-controller mode settings through page52.def, under data index 7.
 */
package jalterix.data;

public class PAGE52 extends EIObject
{
    public PAGE52()
    {
        defFile="page52.def";
        dataIndex=7;
        initKeys();
    }

    public int getCurrentRedundantConMode()
    {
        return getIntValue("CurrentRedundantControllerMode");
    }

    public int getCurrentRedundantConRccChannelType()
    {
        return getIntValue("CurrentRCCChannelType");
    }

    public boolean getModeConfigurable(int mode)
    {
        // Bit number mode of ConfigurableModes tells whether that mode can be chosen; mode 2 tests
        // mask 4.
        return (getIntValue("ConfigurableModes") & (1 << mode)) != 0;
    }
}
