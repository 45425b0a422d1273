/*
 * Reads controller, vendor, model, logo and unique-ID strings from a page laid out by page18.def.
 * Each getter first reads an offset and a length from named fields in the page, then cuts those
 * bytes from the raw source with Tool.getByte and trims them. The offsets therefore point into the
 * same source array that holds the fields.
 */
package jalterix.data;

import jalterix.Device;

import tool.Tool;

public class PAGE18 extends EIObject
{
    public PAGE18()
    {
        defFile="page18.def";
        dataIndex=2;
        initKeys();
    }

    public PAGE18(byte[] source, Device host)
    {
        super(source, 2, "page18.def", host);
    }

    public String getControllerName()
    {
        int nameoffset=getIntValue("controllernamestartingoffset");
        int namelen=getIntValue("controllernamecurrentlength");
        // new String(byte[]) decodes with the platform default charset; trim removes padding
        // spaces and control bytes at either end.
        byte name[]=Tool.getByte(source, nameoffset, namelen);
        return new String(name).trim();
    }

    public String getLogoName()
    {
        int nameoffset=getIntValue("logostringstartingoffset");
        // Uses the maximum length, not a current length as the controller name does, so trim must
        // remove the unused tail.
        int namelen=getIntValue("logostringmaximumlength");
        byte name[]=Tool.getByte(source, nameoffset, namelen);
        return new String(name).trim();
    }

    public String getModelName()
    {
        int nameoffset=getIntValue("modelstringstartingoffset");
        int namelen=getIntValue("modelstringmaximumlength");
        byte name[]=Tool.getByte(source, nameoffset, namelen);
        return new String(name).trim();
    }

    public long getUID()
    {
        int nameoffset=getIntValue("ControllerUniqueIdentifierStartingOffset");
        int namelen=getIntValue("ControllerUniqueIdentifierMaximumLength");
        // Reads the same bytes as getUIDName, but as one number through Tool.getLong instead of as
        // text.
        return Tool.getLong(source, nameoffset, namelen);
    }

    public String getUIDName()
    {
        int nameoffset=getIntValue("ControllerUniqueIdentifierStartingOffset");
        int namelen=getIntValue("ControllerUniqueIdentifierMaximumLength");
        byte name[]=Tool.getByte(source, nameoffset, namelen);
        return new String(name).trim();
    }

    public String getVendorName()
    {
        int nameoffset=getIntValue("vendornamestringstartingoffset");
        int namelen=getIntValue("vendornamestringmaximumlength");
        byte name[]=Tool.getByte(source, nameoffset, namelen);
        return new String(name).trim();
    }
}
