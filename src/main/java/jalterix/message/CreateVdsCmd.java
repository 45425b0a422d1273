/*
 * Turns VDS objects and arguments into request blocks for the agent's pass-through, and checks the
 * status word of a reply. Every public builder goes through the private ipb overloads. These size
 * the array as the 4 header bytes plus the parameter length, write the opcode and that length, and
 * place up to two 16-byte object ids from offset 4. The builder then writes its own numbers and
 * byte strings at fixed offsets after the ids. The class keeps no state. checkVDSStatus works on a
 * reply buffer, separately from building the request.
 */
package jalterix.message;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.data.VdsPack;
import jalterix.data.VdsPartition;
import jalterix.data.VdsProvider;
import jalterix.data.VdsSubSystem;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.vds.VdsCode;
import jalterix.vds.VdsException;

import java.util.ArrayList;

import tool.Tool;

/**
 * Builds the IPBs of the VDS requests that go to the agent in a pass-through message.
 * An IPB is [0..1] the VdsCode opcode, [2..3] the length of the parameters, then the
 * parameters from 4: the 16-byte ids of the objects first, then the numbers (u32, sizes
 * and offsets u64), then the variable parts, each announced by a u32 length before them.
 * The reply starts with the VDS status: [0..3] the opcode, [4..7] the status (0 ok),
 * [8..11] the additional status; its data follows from 12.
 */
public class CreateVdsCmd {
    /**
     * Bytes taken by the two-byte opcode and the two-byte parameter length, so the first
     * parameter, usually an object id, always starts at offset 4.
     */
    public static final int HEAD = 4;
    public static final int VDS_OK = 0;

    /**
     * A nonzero word at bytes 4..7 means failure. The thrown VdsException carries the opcode from
     * bytes 0..3, that status and the additional status from bytes 8..11. A zero status returns
     * without reading anything else.
     */
    public static void checkVDSStatus(byte[] out) throws VdsException {
        int status = Tool.getInt(out, 4, 4);
        if (status != VDS_OK) {
            throw new VdsException(Tool.getInt(out, 0, 4), status, Tool.getInt(out, 8, 4));
        }
    }

    public byte[] addAccessPath(VdsVolume vol, String path) {
        // The path is encoded in the platform default charset, and its byte count, not its
        // character count, is what gets written as the length.
        byte[] p = path.getBytes();
        // Parameter length is 16 for the id, 4 for the length field and the path bytes. For
        // example, a 3-byte path gives 23, a 27-byte array, the length at 20 and the path at
        // 24..26.
        byte[] rc = ipb(VdsCode.CMD_ADD_ACCESS_PATH, vol.getID(), 4 + p.length);
        Tool.setValue(rc, p.length, 20, 4);
        Tool.setValue(rc, p, 24, p.length);
        return rc;
    }

    public byte[] addLunPlex(VdsLun lun, VdsLun addLun) {
        // Both LUNs fill the two id slots at 4 and 20, with nothing after them. The parameter
        // length is 32 and the block is 36 bytes.
        return ipb(VdsCode.CMD_ADD_LUN_PLEX, lun.getID(), addLun.getID(), 0);
    }

    public byte[] addVolume(VdsVolume vol, VdsVolume addvol) {
        return ipb(VdsCode.CMD_VOLUME_ADD_PLEX, vol.getID(), addvol.getID(), 0);
    }

    /** the hint block (vdsHint.def) follows the LUN's id */
    public byte[] applyLunHints(VdsLun lun, byte[] hint) {
        // No separate length field is written for the hint. Its size shows only as the header
        // length minus 16. An 8-byte hint gives parameter length 24 and occupies bytes 20..27.
        byte[] rc = ipb(VdsCode.CMD_LUN_APPLY_HINTS, lun.getID(), hint.length);
        Tool.setValue(rc, hint, 20, hint.length);
        return rc;
    }

    public byte[] assignDriveLetter(VdsDisk disk, long offset, char letter) {
        // Ten extra bytes hold the 8-byte partition offset at 20..27 and the letter as a two-byte
        // value at 28..29, for a 30-byte block.
        byte[] rc = ipb(VdsCode.CMD_ASSIGN_DRIVE_LETTER, disk.getID(), 10);
        Tool.setValue(rc, offset, 20, 8);
        Tool.setValue(rc, letter, 28, 2);
        return rc;
    }

    public byte[] breakVolume(VdsVolume vol, VdsVolumePlex plex) {
        return ipb(VdsCode.CMD_VOLUME_BREAK_PLEX, vol.getID(), plex.getID(), 0);
    }

    public byte[] cleanDisk(VdsDisk disk, int force, int forceOEM, int full) {
        // Three u32 flags follow the disk id at 20, 24 and 28, making a 32-byte block.
        byte[] rc = ipb(VdsCode.CMD_DISK_CLEAN, disk.getID(), 12);
        Tool.setValue(rc, force, 20, 4);
        Tool.setValue(rc, forceOEM, 24, 4);
        Tool.setValue(rc, full, 28, 4);
        return rc;
    }

    public byte[] clearDiskFlag(VdsDisk disk, int flag) {
        // The flag and clear builders below all use ipbValue. Each is the id at 4 plus one u32 at
        // 20, 24 bytes in all.
        return ipbValue(VdsCode.CMD_DISK_CLEAR_FLAGS, disk.getID(), flag);
    }

    public byte[] clearDriveFlag(VdsDrive drive, int flag) {
        return ipbValue(VdsCode.CMD_DRV_CLEAR_FLAGS, drive.getID(), flag);
    }

    public byte[] clearVolumeFlag(VdsVolume vol, int flag) {
        return ipbValue(VdsCode.CMD_VOLUME_CLEAR_FLAGS, vol.getID(), flag);
    }

    public byte[] convertDiskStyle(VdsDisk disk, int style) {
        // The style number is passed through unchanged as the u32 at 20.
        return ipbValue(VdsCode.CMD_DISK_CONVERT_STYLE, disk.getID(), style);
    }

    /** the drives' ids, the unmask list and the hint block follow the numbers */
    public byte[] createLun(VdsSubSystem sub, ArrayList drives, long size, int type, String unmask, byte[] hint) {
        byte[] u = unmask.getBytes();
        // For example, with 2 drives, a 5-byte unmask and an 8-byte hint, the parameter length is
        // 16+24+32+5+8 = 85 and the array is 89 bytes. The 24 covers type, size and the three
        // counts at 20..43. Drive ids fill 44..75, the unmask 76..80 and the hint 81..88.
        byte[] rc = ipb(VdsCode.CMD_CREATE_LUN, sub.getID(), 24 + drives.size() * 16 + u.length + hint.length);
        Tool.setValue(rc, type, 20, 4);
        Tool.setValue(rc, size, 24, 8);
        Tool.setValue(rc, drives.size(), 32, 4);
        Tool.setValue(rc, u.length, 36, 4);
        Tool.setValue(rc, hint.length, 40, 4);
        // The variable parts are laid out back to back in the order their lengths were written:
        // drive ids, unmask, hint.
        int p = 44;
        for (int i = 0; i < drives.size(); i++) {
            Tool.setValue(rc, ((VdsDrive) drives.get(i)).getID(), p, 16);
            p += 16;
        }
        Tool.setValue(rc, u, p, u.length);
        Tool.setValue(rc, hint, p + u.length, hint.length);
        return rc;
    }

    public byte[] createPack(VdsProvider swprovider) {
        // Only the provider id is sent, so the block is 20 bytes.
        return ipb(VdsCode.CMD_CREATE_PACK, swprovider.getID(), 0);
    }

    public byte[] createPartition(VdsDisk disk, long offset, long size, int partStyle) {
        // Offset at 20..27, size at 28..35 and style as a u32 at 36, so 20 extra bytes and a
        // 40-byte block.
        byte[] rc = ipb(VdsCode.CMD_CREATE_PARTITION, disk.getID(), 20);
        Tool.setValue(rc, offset, 20, 8);
        Tool.setValue(rc, size, 28, 8);
        Tool.setValue(rc, partStyle, 36, 4);
        return rc;
    }

    public byte[] createVolume(VdsPack pack, int type, byte[][] inputDiskData) {
        // Four bytes hold the type and four the disk count. With n input disks the block is 28 +
        // n*VDS_INPUT_DISK_SIZE, the count at 24 and the blocks from 28.
        byte[] rc = ipb(VdsCode.CMD_CREATE_VOLULME, pack.getID(), 8 + inputDiskData.length * VdsDisk.VDS_INPUT_DISK_SIZE);
        Tool.setValue(rc, type, 20, 4);
        setInputDisks(rc, 24, inputDiskData);
        return rc;
    }

    public byte[] delAccessPath(VdsVolume vol, String path, int force) {
        byte[] p = path.getBytes();
        // The force flag comes before the path's length and bytes here, unlike addAccessPath. A
        // 3-byte path gives 20..23 force, 24..27 length and 28..30 path.
        byte[] rc = ipb(VdsCode.CMD_DELETE_ACCESS_PATH, vol.getID(), 8 + p.length);
        Tool.setValue(rc, force, 20, 4);
        Tool.setValue(rc, p.length, 24, 4);
        Tool.setValue(rc, p, 28, p.length);
        return rc;
    }

    public byte[] delDriveLetter(VdsDisk disk, long offset, char letter) {
        // Same layout as assignDriveLetter, only the opcode differs.
        byte[] rc = ipb(VdsCode.CMD_DELETE_DRIVE_LETTER, disk.getID(), 10);
        Tool.setValue(rc, offset, 20, 8);
        Tool.setValue(rc, letter, 28, 2);
        return rc;
    }

    public byte[] deleteLun(VdsLun lun) {
        return ipb(VdsCode.CMD_LUNS_DELETE, lun.getID(), 0);
    }

    public byte[] delPartition(VdsDiskExtent part, int force, int forceP) {
        // The extent's disk and offset are used, so an extent and a partition at the same offset
        // produce the same request.
        return delPartition(part.disk, part.getOffset(), force, forceP);
    }

    public byte[] delPartition(VdsPartition part, int force, int forceP) {
        return delPartition(part.disk, part.getOffset(), force, forceP);
    }

    public byte[] delVolume(VdsVolume vol, int force) {
        // The force value is the only parameter, as a u32 at 20.
        return ipbValue(VdsCode.CMD_DELETE_VOLULME, vol.getID(), force);
    }

    public byte[] disMountVolume(VdsVolume vol, int force, int permanent) {
        // Force at 20 and permanent at 24, a 28-byte block.
        byte[] rc = ipb(VdsCode.CMD_DISMOUNT_VOLUME, vol.getID(), 8);
        Tool.setValue(rc, force, 20, 4);
        Tool.setValue(rc, permanent, 24, 4);
        return rc;
    }

    public byte[] extendLun(VdsLun lun, long size, ArrayList drives) {
        // Size at 20..27, drive count at 28 and ids from 32. Two drives give parameter length
        // 16+12+32 = 60, a 64-byte array, ids at 32..47 and 48..63.
        byte[] rc = ipb(VdsCode.CMD_LUN_EXTEND, lun.getID(), 12 + drives.size() * 16);
        Tool.setValue(rc, size, 20, 8);
        Tool.setValue(rc, drives.size(), 28, 4);
        for (int i = 0; i < drives.size(); i++) {
            Tool.setValue(rc, ((VdsDrive) drives.get(i)).getID(), 32 + i * 16, 16);
        }
        return rc;
    }

    public byte[] extendVolume(VdsVolume vol, byte[][] inputDiskData) {
        // The disk count lands at 20 right after the id, with blocks from 24.
        byte[] rc = ipb(VdsCode.CMD_VOLUME_EXTEND, vol.getID(), 4 + inputDiskData.length * VdsDisk.VDS_INPUT_DISK_SIZE);
        setInputDisks(rc, 20, inputDiskData);
        return rc;
    }

    public byte[] formatPartition(VdsDisk disk, long offset, long size, int type, int force,
                                  int quick, int enableCompress, String label) {
        // The label is encoded in the platform default charset, and its byte length goes into the
        // field at 52.
        byte[] l = label.getBytes();
        // Thirty-six extra bytes are offset 20..27, size 28..35 and four u32s at 36..51 for type,
        // force, quick and compression. Then come the label length at 52 and the label from 56. A
        // 4-byte label makes a 60-byte block.
        byte[] rc = ipb(VdsCode.CMD_FORMAT_PARTITION, disk.getID(), 36 + l.length);
        Tool.setValue(rc, offset, 20, 8);
        Tool.setValue(rc, size, 28, 8);
        Tool.setValue(rc, type, 36, 4);
        Tool.setValue(rc, force, 40, 4);
        Tool.setValue(rc, quick, 44, 4);
        Tool.setValue(rc, enableCompress, 48, 4);
        Tool.setValue(rc, l.length, 52, 4);
        Tool.setValue(rc, l, 56, l.length);
        return rc;
    }

    public byte[] getController(VdsSubSystem sub) {
        // The query builders that follow each send just the parent object's id, a 20-byte block.
        return ipb(VdsCode.CMD_GET_CONTROLLERS, sub.getID(), 0);
    }

    public byte[] getDisk(VdsPack pack) {
        return ipb(VdsCode.CMD_GET_DISKS, pack.getID(), 0);
    }

    public byte[] getDiskExtent(VdsDisk disk) {
        return ipb(VdsCode.CMD_GET_DISK_EXTENT, disk.getID(), 0);
    }

    public byte[] getDrive(VdsSubSystem sub) {
        return ipb(VdsCode.CMD_GET_ALL_SUBSYSTEM_DRIVE, sub.getID(), 0);
    }

    public byte[] getDriveExtent(VdsDrive drive) {
        return ipb(VdsCode.CMD_GET_DRIVE_EXTENT, drive.getID(), 0);
    }

    public byte[] getDriveLetter(VdsDisk disk, long offset) {
        byte[] rc = ipb(VdsCode.CMD_GET_DRIVE_LETTER, disk.getID(), 8);
        Tool.setValue(rc, offset, 20, 8);
        return rc;
    }

    public byte[] getHwProvider() {
        // No object is named: parameter length 0, so the request is only the 4-byte header.
        return ipb(VdsCode.CMD_GET_HW_PROVIDER, 0);
    }

    public byte[] getLun(VdsSubSystem sub) {
        return ipb(VdsCode.CMD_GET_LUNS, sub.getID(), 0);
    }

    public byte[] getLunPlex(VdsLun lun) {
        return ipb(VdsCode.CMD_GET_LUN_PLEXS, lun.getID(), 0);
    }

    public byte[] getLunPlexExtent(VdsLunPlex plex) {
        // A LUN plex is addressed by its LUN's id at 4 followed by its own id at 20.
        return ipb(VdsCode.CMD_GET_LUN_PLEX_EXTENTS, plex.lun.getID(), plex.getID(), 0);
    }

    public byte[] getPack(VdsProvider provider) {
        return ipb(VdsCode.CMD_GET_PACKS, provider.getID(), 0);
    }

    public byte[] getPartition(VdsDisk disk) {
        return ipb(VdsCode.CMD_GET_PARTITIONS, disk.getID(), 0);
    }

    public byte[] getSubSystem(VdsProvider provider) {
        return ipb(VdsCode.CMD_GET_ALL_SUBSYSTEM, provider.getID(), 0);
    }

    public byte[] getSwProvider() {
        return ipb(VdsCode.CMD_GET_SW_PROVIDER, 0);
    }

    public byte[] getVolume(VdsPack pack) {
        return ipb(VdsCode.CMD_GET_VOLUME, pack.getID(), 0);
    }

    public byte[] getVolumeFreeSpace(String rootPath) {
        // No object id here, so the path length sits at 4 and the path bytes from 8. A 3-byte root
        // path gives parameter length 7 and an 11-byte array.
        byte[] p = rootPath.getBytes();
        byte[] rc = ipb(VdsCode.CMD_GET_VOLUME_FREE_SPACE, 4 + p.length);
        Tool.setValue(rc, p.length, 4, 4);
        Tool.setValue(rc, p, 8, p.length);
        return rc;
    }

    public byte[] getVolumePlex(VdsVolume vol) {
        return ipb(VdsCode.CMD_GET_VOLUME_PLEX, vol.getID(), 0);
    }

    public byte[] getVolumePlexDiskExtent(VdsVolumePlex plex) {
        // Like LUN plexes, a volume plex is named by its volume's id followed by its own id.
        return ipb(VdsCode.CMD_QUERY_VOLUME_PLEX_EXTENT, plex.vol.getID(), plex.getID(), 0);
    }

    /** op is StartMaintenance, StopMaintenance or PulseMaintenance; type BlinkLight ... Ping */
    public byte[] maintainDrive(VdsDrive drive, int op, int type, int count) {
        // Operation at 20, type at 24 and count at 28, a 32-byte block.
        byte[] rc = ipb(VdsCode.CMD_MAINTENANCE, drive.getID(), 12);
        Tool.setValue(rc, op, 20, 4);
        Tool.setValue(rc, type, 24, 4);
        Tool.setValue(rc, count, 28, 4);
        return rc;
    }

    public byte[] migrateDisk(ArrayList disks, byte[] targetpackid, int force, int query) {
        // The target pack's id is taken as raw bytes rather than from an object. Force at 20,
        // query at 24, disk count at 28 and disk ids from 32. Three disks give parameter length
        // 16+12+48 = 76.
        byte[] rc = ipb(VdsCode.CMD_PACK_MIGRATE_DISKS, targetpackid, 12 + disks.size() * 16);
        Tool.setValue(rc, force, 20, 4);
        Tool.setValue(rc, query, 24, 4);
        Tool.setValue(rc, disks.size(), 28, 4);
        for (int i = 0; i < disks.size(); i++) {
            Tool.setValue(rc, ((VdsDisk) disks.get(i)).getID(), 32 + i * 16, 16);
        }
        return rc;
    }

    public byte[] mountVolume(VdsVolume vol) {
        return ipb(VdsCode.CMD_MOUNT_VOLUME, vol.getID(), 0);
    }

    public byte[] queryAccessPath(VdsVolume vol) {
        return ipb(VdsCode.CMD_QUERY_ACCESS_PATHS, vol.getID(), 0);
    }

    public byte[] recoverLun(VdsLun lun) {
        return ipb(VdsCode.CMD_LUN_RECOVER, lun.getID(), 0);
    }

    public byte[] reenumerate() {
        // Header only, like the provider queries.
        return ipb(VdsCode.CMD_REENUMERATE, 0);
    }

    public byte[] refreshProvider(VdsProvider provider) {
        return ipb(VdsCode.CMD_HW_PROVIDER_REFRESH, provider.getID(), 0);
    }

    public byte[] removeLunPlex(VdsLunPlex plex) {
        return ipb(VdsCode.CMD_REMOVE_LUN_PLEX, plex.lun.getID(), plex.getID(), 0);
    }

    public byte[] removeVolume(VdsVolume vol, VdsVolumePlex plex) {
        return ipb(VdsCode.CMD_VOLUME_REMOVE_PLEX, vol.getID(), plex.getID(), 0);
    }

    public byte[] repairVolumePlex(VdsVolumePlex plex, byte[][] inputDiskData) {
        // Both ids take 4..35, so the input-disk count lands at 36 and the blocks start at 40. One
        // disk makes a 40 + VDS_INPUT_DISK_SIZE byte array.
        byte[] rc = ipb(VdsCode.CMD_REPAIR_VOLUME_PLEX, plex.vol.getID(), plex.getID(),
                        4 + inputDiskData.length * VdsDisk.VDS_INPUT_DISK_SIZE);
        setInputDisks(rc, 36, inputDiskData);
        return rc;
    }

    public byte[] setDiskFlag(VdsDisk disk, int flag) {
        return ipbValue(VdsCode.CMD_DISK_SET_FLAGS, disk.getID(), flag);
    }

    public byte[] setDriveFlag(VdsDrive drive, int flag) {
        return ipbValue(VdsCode.CMD_DRV_SET_FLAGS, drive.getID(), flag);
    }

    public byte[] setDriveStatus(VdsDrive drive, int status) {
        return ipbValue(VdsCode.CMD_SET_DRIVE_STATUS, drive.getID(), status);
    }

    public byte[] setLunMask(VdsLun lun, String mask) {
        // The mask string uses the same length-then-bytes layout as addAccessPath.
        byte[] m = mask.getBytes();
        byte[] rc = ipb(VdsCode.CMD_LUN_SET_MASK, lun.getID(), 4 + m.length);
        Tool.setValue(rc, m.length, 20, 4);
        Tool.setValue(rc, m, 24, m.length);
        return rc;
    }

    public byte[] setLunStatus(VdsLun lun, int status) {
        return ipbValue(VdsCode.CMD_LUN_SET_STATUS, lun.getID(), status);
    }

    public byte[] setVolumeFlag(VdsVolume vol, int flag, int revertOn) {
        // The flag at 20 and revertOn at 24. This is the only flag builder with a second value, so
        // it doesn't use ipbValue.
        byte[] rc = ipb(VdsCode.CMD_VOLUME_SET_FLAGS, vol.getID(), 8);
        Tool.setValue(rc, flag, 20, 4);
        Tool.setValue(rc, revertOn, 24, 4);
        return rc;
    }

    public byte[] shrinkLun(VdsLun lun, long size) {
        // The new size goes as 8 bytes at 20..27, a 28-byte block. shrinkVolume below has the same
        // layout.
        byte[] rc = ipb(VdsCode.CMD_LUN_SHRINK, lun.getID(), 8);
        Tool.setValue(rc, size, 20, 8);
        return rc;
    }

    public byte[] shrinkVolume(VdsVolume vol, long size) {
        byte[] rc = ipb(VdsCode.CMD_VOLUME_SHRINK, vol.getID(), 8);
        Tool.setValue(rc, size, 20, 8);
        return rc;
    }

    private byte[] delPartition(VdsDisk disk, long offset, int force, int forceP) {
        // Offset at 20..27, force at 28 and forceP at 32, so the block is 36 bytes.
        byte[] rc = ipb(VdsCode.CMD_DELETE_PARTITION, disk.getID(), 16);
        Tool.setValue(rc, offset, 20, 8);
        Tool.setValue(rc, force, 28, 4);
        Tool.setValue(rc, forceP, 32, 4);
        return rc;
    }

    /** the opcode and the length of the parameters */
    private byte[] ipb(int opCode, int paramLength) {
        // The array is zero-filled, so any parameter a builder leaves unwritten goes out as zeros.
        byte[] rc = new byte[HEAD + paramLength];
        Tool.setValue(rc, opCode, 0, 2);
        // The length field is two bytes wide and counts only the parameters, not the 4 header
        // bytes.
        Tool.setValue(rc, paramLength, 2, 2);
        return rc;
    }

    /** an object's id at 4 and room for more parameters after it */
    private byte[] ipb(int opCode, byte[] id, int moreLength) {
        // The id always takes 16 bytes at 4, so callers' own fields begin at 20 and moreLength
        // counts only them.
        byte[] rc = ipb(opCode, 16 + moreLength);
        Tool.setValue(rc, id, 4, 16);
        return rc;
    }

    /** an object's id at 4 and a u32 at 20 */
    private byte[] ipbValue(int opCode, byte[] id, int value) {
        byte[] rc = ipb(opCode, id, 4);
        Tool.setValue(rc, value, 20, 4);
        return rc;
    }

    /** two objects' ids at 4 and 20 and room for more parameters after them */
    private byte[] ipb(int opCode, byte[] id, byte[] id2, int moreLength) {
        // Sixteen is added for the second id at 20, so callers' own fields begin at 36.
        byte[] rc = ipb(opCode, id, 16 + moreLength);
        Tool.setValue(rc, id2, 20, 16);
        return rc;
    }

    /** the count, then the VDS_INPUT_DISK blocks (VdsDisk.getInputDiskData) */
    private void setInputDisks(byte[] rc, int offset, byte[][] inputDiskData) {
        // The u32 count comes first. Block i then starts at offset + 4 + i*VDS_INPUT_DISK_SIZE,
        // and each block is copied at that fixed size.
        Tool.setValue(rc, inputDiskData.length, offset, 4);
        for (int i = 0; i < inputDiskData.length; i++) {
            Tool.setValue(rc, inputDiskData[i], offset + 4 + i * VdsDisk.VDS_INPUT_DISK_SIZE, VdsDisk.VDS_INPUT_DISK_SIZE);
        }
    }
}
