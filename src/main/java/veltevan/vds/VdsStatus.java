/*
 * Converts between numeric status codes 0 to 6 and their localized texts read from the desktop
 * frame's properties, and lists the property keys of the statuses offered for a given type.
 */
package veltevan.vds;

import java.util.Vector;

import veltevan.DesktopFrame;

public class VdsStatus 
{
    DesktopFrame desk;
    public VdsStatus(DesktopFrame desk)
    {
        this.desk=desk;
    }

    /**
     * Code 0 and any code outside 0 to 6 give the STATUS_UNKNOWN text; 4, for example, gives the
     * STATUS_OFFLINE text.
     */
    public String getStatusString(int sts)
    {
        String rc=desk.getProperty("STATUS_UNKNOWN");
        switch(sts)
        {
        case 0:
            rc=desk.getProperty("STATUS_UNKNOWN");
            break;
        case 1:
            rc=desk.getProperty("STATUS_ONLINE");
            break;
        case 2:
            rc=desk.getProperty("STATUS_NOT_READY");
            break;
        case 3:
            rc=desk.getProperty("STATUS_NO_MEDIA");
            break;
        case 4:
            rc=desk.getProperty("STATUS_OFFLINE");
            break;
        case 5:
            rc=desk.getProperty("STATUS_FAILED");
            break;
        case 6:
            rc=desk.getProperty("STATUS_MISSING");
            break;
        }
        return rc;
    }

    /**
     * Returns property keys, not localized texts, in code order: type 0 gets all seven, any other
     * type gets five without NO_MEDIA and MISSING, so a list index equals the code only for type
     * 0.
     */
    public Vector getStatusStringItems(int type)
    {
        Vector v=new Vector();
        v.add("STATUS_UNKNOWN");
        v.add("STATUS_ONLINE");
        v.add("STATUS_NOT_READY");
        if(type==0)
            v.add("STATUS_NO_MEDIA");
        v.add("STATUS_OFFLINE");
        v.add("STATUS_FAILED");
        if(type==0)
            v.add("STATUS_MISSING");
        return v;
    }

    /**
     * Compares s with each localized text in code order and returns the first match's code, or 0
     * when none matches; a null s throws NullPointerException. A raw key from getStatusStringItems
     * matches only if its property text equals the key.
     */
    public int getStatusValue(String s)
    {
        int rc=0;
        if(s.equals(desk.getProperty("STATUS_UNKNOWN")))
            rc=0;
        else if(s.equals(desk.getProperty("STATUS_ONLINE")))
            rc=1;
        else if(s.equals(desk.getProperty("STATUS_NOT_READY")))
            rc=2;
        else if(s.equals(desk.getProperty("STATUS_NO_MEDIA")))
            rc=3;
        else if(s.equals(desk.getProperty("STATUS_OFFLINE")))
            rc=4;
        else if(s.equals(desk.getProperty("STATUS_FAILED")))
            rc=5;
        else if(s.equals(desk.getProperty("STATUS_MISSING")))
            rc=6;
        return rc;
    }

}
