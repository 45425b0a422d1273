/*
 * Reads event-triggered operation flags through page51.def, under data index 6.
 */
package jalterix.data;

public class PAGE51 extends EIObject
{
    public PAGE51()
    {
        defFile="page51.def";
        dataIndex=6;
        initKeys();
    }

    public boolean getEventTrigger(int bit)
    {
        // Tests a single bit; for example, bit 3 checks mask 8.
        return (getIntValue("EventTriggeredOperations") & (1 << bit)) != 0;
    }
}
