/*
 * Part of the stand-in RAID agent (see RaidAgent): its VDS side, for sessions that log in
 * as VDS clients (clientType 7). It is no Virtual Disk Service and touches no disk. It keeps
 * an in-memory model of one hardware provider with one storage subsystem (a controller, drives, LUNs with
 * plexes and extents, unmask lists) and of one host (a basic and a dynamic software
 * provider, a pack, disks with partitions, volumes with plexes, drive letters, access paths,
 * free space, a small folder tree for the folder view), answers the pass-through requests
 * jalterix.message.CreateVdsCmd builds from that model, applies each change to it and records
 * it as a VDS event (the jalterix.vds.event.VdsEvent layout), announced by a 0x34
 * notification. On a VDS login it also plays the host's HBA reporter: it connects to the
 * client's HBAListener (port 58630) and reports one HBA card with two fibre ports.
 *
 * IPB: [0..1] opcode (jalterix.vds.VdsCode), [2..3] parameter length, parameters from 4
 * (object ids of 16 bytes first). Reply: [0..3] opcode, [4..7] VDS status (0 ok, see the
 * constants below), [8..11] additional status, the data from 12. Records follow the
 * jalterix/data/vds*.def files.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class Vds {
    static final int OK = 0, NOT_FOUND = 1, INVALID_PARAMETER = 2, NOT_ENOUGH_SPACE = 3, NOT_SUPPORTED = 4, IN_USE = 5;
    static final int HBA_LISTENER_PORT = 58630;
    static final long MB = 1L << 20, GB = 1L << 30;
    // VdsEvent object types and events
    static final int NTT_PACK = 10, NTT_VOLUME = 11, NTT_DISK = 13, NTT_SUB_SYSTEM = 30, NTT_DRIVE = 32, NTT_LUN = 33,
        NTT_PARTITION = 60, NTT_DRIVE_LETTER = 61, NTT_FILE_SYSTEM = 62, NTT_MOUNT_POINT = 63;
    static final int NF_PACK_ARRIVE = 1, NF_PACK_MODIFY = 3, NF_VOLUME_ARRIVE = 4, NF_VOLUME_DEPART = 5,
        NF_VOLUME_MODIFY = 6, NF_DISK_MODIFY = 10, NF_PARTITION_ARRIVE = 11, NF_PARTITION_DEPART = 12,
        NF_SUB_SYSTEM_ARRIVE = 101, NF_DRIVE_MODIFY = 107, NF_LUN_ARRIVE = 108, NF_LUN_DEPART = 109, NF_LUN_MODIFY = 110,
        NF_DRIVE_LETTER_FREE = 201, NF_DRIVE_LETTER_ASSIGN = 202, NF_FILE_SYSTEM_MODIFY = 203, NF_MOUNT_POINTS_CHANGE = 205;
    static final int LT_STRIPE = 12, LT_MIRROR = 13, LT_PARITY = 14, VT_SIMPLE = 10, VT_SPAN = 11, VT_MIRROR = 13, VT_PARITY = 14;
    static final int FST_RAW = 1, FST_NTFS = 4;
    static final int VF_SYSTEM_VOLUME = 1, VF_BOOT_VOLUME = 2, VF_PERMANENTLY_DISMOUNTED = 262144;

    static class Provider {
        byte[] id;
        String name;
        int type, flags;
    }

    static class Drive {
        byte[] id;
        String name, serial;
        long size;
        int flags, status = 1, bus, slot, maintenance;
    }

    static class Piece {
        Drive drive;
        long size;
    }

    static class Lun {
        byte[] id;
        String name, ident, unmask = "";
        long size;
        int type, status = 1, rebuild = 8;
        ArrayList plexes = new ArrayList(); // LunPlex
    }

    static class LunPlex {
        byte[] id;
        ArrayList pieces = new ArrayList(); // Piece
    }

    static class Pack {
        byte[] id;
        String name;
        Provider provider;
    }

    static class Disk {
        byte[] id;
        Pack pack;
        long size;
        int deviceType = 7, style = 1, flags, busType = 1;
        ArrayList regions = new ArrayList(); // Region, by offset
    }

    /** a partition, or a piece of a dynamic volume */
    static class Region {
        Disk disk;
        long offset, size;
        int number, style, member;
        Volume vol;
        VolPlex plex;
    }

    static class Volume {
        byte[] id;
        Pack pack;
        String name;
        int type = VT_SIMPLE, fs = FST_RAW, flags;
        char letter;
        boolean mounted = true;
        long used;
        ArrayList plexes = new ArrayList(); // VolPlex
        ArrayList paths = new ArrayList(); // folders it is mounted on, "C:\mnt\data"
        Hashtable folders = new Hashtable(); // lower-case path under the root -> Vector of names
    }

    static class VolPlex {
        byte[] id;
        ArrayList regions = new ArrayList(); // Region
    }

    RaidAgent agent;
    Hashtable objects = new Hashtable(); // key(id) -> model object
    int nextId = 1, nextName = 0;
    ArrayList hwProviders = new ArrayList(), swProviders = new ArrayList();
    byte[] subsystemId, controllerId;
    ArrayList drives = new ArrayList(), luns = new ArrayList();
    ArrayList packs = new ArrayList(), disks = new ArrayList(), volumes = new ArrayList();
    ArrayList events = new ArrayList();

    Vds(RaidAgent agent) {
        hwProviders.add(provider("Stand-in RAID Hardware Provider", 2, 0));
        subsystemId = newId("SUB");
        for (int i = 0; i < 6; i++) {
            Drive d = new Drive();
            d.id = add(newId("DRV"), d);
            d.name = "ST373207LC";
            d.serial = "3KT0" + (4711 + i);
            d.size = 73407865856L;
            d.bus = i / 3;
            d.slot = i;
            drives.add(d);
        }
        ((Drive) drives.get(5)).flags = 1; // a hot spare
        Lun l = lun(LT_MIRROR, 20 * GB, "210000E08B0A1B01");
        l.plexes.add(lunPlex(new Drive[]{drive(0)}, 20 * GB));
        l.plexes.add(lunPlex(new Drive[]{drive(1)}, 20 * GB));
        l = lun(LT_STRIPE, 30 * GB, "");
        l.plexes.add(lunPlex(new Drive[]{drive(2), drive(3)}, 15 * GB));

        Provider basic = provider("Basic Disk Provider", 1, 0);
        swProviders.add(basic);
        swProviders.add(provider("Dynamic Disk Provider", 1, 1));
        Pack pack = pack(basic, "Basic Pack");
        Disk d0 = disk(pack, 40 * GB, 1);
        Disk d1 = disk(pack, 72 * GB, 2);
        disk(pack, 72 * GB, 1);
        disk(pack, 650 * MB, 0).deviceType = 2; // a CD-ROM, which the client leaves out
        Volume c = volume(pack, VT_SIMPLE, new Region[]{region(d0, MB, 20 * GB)}, false);
        format(c, FST_NTFS, "System");
        c.letter = 'C';
        c.flags = VF_SYSTEM_VOLUME | VF_BOOT_VOLUME;
        c.used = 8 * GB;
        folders(c, "", new String[]{"Program Files", "Users", "Windows", "mnt"});
        folders(c, "mnt", new String[]{"data", "backup"});
        folders(c, "Users", new String[]{"Administrator"});
        Volume dv = volume(pack, VT_SIMPLE, new Region[]{region(d1, MB, 10 * GB)}, false);
        format(dv, FST_NTFS, "Data");
        dv.letter = 'D';
        dv.used = 3 * GB;
        folders(dv, "", new String[]{"Shares", "Temp"});

        controllerId = newId("CTL");
        event(NTT_SUB_SYSTEM, NF_SUB_SYSTEM_ARRIVE, subsystemId);
        event(NTT_PACK, NF_PACK_ARRIVE, pack.id);
        this.agent = agent; // the changes from now on are announced
    }

    // ---- building the model

    byte[] newId(String tag) {
        String s = "000000000000" + (nextId++);
        return (tag + "-" + s.substring(s.length() - 12)).getBytes();
    }

    static String key(byte[] id) {
        return new String(id, 0, 16);
    }

    byte[] add(byte[] id, Object o) {
        objects.put(key(id), o);
        return id;
    }

    Object find(byte[] ipb, int off, Class type) {
        Object o = off + 16 <= ipb.length ? objects.get(new String(ipb, off, 16)) : null;
        return type.isInstance(o) ? o : null;
    }

    /** a LUN that still exists */
    Lun findLun(byte[] ipb, int off) {
        Object o = find(ipb, off, Lun.class);
        return luns.contains(o) ? (Lun) o : null;
    }

    boolean isSubsystem(byte[] ipb) {
        return ipb.length >= 20 && key(subsystemId).equals(new String(ipb, 4, 16));
    }

    Provider provider(String name, int type, int flags) {
        Provider p = new Provider();
        p.id = add(newId("PRV"), p);
        p.name = name;
        p.type = type;
        p.flags = flags;
        return p;
    }

    Drive drive(int i) {
        return (Drive) drives.get(i);
    }

    Lun lun(int type, long size, String unmask) {
        Lun l = new Lun();
        l.id = add(newId("LUN"), l);
        l.name = "LUN " + nextName++;
        l.ident = "VLT-ER2510-" + new String(l.id, 4, 12);
        l.type = type;
        l.size = size;
        l.unmask = unmask;
        luns.add(l);
        return l;
    }

    LunPlex lunPlex(Drive[] on, long share) {
        LunPlex p = new LunPlex();
        p.id = add(newId("LPX"), p);
        for (int i = 0; i < on.length; i++) grow(p, on[i], share);
        return p;
    }

    static void grow(LunPlex p, Drive d, long size) {
        for (int i = 0; i < p.pieces.size(); i++) {
            Piece x = (Piece) p.pieces.get(i);
            if (x.drive == d) {
                x.size += size;
                return;
            }
        }
        Piece x = new Piece();
        x.drive = d;
        x.size = size;
        p.pieces.add(x);
    }

    long used(Drive d) {
        long rc = 0;
        for (int i = 0; i < luns.size(); i++) rc += lunSizeOn((Lun) luns.get(i), d);
        return rc;
    }

    static long lunSizeOn(Lun l, Drive d) {
        long rc = 0;
        for (int i = 0; i < l.plexes.size(); i++) {
            ArrayList pieces = ((LunPlex) l.plexes.get(i)).pieces;
            for (int j = 0; j < pieces.size(); j++)
                if (((Piece) pieces.get(j)).drive == d) rc += ((Piece) pieces.get(j)).size;
        }
        return rc;
    }

    Pack pack(Provider provider, String name) {
        Pack p = new Pack();
        p.id = add(newId("PCK"), p);
        p.provider = provider;
        p.name = name;
        packs.add(p);
        return p;
    }

    Disk disk(Pack pack, long size, int style) {
        Disk d = new Disk();
        d.id = add(newId("DSK"), d);
        d.pack = pack;
        d.size = size;
        d.style = style;
        disks.add(d);
        return d;
    }

    /** a new region on the disk, or null when [offset, offset + size) is not free */
    static Region region(Disk d, long offset, long size) {
        if (size <= 0 || offset < MB || offset + size > d.size) return null;
        int at = 0;
        for (; at < d.regions.size(); at++) {
            Region r = (Region) d.regions.get(at);
            if (offset + size <= r.offset) break;
            if (offset < r.offset + r.size) return null;
        }
        Region r = new Region();
        r.disk = d;
        r.offset = offset;
        r.size = size;
        r.style = d.style;
        d.regions.add(at, r);
        for (int i = 0; i < d.regions.size(); i++) ((Region) d.regions.get(i)).number = i + 1;
        return r;
    }

    /** a region in the first free space of the disk that is large enough */
    static Region allocate(Disk d, long size) {
        long start = MB;
        for (int i = 0; i <= d.regions.size(); i++) {
            long end = i < d.regions.size() ? ((Region) d.regions.get(i)).offset : d.size;
            if (end - start >= size) return region(d, start, size);
            if (i < d.regions.size()) start = ((Region) d.regions.get(i)).offset + ((Region) d.regions.get(i)).size;
        }
        return null;
    }

    static void free(Region r) {
        r.disk.regions.remove(r);
        for (int i = 0; i < r.disk.regions.size(); i++) ((Region) r.disk.regions.get(i)).number = i + 1;
    }

    Volume volume(Pack pack, int type, Region[] regions, boolean plexPerRegion) {
        Volume v = new Volume();
        v.id = add(newId("VOL"), v);
        v.pack = pack;
        v.name = "Volume " + nextName++;
        v.type = type;
        for (int i = 0; i < regions.length; i++) {
            if (i == 0 || plexPerRegion) v.plexes.add(volPlex());
            join(v, (VolPlex) v.plexes.get(v.plexes.size() - 1), regions[i]);
        }
        volumes.add(v);
        return v;
    }

    VolPlex volPlex() {
        VolPlex p = new VolPlex();
        p.id = add(newId("VPX"), p);
        return p;
    }

    static void join(Volume v, VolPlex p, Region r) {
        r.vol = v;
        r.plex = p;
        r.member = p.regions.size();
        p.regions.add(r);
    }

    static long size(VolPlex p, int type) {
        long rc = 0;
        for (int i = 0; i < p.regions.size(); i++) rc += ((Region) p.regions.get(i)).size;
        return type == VT_PARITY && p.regions.size() > 1 ? rc / p.regions.size() * (p.regions.size() - 1) : rc;
    }

    static long size(Volume v) {
        long rc = Long.MAX_VALUE;
        for (int i = 0; i < v.plexes.size(); i++) rc = Math.min(rc, size((VolPlex) v.plexes.get(i), v.type));
        return v.plexes.size() == 0 ? 0 : rc;
    }

    static void format(Volume v, int fs, String label) {
        v.fs = fs;
        if (label.length() > 0) v.name = label;
        v.used = 0;
        v.folders.clear();
        v.folders.put("", new Vector());
    }

    static void folders(Volume v, String under, String[] names) {
        Vector list = (Vector) v.folders.get(under.toLowerCase());
        for (int i = 0; i < names.length; i++) {
            list.add(names[i]);
            v.folders.put((under.length() == 0 ? "" : under + "\\").toLowerCase() + names[i].toLowerCase(), new Vector());
        }
    }

    void remove(Volume v) {
        for (int i = 0; i < v.plexes.size(); i++) {
            ArrayList regions = ((VolPlex) v.plexes.get(i)).regions;
            for (int j = 0; j < regions.size(); j++) {
                free((Region) regions.get(j));
                event(NTT_PARTITION, NF_PARTITION_DEPART, ((Region) regions.get(j)).disk.id);
            }
        }
        volumes.remove(v);
        event(NTT_VOLUME, NF_VOLUME_DEPART, v.id);
    }

    // ---- records

    static byte[] zeroId = new byte[16];

    static void id(Rec r, String field, byte[] id) {
        System.arraycopy(id == null ? zeroId : id, 0, r.b, r.field(field)[1], 16);
    }

    /** a size-prefixed record: the fields up to head, then the strings that fields name + Offset/Length point to */
    static Rec strings(String def, int head, String[] names, String[] values) {
        int size = head;
        for (int i = 0; i < values.length; i++) size += values[i].getBytes().length;
        Rec r = new Rec(def, size).set("RecordSize", size);
        int p = head;
        for (int i = 0; i < values.length; i++) {
            byte[] v = values[i].getBytes();
            r.set(names[i] + "Offset", p).set(names[i] + "Length", v.length);
            System.arraycopy(v, 0, r.b, p, v.length);
            p += v.length;
        }
        return r;
    }

    static Rec record(Provider p) {
        Rec r = strings("vdsprovider.def", 36, new String[]{"Name", "Version"}, new String[]{p.name, "1.0"})
            .set("flag", p.flags).set("Type", p.type);
        id(r, "ID", p.id);
        return r;
    }

    Rec subsystemRecord() {
        Rec r = strings("vdsSubSystem.def", 50, new String[]{"FriendlyName", "Identification"},
            new String[]{"ER2510 Subsystem", "Veltevan ER2510 8810001"}).set("status", 1).set("Health", 1)
            .set("MaxNumberOfSlots", 16).set("MaxNumberOfControllers", 1).set("MaxNumberOfLunsSupported", 32)
            .set("MaxNumberOfInternalBusses", 2).set("RebuildPriority", 8);
        id(r, "ID", subsystemId);
        return r;
    }

    Rec controllerRecord() {
        Rec r = strings("vdsController.def", 38, new String[]{"FriendlyName", "Identification"},
            new String[]{"ER2510 Controller A", "Veltevan ER2510 8810001-A"}).set("status", 1).set("Health", 1)
            .set("NumberOfPorts", 2);
        id(r, "ID", controllerId);
        return r;
    }

    static Rec record(Drive d) {
        Rec r = strings("vdsDrive.def", 52, new String[]{"FriendlyName", "Identification"}, new String[]{d.name, d.serial})
            .set("DriveSize", d.size).set("flag", d.flags).set("status", d.status).set("Health", 1)
            .set("InternalBusNumber", d.bus).set("SlotNumber", d.slot);
        id(r, "ID", d.id);
        return r;
    }

    static Rec record(Lun l) {
        Rec r = strings("vdsLun.def", 62, new String[]{"FriendlyName", "Identification", "UnmaskingList"},
            new String[]{l.name, l.ident, l.unmask}).set("LUNSize", l.size).set("type", l.type).set("status", l.status)
            .set("Health", 1).set("TransitionState", 1).set("RebuildPriority", l.rebuild);
        id(r, "ID", l.id);
        return r;
    }

    static Rec extent(Drive d, Lun l, long size) {
        Rec r = new Rec("vdsExtent.def", 44).set("size", size).set("Used", l == null ? 0 : 1);
        id(r, "DriveID", d.id);
        id(r, "LunID", l == null ? null : l.id);
        return r;
    }

    static Rec record(Pack p) {
        Rec r = strings("vdsPack.def", 32, new String[]{"Name"}, new String[]{p.name}).set("status", 1);
        id(r, "ID", p.id);
        return r;
    }

    static Rec record(Disk d) {
        Rec r = new Rec("vdsDisk.def", 68).set("Status", 1).set("Health", 1).set("Flags", d.flags)
            .set("DeviceType", d.deviceType).set("MediaType", d.deviceType == 7 ? 12 : 11).set("Size", d.size)
            .set("BytesperSector", d.deviceType == 7 ? 512 : 2048).set("SectorsperTrack", 63).set("BusType", d.busType)
            .set("PartitionStyle", d.style);
        id(r, "ID", d.id);
        return r;
    }

    static Rec extent(Disk d, int type, long offset, long size, Region r) {
        Rec x = new Rec("vdsDiskExtent.def", 72).set("type", type).set("offset", offset).set("size", size)
            .set("MemberIndex", r == null ? 0 : r.member);
        id(x, "DiskID", d.id);
        id(x, "VolumeID", r == null || r.vol == null ? null : r.vol.id);
        id(x, "PlexID", r == null || r.plex == null ? null : r.plex.id);
        return x;
    }

    static Rec record(Volume v) {
        Rec r = strings("vdsVolume.def", 56, new String[]{"Name"}, new String[]{v.name}).set("size", size(v))
            .set("Type", v.type).set("Status", v.mounted ? 1 : 4).set("Health", 1).set("TransitionState", 1)
            .set("Flags", v.flags).set("FileSystemType", v.fs);
        id(r, "ID", v.id);
        return r;
    }

    // ---- the requests of a VDS session

    /** a VDS session's request: the reply's data, or null when it is no VDS request */
    byte[] handle(int opcode, byte[] d) {
        switch (opcode) {
            case 0x03: case 0x04: {
                byte[] ipb = new byte[(int) Rec.get(d, 4, 2)];
                System.arraycopy(d, 8, ipb, 0, ipb.length);
                return request(ipb);
            }
            case 0x09:
                return events(Controller.u32(d, 4));
            case 0x76:
                return dirView(new String(d, 4, (int) Rec.get(d, 0, 2)));
            case 0x85:
                return new byte[0];
        }
        return null;
    }

    static byte[] reply(int op, int status, byte[] data) {
        byte[] rc = new byte[12 + data.length];
        Rec.put(rc, 0, 4, op);
        Rec.put(rc, 4, 4, status);
        System.arraycopy(data, 0, rc, 12, data.length);
        return rc;
    }

    static byte[] fail(int op, int status) {
        return reply(op, status, new byte[0]);
    }

    /** a count of countBytes, then the records */
    static byte[] list(ArrayList recs, int countBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] n = new byte[countBytes];
        Rec.put(n, 0, countBytes, recs.size());
        out.write(n, 0, n.length);
        for (int i = 0; i < recs.size(); i++) {
            byte[] b = ((Rec) recs.get(i)).b;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    static byte[] strings(ArrayList names) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] n = new byte[4];
        Rec.put(n, 0, 4, names.size());
        out.write(n, 0, 4);
        for (int i = 0; i < names.size(); i++) {
            byte[] s = names.get(i).toString().getBytes();
            Rec.put(n, 0, 4, s.length);
            out.write(n, 0, 4);
            out.write(s, 0, s.length);
        }
        return out.toByteArray();
    }

    static long u64(byte[] b, int off) {
        return Rec.get(b, off, 8);
    }

    static String text(byte[] b, int lengthAt) {
        return new String(b, lengthAt + 4, Controller.u32(b, lengthAt));
    }

    synchronized byte[] request(byte[] ipb) {
        int op = (int) Rec.get(ipb, 0, 2);
        ArrayList recs = new ArrayList();
        switch (op) {
            case 0x0091: case 0x0400: { // providers
                ArrayList p = op == 0x0091 ? hwProviders : swProviders;
                for (int i = 0; i < p.size(); i++) recs.add(record((Provider) p.get(i)));
                return reply(op, OK, list(recs, 4));
            }
            case 0x0092: // the subsystems of a hardware provider
                if (!hwProviders.contains(find(ipb, 4, Provider.class))) return fail(op, NOT_FOUND);
                recs.add(subsystemRecord());
                return reply(op, OK, list(recs, 4));
            case 0x0096: // the controllers of the subsystem
                if (!isSubsystem(ipb)) return fail(op, NOT_FOUND);
                recs.add(controllerRecord());
                return reply(op, OK, list(recs, 4));
            case 0x0093: case 0x0094: { // drives, LUNs
                if (!isSubsystem(ipb)) return fail(op, NOT_FOUND);
                for (int i = 0; i < drives.size() && op == 0x0093; i++) recs.add(record((Drive) drives.get(i)));
                for (int i = 0; i < luns.size() && op == 0x0094; i++) recs.add(record((Lun) luns.get(i)));
                return reply(op, OK, list(recs, 4));
            }
            case 0x0095: { // the extents of a drive: one per LUN on it, then the free space
                Drive d = (Drive) find(ipb, 4, Drive.class);
                if (d == null) return fail(op, NOT_FOUND);
                for (int i = 0; i < luns.size(); i++) {
                    long s = lunSizeOn((Lun) luns.get(i), d);
                    if (s > 0) recs.add(extent(d, (Lun) luns.get(i), s));
                }
                if (d.size > used(d)) recs.add(extent(d, null, d.size - used(d)));
                return reply(op, OK, list(recs, 4));
            }
            case 0x0097: { // the plexes of a LUN
                Lun l = findLun(ipb, 4);
                if (l == null) return fail(op, NOT_FOUND);
                for (int i = 0; i < l.plexes.size(); i++) {
                    Rec r = new Rec("vdsLunPlex.def", 48).set("size", l.size).set("type", l.type).set("status", l.status)
                        .set("Health", 1).set("TransitionState", 1).set("RebuildPriority", l.rebuild);
                    id(r, "ID", ((LunPlex) l.plexes.get(i)).id);
                    recs.add(r);
                }
                return reply(op, OK, list(recs, 4));
            }
            case 0x0098: { // the extents of a LUN plex
                Lun l = findLun(ipb, 4);
                LunPlex p = (LunPlex) find(ipb, 20, LunPlex.class);
                if (l == null || !l.plexes.contains(p)) return fail(op, NOT_FOUND);
                for (int i = 0; i < p.pieces.size(); i++)
                    recs.add(extent(((Piece) p.pieces.get(i)).drive, l, ((Piece) p.pieces.get(i)).size));
                return reply(op, OK, list(recs, 4));
            }
            case 0x0120:
                return createLun(ipb);
            case 0x0122: case 0x0300: case 0x0301: { // drive status, set and clear flags
                Drive d = (Drive) find(ipb, 4, Drive.class);
                if (d == null) return fail(op, NOT_FOUND);
                int v = Controller.u32(ipb, 20);
                if (op == 0x0122) d.status = v;
                else d.flags = op == 0x0300 ? d.flags | v : d.flags & ~v;
                event(NTT_DRIVE, NF_DRIVE_MODIFY, d.id);
                return fail(op, OK);
            }
            case 0x0126: { // maintenance: start, stop or pulse blink light, beep, spin down, spin up, ping
                Drive d = (Drive) find(ipb, 4, Drive.class);
                int action = Controller.u32(ipb, 20), type = Controller.u32(ipb, 24);
                if (d == null) return fail(op, NOT_FOUND);
                if (action > 2 || type < 1 || type > 5) return fail(op, INVALID_PARAMETER);
                // Spin-down and spin-up only change the drive's status, and the other maintenance
                // actions only set or clear a bit for their type in maintenance; no light blinks,
                // no beep sounds and no drive spins, as a real controller's would.
                if (type == 3 && action != 1) d.status = 2; // spun down: not ready
                else if (type == 4 && action != 1) d.status = 1;
                else if (action == 0) d.maintenance |= 1 << type;
                else if (action == 1) d.maintenance &= ~(1 << type);
                event(NTT_DRIVE, NF_DRIVE_MODIFY, d.id);
                return fail(op, OK);
            }
            case 0x0200: { // delete a LUN
                Lun l = findLun(ipb, 4);
                if (l == null) return fail(op, NOT_FOUND);
                luns.remove(l);
                event(NTT_LUN, NF_LUN_DEPART, l.id);
                return fail(op, OK);
            }
            case 0x0201: { // another LUN of the same size becomes a plex of this one
                Lun l = findLun(ipb, 4), add = findLun(ipb, 20);
                if (l == null || add == null) return fail(op, NOT_FOUND);
                if (add == l || add.size != l.size) return fail(op, INVALID_PARAMETER);
                l.plexes.addAll(add.plexes);
                l.type = LT_MIRROR;
                luns.remove(add);
                event(NTT_LUN, NF_LUN_DEPART, add.id);
                event(NTT_LUN, NF_LUN_MODIFY, l.id);
                return fail(op, OK);
            }
            case 0x0202: { // remove a plex of a LUN
                Lun l = findLun(ipb, 4);
                Object p = find(ipb, 20, LunPlex.class);
                if (l == null || !l.plexes.contains(p)) return fail(op, NOT_FOUND);
                if (l.plexes.size() < 2) return fail(op, INVALID_PARAMETER);
                l.plexes.remove(p);
                event(NTT_LUN, NF_LUN_MODIFY, l.id);
                return fail(op, OK);
            }
            case 0x0204:
                return extendLun(ipb);
            case 0x0212: { // shrink a LUN: every piece gives back its share
                Lun l = findLun(ipb, 4);
                long bytes = u64(ipb, 20);
                if (l == null) return fail(op, NOT_FOUND);
                if (bytes <= 0 || bytes >= l.size) return fail(op, INVALID_PARAMETER);
                for (int i = 0; i < l.plexes.size(); i++) {
                    ArrayList pieces = ((LunPlex) l.plexes.get(i)).pieces;
                    for (int j = 0; j < pieces.size(); j++) {
                        Piece x = (Piece) pieces.get(j);
                        x.size -= (long) ((double) x.size * bytes / l.size);
                    }
                }
                l.size -= bytes;
                event(NTT_LUN, NF_LUN_MODIFY, l.id);
                return fail(op, OK);
            }
            case 0x0207: case 0x0208: { // LUN status, unmask list
                Lun l = findLun(ipb, 4);
                if (l == null) return fail(op, NOT_FOUND);
                if (op == 0x0207) l.status = Controller.u32(ipb, 20);
                else l.unmask = text(ipb, 20);
                event(NTT_LUN, NF_LUN_MODIFY, l.id);
                return fail(op, OK);
            }
            case 0x0206: case 0x0213: { // apply hints (only the rebuild priority counts), recover: back online
                Lun l = findLun(ipb, 4);
                if (l == null) return fail(op, NOT_FOUND);
                if (op == 0x0213) l.status = 1;
                else {
                    if (ipb.length < 20 + 48) return fail(op, INVALID_PARAMETER);
                    Rec hint = new Rec("vdsHint.def", 48);
                    System.arraycopy(ipb, 20, hint.b, 0, 48);
                    if (hint.get("RebuildPriority") > 0) l.rebuild = (int) hint.get("RebuildPriority");
                }
                event(NTT_LUN, NF_LUN_MODIFY, l.id);
                return fail(op, OK);
            }
            case 0x1000: case 0x1002: // refresh a provider, rescan: the model is always current
                return fail(op, OK);
        }
        return hostRequest(op, ipb);
    }

    byte[] createLun(byte[] ipb) {
        int op = 0x0120, type = Controller.u32(ipb, 20), n = Controller.u32(ipb, 32);
        int unmaskLength = Controller.u32(ipb, 36), hintLength = Controller.u32(ipb, 40);
        long size = u64(ipb, 24);
        if (!isSubsystem(ipb)) return fail(op, NOT_FOUND);
        Drive[] on = new Drive[n];
        for (int i = 0; i < n; i++)
            if ((on[i] = (Drive) find(ipb, 44 + i * 16, Drive.class)) == null) return fail(op, NOT_FOUND);
        if (n == 0 || size <= 0 || (type == LT_PARITY && n < 3)) return fail(op, INVALID_PARAMETER);
        long share = type == LT_MIRROR ? size : type == LT_PARITY ? (size + n - 2) / (n - 1) : (size + n - 1) / n;
        for (int i = 0; i < n; i++)
            if (on[i].size - used(on[i]) < share * Collections.frequency(Arrays.asList(on), on[i])) return fail(op, NOT_ENOUGH_SPACE);
        int p = 44 + n * 16;
        Lun l = lun(type, size, new String(ipb, p, unmaskLength));
        if (hintLength >= 48) {
            Rec hint = new Rec("vdsHint.def", 48);
            System.arraycopy(ipb, p + unmaskLength, hint.b, 0, 48);
            if (hint.get("RebuildPriority") > 0) l.rebuild = (int) hint.get("RebuildPriority");
        }
        for (int i = 0; i < n; i++) {
            if (i == 0 || type == LT_MIRROR) l.plexes.add(lunPlex(new Drive[0], 0));
            grow((LunPlex) l.plexes.get(l.plexes.size() - 1), on[i], share);
        }
        event(NTT_LUN, NF_LUN_ARRIVE, l.id);
        return fail(op, OK);
    }

    /** every plex grows by its share on each of the drives */
    byte[] extendLun(byte[] ipb) {
        int op = 0x0204, n = Controller.u32(ipb, 28);
        Lun l = findLun(ipb, 4);
        long bytes = u64(ipb, 20);
        if (l == null) return fail(op, NOT_FOUND);
        Drive[] on = new Drive[n];
        for (int i = 0; i < n; i++)
            if ((on[i] = (Drive) find(ipb, 32 + i * 16, Drive.class)) == null) return fail(op, NOT_FOUND);
        if (n == 0 || bytes <= 0) return fail(op, INVALID_PARAMETER);
        long share = (bytes + n - 1) / n;
        for (int i = 0; i < n; i++)
            if (on[i].size - used(on[i]) < share * l.plexes.size() * Collections.frequency(Arrays.asList(on), on[i]))
                return fail(op, NOT_ENOUGH_SPACE);
        for (int i = 0; i < l.plexes.size(); i++)
            for (int j = 0; j < n; j++) grow((LunPlex) l.plexes.get(i), on[j], share);
        l.size += bytes;
        event(NTT_LUN, NF_LUN_MODIFY, l.id);
        return fail(op, OK);
    }

    Region regionAt(Disk d, long offset) {
        for (int i = 0; i < d.regions.size(); i++)
            if (((Region) d.regions.get(i)).offset == offset) return (Region) d.regions.get(i);
        return null;
    }

    /** the parts of a host request that name a disk region: the disk at 4, the offset at 20 */
    byte[] regionRequest(int op, byte[] ipb) {
        Disk d = (Disk) find(ipb, 4, Disk.class);
        if (d == null) return fail(op, NOT_FOUND);
        long offset = u64(ipb, 20);
        if (op == 0x0405) { // create a partition, a basic volume on it
            Region r = region(d, offset, u64(ipb, 28));
            if (r == null) return fail(op, NOT_ENOUGH_SPACE);
            r.style = Controller.u32(ipb, 36);
            Volume v = volume(d.pack, VT_SIMPLE, new Region[]{r}, false);
            event(NTT_PARTITION, NF_PARTITION_ARRIVE, d.id);
            event(NTT_VOLUME, NF_VOLUME_ARRIVE, v.id);
            return fail(op, OK);
        }
        Region r = regionAt(d, offset);
        if (r == null) return fail(op, NOT_FOUND);
        Volume v = r.vol;
        switch (op) {
            case 0x0406: // delete a partition and its volume
                if (v == null) {
                    free(r);
                    event(NTT_PARTITION, NF_PARTITION_DEPART, d.id);
                    return fail(op, OK);
                }
                if (size(v) != r.size || (v.flags & VF_SYSTEM_VOLUME) != 0) return fail(op, IN_USE);
                remove(v);
                return fail(op, OK);
            case 0x0407: // format the volume on the partition
                if (v == null) return fail(op, NOT_FOUND);
                int fs = Controller.u32(ipb, 36);
                if (fs < 2 || fs > 6 || (v.flags & VF_SYSTEM_VOLUME) != 0) return fail(op, INVALID_PARAMETER);
                format(v, fs, text(ipb, 52));
                event(NTT_FILE_SYSTEM, NF_FILE_SYSTEM_MODIFY, v.id);
                return fail(op, OK);
            case 0x0417: // its drive letter
                return reply(op, OK, new byte[]{(byte) (v == null ? 0 : v.letter)});
            case 0x0418: { // give it a drive letter
                char c = Character.toUpperCase((char) Rec.get(ipb, 28, 2));
                if (v == null) return fail(op, NOT_FOUND);
                if (c < 'A' || c > 'Z') return fail(op, INVALID_PARAMETER);
                if (byLetter(c) != null || v.letter != 0) return fail(op, IN_USE);
                v.letter = c;
                event(NTT_DRIVE_LETTER, NF_DRIVE_LETTER_ASSIGN, v.id);
                return fail(op, OK);
            }
            case 0x0419: // take its drive letter away
                if (v == null || v.letter == 0 || v.letter != Character.toUpperCase((char) Rec.get(ipb, 28, 2)))
                    return fail(op, INVALID_PARAMETER);
                v.letter = 0;
                event(NTT_DRIVE_LETTER, NF_DRIVE_LETTER_FREE, v.id);
                return fail(op, OK);
        }
        return fail(op, NOT_SUPPORTED);
    }

    Volume byLetter(char c) {
        for (int i = 0; i < volumes.size(); i++)
            if (((Volume) volumes.get(i)).letter == Character.toUpperCase(c)) return (Volume) volumes.get(i);
        return null;
    }

    /** "C:" for a root, "C:\mnt\data" for a folder, whichever separators the client used */
    static String norm(String path) {
        String p = path.replace('/', '\\');
        while (p.endsWith("\\")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static boolean isRoot(String norm) {
        return norm.length() == 2 && norm.charAt(1) == ':';
    }

    /** the volume a normalized path leads to: by its drive letter, or by one of its access paths */
    Volume volumeOf(String norm) {
        if (isRoot(norm)) return byLetter(norm.charAt(0));
        for (int i = 0; i < volumes.size(); i++) {
            Volume v = (Volume) volumes.get(i);
            for (int j = 0; j < v.paths.size(); j++)
                if (((String) v.paths.get(j)).equalsIgnoreCase(norm)) return v;
        }
        return null;
    }

    /** the folders under a path of the host; the roots for "" */
    byte[] dirView(String path) {
        ArrayList names = new ArrayList();
        String n = norm(path);
        if (n.length() == 0) {
            for (int i = 0; i < volumes.size(); i++) {
                Volume v = (Volume) volumes.get(i);
                if (v.letter != 0 && v.mounted && v.fs > FST_RAW) names.add(v.letter + ":\\");
            }
            Collections.sort(names);
        } else if (n.length() >= 2 && n.charAt(1) == ':' && byLetter(n.charAt(0)) != null) {
            Vector under = (Vector) byLetter(n.charAt(0)).folders.get(n.length() > 3 ? n.substring(3).toLowerCase() : "");
            if (under != null) names.addAll(under);
        }
        return strings(names);
    }

    boolean folderExists(String norm) {
        Volume v = norm.length() > 3 && norm.charAt(1) == ':' ? byLetter(norm.charAt(0)) : null;
        return v != null && v.folders.containsKey(norm.substring(3).toLowerCase());
    }

    /** the regions that VDS_INPUT_DISK blocks ask for (count at off, 48-byte blocks after it), or null */
    Region[] allocate(byte[] ipb, int off, Pack pack) {
        int n = Controller.u32(ipb, off);
        Region[] rc = new Region[n];
        for (int i = 0; i < n; i++) {
            int p = off + 4 + i * 48;
            Disk d = (Disk) find(ipb, p, Disk.class);
            if (d != null && (pack == null || d.pack == pack)) rc[i] = allocate(d, u64(ipb, p + 16));
            if (rc[i] == null) {
                for (int j = 0; j < i; j++) free(rc[j]);
                return null;
            }
            rc[i].member = (int) Rec.get(ipb, p + 40, 4);
        }
        return rc;
    }

    byte[] hostRequest(int op, byte[] ipb) {
        ArrayList recs = new ArrayList();
        switch (op) {
            case 0x0401: { // the packs of a software provider: u16 count
                Object p = find(ipb, 4, Provider.class);
                if (p == null) return fail(op, NOT_FOUND);
                for (int i = 0; i < packs.size(); i++)
                    if (((Pack) packs.get(i)).provider == p) recs.add(record((Pack) packs.get(i)));
                return reply(op, OK, list(recs, 2));
            }
            case 0x0402: { // the disks of a pack: u16 count
                Object p = find(ipb, 4, Pack.class);
                if (p == null) return fail(op, NOT_FOUND);
                for (int i = 0; i < disks.size(); i++)
                    if (((Disk) disks.get(i)).pack == p) recs.add(record((Disk) disks.get(i)));
                return reply(op, OK, list(recs, 2));
            }
            case 0x0416: { // a new pack of a provider: its id
                Provider p = (Provider) find(ipb, 4, Provider.class);
                if (p == null || !swProviders.contains(p)) return fail(op, NOT_FOUND);
                Pack k = pack(p, "Pack " + nextName++);
                event(NTT_PACK, NF_PACK_ARRIVE, k.id);
                return reply(op, OK, k.id);
            }
            case 0x0413: { // move disks to a pack, with their volumes
                Pack k = (Pack) find(ipb, 4, Pack.class);
                int n = Controller.u32(ipb, 28);
                if (k == null) return fail(op, NOT_FOUND);
                Disk[] moved = new Disk[n];
                for (int i = 0; i < n; i++)
                    if ((moved[i] = (Disk) find(ipb, 32 + i * 16, Disk.class)) == null) return fail(op, NOT_FOUND);
                if (Controller.u32(ipb, 24) == 0) {
                    for (int i = 0; i < n; i++) {
                        moved[i].pack = k;
                        event(NTT_DISK, NF_DISK_MODIFY, moved[i].id);
                    }
                    for (int i = 0; i < volumes.size(); i++) {
                        Volume v = (Volume) volumes.get(i);
                        if (((Region) ((VolPlex) v.plexes.get(0)).regions.get(0)).disk.pack == k) v.pack = k;
                    }
                    event(NTT_PACK, NF_PACK_MODIFY, k.id);
                }
                return reply(op, OK, new byte[8]); // the result and "reboot needed"
            }
            case 0x0500: { // the volumes of a pack: u32 count
                Object p = find(ipb, 4, Pack.class);
                if (p == null) return fail(op, NOT_FOUND);
                for (int i = 0; i < volumes.size(); i++)
                    if (((Volume) volumes.get(i)).pack == p) recs.add(record((Volume) volumes.get(i)));
                return reply(op, OK, list(recs, 4));
            }
            case 0x0508: { // create a volume from VDS_INPUT_DISK blocks; a mirror gets a plex for each
                Pack k = (Pack) find(ipb, 4, Pack.class);
                if (k == null) return fail(op, NOT_FOUND);
                int type = Controller.u32(ipb, 20);
                if (type < VT_SIMPLE || type > VT_PARITY || Controller.u32(ipb, 24) == 0) return fail(op, INVALID_PARAMETER);
                Region[] r = allocate(ipb, 24, k);
                if (r == null) return fail(op, NOT_ENOUGH_SPACE);
                Volume v = volume(k, type, r, type == VT_MIRROR);
                event(NTT_VOLUME, NF_VOLUME_ARRIVE, v.id);
                return fail(op, OK);
            }
            case 0x1001: { // free space of the volume at a root or access path
                Volume v = volumeOf(norm(text(ipb, 4)));
                if (v == null) return fail(op, NOT_FOUND);
                if (v.fs <= FST_RAW) return fail(op, NOT_SUPPORTED);
                byte[] r = new byte[24];
                Rec.put(r, 0, 8, size(v) - v.used);
                Rec.put(r, 8, 8, size(v));
                Rec.put(r, 16, 8, size(v) - v.used);
                return reply(op, OK, r);
            }
        }
        if (op >= 0x0501 && op <= 0x0607) return volumeRequest(op, ipb);
        if (op >= 0x0403 && op <= 0x0419) return diskRequest(op, ipb);
        return fail(op, NOT_SUPPORTED);
    }

    byte[] diskRequest(int op, byte[] ipb) {
        if (op == 0x0405 || op == 0x0406 || op == 0x0407 || (op >= 0x0417 && op <= 0x0419)) return regionRequest(op, ipb);
        Disk d = (Disk) find(ipb, 4, Disk.class);
        if (d == null) return fail(op, NOT_FOUND);
        ArrayList recs = new ArrayList();
        switch (op) {
            case 0x0403: // MBR or GPT: only an empty disk
                if (d.regions.size() > 0) return fail(op, IN_USE);
                d.style = Controller.u32(ipb, 20);
                event(NTT_DISK, NF_DISK_MODIFY, d.id);
                return fail(op, OK);
            case 0x0404: // partitions
                for (int i = 0; i < d.regions.size(); i++) {
                    Region r = (Region) d.regions.get(i);
                    recs.add(new Rec("vdsPartition.def", 28).set("style", r.style).set("Number", r.number)
                        .set("offset", r.offset).set("size", r.size));
                }
                return reply(op, OK, list(recs, 4));
            case 0x0408: // clean: every volume on it goes
                for (int i = 0; i < d.regions.size(); i++) {
                    Volume v = ((Region) d.regions.get(i)).vol;
                    if (v != null && (v.flags & VF_SYSTEM_VOLUME) != 0) return fail(op, IN_USE);
                }
                while (d.regions.size() > 0) {
                    Region r = (Region) d.regions.get(0);
                    if (r.vol != null) remove(r.vol);
                    else free(r);
                }
                event(NTT_DISK, NF_DISK_MODIFY, d.id);
                return fail(op, OK);
            case 0x0409: { // extents: the regions and the free space between them
                long at = MB;
                for (int i = 0; i <= d.regions.size(); i++) {
                    Region r = i < d.regions.size() ? (Region) d.regions.get(i) : null;
                    long end = r == null ? d.size : r.offset;
                    if (end > at) recs.add(extent(d, 1, at, end - at, null));
                    if (r != null) {
                        recs.add(extent(d, 2, r.offset, r.size, r));
                        at = r.offset + r.size;
                    }
                }
                return reply(op, OK, list(recs, 4));
            }
            case 0x0410: case 0x0411:
                d.flags = op == 0x0410 ? d.flags | Controller.u32(ipb, 20) : d.flags & ~Controller.u32(ipb, 20);
                event(NTT_DISK, NF_DISK_MODIFY, d.id);
                return fail(op, OK);
        }
        return fail(op, NOT_SUPPORTED);
    }

    static Rec record(VolPlex p, Volume v) {
        Rec r = new Rec("vdsVolumePlex.def", 48).set("type", v.type).set("status", 1).set("Health", 1)
            .set("TransitionState", 1).set("size", size(p, v.type)).set("NumberOfMembers", p.regions.size());
        id(r, "ID", p.id);
        return r;
    }

    byte[] volumeRequest(int op, byte[] ipb) {
        Volume v = (Volume) find(ipb, 4, Volume.class);
        if (v == null || !volumes.contains(v)) return fail(op, NOT_FOUND);
        ArrayList recs = new ArrayList();
        VolPlex plex = (VolPlex) find(ipb, 20, VolPlex.class);
        switch (op) {
            case 0x0501: // plexes
                for (int i = 0; i < v.plexes.size(); i++) recs.add(record((VolPlex) v.plexes.get(i), v));
                return reply(op, OK, list(recs, 4));
            case 0x0502: // the disk extents of a plex
                if (!v.plexes.contains(plex)) return fail(op, NOT_FOUND);
                for (int i = 0; i < plex.regions.size(); i++) {
                    Region r = (Region) plex.regions.get(i);
                    recs.add(extent(r.disk, 2, r.offset, r.size, r));
                }
                return reply(op, OK, list(recs, 4));
            case 0x0503: { // repair: the input disks' new regions take the place of the members they name
                if (!v.plexes.contains(plex)) return fail(op, NOT_FOUND);
                Region[] r = allocate(ipb, 36, v.pack);
                if (r == null) return fail(op, NOT_ENOUGH_SPACE);
                for (int i = 0; i < r.length; i++) {
                    int m = Math.min(r[i].member, plex.regions.size() - 1);
                    Region old = (Region) plex.regions.get(m);
                    free(old);
                    r[i].vol = v;
                    r[i].plex = plex;
                    r[i].member = m;
                    plex.regions.set(m, r[i]);
                }
                event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
                return fail(op, OK);
            }
            case 0x0504: { // extend: the new regions join the first plex (every plex, for a mirror)
                Region[] r = allocate(ipb, 20, v.pack);
                if (r == null) return fail(op, NOT_ENOUGH_SPACE);
                for (int i = 0; i < r.length; i++)
                    join(v, (VolPlex) v.plexes.get(v.type == VT_MIRROR ? i % v.plexes.size() : 0), r[i]);
                if (v.type == VT_SIMPLE) v.type = VT_SPAN;
                event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
                return fail(op, OK);
            }
            case 0x0505: { // another volume's plexes join this one: a mirror
                Volume add = (Volume) find(ipb, 20, Volume.class);
                if (add == null || !volumes.contains(add)) return fail(op, NOT_FOUND);
                if (add == v || size(add) < size(v)) return fail(op, INVALID_PARAMETER);
                for (int i = 0; i < add.plexes.size(); i++) {
                    VolPlex p = (VolPlex) add.plexes.get(i);
                    for (int j = 0; j < p.regions.size(); j++) ((Region) p.regions.get(j)).vol = v;
                    v.plexes.add(p);
                }
                v.type = VT_MIRROR;
                volumes.remove(add);
                event(NTT_VOLUME, NF_VOLUME_DEPART, add.id);
                event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
                return fail(op, OK);
            }
            case 0x0506: case 0x0507: { // break a plex off into a volume of its own, or remove it
                if (!v.plexes.contains(plex)) return fail(op, NOT_FOUND);
                if (v.plexes.size() < 2) return fail(op, INVALID_PARAMETER);
                v.plexes.remove(plex);
                if (v.plexes.size() == 1) v.type = ((VolPlex) v.plexes.get(0)).regions.size() > 1 ? VT_SPAN : VT_SIMPLE;
                if (op == 0x0507) {
                    for (int i = 0; i < plex.regions.size(); i++) free((Region) plex.regions.get(i));
                } else {
                    Volume b = volume(v.pack, plex.regions.size() > 1 ? VT_SPAN : VT_SIMPLE, new Region[0], false);
                    b.fs = v.fs;
                    b.folders.putAll(v.folders);
                    b.plexes.add(plex);
                    for (int i = 0; i < plex.regions.size(); i++) ((Region) plex.regions.get(i)).vol = b;
                    event(NTT_VOLUME, NF_VOLUME_ARRIVE, b.id);
                }
                event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
                return fail(op, OK);
            }
            case 0x0509: // delete
                if ((v.flags & VF_SYSTEM_VOLUME) != 0) return fail(op, IN_USE);
                remove(v);
                return fail(op, OK);
            case 0x0510: { // shrink: the last region of each plex gives the bytes back
                long bytes = u64(ipb, 20);
                if (bytes <= 0 || size(v) - bytes < v.used) return fail(op, INVALID_PARAMETER);
                for (int i = 0; i < v.plexes.size(); i++) {
                    ArrayList r = ((VolPlex) v.plexes.get(i)).regions;
                    if (((Region) r.get(r.size() - 1)).size - bytes < MB) return fail(op, INVALID_PARAMETER);
                }
                for (int i = 0; i < v.plexes.size(); i++) {
                    ArrayList r = ((VolPlex) v.plexes.get(i)).regions;
                    ((Region) r.get(r.size() - 1)).size -= bytes;
                }
                event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
                return fail(op, OK);
            }
            case 0x0511: case 0x0512:
                v.flags = op == 0x0511 ? v.flags | Controller.u32(ipb, 20) : v.flags & ~Controller.u32(ipb, 20);
                event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
                return fail(op, OK);
            case 0x0602: { // a drive letter root, or an existing folder of another volume
                String n = norm(text(ipb, 20));
                if (volumeOf(n) != null || (isRoot(n) && v.letter != 0)) return fail(op, IN_USE);
                if (isRoot(n)) v.letter = Character.toUpperCase(n.charAt(0));
                else if (folderExists(n)) v.paths.add(n);
                else return fail(op, INVALID_PARAMETER);
                event(NTT_MOUNT_POINT, NF_MOUNT_POINTS_CHANGE, v.id);
                return fail(op, OK);
            }
            case 0x0603: // access paths, the drive letter first
                if (v.letter != 0) recs.add(v.letter + ":\\");
                for (int i = 0; i < v.paths.size(); i++) recs.add(v.paths.get(i) + "\\");
                return reply(op, OK, strings(recs));
            case 0x0605: {
                String n = norm(text(ipb, 24));
                if (volumeOf(n) != v) return fail(op, INVALID_PARAMETER);
                if (isRoot(n)) v.letter = 0;
                for (int i = 0; i < v.paths.size(); i++)
                    if (((String) v.paths.get(i)).equalsIgnoreCase(n)) v.paths.remove(i--);
                event(NTT_MOUNT_POINT, NF_MOUNT_POINTS_CHANGE, v.id);
                return fail(op, OK);
            }
            case 0x0606: case 0x0607:
                v.mounted = op == 0x0606;
                if (op == 0x0606) v.flags &= ~VF_PERMANENTLY_DISMOUNTED;
                else if (Controller.u32(ipb, 24) != 0) v.flags |= VF_PERMANENTLY_DISMOUNTED;
                event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
                return fail(op, OK);
        }
        return fail(op, NOT_SUPPORTED);
    }

    // ---- events

    /** records a VdsEvent (size, index, date at 16, type at 24, event at 32, object id at 36) and announces it */
    void event(int type, int code, byte[] id) {
        byte[] e = new byte[52];
        Calendar c = Calendar.getInstance();
        Rec.put(e, 0, 4, e.length);
        Rec.put(e, 16, 2, c.get(Calendar.YEAR));
        e[18] = (byte) (c.get(Calendar.MONTH) + 1);
        e[19] = (byte) c.get(Calendar.DAY_OF_MONTH);
        e[20] = (byte) c.get(Calendar.HOUR_OF_DAY);
        e[21] = (byte) c.get(Calendar.MINUTE);
        e[22] = (byte) c.get(Calendar.SECOND);
        Rec.put(e, 24, 8, type);
        Rec.put(e, 32, 4, code);
        System.arraycopy(id, 0, e, 36, 16);
        byte[] pair = new byte[8];
        synchronized (events) {
            Rec.put(e, 4, 4, events.size());
            events.add(e);
            Rec.put(pair, 4, 4, events.size());
        }
        if (agent != null) agent.broadcast(0x34, pair, true);
    }

    /** the events from start on (64 at most), after the index of the first one */
    byte[] events(int start) {
        synchronized (events) {
            start = Math.max(0, Math.min(start, events.size()));
            ArrayList part = new ArrayList(events.subList(start, Math.min(events.size(), start + 64)));
            byte[] l = Controller.list(part);
            byte[] rc = new byte[4 + l.length];
            Rec.put(rc, 0, 4, start);
            System.arraycopy(l, 0, rc, 4, l.length);
            return rc;
        }
    }

    // ---- the host's HBA reporter

    /** the report jalterix.ClientThread reads: host name, then the cards and their ports */
    byte[] hbaReport() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // These host, vendor and model names are fixed, and each port's two eight-byte names are
        // built only from its port number, where a real host's reporter describes its own name and
        // the HBA cards it actually has.
        String[] s = {"STANDIN-HOST", "Veltevan", "FC-2342 (stand-in)"};
        for (int i = 0; i < s.length; i++) {
            byte[] b = s[i].getBytes();
            out.write(b.length);
            out.write(b.length >> 8);
            out.write(b, 0, b.length);
            if (i == 0) out.write(new byte[]{1, 0}, 0, 2); // one card
        }
        out.write(new byte[]{2, 0}, 0, 2); // two ports
        for (int port = 1; port <= 2; port++) {
            out.write(new byte[]{0x20, (byte) (port - 1), 0, (byte) 0xe0, (byte) 0x8b, 0x0a, 0x1b, (byte) port}, 0, 8);
            out.write(new byte[]{0x21, (byte) (port - 1), 0, (byte) 0xe0, (byte) 0x8b, 0x0a, 0x1b, (byte) port}, 0, 8);
        }
        return out.toByteArray();
    }

    /** sends the HBA report to the client's listener, which starts after the login: it tries for 10 s */
    void reportHBA(final InetAddress client) {
        Thread t = new Thread("stand-in HBA reporter") {
            public void run() {
                long end = System.currentTimeMillis() + 10000;
                while (System.currentTimeMillis() < end) {
                    try {
                        Socket s = new Socket(client, HBA_LISTENER_PORT);
                        s.getOutputStream().write(hbaReport());
                        s.close();
                        return;
                    } catch (IOException e) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException x) {
                            return;
                        }
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }
}
