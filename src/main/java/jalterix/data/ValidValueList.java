/*
 * Decodes a list of allowed values from a page laid out by validvaluelist.def. The values sit in
 * fixed-width slots right after the default value. The list is read once, when the object is
 * built.
 */
package jalterix.data;

import jalterix.Device;

import tool.Tool;

public class ValidValueList extends EIObject
{
    /**
     * Field initializers run after the superclass constructor has taken the source, so these reads
     * see the page, and initValues needs both of them.
     */
    int bytePerValue=getIntValue("Bytespervalue");

    int numOfValue=getIntValue("NumberofValuesinList");

    int listValue[];

    public ValidValueList(byte[] source, Device host)
    {
        super(source, 22, "validvaluelist.def", host);
        initValues();
    }

    public int getBaseIndex()
    {
        return getIntValue("BaseIndex");
    }

    public int getBytePerValue()
    {
        return bytePerValue;
    }

    public int getDefaultIndex()
    {
        return getIntValue("DefaultIndex");
    }

    public int getDefaultValue()
    {
        return Tool.getInt(source, this.getKeyValue("DefaultValue", 0), bytePerValue);
    }

    public int getDisableIndex()
    {
        return getIntValue("DisableIndex");
    }

    public int getNumberfValue()
    {
        return numOfValue;
    }

    public int[] getValueList()
    {
        return listValue;
    }

    public void initValues()
    {
        listValue=new int[numOfValue];
        // the value list follows directly after the default value
        int base=this.getKeyValue("DefaultValue", 0)+bytePerValue;
        for(int i=0;i<numOfValue;i++)
            listValue[i]=Tool.getInt(source, base+i*bytePerValue, bytePerValue);
    }
}
