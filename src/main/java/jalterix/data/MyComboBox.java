package jalterix.data;

import javax.swing.JComboBox;

/**
 * A combo box whose items stand for values of a controller setting: itemStrings[i] is
 * shown for valueList[i]; baseIndex is added to the item's index when the setting is
 * written as an index into the controller's list.
 */
public class MyComboBox extends JComboBox
{
    protected String[] itemStrings;
    protected int[] valueList;
    protected int baseIndex = 0;

    public int getSelectedValue()
    {
        int i = getSelectedIndex();
        return (i < 0 || valueList == null || i >= valueList.length) ? -1 : valueList[i];
    }

    public int getSelectedValueListIndex()
    {
        return getSelectedIndex() + baseIndex;
    }

    public void setSelectedByValue(int value)
    {
        if(valueList == null)
            return;
        for(int i = 0; i < valueList.length && i < getItemCount(); i++)
            if(valueList[i] == value)
            {
                setSelectedIndex(i);
                return;
            }
    }
}
