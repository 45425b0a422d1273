/*
 * Models one SCSI device at a path/id/lun address and shows it as a 100x100 icon button. The
 * constructor first parses the raw bytes in the standard SCSI INQUIRY layout. That gives the
 * device type from the low five bits of byte 0, the vendor from bytes 8-15, the product from bytes
 * 16-31, and a signature check at offset 0xF0. setImage then picks an icon and a type label from
 * the type. jbInit builds the tooltip, border and hit rectangle, so that order is required.
 * paintSelf can also draw the icon on another Graphics and moves rect to match. A release outside
 * rect asks the pane to move the device.
 */
package veltevan;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.TitledBorder;

import tool.Tool;

public class SCSIDevice extends JButton {

    /**
     * Peripheral device type codes as found in the low five bits of byte 0; only four of them get
     * their own icon in setImage.
     */
    public final static int  DIRECT_ACCESS_DEVICE = 0x00;
    public final static int  SEQUENTIAL_ACCESS_DEVICE = 0x01;
    public final static int  PRINTER_DEVICE = 0x02;
    public final static int  PROCESSOR_DEVICE = 0x03;
    public final static int  WRITE_ONECE_DEVICE = 0x04;
    public final static int  CD_DVD_DEVICE = 0x05;
    public final static int  SCANNER_DEVICE = 0x06;
    public final static int  OPTI_MEMORY_DEVICE = 0x07;
    public final static int  MEDIUM_CHANGER_DEVICE = 0x08;
    public final static int  COMMUNICATION_DEVICE = 0x09;
    public final static int  STORAGE_CONTROLLER_DEVICE = 0x0C;
    public final static int  ENCLOSURE_SERVICE_DEVICE = 0x0D;
    public final static int  SIM_DIRECT_ACCESS_DEVICE = 0x0E;
    public final static int  OPTI_CARD_DEVICE = 0x0F;
    public final static int  OBJECT_STORAGE_DEVICE = 0x11;
    public final static int  AUTOMATION_DEVICE = 0x12;
    public final static int  LOGICAL_UNIT_DEVICE = 0x1E;
    public final static int  UNKNOWN_DEVICE = 0x1F;

    /**
     * Signature compared by isIFTDevice, byte for byte, against data[0xF0] through data[0xF3].
     */
    public final static byte[] IFT_RECOGNIZE =
            new byte[]{(byte)0x6A, (byte)0x1E, (byte)0xA0, (byte)0x18};
    boolean IFTDevice = false;

    /**
     * Address fields start at -1 and are overwritten by the constructor before anything reads
     * them.
     */
    int lun = -1;
    int id = -1, path = -1;
    ImageIcon imageIcon;
    TitledBorder titledBorder1;

    /**
     * Hit-test bounds, created in jbInit at the preferred 100x100 size; paintSelf repositions
     * them.
     */
    public Rectangle rect;

    MainFrame parent;
    DeviceMapPanel pane;

    final byte[] querydata;
    int type;
    String deviceTypeString;
    String vendorID, productID;
    int xoff = 0, yoff = 0;

    public SCSIDevice(MainFrame parent, int path, int id, int lun, byte[] querydata) {
        this.path = path;
        this.id = id;
        this.lun = lun;
        this.querydata  = querydata;
        this.parent = parent;
        parseData(querydata);
        setImage();
        try {
            jbInit();
        }
        catch (Exception ex) {
        }
    }

    public byte[] getQueryData(){
        return querydata;
    }

    /**
     * len is the highest index covered by the reported length, as computed in parseData. For
     * example, an additional-length byte of 0xEF gives len 0xF3, so indexes 0xF0-0xF3 exist and
     * are compared. A byte of 0xEE gives 0xF2 and returns false without looking.
     */
    public boolean isIFTDevice(byte[] data, int len){
        boolean rc = true;
        if(len < 0xF3){
            return false;
        }
        //check vendor-specific signature
        for(int i = 0; len >= 0xF3 && i < 4; i++){
            if(IFT_RECOGNIZE[i] != data[0xF0+i]){
                rc = false;
                break;
            }
        }
        return rc;
    }


    /**
     * All four edges are inclusive. With rect at (10,20) and size 100x100, the point (110,120) is
     * in range, but (111,120) is not.
     */
    public boolean isPointInRange(int x, int y){
        boolean rc = false;
        if(x - rect.x >= 0 && x - rect.x <= rect.width &&
           y - rect.y >= 0 && y - rect.y <= rect.height){
            rc = true;
        }
        return rc;
    }

    /**
     * Reads deviceTypeString, vendorID, productID and imageIcon, so parseData and setImage must
     * already have run. rect is created only here.
     */
    private void jbInit() throws Exception {
        this.setToolTipText("<Html>Type: " + deviceTypeString + "<br>" + "Vendor: " + vendorID + "<br>" + "Product: " + productID + "</Html>");
        titledBorder1 = new TitledBorder(BorderFactory.createEmptyBorder(), "ID: " + this.id + ", LUN: " + this.lun);
        this.setBorder(titledBorder1);
        this.setIcon(imageIcon);
        this.addMouseListener(new SCSIDevice_this_mouseAdapter(this));
        this.setPreferredSize(new Dimension(100, 100));
        this.setBackground(MainFrame.selectedBackground);
        rect = new Rectangle(0, 0, this.getPreferredSize().width, this.getPreferredSize().height);
    }

    /**
     * Centres the icon horizontally on x with its top at y. It stores the position in rect so
     * later hit tests match the drawing; for example, x=300 gives rect.x=250 for the 100-wide
     * rect.
     */
    public void paintSelf(Graphics g, int x, int y){
        rect.x = x - rect.width / 2;
        rect.y = y;
        g.drawImage(imageIcon.getImage(), rect.x, rect.y, rect.width, rect.height, null);
    }

    /**
     * Masking with 0x1F drops the three qualifier bits, so byte 0x65 gives type 0x05. Byte 4 holds
     * the count of bytes after it, so adding 4 yields the last valid index. trim() strips the
     * space padding of the fixed-width vendor and product fields.
     */
    public void parseData(byte[] querydata){
        type = querydata[0] & 0x1F;
        int len = Tool.getInt(querydata, 4, 1) + 4;
        IFTDevice = isIFTDevice(querydata, len);
        vendorID = new String(Tool.getByte(querydata, 8, 8)).trim();
        productID = new String(Tool.getByte(querydata, 16, 16)).trim();
    }

    public void setDisplayPane(DeviceMapPanel pane){
        this.pane = pane;
    }

    /**
     * Only storage controller, CD/DVD, direct access and processor types get a dedicated icon.
     * Every other code, including SEQUENTIAL_ACCESS_DEVICE, falls through to the UNKNOWN_DEVICE
     * icon and label.
     */
    private void setImage() {
        if (type == STORAGE_CONTROLLER_DEVICE) {
            imageIcon = this.parent.getImageIcon("STORAGE_CONTROLLER_DEVICE");
            deviceTypeString = "STORAGE_CONTROLLER_DEVICE";
        } else if (type == CD_DVD_DEVICE) {
            imageIcon = this.parent.getImageIcon("CD_DVD_DEVICE");
            deviceTypeString = "CD/DVD_DEVICE";
        } else if (type == DIRECT_ACCESS_DEVICE) {
            imageIcon = this.parent.getImageIcon("PHYSICAL_DISK");
            deviceTypeString = "PHYSICAL_DISK";
        } else if (type == PROCESSOR_DEVICE){
            imageIcon = this.parent.getImageIcon("PROCESSOR_DEVICE");
            deviceTypeString = "PROCESSOR_DEVICE";
        }
        else {
            imageIcon = this.parent.getImageIcon("UNKNOWN_DEVICE");
            deviceTypeString = "UNKNOWN_DEVICE";
        }
    }




    void this_mouseClicked(MouseEvent e) {
        // A double-click with any button only prints toString() to standard output.
        if (e.getClickCount() == 2) {
            System.out.println(toString());
        }
    }


    void this_mousePressed(MouseEvent e) {
        xoff = e.getX();
        yoff = e.getY();
    }

    /**
     * Event coordinates are relative to the button. Adding rect.x/rect.y puts them in the same
     * space as rect, so a release inside the device's own area is ignored. pane must have been set
     * through setDisplayPane before a release reaches moveDeivce.
     */
    void this_mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if(isPointInRange(x + rect.x, y + rect.y)){
            return;
        }
        pane.moveDeivce(this, x, y);
    }

    /**
     * For example: chl:0,scsi id:3,lun:0,type:5(VENDOR)[false].
     */
    public String toString() {
        return "chl:" + path + ",scsi id:" + id + ",lun:" + lun + ",type:" + type + "(" + vendorID + ")" + "[" + IFTDevice + "]";
    }

}
