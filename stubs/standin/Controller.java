/*
 * Part of the stand-in RAID agent (see RaidAgent): the in-memory model of one RAID
 * controller and its answers to the EI functions the client sends in pass-through
 * requests (IPB: [2..3] function, [6] and [7] byte parameters, u32 parameters from 8;
 * reply: EI status u32, then the data). Each change is applied to the model and
 * recorded as an event.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class Controller {
    static final int EI_OK = 0, EI_INVALID = 1, EI_REFUSED = 2;

    RaidAgent agent;
    int deviceID, uid;
    Hashtable pages = new Hashtable();
    Hashtable valueLists = new Hashtable();
    String[] passwords = {"", "", ""};
    ArrayList events = new ArrayList();
    int eventBase = 0;
    long clockOffset;
    int timeZone = 0;
    ArrayList channels = new ArrayList();
    ArrayList luns = new ArrayList();
    ArrayList hostIds = new ArrayList();
    ArrayList drives = new ArrayList();
    ArrayList lds = new ArrayList();
    ArrayList lvs = new ArrayList();
    Hashtable partitions = new Hashtable();
    ArrayList tasks = new ArrayList();
    int taskSeq = 1;
    Hashtable jobs = new Hashtable();
    Hashtable copies = new Hashtable();   // the clone jobs that replace their source when they end
    ArrayList inserted = new ArrayList(); // drives put in that no scan has found yet
    Enclosure enclosure = new Enclosure();
    long started = System.currentTimeMillis();
    byte[] nvramIn, nvramOut, flash, firmware;
    int fwTotal, fwReceived, fwRecords;

    Controller(RaidAgent agent, int deviceID, int uid, String name) {
        this.agent = agent;
        this.deviceID = deviceID;
        this.uid = uid;
        page(0, 0, "page00.def", 36).set("ModeFlags", 0x1000).set("cachesize", 512).set("MemoryType", 5)
            .set("TotalChannelCount", 5).set("HostChannelCount", 2).set("DriveChannelCount", 2)
            .set("serialnumber", 8810000 + deviceID).set("bootrecordmajorversion", 1)
            .set("bootrecordminorversion", 3).set("BootrecordEngineeringVersion", 2).setString("cputypestring", "PPC750");
        page(1, 8, "page18.def", 128).set("controllernamestartingoffset", 24).set("controllernamecurrentlength", 32)
            .set("logostringstartingoffset", 56).set("logostringmaximumlength", 32)
            .set("modelstringstartingoffset", 88).set("modelstringmaximumlength", 16)
            .set("vendornamestringstartingoffset", 104).set("vendornamestringmaximumlength", 16)
            .set("ControllerUniqueIdentifierStartingOffset", 120).set("ControllerUniqueIdentifierMaximumLength", 4)
            .setString("ControllerName", name).setString("LogoString", "RAID").setString("ModelString", "ER2510")
            .setString("VendorNameString", "Veltevan").set("ControllerUniqueIdentifier", uid);
        page(1, 9, "page19.def", 8).set("ExternalFirmwarePackageMajorVersion", 3).set("ExternalFirmwarePackageMinorVersion", 47)
            .set("ExternalFirmwarePackageEngineeringVersion", 6).set("ExternalFirmwarePackageFirmwareInternalVersion", 9)
            .set("InternalFirmwarePackageMajorVersion", 3).set("InternalFirmwarePackageMinorVersion", 47)
            .set("InternalFirmwarePackageEngineeringVersion", 6).set("InternalFirmwarePackageFirmwareInternalVersion", 9);
        page(2, 1, "page21.def", 24).set("RS232PortCount", 2).set("Port0BaudRateIndex", 7).set("Port0ModeFlags", 1)
            .set("Port1BaudRateIndex", 6).set("Port1ModeFlags", 0);
        page(2, 4, "page24.def", 4).set("ModeFlags", 0x1b);
        page(3, 1, "page31.def", 4).set("ModeFlags", 0x101);
        page(4, 1, "page41.def", 12).set("ModeFlags", 0x10001).set("CurrentRebuildPriorityIndex", 1)
            .set("MaximumDriveResponseTimeout", 2).set("DefaultRebuildPriorityIndex", 1)
            .set("MaximumSupportedRebuildPriorityIndex", 3);
        page(5, 1, "page51.def", 8).set("EventTriggeredOperations", 0x39);
        page(5, 2, "page52.def", 8).set("CurrentRCCChannelType", 2).set("ConfigurableModes", 0xf);
        page(5, 3, "page53.def", 20).set("Voltage3V3Lower", 30).set("Voltage3V3Upper", 36).set("Voltage5VLower", 45)
            .set("Voltage5VUpper", 55).set("Voltage12VLower", 108).set("Voltage12VUpper", 132)
            .set("CPUTemperatureUpper", 90).set("BoardTemperatureUpper", 80);
        page(6, 1, "page61.def", 12).set("CurrentMaximumHostQueuedIOCount", 9).set("CurrentLUNsperHostSCSIID", 4)
            .set("DefaultMaximumHostQueuedIOCount", 9).set("DefaultLUNsperHostSCSIID", 4)
            .set("MaximumSupportedMaximumHostQueuedIOCount", 11).set("MinimumLUNsperHostSCSIID", 1)
            .set("MaximumLUNsperHostSCSIID", 6);
        page(6, 2, "page62.def", 36).set("CurrentDrive-sideSCSIIOTimeout", 7).set("DefaultDrive-sideSCSIIOTimeout", 7)
            .set("CurrentSAF-TEPollingPeriod", 30).set("DefaultSAF-TEPollingPeriodd", 30)
            .set("MaximumGlobalMaximumDrive-sideSCSITagsperDrive", 128).set("CurrentGlobalMaximumDrive-sideSCSITagsperDrive", 32);
        valueLists.put("2/1/2", new int[]{1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200});
        valueLists.put("4/1/4", new int[]{0xffff, 160, 250, 450});
        valueLists.put("5/1/12", new int[]{120, 300, 600, 1200, 1800, 2700, 3600});
        channels.add(channel(0, 0, 1, 6, new int[]{0}, new int[]{1}));
        channels.add(channel(1, 2, 1, 2, new int[]{112}, new int[0]));
        channels.add(channel(2, 0, 0, 6, new int[]{7}, new int[0]));
        channels.add(channel(3, 0, 0, 6, new int[]{7}, new int[0]));
        channels.add(new Rec("channel.def", 88).set("LogicalChannelNumber", 4).set("PhysicalChannelNumber", 4)
            .set("ChannelType", 4).set("IPAddress", 0x0a00a8c0L).set("IPMask", 0x00ffffffL)
            .set("IPGateway", 0x0100a8c0L).set("MACAddress", 0x63b30423d000L + ((long) deviceID << 40)));
        for (int i = 0; i < 12; i++)
            drives.add(new Rec("drive.def", 36).set("Channel", 2).set("ScsiID", i).set("SlotNumber", i)
                .set("Status", i < 8 ? 0 : (i == 8 ? 2 : 1)).set("SizeMB", 70000).set("CloneSourceChannel", 255)
                .setString("ProductID", "STANDIN-70G"));
        logicalDrive(0x2A3B4C5D + deviceID, 5, 0, 4);
        logicalDrive(0x1B2C3D4E + deviceID, 1, 4, 2);
        find(lds, "ID", 0x1B2C3D4E + deviceID).set("Status", 3);
        ((Rec) drives.get(5)).set("Status", 7);
        // a drive put in at channel 3, ID 0 that no scan has found yet
        inserted.add(new Rec("drive.def", 36).set("Channel", 3).set("ScsiID", 0).set("SlotNumber", 255)
            .set("Status", 4).set("SizeMB", 70000).set("CloneSourceChannel", 255).setString("ProductID", "STANDIN-70G"));
        enclosure.device(Enclosure.POWER_SUPPLY, 1).status = 1;
        logicalDrive(0x0C1D2E3F + deviceID, 0, 6, 2);
        ArrayList p = (ArrayList) partitions.get(new Integer(0x2A3B4C5D + deviceID));
        p.set(0, new Integer(100000));
        p.add(new Integer(110000));
        lun(0, 0, 0, 0x2A3B4C5D + deviceID, 0);
        tasks.add(new Rec("schedule.def", 48).set("ID", 1).set("StartingTime", now() + 3600).set("Period", 7 * 86400)
            .setString("Identifier", "MediaScan").set("ScanPriority", 1).set("ScanIdentifierType", 17)
            .set("ScanLogicalDriveId", 0x2A3B4C5D + deviceID));
        event(0, "Controller initialized", -1);
        event(2, "Drive 2/5 failed", -1);
        event(1, "Logical drive " + Integer.toHexString(0x1B2C3D4E + deviceID).toUpperCase() + " is degraded", -1);
        event(2, "Power Supply 2 malfunctioning", -1);
    }

    Rec page(int page, int sub, String def, int size) {
        Rec r = new Rec(def, size);
        pages.put(page + "/" + sub, r);
        return r;
    }

    Rec channel(int num, int type, int mode, int clock, int[] pids, int[] sids) {
        Rec r = new Rec("channel.def", 88).set("LogicalChannelNumber", num).set("PhysicalChannelNumber", num)
            .set("ChannelType", type).set("ChannelMode", mode).set("SyncClock", clock).set("DefSyncClock", clock)
            .set("TransferWidth", type == 0 ? 1 : 0).set("DefTransferWidth", type == 0 ? 1 : 0).set("Termination", 1);
        if (type == 2) r.set("NodeName", 0x0080042300d00020L + num).set("PortName", 0x0080042300d00021L + num);
        setIds(r, 20, pids);
        setIds(r, 21, sids);
        return r;
    }

    static void setIds(Rec r, int index, int[] ids) {
        int[] f = r.fieldByIndex(index);
        for (int i = 0; i < 16; i++) r.b[f[1] + i] = 0;
        for (int i = 0; i < ids.length; i++) if (ids[i] < 128) r.b[f[1] + ids[i] / 8] |= (byte) (1 << (ids[i] % 8));
    }

    /** whether a channel has this ID, primary or secondary */
    boolean hasId(Rec chl, int id) {
        for (int index = 20; index <= 21; index++) {
            int[] f = chl.fieldByIndex(index);
            if ((chl.b[f[1] + id / 8] & (1 << (id % 8))) != 0) return true;
        }
        return false;
    }

    /** a logical drive on the drives from slot first on; its size follows the RAID level */
    void logicalDrive(int id, int raid, int first, int count) {
        int data = raid == 1 ? count / 2 : (raid >= 3 ? count - 1 : count);
        lds.add(new Rec("logicalDrive.def", 24).set("ID", id).set("RaidLevel", raid).set("SizeMB", 70000 * data)
            .set("DriveCount", count));
        for (int i = first; i < first + count; i++) ((Rec) drives.get(i)).set("LogicalDriveID", id);
        ArrayList p = new ArrayList();
        p.add(new Integer(70000 * data));
        partitions.put(new Integer(id), p);
    }

    Rec find(ArrayList recs, String key, long value) {
        for (int i = 0; i < recs.size(); i++)
            if (((Rec) recs.get(i)).get(key) == value) return (Rec) recs.get(i);
        return null;
    }

    Rec lun(int chl, int id, int lun, int ldlv, int part) {
        Rec r = new Rec("hostLun.def", 68).set("Channel", chl).set("ScsiID", id).set("Lun", lun).set("LdLvID", ldlv)
            .set("Partition", part);
        luns.add(r);
        return r;
    }

    boolean mapped(int ldlv) {
        return find(luns, "LdLvID", ldlv) != null;
    }

    /** the partition sizes of a logical drive or volume: count, then the sizes */
    byte[] partitionList(int id) {
        ArrayList p = (ArrayList) partitions.get(new Integer(id));
        if (p == null) return null;
        int[] v = new int[p.size() + 1];
        v[0] = p.size();
        for (int i = 0; i < p.size(); i++) v[i + 1] = ((Integer) p.get(i)).intValue();
        return ints(v);
    }

    /** adds an event and tells the clients; updateType is the data-update kind, -1 for none */
    void event(int severity, String text, int updateType) {
        byte[] t = text.getBytes();
        Rec r = new Rec("event.def", 12 + t.length).set("Time", now()).set("Severity", severity)
            .set("TextLength", t.length);
        System.arraycopy(t, 0, r.b, 12, t.length);
        synchronized (events) {
            events.add(r.b);
        }
        if (agent != null) agent.notifyChange(this, updateType);
    }

    long now() {
        return (System.currentTimeMillis() + clockOffset) / 1000;
    }

    static int u32(byte[] b, int off) {
        return off + 4 <= b.length ? (int) Rec.get(b, off, 4) : 0;
    }

    static byte[] ints(int[] v) {
        byte[] rc = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) Rec.put(rc, i * 4, 4, v[i]);
        return rc;
    }

    /** a list reply: the count, then the records */
    static byte[] list(ArrayList recs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] n = new byte[4];
        Rec.put(n, 0, 4, recs.size());
        out.write(n, 0, 4);
        for (int i = 0; i < recs.size(); i++) {
            Object o = recs.get(i);
            byte[] b = o instanceof Rec ? ((Rec) o).b : (byte[]) o;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    static byte[] reply(int status, byte[] data) {
        byte[] rc = new byte[4 + data.length];
        Rec.put(rc, 0, 4, status);
        System.arraycopy(data, 0, rc, 4, data.length);
        return rc;
    }

    int lastEventIndex() {
        synchronized (events) {
            return eventBase + events.size();
        }
    }

    /** drops the events before index upTo */
    void clearEvents(int upTo) {
        synchronized (events) {
            int n = Math.max(0, Math.min(upTo - eventBase, events.size()));
            events.subList(0, n).clear();
            eventBase += n;
        }
    }

    /** the event records from start on (64 at most), after the index of the first one */
    byte[] events(int start) {
        synchronized (events) {
            start = Math.max(eventBase, Math.min(start, lastEventIndex()));
            ArrayList part = new ArrayList(events.subList(start - eventBase, Math.min(events.size(), start - eventBase + 64)));
            byte[] l = list(part);
            byte[] rc = new byte[4 + l.length];
            Rec.put(rc, 0, 4, start);
            System.arraycopy(l, 0, rc, 4, l.length);
            return rc;
        }
    }

    synchronized byte[] handle(byte[] ipb) {
        int function = (int) Rec.get(ipb, 2, 2);
        int p1 = ipb[6] & 0xff, p2 = ipb[7] & 0xff;
        switch (function) {
            case 1: { // get page or the valid values of one of its fields
                if (u32(ipb, 8) == 1) {
                    int[] v = (int[]) valueLists.get(p1 + "/" + p2 + "/" + u32(ipb, 12));
                    if (v == null) return reply(EI_INVALID, new byte[0]);
                    Rec r = new Rec("validvaluelist.def", 12 + v.length * 4).set("Bytespervalue", 4)
                        .set("NumberofValuesinList", v.length).set("DefaultValue", v[0]);
                    // the list follows the default value
                    for (int i = 0; i < v.length; i++) Rec.put(r.b, 12 + i * 4, 4, v[i]);
                    return reply(EI_OK, r.b);
                }
                Rec r = (Rec) pages.get(p1 + "/" + p2);
                return r == null ? reply(EI_INVALID, new byte[0]) : reply(EI_OK, r.b);
            }
            case 2: { // set page fields from 12: (index, mask, value), or (index, mask, length, text) for text fields
                Rec r = (Rec) pages.get(p1 + "/" + p2);
                if (r == null) return reply(EI_INVALID, new byte[0]);
                int end = 12 + (int) Rec.get(ipb, 8, 2);
                for (int p = 12; p + 12 <= end; p += 12) {
                    int[] f = r.fieldByIndex(u32(ipb, p));
                    if (f == null) return reply(EI_INVALID, new byte[0]);
                    if (f[2] > 4) {
                        int len = u32(ipb, p + 8);
                        r.applyString(f[0], new String(ipb, p + 12, len));
                        p += len;
                    } else r.apply(f[0], Rec.get(ipb, p + 4, 4), Rec.get(ipb, p + 8, 4));
                }
                event(0, "Configuration page " + p1 + "/" + p2 + " changed", 0);
                if (p1 == 5 && p2 == 2 && failedOver()) event(2, "Redundant controller failed over", -1);
                return reply(EI_OK, new byte[0]);
            }
            case 5: // date and time
                return reply(EI_OK, ints(new int[]{(int) now(), timeZone}));
            case 6: // set the date and time: seconds since 1970, time zone in quarter hours
                clockOffset = (u32(ipb, 8) & 0xffffffffL) * 1000 - System.currentTimeMillis();
                timeZone = u32(ipb, 12);
                event(0, "Date and time changed", -1);
                return reply(EI_OK, new byte[0]);
            case 8:
                return misc(p1, ipb);
            case 41: { // peripheral device status: the redundant mode of page 5/2, enabled (18) or failed over (63)
                int mode = (int) ((Rec) pages.get("5/2")).get("CurrentRedundantControllerMode");
                return reply(EI_OK, new Rec("peripheralDevice.def", 4).set("CurrentRedundantControllerConfiguration", mode)
                    .set("RedundantControllerStatus", mode == 0 ? 0 : failedOver() ? 63 : 18).b);
            }
            case 57: { // completed status of a job: u32 status, u32 percentage
                String key = p1 + ":" + u32(ipb, 8) + ":" + u32(ipb, 12) + ":" + u32(ipb, 16);
                Integer done = (Integer) jobs.get(key);
                int pc = done == null ? 100 : Math.min(100, done.intValue() + 25);
                if (pc >= 100) {
                    if (jobs.remove(key) != null) jobDone(key);
                } else jobs.put(key, new Integer(pc));
                return reply(EI_OK, ints(new int[]{0, pc}));
            }
            case 17:
                return reply(EI_OK, list(channels));
            case 18: { // set a channel field (p2 0: index, value) or its IDs (p2 1: index, count, IDs)
                Rec r = find(channels, "LogicalChannelNumber", p1);
                if (r == null) return reply(EI_INVALID, new byte[0]);
                if (p2 == 1) {
                    int[] ids = new int[u32(ipb, 12)];
                    for (int i = 0; i < ids.length; i++) ids[i] = u32(ipb, 16 + i * 4);
                    setIds(r, u32(ipb, 8), ids);
                } else if (!r.apply(u32(ipb, 8), 0, u32(ipb, 12))) return reply(EI_INVALID, new byte[0]);
                event(0, "Channel " + p1 + " settings changed", 1);
                return reply(EI_OK, new byte[0]);
            }
            case 33:
                return reply(EI_OK, list(drives));
            case 49:
                return reply(EI_OK, list(lds));
            case 52: { // delete a logical drive
                Rec r = find(lds, "ID", u32(ipb, 8));
                if (r == null || r.get("LogicalVolumeID") != 0 || mapped(u32(ipb, 8))) return reply(EI_REFUSED, new byte[0]);
                lds.remove(r);
                partitions.remove(new Integer(u32(ipb, 8)));
                for (int i = 0; i < drives.size(); i++) {
                    Rec d = (Rec) drives.get(i);
                    if (d.get("LogicalDriveID") == r.get("ID")) d.set("LogicalDriveID", 0).set("Status", 4);
                }
                event(0, "Logical drive " + Integer.toHexString(u32(ipb, 8)).toUpperCase() + " deleted", 2);
                return reply(EI_OK, new byte[0]);
            }
            case 65: { // partitions of a logical drive or volume
                byte[] p = partitionList(u32(ipb, 8));
                return p == null ? reply(EI_INVALID, new byte[0]) : reply(EI_OK, p);
            }
            case 66: { // set the partitions: id, count, sizes
                ArrayList old = (ArrayList) partitions.get(new Integer(u32(ipb, 8)));
                if (old == null) return reply(EI_INVALID, new byte[0]);
                ArrayList p = new ArrayList();
                for (int i = 0; i < u32(ipb, 12); i++) p.add(new Integer(u32(ipb, 16 + i * 4)));
                partitions.put(new Integer(u32(ipb, 8)), p);
                event(0, "Partitions of " + Integer.toHexString(u32(ipb, 8)).toUpperCase() + " changed", 3);
                return reply(EI_OK, new byte[0]);
            }
            case 81:
                return reply(EI_OK, list(luns));
            case 82: { // map a LUN, or (p1 = 1) add a host filter to it
                int chl = u32(ipb, 8), id = u32(ipb, 12), lun = u32(ipb, 16);
                boolean used = false;
                for (int i = 0; i < luns.size(); i++) {
                    Rec m = (Rec) luns.get(i);
                    used |= m.get("Channel") == chl && m.get("ScsiID") == id && m.get("Lun") == lun && m.get("FilterType") == 0;
                }
                if (p1 == 0 && used) return reply(EI_REFUSED, new byte[0]);
                Rec r = lun(chl, id, lun, u32(ipb, 20), u32(ipb, 24));
                if (p1 == 1) {
                    r.set("FilterType", Math.max(1, u32(ipb, 28))).set("AccessMode", u32(ipb, 32))
                        .setString("HostIdMask", new String(ipb, 36, 16).trim()).setString("HostId", new String(ipb, 52, 16).trim())
                        .setString("GroupName", new String(ipb, 68, 16).trim());
                }
                event(0, "Host LUN " + chl + "/" + id + "/" + lun + (p1 == 1 ? " filter added" : " mapped"), 4);
                return reply(EI_OK, new byte[0]);
            }
            case 83: { // delete a LUN map and its filters
                for (Iterator i = luns.iterator(); i.hasNext(); ) {
                    Rec m = (Rec) i.next();
                    if (m.get("Channel") == u32(ipb, 8) && m.get("ScsiID") == u32(ipb, 12) && m.get("Lun") == u32(ipb, 16)) i.remove();
                }
                event(0, "Host LUN " + u32(ipb, 8) + "/" + u32(ipb, 12) + "/" + u32(ipb, 16) + " unmapped", 4);
                return reply(EI_OK, new byte[0]);
            }
            case 89: // the host ID (WWN) names
                return reply(EI_OK, list(hostIds));
            case 90: { // name a host ID: 8 bytes WWN, 16 bytes name; a known WWN is renamed
                if (p1 != 0) return reply(EI_INVALID, new byte[0]);
                Rec r = null;
                for (int i = 0; i < hostIds.size(); i++) {
                    Rec h = (Rec) hostIds.get(i);
                    if (h.get("HostId") == Rec.get(ipb, 8, 8)) r = h;
                }
                if (r == null) {
                    r = new Rec("hostId.def", 28);
                    System.arraycopy(ipb, 8, r.b, r.field("HostId")[1], 8);
                    hostIds.add(r);
                }
                r.setString("Name", new String(ipb, 16, 16).trim());
                event(0, "Host ID " + r.getString("Name") + " named", 4);
                return reply(EI_OK, new byte[0]);
            }
            case 97:
                return reply(EI_OK, list(lvs));
            case 99: { // create a logical volume: id, assignment, write policy, count, member IDs
                int id = u32(ipb, 8), n = u32(ipb, 20);
                Rec r = new Rec("logicalVolume.def", 16 + n * 4).set("ID", id).set("Assignment", u32(ipb, 12))
                    .set("WritePolicy", u32(ipb, 16)).set("MemberCount", n);
                long size = 0;
                for (int i = 0; i < n; i++) {
                    Rec ld = find(lds, "ID", u32(ipb, 24 + i * 4));
                    if (ld == null || ld.get("LogicalVolumeID") != 0 || mapped(u32(ipb, 24 + i * 4)))
                        return reply(EI_REFUSED, new byte[0]);
                    size += ld.get("SizeMB");
                    Rec.put(r.b, 16 + i * 4, 4, u32(ipb, 24 + i * 4));
                }
                for (int i = 0; i < n; i++) find(lds, "ID", u32(ipb, 24 + i * 4)).set("LogicalVolumeID", id);
                r.set("SizeMB", size);
                lvs.add(r);
                ArrayList p = new ArrayList();
                p.add(new Integer((int) size));
                partitions.put(new Integer(id), p);
                event(0, "Logical volume " + Integer.toHexString(id).toUpperCase() + " created", 2);
                return reply(EI_OK, new byte[0]);
            }
            case 100: { // delete a logical volume
                Rec r = find(lvs, "ID", u32(ipb, 8));
                if (r == null || mapped(u32(ipb, 8))) return reply(EI_REFUSED, new byte[0]);
                lvs.remove(r);
                partitions.remove(new Integer(u32(ipb, 8)));
                for (int i = 0; i < lds.size(); i++) {
                    Rec ld = (Rec) lds.get(i);
                    if (ld.get("LogicalVolumeID") == r.get("ID")) ld.set("LogicalVolumeID", 0);
                }
                event(0, "Logical volume " + Integer.toHexString(u32(ipb, 8)).toUpperCase() + " deleted", 2);
                return reply(EI_OK, new byte[0]);
            }
            case 120: { // scheduled tasks: the list's change count, then the list
                byte[] l = list(tasks);
                byte[] rc = new byte[4 + l.length];
                Rec.put(rc, 0, 4, taskSeq);
                System.arraycopy(l, 0, rc, 4, l.length);
                return reply(EI_OK, rc);
            }
            case 121: { // add (ID 0) or change a scheduled task: the list's change count, then the task's record
                if (u32(ipb, 8) != taskSeq) return reply(EI_REFUSED, new byte[0]);
                Rec r = new Rec("schedule.def", 48);
                System.arraycopy(ipb, 12, r.b, 0, Math.min(r.b.length, ipb.length - 12));
                Rec old = find(tasks, "ID", r.get("ID"));
                if (r.get("ID") == 0) {
                    long id = 0;
                    for (int i = 0; i < tasks.size(); i++) id = Math.max(id, ((Rec) tasks.get(i)).get("ID"));
                    tasks.add(r.set("ID", id + 1));
                } else if (old == null) return reply(EI_INVALID, new byte[0]);
                else tasks.set(tasks.indexOf(old), r);
                taskSeq++;
                event(0, "Scheduled task " + r.get("ID") + (old == null ? " added" : " changed"), 0);
                return reply(EI_OK, ints(new int[]{(int) r.get("ID")}));
            }
            case 122: { // clear a scheduled task
                for (Iterator i = tasks.iterator(); i.hasNext(); )
                    if (((Rec) i.next()).get("ID") == u32(ipb, 12)) i.remove();
                taskSeq++;
                event(0, "Scheduled task " + u32(ipb, 12) + " cleared", 0);
                return reply(EI_OK, new byte[0]);
            }
            // These counters come from time alone: t is the tenths of a second since the model was
            // built, scaled by p1, so after 10 s with p1 = 1 ReadRequests is 300. A real
            // controller counts the requests it actually served.
            case 137: { // statistics: counters that grow with the I/O the controller serves
                if (p1 == 4) return reply(EI_OK, ints(new int[]{0}));
                long t = (System.currentTimeMillis() - started) / 100;
                Rec r = new Rec("statistics.def", 32).set("ReadRequests", t * 3 * p1).set("WriteRequests", t * 2 * p1)
                    .set("SectorsRead", t * 24 * p1).set("SectorsWritten", t * 16 * p1);
                return reply(EI_OK, r.b);
            }
            case 0x1201: case 0x2101: case 0x2201: case 0x2901: case 0x2c01: { // SAF-TE general target requests
                byte[] r = enclosure.handle(function >> 8, ipb);
                return r == null ? reply(EI_INVALID, new byte[0]) : reply(EI_OK, r);
            }
            case 35: // a drive operation
                return driveOperation(p1, ipb);
            case 36: { // scan a channel and ID for a new drive
                Rec d = drive(inserted, u32(ipb, 8), u32(ipb, 12), u32(ipb, 16));
                if (d == null) return reply(EI_INVALID, new byte[0]);
                inserted.remove(d);
                drives.add(d);
                event(0, "New drive found at " + u32(ipb, 8) + "/" + u32(ipb, 12), 5);
                return reply(EI_OK, new byte[0]);
            }
            case 53: { // assign a spare: channel, ID, LUN, LD (0 global, -1 none)
                Rec d = drive(drives, u32(ipb, 8), u32(ipb, 12), u32(ipb, 16));
                int ld = u32(ipb, 20);
                long st = d == null ? -1 : d.get("Status");
                boolean free = st == 1 || st == 4 || st == 5;
                if (d == null || (ld == -1 ? st != 2 && st != 3 : !free || (ld != 0 && find(lds, "ID", ld) == null)))
                    return reply(EI_REFUSED, new byte[0]);
                if (st == 3) spares((int) d.get("LogicalDriveID"), -1);
                if (ld > 0) spares(ld, 1);
                d.set("Status", ld == -1 ? 1 : (ld == 0 ? 2 : 3)).set("LogicalDriveID", Math.max(ld, 0));
                event(0, "Drive " + name(d) + (ld == -1 ? " is no longer a spare"
                    : ld == 0 ? " assigned as a global spare" : " assigned as a spare of " + Integer.toHexString(ld).toUpperCase()), 5);
                return reply(EI_OK, new byte[0]);
            }
            case 51: // a job on a logical drive: p1 16 initialize, 18 regenerate parity, 19 expand, 20 add drives
                return p1 == 16 || (p1 >= 18 && p1 <= 20) ? startJob(p1, ipb) : reply(EI_INVALID, new byte[0]);
            case 55: { // p1 21: a media scan of a drive (channel, ID, LUN, priority); p1 17: rebuild a logical drive
                if (p1 == 17) return startJob(17, ipb);
                Rec d = drive(drives, u32(ipb, 8), u32(ipb, 12), u32(ipb, 16));
                if (p1 != 21 || d == null || d.get("Status") >= 7) return reply(EI_REFUSED, new byte[0]);
                jobs.put(jobKey(21, d), new Integer(0));
                Rec ld = find(lds, "ID", d.get("LogicalDriveID"));
                if (ld != null && d.get("Status") == 0) { // a member: its logical drive is being scanned
                    ld.set("State", ld.get("State") | 8);
                    jobInfo.put(jobKey(21, d), new Object[]{ld, ipb.clone()});
                }
                event(0, "Media scan of drive " + name(d) + " started", -1);
                return reply(EI_OK, new byte[0]);
            }
        }
        return reply(EI_INVALID, new byte[0]);
    }

    Rec drive(ArrayList recs, int chl, int id, int lun) {
        for (int i = 0; i < recs.size(); i++) {
            Rec d = (Rec) recs.get(i);
            if (d.get("Channel") == chl && d.get("ScsiID") == id && d.get("Lun") == lun) return d;
        }
        return null;
    }

    static String name(Rec d) {
        return d.get("Channel") + "/" + d.get("ScsiID");
    }

    static String jobKey(int job, Rec d) {
        return job + ":" + d.get("Channel") + ":" + d.get("ScsiID") + ":" + d.get("Lun");
    }

    void spares(int ld, int change) {
        Rec r = find(lds, "ID", ld);
        if (r != null) r.set("SpareCount", r.get("SpareCount") + change);
    }

    /** p1: 1 low-level format, 2 clone the drive at param into this spare, 3 delete the clone,
     *  4 replace the clone's source by the clone, 5 copy the drive at param here and replace it;
     *  params: channel, ID, LUN, param (channel << 16 | ID << 8 | LUN of the source) */
    byte[] driveOperation(int op, byte[] ipb) {
        Rec d = drive(drives, u32(ipb, 8), u32(ipb, 12), u32(ipb, 16));
        int p = u32(ipb, 20);
        Rec s = drive(drives, p >> 16, (p >> 8) & 0xff, p & 0xff);
        long st = d == null ? -1 : d.get("Status");
        boolean member = s != null && s.get("Status") == 0 && s.get("LogicalDriveID") != 0;
        switch (op) {
            case 1:
                if (st != 1 && st != 4 && st != 5) break;
                // The low-level format here ends at once and changes no field of the drive's
                // record, unlike a real low-level format, which rewrites the drive's media over
                // time.
                event(0, "Drive " + name(d) + " formatted", 5);
                return reply(EI_OK, new byte[0]);
            case 2:
            case 5:
                if (!member || (op == 2 ? st != 2 && !(st == 3 && d.get("LogicalDriveID") == s.get("LogicalDriveID"))
                    : st != 1 && st != 4 && st != 5)) break;
                if (st == 3) spares((int) d.get("LogicalDriveID"), -1);
                d.set("Status", 6).set("LogicalDriveID", s.get("LogicalDriveID")).set("CloneSourceChannel", s.get("Channel"))
                    .set("CloneSourceScsiID", s.get("ScsiID")).set("CloneSourceLun", s.get("Lun"));
                jobs.put(jobKey(22, d), new Integer(0));
                if (op == 5) copies.put(jobKey(22, d), d);
                event(0, (op == 2 ? "Cloning drive " : "Copying drive ") + name(s) + " to " + name(d), 5);
                return reply(EI_OK, new byte[0]);
            case 3:
                if (st != 6 || jobs.containsKey(jobKey(22, d))) break;
                d.set("Status", 3).set("CloneSourceChannel", 255);
                spares((int) d.get("LogicalDriveID"), 1);
                event(0, "Clone " + name(d) + " deleted", 5);
                return reply(EI_OK, new byte[0]);
            case 4:
                if (st != 6 || jobs.containsKey(jobKey(22, d))) break;
                replace(d);
                return reply(EI_OK, new byte[0]);
        }
        return reply(EI_REFUSED, new byte[0]);
    }

    /** the clone takes its source's place in the logical drive; the source becomes a used drive */
    void replace(Rec d) {
        Rec s = drive(drives, (int) d.get("CloneSourceChannel"), (int) d.get("CloneSourceScsiID"), (int) d.get("CloneSourceLun"));
        if (s != null) s.set("Status", 5).set("LogicalDriveID", 0);
        d.set("Status", 0).set("CloneSourceChannel", 255);
        event(0, "Drive " + name(d) + " replaced drive " + (s == null ? "?" : name(s)), 5);
    }

    /** a job the controller ran has ended */
    void jobDone(String key) {
        finishJob(key);
        Rec d = (Rec) copies.remove(key);
        if (d != null) replace(d);
        else if (key.startsWith("21:")) event(0, "Media scan of drive " + key.substring(3, key.lastIndexOf(':')).replace(':', '/') + " completed", -1);
    }

    /** whether page 5/2's last operation failed one controller of the pair over (195, 196; 129 de-asserts) */
    boolean failedOver() {
        long op = ((Rec) pages.get("5/2")).get("RedundantControllerOperation");
        return op == 195 || op == 196;
    }

    // the state bit of each job kind from 16 on: off-line initialization, rebuilding, regenerating
    // parity, expanding, adding drives, media scan
    static final int[] JOB_BITS = {4, 1, 5, 2, 6, 3};
    static final String[] JOB_NAMES = {"initialization", "rebuild", "parity regeneration", "expansion",
        "drive addition", "media scan"};
    Hashtable jobInfo = new Hashtable();    // job key -> {logical drive, IPB}

    /** a drive of the logical drive, or of none (0), with this status */
    Rec drive(long ldId, int status) {
        for (int i = 0; i < drives.size(); i++) {
            Rec d = (Rec) drives.get(i);
            if (d.get("LogicalDriveID") == ldId && d.get("Status") == status) return d;
        }
        return null;
    }

    /** the spare a rebuild takes: a local spare of the logical drive, else a global spare */
    Rec spare(Rec ld) {
        Rec d = drive(ld.get("ID"), 3);
        return d != null ? d : drive(0, 2);
    }

    /** starts a job on a logical drive (ID at 8; expand: MB at 12; add drives: count at 12, then
     *  channel, ID, LUN of each): it sets the drive's state bit, and each poll of 57 advances it */
    byte[] startJob(int kind, byte[] ipb) {
        Rec ld = find(lds, "ID", u32(ipb, 8));
        if (ld == null) return reply(EI_INVALID, new byte[0]);
        int status = (int) ld.get("Status"), bit = 1 << JOB_BITS[kind - 16];
        if (status == 4 || (ld.get("State") & bit) != 0 || (kind == 17 && (status != 3 || spare(ld) == null))
            || (kind == 16 && status != 0))
            return reply(EI_REFUSED, new byte[0]);
        for (int i = 0; kind == 20 && i < u32(ipb, 12); i++) {
            Rec d = drive(drives, u32(ipb, 16 + i * 12), u32(ipb, 20 + i * 12), u32(ipb, 24 + i * 12));
            long st = d == null ? -1 : d.get("Status");
            if (st != 1 && st != 4 && st != 5) return reply(EI_REFUSED, new byte[0]);
        }
        ld.set("State", ld.get("State") | bit);
        if (kind == 16) ld.set("Status", 2);
        if (kind == 17) ld.set("Status", 1);
        String key = kind + ":" + u32(ipb, 8) + ":0:0";
        jobs.put(key, new Integer(0));
        jobInfo.put(key, new Object[]{ld, ipb.clone()});
        event(0, "Logical drive " + Long.toHexString(ld.get("ID")).toUpperCase() + ": " + JOB_NAMES[kind - 16]
            + " started", 2);
        return reply(EI_OK, new byte[0]);
    }

    /** a job on a logical drive has run to its end: its result goes to the drive (a media scan of
     *  the member drives ends with the last of them) */
    void finishJob(String key) {
        Object[] job = (Object[]) jobInfo.remove(key);
        if (job == null) return;
        Rec ld = (Rec) job[0];
        byte[] ipb = (byte[]) job[1];
        int kind = Integer.parseInt(key.substring(0, 2));
        for (Iterator i = jobInfo.values().iterator(); kind == 21 && i.hasNext(); )
            if (((Object[]) i.next())[0] == ld) return;
        ld.set("State", ld.get("State") & ~(1 << JOB_BITS[kind - 16]));
        long id = ld.get("ID"), added = 0;
        if (kind == 16 || kind == 17) ld.set("Status", 0);
        if (kind == 17) {
            Rec spare = spare(ld), failed = drive(id, 7);
            if (spare.get("Status") == 3) spares((int) id, -1);
            spare.set("Status", 0).set("LogicalDriveID", id);
            if (failed != null) failed.set("LogicalDriveID", 0);
        }
        if (kind == 19) added = u32(ipb, 12);
        for (int i = 0; kind == 20 && i < u32(ipb, 12); i++) {
            Rec d = drive(drives, u32(ipb, 16 + i * 12), u32(ipb, 20 + i * 12), u32(ipb, 24 + i * 12));
            d.set("Status", 0).set("LogicalDriveID", id);
            added += d.get("SizeMB");
        }
        if (kind == 20) ld.set("DriveCount", ld.get("DriveCount") + u32(ipb, 12));
        if (added > 0) {
            ld.set("SizeMB", ld.get("SizeMB") + added);
            ((ArrayList) partitions.get(new Integer((int) id))).add(new Integer((int) added));
        }
        event(0, "Logical drive " + Long.toHexString(id).toUpperCase() + ": " + JOB_NAMES[kind - 16] + " completed", 2);
    }

    byte[] serializePages() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] keys = pageKeys();
        for (int i = 0; i < keys.length; i++) {
            byte[] b = ((Rec) pages.get(keys[i])).b;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    void restorePages(byte[] data) {
        String[] keys = pageKeys();
        int p = 0;
        for (int i = 0; i < keys.length && p < data.length; i++) {
            byte[] b = ((Rec) pages.get(keys[i])).b;
            System.arraycopy(data, p, b, 0, Math.min(b.length, data.length - p));
            p += b.length;
        }
    }

    String[] pageKeys() {
        String[] keys = (String[]) pages.keySet().toArray(new String[0]);
        java.util.Arrays.sort(keys);
        return keys;
    }

    byte[] misc(int sub, byte[] ipb) {
        switch (sub) {
            case 1: // init NVRAM download: an image of another size is not this controller's
                if (u32(ipb, 8) != serializePages().length) return reply(EI_INVALID, new byte[0]);
                nvramIn = new byte[u32(ipb, 8)];
                return reply(EI_OK, ints(new int[]{0, 0}));
            case 2: { // NVRAM record
                int off = u32(ipb, 8), len = u32(ipb, 12);
                System.arraycopy(ipb, 16, nvramIn, off, Math.min(len, nvramIn.length - off));
                if (off + len >= nvramIn.length) {
                    restorePages(nvramIn);
                    event(0, "NVRAM downloaded", 0);
                }
                return reply(EI_OK, ints(new int[]{0, 0}));
            }
            case 3: // init NVRAM upload
                nvramOut = serializePages();
                return reply(EI_OK, ints(new int[]{nvramOut.length}));
            case 4: { // NVRAM upload record
                int max = u32(ipb, 8), off = u32(ipb, 12);
                int len = Math.max(0, Math.min(max, nvramOut.length - off));
                byte[] b = new byte[len];
                System.arraycopy(nvramOut, off, b, 0, len);
                return reply(EI_OK, b);
            }
            case 5: // first firmware record: boot record and firmware lengths
                fwTotal = u32(ipb, 8) + u32(ipb, 12);
                firmware = new byte[fwTotal];
                fwReceived = 0;
                fwRecords = 0;
                return reply(EI_OK, ints(new int[]{0, 0}));
            case 6: { // firmware record: offset, length, the bytes
                int off = u32(ipb, 8);
                System.arraycopy(ipb, 16, firmware, off, Math.max(0, Math.min(u32(ipb, 12), firmware.length - off)));
                fwReceived += u32(ipb, 12);
                fwRecords++;
                boolean done = fwReceived >= fwTotal;
                if (done) event(0, "Firmware downloaded: " + fwRecords + " records, " + fwReceived + " bytes", -1);
                return reply(EI_OK, ints(new int[]{0, done ? 0 : 1}));
            }
            case 7: { // 0x11 save NVRAM to flash, 0x12 restore it
                if (u32(ipb, 8) == 0x11) {
                    flash = serializePages();
                    event(0, "NVRAM saved to flash", -1);
                } else {
                    if (flash == null) return reply(EI_REFUSED, new byte[0]);
                    restorePages(flash);
                    event(0, "NVRAM restored from flash", 0);
                }
                return reply(EI_OK, ints(new int[]{0, 0}));
            }
            case 8: // reset or shut down
                // This reset keeps every page, drive, logical drive and event the model holds, and
                // only logs the event and tells the agent. A real controller restarts its
                // firmware.
                event(1, "Controller reset", -1);
                agent.notifyReset();
                return reply(EI_OK, new byte[0]);
            case 9: // mute the beeper
                // Muting only answers EI_OK here and keeps no beeper state, whereas the controller
                // this imitates silences its alarm.
                return reply(EI_OK, new byte[0]);
            case 10: { // the password of a user level: level, old and new lengths, the old then the new text
                int level = u32(ipb, 8), oldLen = u32(ipb, 12);
                if (level < 0 || level >= passwords.length || !passwords[level].equals(new String(ipb, 20, oldLen)))
                    return reply(EI_REFUSED, new byte[0]);
                passwords[level] = new String(ipb, 20 + oldLen, u32(ipb, 16));
                event(0, "Password of user level " + level + " changed", -1);
                return reply(EI_OK, new byte[0]);
            }
        }
        return reply(EI_INVALID, new byte[0]);
    }
}
