/*
 * Collects configuration data blocks for one page/subpage pair and joins them into a single byte
 * message. The add methods store each block as a Vector of byte arrays. getDataBlock joins them,
 * together with an optional specific parameter, behind a 12-byte lead-in. Page and subpage must be
 * set first, through the constructor or setPageNumber, or getDataBlock returns null.
 * updatePageData then picks which of the device's pages to refresh from the same pair.
 */
package jalterix.message;

import jalterix.Device;
import jalterix.EICode;

import java.util.ArrayList;
import java.util.Vector;

import tool.Tool;

public class SetPageData {
    /**
     * -1 marks "unset". Because of the byte cast, setPageNumber(255, ...) also reads as unset.
     */
    byte Page = -1;
    byte SubPage = -1;
    ArrayList DataBlock;
    byte[] specificParameter;
    public byte[] rc;

    public SetPageData() {
        DataBlock = new ArrayList();
    }

    public SetPageData(int page, int subPage) {
        DataBlock = new ArrayList();
        Page = (byte) page;
        SubPage = (byte) subPage;
    }

    /**
     * Stores the index, mask, length and value as four 4-byte arrays, in that order.
     */
    public void addDataBlock(long index,
                             long mask,
                             long length,
                             long value
    ) {
        Vector v = new Vector();
        byte[] tmp = new byte[4];
        Tool.setValue(tmp, index, 0, 4);
        v.add(tmp);
        tmp = new byte[4];
        Tool.setValue(tmp, mask, 0, 4);
        v.add(tmp);
        tmp = new byte[4];
        Tool.setValue(tmp, length, 0, 4);
        v.add(tmp);
        tmp = new byte[4];
        Tool.setValue(tmp, value, 0, 4);
        v.add(tmp);
        DataBlock.add(v);
    }

    /**
     * The length field is the encoded byte count, not the char count, and it is followed by the
     * raw bytes. "ab" adds 4 + 4 + 4 + 2 = 14 bytes.
     */
    public void addDataBlock(long index, long mask, String value) {
        Vector v = new Vector();
        byte[] tmp = new byte[4];
        Tool.setValue(tmp, index, 0, 4);
        v.add(tmp);
        tmp = new byte[4];
        Tool.setValue(tmp, mask, 0, 4);
        v.add(tmp);
        tmp = new byte[4];
        Tool.setValue(tmp, value.getBytes().length, 0, 4);
        v.add(tmp);
        v.add(value.getBytes());
        DataBlock.add(v);
    }

    /**
     * Three 4-byte fields with no length field, 12 bytes in all.
     */
    public void addDataBlock(long index, long mask, long value) {
        Vector v = new Vector();
        byte[] tmp = new byte[4];
        Tool.setValue(tmp, index, 0, 4);
        v.add(tmp);
        tmp = new byte[4];
        Tool.setValue(tmp, mask, 0, 4);
        v.add(tmp);
        tmp = new byte[4];
        Tool.setValue(tmp, value, 0, 4);
        v.add(tmp);
        DataBlock.add(v);
    }

    /**
     * specificParameter is not touched here, so it still goes into the next getDataBlock.
     */
    public void clearPageData() {
        DataBlock.clear();
        Page = -1;
        SubPage = -1;
    }

    /**
     * 将所有数据块连同页号和特定参数拼成字节流，页号未设置时返回null
     * @return
     */
    public byte[] getDataBlock() {
        if (Page == -1 || SubPage == -1)
            return null;

        // The first pass only sizes the buffer; the second copies each array in insertion order.
        int size = 0;
        for (int i = 0; i < DataBlock.size(); i++) {
            Vector v = (Vector) DataBlock.get(i);
            for (int j = 0; j < v.size(); j++)
                size += ((byte[]) v.elementAt(j)).length;
        }
        byte[] data = new byte[size];
        int dataLength = 0;

        for (int i = 0; i < DataBlock.size(); i++) {
            Vector v = (Vector) DataBlock.get(i);
            for (int j = 0; j < v.size(); j++) {
                byte[] tmp = (byte[]) v.elementAt(j);
                Tool.setValue(data, tmp, dataLength, tmp.length);
                dataLength += tmp.length;
            }
        }

        // Example with no specific parameter and one three-field block: 12 data bytes. rc is 24
        // bytes, with the page at 6, the subpage at 7, the length at 8 and the data at 12..23.
        rc = new byte[12 + dataLength + getSpecificBlockLength()];
        rc[0] = 0;
        rc[1] = 1;
        Tool.setValue(rc, EICode.Set_Controller_Configuration, 2, 2);
        rc[6] = Page;
        rc[7] = SubPage;
        if (getSpecificBlockLength() > 0)
            Tool.setValue(rc, specificParameter, 8, getSpecificBlockLength());
        // The data length takes 2 bytes right after the specific parameter, so the data begins 4
        // bytes later.
        Tool.setValue(rc, dataLength, 8 + getSpecificBlockLength(), 2);
        Tool.setValue(rc, data, 12 + getSpecificBlockLength(), dataLength);

        return rc;
    }

    public int getSpecificBlockLength() {
        if (specificParameter == null)
            return 0;

        return specificParameter.length;
    }

    public void setPageNumber(int page, int subPage) {
        Page = (byte) page;
        SubPage = (byte) subPage;
    }

    public void setSpecificParameter(byte[] specificParameter) {
        this.specificParameter = specificParameter;
    }

    /**
     * 刷新device中对应页面的数据
     * @param device
     */
    public void updatePageData(Device device) {
        try {
            // Pairs not listed here refresh nothing. Any exception is printed and swallowed, so
            // callers get no failure signal.
            if (Page == 0 && SubPage == 0) {
                device.getPage00().refreshData();
            }
            else if (Page == 1 && SubPage == 8) {
                device.getPage18().refreshData();
            }
            else if (Page == 2 && SubPage == 1) {
                device.getPage21().refreshData();
            }
            else if (Page == 2 && SubPage == 4) {
                device.getPage24().refreshData();
            }
            else if (Page == 3 && SubPage == 1) {
                device.getPage31().refreshData();
            }
            else if (Page == 4 && SubPage == 1) {
                device.getPage41().refreshData();

            }
            else if (Page == 5 && SubPage == 1) {
                device.getPage51().refreshData();
            }
            else if (Page == 5 && SubPage == 2) {
                device.getPage52().refreshData();

            }
            else if (Page == 6 && SubPage == 1) {
                device.getPage61().refreshData();
            }
            else if (Page == 6 && SubPage == 2) {
                device.getPage62().refreshData();
            }
            else if (Page == 5 && SubPage == 3) {
                device.getPage53().refreshData();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
