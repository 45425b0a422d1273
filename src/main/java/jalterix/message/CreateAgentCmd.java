/*
 * Builds the byte messages sent to an agent. Each public method allocates a new array of 44 bytes
 * plus its payload and writes the payload fields at fixed offsets. It then stamps the 40-byte
 * header through setHeader, and setCRC fills the last four bytes. The finished array is stored in
 * rc and also returned, so rc only ever holds the latest message. All builders on one instance
 * share the id counter, so sequence numbers follow call order.
 */
package jalterix.message;

import jalterix.AgentConfigInfor;
import jalterix.Code;

import java.util.zip.CRC32;

import tool.Tool;

/**
 * 该类构建各种agent命令的字节流
 */
public class CreateAgentCmd {

    final int BASESIZE = 44;    // 基本的长度（40字节的header加4字节的CRC），后面根据需要添加
    int id = 1;         // 命令的序号，每构建一个命令递增一次，回绕到0时重置为1
    public byte[] rc;   // 返回的是整个byte型流命令
    boolean useSSL = false; //默认配置是不使用SSL，使用SSL时不计算CRC

    /**
     * The ssl flag is set only here, so every message from this instance either carries a CRC or
     * leaves its last four bytes zero.
     */
    public CreateAgentCmd(boolean ssl) {
        useSSL = ssl;
    }

    /**
     * Example: 52 bytes in total. The header is 0..39, the IP is 40..43 (BASESIZE-4), the port is
     * 44..45, 46..47 stay zero and the CRC is 48..51.
     */
    public byte[] addPrimary(String ip, int port) {
        rc = new byte[BASESIZE + 8];  // 4 for ip, 2 for port, 2 unused
        Tool.setValue(rc, Tool.getIpByte(ip), BASESIZE - 4, 4);
        Tool.setValue(rc, port, BASESIZE, 2);
        setHeader(rc, Code.PROXY_ADD_PRIMARY_IP, 0, 8);
        setCRC(rc);
        return rc;
    }

    /**
     * create a message to add a proxy
     * @param anIP the address of the proxy
     * @return the message in bytes
     */
    public byte[] addProxy(String anIP) {
        // Same 52-byte shape as addPrimary, with bytes 44..47 left zero.
        rc = new byte[BASESIZE + 8];  // 4 for ip, 4 unused
        Tool.setValue(rc, Tool.getIpByte(anIP), BASESIZE - 4, 4);
        setHeader(rc, Code.PROXY_ADD_PROXY_IP, 0, 8);
        setCRC(rc);
        return rc;
    }

    /**
     * The length is counted in chars and stored in one byte at 40, and the text starts at 41. For
     * "abc" the array is 48 bytes: 40 holds 3, the text is 41..43 and the CRC is 44..47.
     */
    public byte[] agentAuthenticate(String pwd) {
        rc = new byte[1 + pwd.length() + BASESIZE];
        setHeader(rc, Code.Agent_Authenticate, 0,1 + pwd.length());
        rc[40] = (byte) pwd.length();
        Tool.setValue(rc, pwd.getBytes(), 41, pwd.length());
        setCRC(rc);
        return rc;
    }

    public byte[] alive() {
        rc = new byte[BASESIZE];
        setHeader(rc, Code.Alive, 0, 0);
        setCRC(rc);
        return rc;
    }

    public byte[] authenticate(String pwd, int guid) {
        // A null password is treated as length 0, which gives a 56-byte message with no text. The
        // guid is at 40, the length byte at 48, and the text starts at 52.
        int len = pwd == null ? 0 : pwd.length();
        rc = new byte[56 + len];
        setHeader(rc, Code.Authenticate, 0, 12 + len);
        Tool.setValue(rc,guid,40,4);
        rc[48] = (byte)(len & 0xff);
        if (pwd != null) {
            Tool.setValue(rc, pwd.getBytes(), 52, len);
        }
        setCRC(rc);
        return rc;
    }

    public byte[] clearLog(long from, int guid) {
        // 51 - 3 + 4 is 52, which is BASESIZE + 8. The guid is at 40 and from is written as 4
        // bytes at 44.
        rc = new byte[51 - 3 + 4];
        setHeader(rc, Code.ClearLog, 0, 8);
        Tool.setValue(rc, guid, 40, 4);
        Tool.setValue(rc, from, 44, 4);
        setCRC(rc);
        return rc;
    }

    /**
     * The layout is shared with lock, and only the command code differs. For "ab": 58 bytes,
     * device at 40, index at 44, length at 48, text at 52..53, CRC at 54..57.
     */
    public byte[] forceLock(String matchString, int pwIndex, int deviceID) {
        int len = matchString.length();
        rc = new byte[12 + len + BASESIZE];
        setHeader(rc, Code.ForceLock, 0, 12 + len);
        Tool.setValue(rc, deviceID, 40, 4);
        Tool.setValue(rc, pwIndex, 44, 4);
        rc[48] = (byte) ((byte) len & 0xff);
        Tool.setValue(rc, matchString.getBytes(), 52, len);
        setCRC(rc);
        return rc;
    }

    public byte[] getAllComm() {
        rc = new byte[BASESIZE];
        setHeader(rc, Code.GetAllComm, 0, 0);
        setCRC(rc);
        return rc;
    }

    /**
     * Only the low byte of the filter is stored, at 40; bytes 41..43 stay zero.
     */
    public byte[] getAllDevices(int aFilter) {
        rc = new byte[BASESIZE + 4];
        rc[40] = (byte) aFilter;
        setHeader(rc, Code.PROXY_GET_ALL_DEVICE, 0, 4);
        setCRC(rc);
        return rc;
    }

    /**
     * Bytes 40..43 stay zero. The site number is one byte at 44, the password length is one byte
     * at 48, and the text is copied from 52.
     */
    public byte[] getAuthenticateKey(String pwd, int sitenum) {
        rc = new byte[12 + BASESIZE + pwd.length()];
        Tool.setValue(rc, sitenum, 44, 1);
        Tool.setValue(rc, pwd.length(), 48, 1);
        System.arraycopy(pwd.getBytes(), 0, rc, 52, pwd.length());
        setHeader(rc, Code.PROXY_GET_AUTHENTICATE_KEY, 0, 12 + pwd.length());
        setCRC(rc);
        return rc;
    }

    public byte[] getConfigInfor() {
        rc = new byte[BASESIZE];
        setHeader(rc, Code.Agent_Get_Config_Infor, 0, 0);
        setCRC(rc);
        return rc;
    }

    public byte[] getDevicePage(int guid, int page, int subpage) {
        rc = new byte[8 + BASESIZE];
        Tool.setValue(rc, guid, 40, 4);
        Tool.setValue(rc, page, 44, 1);
        Tool.setValue(rc, subpage, 45, 1);
        setHeader(rc, Code.PROXY_GET_DEVICE_PAGE, 0, 8);
        setCRC(rc);
        return rc;
    }

    public byte[] getEvent(long start, int outputSize, int deviceID) {
        rc = new byte[8 + BASESIZE];
        // Unlike most builders, this one passes outputSize into the header's allDataLength field
        // at offset 16.
        setHeader(rc, Code.GetEvent, outputSize, 8);
        Tool.setValue(rc, deviceID, 40, 4);
        Tool.setValue(rc, start, 44, 4);

        setCRC(rc);
        return rc;
    }

    /**
     * The prefix length is 2 bytes at 40 and the mask is one byte at 42, with 43 left zero. The
     * prefix itself starts at 44. For "C:" the array is 50 bytes with the CRC at 46..49.
     */
    public byte[] getHostDirView(String prefix, int mask) {
        rc = new byte[BASESIZE + 4 + prefix.length()];
        setHeader(rc, Code.Agent_Get_Host_Directory_View, 0, 4 + prefix.length());
        Tool.setValue(rc, prefix.length(), 40, 2);
        Tool.setValue(rc, mask, 42, 1);
        System.arraycopy(prefix.getBytes(), 0, rc, BASESIZE, prefix.length());
        setCRC(rc);
        return rc;
    }

    /**
     * One byte each for the path, target and lun at 40, 41 and 42, with 43 left zero.
     */
    public byte[] getHostSCSIDeviceInfor(int pathid, int targetid, int lunid) {
        rc = new byte[BASESIZE + 4];
        setHeader(rc, Code.Agent_Get_Host_Device_Infor, 0, 4);
        Tool.setValue(rc, pathid, 40, 1);
        Tool.setValue(rc, targetid, 41, 1);
        Tool.setValue(rc, lunid, 42, 1);
        setCRC(rc);
        return rc;
    }

    public byte[] getHostSCSIDeviceList() {
        rc = new byte[BASESIZE];
        setHeader(rc, Code.Agent_Get_Host_Device_List, 0, 0);
        setCRC(rc);
        return rc;
    }

    public byte[] lock(String matchString, int pwIndex, int deviceID) {
        int len = matchString.length();
        rc = new byte[12 + len + BASESIZE];
        setHeader(rc, Code.Lock, 0, 12 + len);
        Tool.setValue(rc, deviceID, 40, 4);
        Tool.setValue(rc, pwIndex, 44, 4);
        rc[48] = (byte) ((byte) len & 0xff);
        Tool.setValue(rc, matchString.getBytes(), 52, len);
        setCRC(rc);
        return rc;
    }

    /**
     *
     * @param clientID 客户端的类别
     * @param major  protocol major version
     * @param minor  protocol minor version
     * @param ip   client ip address (4 bytes)
     * @return
     */
    public byte[] login(byte clientID, byte major,byte minor,byte[] ip) {
        // 68 bytes. Byte 41 and bytes 48..63 stay zero, and the 4-byte ip array goes to 44..47.
        rc = new byte[24 + BASESIZE];
        setHeader(rc, Code.LogIn, 0, 24);
        rc[40] = clientID;
        rc[42] = major;
        rc[43] = minor;
        Tool.setValue(rc, ip, 44, 4);
        setCRC(rc);
        return rc;
    }

    public byte[] logout() {
        rc = new byte[BASESIZE];
        setHeader(rc, Code.LogOut, 0, 0);
        setCRC(rc);
        return rc;
    }

    public byte[] ndPassThrough(byte[] IPB, int dataBlockLength, int device, boolean lock) {
        rc = new byte[8 + IPB.length + BASESIZE];
        int cmd;
        // When lock is true the same code as passThrough is chosen, so that message differs from
        // passThrough's only in its id.
        if (lock) {
            cmd = Code.PassThroug;
        }
        else {
            cmd = Code.NdPassThrough;
        }

        // dataBlockLength goes into the header's allDataLength field. In the payload, the device
        // is at 40, the IPB length is 2 bytes at 44, and the IPB starts at 48. A 10-byte IPB gives
        // 62 bytes.
        setHeader(rc, cmd, dataBlockLength, 8 + IPB.length);
        Tool.setValue(rc, device, 40, 4);
        Tool.setValue(rc, IPB.length, 44, 2);
        Tool.setValue(rc, IPB, 48, IPB.length);
        setCRC(rc);
        return rc;
    }

    public byte[] passThrough(byte[] IPB, int dataBlockLength, int device) {
        rc = new byte[8 + IPB.length + BASESIZE];
        setHeader(rc, Code.PassThroug, dataBlockLength, 8 + IPB.length);
        Tool.setValue(rc, device, 40, 4);
        Tool.setValue(rc, IPB.length, 44, 2);
        Tool.setValue(rc, IPB, 48, IPB.length);
        setCRC(rc);
        return rc;
    }

    /**
     * The length is kept in one byte at 40, and the block is copied from 44 onward.
     */
    public byte[] proxyKeyAuthenticate(byte[] inputBlock) {
        rc = new byte[4 + inputBlock.length + BASESIZE];
        setHeader(rc, Code.Agent_Proxy_Key_Authenticate, 0, 4 + inputBlock.length);
        Tool.setValue(rc, inputBlock.length,40, 1);
        System.arraycopy(inputBlock, 0, rc, BASESIZE, inputBlock.length);
        setCRC(rc);
        return rc;
    }

    public byte[] pullEventPeriod(int guid, int Period) {
        rc = new byte[BASESIZE + 8];
        setHeader(rc, Code.Agent_Pull_Event_Period, 0, 8);
        Tool.setValue(rc, guid, 40, 4);
        // The period takes 2 bytes at 44; 46..47 stay zero.
        Tool.setValue(rc, Period, 44, 2);
        setCRC(rc);
        return rc;
    }

    /**
     * used to register an unid
     * @param unid
     * @return
     */
    public byte[] register(int unid) {
        // Same 48-byte layout as unLock and unRegister, with the id at 40 and only the command
        // code differing.
        rc = new byte[BASESIZE + 4];
        setHeader(rc, Code.Register, 0, 4);
        Tool.setValue(rc, unid, 40, 4);
        setCRC(rc);
        return rc;
    }
    public byte[] reset(int opt) {
        rc = new byte[BASESIZE + 4];
        setHeader(rc, Code.Agent_Reset_Shutdown, 0, 4);
        Tool.setValue(rc, opt, 40, 2);
        setCRC(rc);
        return rc;
    }
    /**
     * 构建保存agent配置的命令
     * @param config
     * @return
     */
    public byte[] saveConfigInfor(AgentConfigInfor config){
        rc = new byte[12 + BASESIZE];
        setHeader(rc, Code.Agent_Save_Config_Infor, 0, 12);
        // The ssl flag is at 40 and byte 41 stays zero. listenPort is at 42, autoIP at 44,
        // autoPort at 48 and pull at 50, which fills the 12-byte payload exactly.
        rc[40] = config.ssl == true ? (byte)0x01 : 0x00;
        Tool.setValue(rc, config.listenPort, 42, 2);
        Tool.setValue(rc, config.autoIP, 44, 4);
        Tool.setValue(rc, config.autoPort, 48, 2);
        Tool.setValue(rc, config.pull, 50, 2);
        setCRC(rc);
        return rc;
    }
    /**
     * Same layout as agentAuthenticate, and only the command code differs.
     */
    public byte[] setAgentPassWD(String password) {
        rc = new byte[1 + password.length() + BASESIZE];
        setHeader(rc, Code.Agent_Set_Password, 0,1 + password.length());
        rc[40] = (byte) password.length();
        Tool.setValue(rc, password.getBytes(), 41, password.length());
        setCRC(rc);
        return rc;
    }

    /**
     * 将除最后4个字节以外内容的CRC32按低字节在前写入最后4个字节，使用SSL时不写
     * @param part
     */
    private void setCRC(byte[] part) {
        // Skipping here leaves the trailing four bytes at zero from allocation.
        if (useSSL) {
            return;
        }
        // This must run after every other byte is written, because the checksum covers the header
        // and payload but not its own 4 bytes.
        int len = part.length - 4;
        CRC32 crc = new CRC32();
        crc.update(part, 0, len);
        long chk = crc.getValue();
        // Example: a CRC of 0x12345678 is written as 78 56 34 12.
        for (int i =0;i < 4;i++) {
            part[len + i] = (byte)(chk & 0x0ffL);
            chk >>= 8;
        }
    }

    /**
     * Every caller passes dataLength as the array length minus 44, which is the payload between
     * header and CRC. Bytes 6..11 and 24..39 are never written and stay zero.
     */
    private void setHeader(byte[] arr, int cmd, int allDataLength, int dataLength) {
        // set the construction of the header
        arr[0] = (byte) 0x0fa;
        arr[1] = (byte) 0x0ae;
        Tool.setValue(arr, 40, 2, 2); // header size

        Tool.setValue(arr, cmd, 4, 2);
        if (id == 0)
            id = 1; // reset the id to one
        // The current value is stamped first and then incremented, so the first message of an
        // instance gets id 1.
        Tool.setValue(arr, id++, 12, 4);
        Tool.setValue(arr, allDataLength, 16, 4);
        Tool.setValue(arr, dataLength, 20, 4);
    }

    /**
     * to unlock the device
     * @param unid
     * @return
     */
    public byte[] unLock(int unid) {
        rc = new byte[BASESIZE + 4];
        setHeader(rc, Code.UnLock, 0, 4);
        Tool.setValue(rc, unid, 40, 4);
        setCRC(rc);
        return rc;
    }

    public byte[] unRegister(int unid) {
        rc = new byte[BASESIZE + 4];
        setHeader(rc, Code.UnRegister, 0, 4);
        Tool.setValue(rc, unid, 40, 4);
        setCRC(rc);
        return rc;
    }

    public byte[] vdsSupport() {
        rc = new byte[BASESIZE];
        setHeader(rc, Code.Agent_VDS_Support, 0, 0);
        setCRC(rc);
        return rc;
    }

}
