/*
 * Builds short command blocks for a target. These have no 40-byte header and no CRC: setHead
 * writes a 4-byte head, fields follow at fixed offsets, and unwritten bytes stay zero. Each method
 * returns a new local array, so no state is kept between calls.
 */
package jalterix.message;

import tool.Tool;

public class CreateGeneralTargetCmd {
    /**
     * Arrays are sized as CMDHEAD plus the payload. For example, getTargetConfiguration gives 4 +
     * 4 = 8 bytes with the type at 6.
     */
    public static final int CMDHEAD = 4;
    public static final int RSPHEAD = 8;

    public byte[] getDeviceConfiguration(int deviceType, int ClassQualifier) {
        byte[] rc = new byte[CMDHEAD + 8];
        setHead(rc, 0, 1, 0x2A);
        rc[6] = (byte) deviceType;
        Tool.setValue(rc, ClassQualifier, 8, 4);
        return rc;
    }

    public byte[] getDeviceDescriptor(int deviceType, int ConfigarationDescriptorIndex) {
        byte[] rc = new byte[CMDHEAD + 12];
        setHead(rc, 0, 1, 0x29);
        rc[6] = (byte) deviceType;
        Tool.setValue(rc, ConfigarationDescriptorIndex, 8, 2);
        return rc;
    }

    public byte[] getDeviceStatus(int ClassQualifier, byte dataFormatRevMaj, byte dataFormatRevMin) {
        int startIndex = 4;
        byte[] rc = new byte[CMDHEAD + 8];
        setHead(rc, 0, 1, 0x2C);
        // Offsets 4..7 get the major/minor pair written twice. The class qualifier then takes
        // 8..11.
        rc[startIndex++] = dataFormatRevMaj;
        rc[startIndex++] = dataFormatRevMin;
        rc[startIndex++] = dataFormatRevMaj;
        rc[startIndex++] = dataFormatRevMin;
        Tool.setValue(rc, ClassQualifier, 8, 4);
        return rc;
    }

    public byte[] getLogicalUnitConfiguration(int deviceType, int ClassQualifier) {
        byte[] rc = new byte[CMDHEAD + 8];
        setHead(rc, 0, 1, 0x22);
        rc[6] = (byte) deviceType;
        Tool.setValue(rc, ClassQualifier, 8, 4);
        return rc;
    }

    public byte[] getLogicalUnitDescriptor(int type, int ClassQualifier) {
        byte[] rc = new byte[CMDHEAD + 8];
        setHead(rc, 0, 1, 0x21);
        rc[6] = (byte) type;
        Tool.setValue(rc, ClassQualifier, 8, 2);
        return rc;
    }

    public byte[] getTargetConfiguration(int type) {
        byte[] rc = new byte[CMDHEAD + 4];
        setHead(rc, 0, 1, 0x12);
        rc[6] = (byte) type;
        return rc;
    }

    public byte[] setDeviceConfiguration(int deviceType, int classQualifier, int index, long value) {
        // 24 bytes. The constant 8 is written as 2 bytes at 12, the index at 16, and the value as
        // 4 bytes at 20.
        byte[] rc = new byte[20 + 4];
        setHead(rc, 0, 1, 0x2B);
        rc[6] = (byte) deviceType;
        Tool.setValue(rc, classQualifier, 8, 4);
        Tool.setValue(rc, 8, 12, 2);
        Tool.setValue(rc, index, 16, 4);
        Tool.setValue(rc, value, 20, 4);
        return rc;
    }

    /**
     * Every caller passes identifier 0 and set 1, so only the code byte at 3 varies.
     */
    private void setHead(byte[] cmd, int identifier, int set, int code) {
        Tool.setValue(cmd, identifier, 0, 2);
        cmd[2] = (byte) set;
        cmd[3] = (byte) code;
    }
}
