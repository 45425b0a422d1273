/*
 * Loads the page24.def layout under data index 10; it adds no getters.
 */
package jalterix.data;

public class PAGE24 extends EIObject
{
    public PAGE24()
    {
        defFile="page24.def";
        dataIndex=10;
        initKeys();
    }
}
