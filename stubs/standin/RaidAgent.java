/*
 * Stand-in RAID agent: a small program on 127.0.0.1 that answers the agent protocol the
 * client speaks (jalterix.IOService, CreateAgentCmd, Agent, Device) from an in-memory model
 * of its controllers (see Controller) and applies what it is sent. It is no real agent and
 * drives no hardware. Frames: magic FA AE, header size 40, opcode at 4, the status of a
 * reply at 8, id at 12 (0 for notifications), data length at 20, the data from 40, then a
 * CRC32 (left 0 over TLS). A connection that starts with a TLS handshake is served over
 * TLS (server key stubs/standin/server.pem, from the client's test CA).
 *
 * Options: --port N (58632), --controllers N (1), --root-port N (58699, 0 for none), --no-vds
 * (an agent without VDS; see Vds for the VDS side), --redundant (each controller the primary
 * of a redundant pair).
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class RaidAgent {
    static final int OK = 0x15e, INVALID_COMMAND = 0x15c, NOT_SUPPORTED = 0x173, PASSWORD_MISMATCH = 0x159,
        INVALID_DEVICE = 0x15d, BAD_HEADER = 0x15f;

    ArrayList controllers = new ArrayList();
    List sessions = Collections.synchronizedList(new ArrayList());
    ArrayList primaries = new ArrayList();
    ArrayList servers = new ArrayList();
    public int port;
    SSLSocketFactory tls;
    public Vds vds;

    public RaidAgent(int port, int controllerCount) {
        this.port = port;
        for (int i = 0; i < controllerCount; i++)
            controllers.add(new Controller(this, i + 1, 0x1a2b00 + i, "Stand-in RAID " + (i + 1)));
        vds = new Vds(this);
    }

    public static void main(String[] args) throws Exception {
        int port = 58632, count = 1, rootPort = 58699;
        ArrayList rest = new ArrayList(java.util.Arrays.asList(args));
        boolean noVds = rest.remove("--no-vds");
        boolean redundant = rest.remove("--redundant");
        args = (String[]) rest.toArray(new String[0]);
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--controllers")) count = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--root-port")) rootPort = Integer.parseInt(args[i + 1]);
        }
        RaidAgent agent = new RaidAgent(port, count);
        if (noVds) agent.vds = null;
        if (redundant) agent.redundant();
        agent.listen(port);
        if (rootPort > 0) agent.listen(rootPort);
        System.out.println("stand-in RAID agent on 127.0.0.1:" + port + (rootPort > 0 ? ", root agent on " + rootPort : ""));
        while (true) Thread.sleep(60000); // the listeners are daemon threads
    }

    /** starts serving on a loopback port (0 picks a free one; the first one is the agent's port) and returns it */
    public int listen(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        servers.add(server);
        if (this.port == 0) this.port = server.getLocalPort();
        Thread t = new Thread("stand-in agent " + server.getLocalPort()) {
            public void run() {
                try {
                    while (true) new Session(RaidAgent.this, server.accept()).start();
                } catch (IOException e) {
                    // closed
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    /** stops listening and drops every connection, as a stopped agent does */
    public void stop() {
        for (int i = 0; i < servers.size(); i++) {
            try {
                ((ServerSocket) servers.get(i)).close();
            } catch (IOException e) {
            }
        }
        Object[] s = sessions.toArray();
        for (int i = 0; i < s.length; i++) ((Session) s[i]).close();
    }

    /** makes each controller the primary (mode 1 of page 5/2) of a redundant pair */
    public void redundant() {
        for (int i = 0; i < controllers.size(); i++)
            ((Rec) ((Controller) controllers.get(i)).pages.get("5/2")).set("CurrentRedundantControllerMode", 1);
    }

    public Controller controller(int deviceID) {
        for (int i = 0; i < controllers.size(); i++)
            if (((Controller) controllers.get(i)).deviceID == deviceID) return (Controller) controllers.get(i);
        return null;
    }

    /**
     * the SCSI devices this host sees, {int[]{path, target, lun}, inquiry data}: on path 0 its
     * own disk, DVD drive and enclosure processor; then a path for each host channel of each
     * controller, with a disk for each LUN mapped there and the controller itself at LUN 0 of
     * an ID with nothing mapped at LUN 0
     */
    ArrayList hostDevices() {
        ArrayList rc = new ArrayList();
        rc.add(new Object[]{new int[]{0, 0, 0}, inquiry(0, "ATA", "LOCAL DISK", false)});
        rc.add(new Object[]{new int[]{0, 5, 0}, inquiry(5, "ATAPI", "DVD-ROM", false)});
        rc.add(new Object[]{new int[]{0, 7, 0}, inquiry(3, "SAF-TE", "BACKPLANE", false)});
        int path = 1;
        for (int i = 0; i < controllers.size(); i++) {
            Controller c = (Controller) controllers.get(i);
            synchronized (c) {
                for (int j = 0; j < c.channels.size(); j++) {
                    Rec chl = (Rec) c.channels.get(j);
                    if (chl.get("ChannelMode") != 1) continue;
                    for (int id = 0; id < 128; id++) {
                        if (!c.hasId(chl, id)) continue;
                        boolean lun0 = false;
                        for (int lun = 0; lun < 32; lun++) {
                            Rec m = null;
                            for (int k = 0; k < c.luns.size(); k++) {
                                Rec x = (Rec) c.luns.get(k);
                                if (x.get("Channel") == chl.get("LogicalChannelNumber") && x.get("ScsiID") == id && x.get("Lun") == lun) m = x;
                            }
                            if (m == null) continue;
                            lun0 |= lun == 0;
                            rc.add(new Object[]{new int[]{path, id, lun}, inquiry(0, "Veltevan", "ER2510", true)});
                        }
                        if (!lun0) rc.add(new Object[]{new int[]{path, id, 0}, inquiry(0x0c, "Veltevan", "ER2510", true)});
                    }
                    path++;
                }
            }
        }
        return rc;
    }

    /** standard inquiry data; a Veltevan controller's is 256 bytes with its signature at 0xF0 */
    static byte[] inquiry(int type, String vendor, String product, boolean own) {
        byte[] r = new byte[own ? 256 : 36];
        r[0] = (byte) type;
        r[2] = 3;
        r[4] = (byte) (r.length - 5);
        String[] s = {vendor, product, "1.00"};
        int[] at = {8, 16, 32}, len = {8, 16, 4};
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < len[i]; j++) r[at[i] + j] = (byte) (j < s[i].length() ? s[i].charAt(j) : ' ');
        if (own) {
            r[0xf0] = 0x6a;
            r[0xf1] = 0x1e;
            r[0xf2] = (byte) 0xa0;
            r[0xf3] = 0x18;
        }
        return r;
    }

    synchronized SSLSocketFactory tls() throws IOException {
        if (tls == null) {
            COM.claymoresystems.ptls.SSLContext ctx = new COM.claymoresystems.ptls.SSLContext();
            ctx.loadRootCertificates(RaidAgent.class.getResourceAsStream("/jalterix/rootca.pem"));
            ctx.loadEAYKeyFile(RaidAgent.class.getResourceAsStream("server.pem"), "password");
            tls = ctx.getJdkContext().getSocketFactory();
        }
        return tls;
    }

    /**
     * 0x34 (deviceID, last event index) for every controller, then 0x72 (uid, type) if type >= 0;
     * the session whose request made the change has its own data and gets no 0x72
     */
    void notifyChange(Controller c, int updateType) {
        byte[] pairs = new byte[controllers.size() * 8];
        for (int i = 0; i < controllers.size(); i++) {
            Controller k = (Controller) controllers.get(i);
            Rec.put(pairs, i * 8, 4, k.deviceID);
            Rec.put(pairs, i * 8 + 4, 4, k.lastEventIndex());
        }
        broadcast(0x34, pairs, false);
        if (updateType >= 0) {
            byte[] d = new byte[8];
            Rec.put(d, 0, 4, c.uid);
            d[4] = (byte) updateType;
            Object[] s = sessions.toArray();
            for (int i = 0; i < s.length; i++) {
                Session x = (Session) s[i];
                if (x.clientType != 0 && x.clientType != 7 && x != Session.current.get()) x.send(0x72, 0, OK, d);
            }
        }
    }

    void notifyReset() {
        broadcast(0x71, new byte[4], false);
    }

    void broadcast(int opcode, byte[] data, boolean vdsOnly) {
        Object[] s = sessions.toArray();
        for (int i = 0; i < s.length; i++) {
            Session x = (Session) s[i];
            if (x.clientType != 0 && vdsOnly == (x.clientType == 7)) x.send(opcode, 0, OK, data);
        }
    }

    /** one client connection */
    static class Session extends Thread {
        static ThreadLocal current = new ThreadLocal();
        RaidAgent agent;
        Socket socket;
        InputStream in;
        OutputStream out;
        boolean ssl;
        int clientType;

        Session(RaidAgent agent, Socket socket) {
            super("stand-in session");
            setDaemon(true);
            this.agent = agent;
            this.socket = socket;
        }

        public void run() {
            agent.sessions.add(this);
            try {
                InputStream raw = socket.getInputStream();
                int first = raw.read();
                InputStream firstByte = new ByteArrayInputStream(new byte[]{(byte) first});
                if (first == 0x16) { // a TLS handshake
                    SSLSocket s = (SSLSocket) agent.tls().createSocket(socket, firstByte, true);
                    s.setUseClientMode(false);
                    s.setNeedClientAuth(true);
                    socket = s;
                    ssl = true;
                    in = new DataInputStream(s.getInputStream());
                } else in = new DataInputStream(new SequenceInputStream(firstByte, raw));
                out = socket.getOutputStream();
                while (true) {
                    byte[] head = new byte[24];
                    ((DataInputStream) in).readFully(head);
                    int len = (int) Rec.get(head, 20, 4);
                    byte[] frame = new byte[44 + len];
                    System.arraycopy(head, 0, frame, 0, 24);
                    ((DataInputStream) in).readFully(frame, 24, frame.length - 24);
                    int opcode = (int) Rec.get(frame, 4, 2);
                    int id = (int) Rec.get(frame, 12, 4);
                    if ((frame[0] & 0xff) != 0xfa || (frame[1] & 0xff) != 0xae || (!ssl && crc(frame) != Rec.get(frame, frame.length - 4, 4))) {
                        send(opcode, id, BAD_HEADER, new byte[0]);
                        continue;
                    }
                    byte[] data = new byte[len];
                    System.arraycopy(frame, 40, data, 0, len);
                    current.set(this);
                    handle(opcode, id, data);
                }
            } catch (IOException e) {
                // the client went away
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }

        void close() {
            agent.sessions.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        static long crc(byte[] frame) {
            CRC32 c = new CRC32();
            c.update(frame, 0, frame.length - 4);
            return c.getValue();
        }

        synchronized void send(int opcode, int id, int status, byte[] data) {
            byte[] f = new byte[44 + data.length];
            f[0] = (byte) 0xfa;
            f[1] = (byte) 0xae;
            Rec.put(f, 2, 2, 40);
            Rec.put(f, 4, 2, opcode);
            Rec.put(f, 8, 4, status);
            Rec.put(f, 12, 4, id);
            Rec.put(f, 20, 4, data.length);
            System.arraycopy(data, 0, f, 40, data.length);
            if (!ssl) Rec.put(f, f.length - 4, 4, crc(f));
            try {
                out.write(f);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void handle(int opcode, int id, byte[] d) {
            Controller c;
            if (clientType == 7 && agent.vds != null) { // VDS requests, events, folder view, VDS support
                byte[] r = agent.vds.handle(opcode, d);
                if (r != null) {
                    send(opcode, id, OK, r);
                    return;
                }
            }
            switch (opcode) {
                case 0x32: // log in
                    clientType = d[0];
                    send(opcode, id, OK, new byte[0]);
                    if (clientType == 7 && agent.vds != null) agent.vds.reportHBA(socket.getInetAddress());
                    return;
                case 0x33: // log out
                    send(opcode, id, OK, new byte[0]);
                    return;
                case 0x05: { // the controllers: count, then (deviceID, uid)
                    byte[] r = new byte[4 + agent.controllers.size() * 8];
                    Rec.put(r, 0, 4, agent.controllers.size());
                    for (int i = 0; i < agent.controllers.size(); i++) {
                        c = (Controller) agent.controllers.get(i);
                        Rec.put(r, 4 + i * 8, 4, c.deviceID);
                        Rec.put(r, 8 + i * 8, 4, c.uid);
                    }
                    send(opcode, id, OK, r);
                    return;
                }
                case 0x36: case 0x3a: { // lock with the password of a user level
                    c = agent.controller(Controller.u32(d, 0));
                    int level = Controller.u32(d, 4);
                    String pwd = new String(d, 12, d[8] & 0xff);
                    if (c == null) send(opcode, id, INVALID_DEVICE, new byte[0]);
                    else if (level < 0 || level >= c.passwords.length || !c.passwords[level].equals(pwd))
                        send(opcode, id, PASSWORD_MISMATCH, new byte[0]);
                    else send(opcode, id, OK, new byte[0]);
                    return;
                }
                case 0x09: { // events of a controller from an index on
                    c = agent.controller(Controller.u32(d, 0));
                    if (c == null) send(opcode, id, INVALID_DEVICE, new byte[0]);
                    else send(opcode, id, OK, c.events(Controller.u32(d, 4)));
                    return;
                }
                case 0x49: { // clear the log up to an index
                    c = agent.controller(Controller.u32(d, 0));
                    if (c == null) {
                        send(opcode, id, INVALID_DEVICE, new byte[0]);
                        return;
                    }
                    c.clearEvents(Controller.u32(d, 4));
                    send(opcode, id, OK, new byte[0]);
                    return;
                }
                case 0x03: case 0x04: { // pass-through: device, IPB length, IPB
                    c = agent.controller(Controller.u32(d, 0));
                    if (c == null) {
                        send(opcode, id, INVALID_DEVICE, new byte[0]);
                        return;
                    }
                    byte[] ipb = new byte[(int) Rec.get(d, 4, 2)];
                    System.arraycopy(d, 8, ipb, 0, ipb.length);
                    send(opcode, id, OK, c.handle(ipb));
                    return;
                }
                case 0x50: { // root agent: the controllers of its agents, 32 bytes each
                    byte[] r = new byte[4 + agent.controllers.size() * 32];
                    Rec.put(r, 0, 4, agent.controllers.size());
                    for (int i = 0; i < agent.controllers.size(); i++) {
                        c = (Controller) agent.controllers.get(i);
                        int p = 4 + i * 32;
                        r[p] = 127;
                        r[p + 3] = 1;
                        Rec.put(r, p + 4, 2, agent.port);
                        Rec.put(r, p + 8, 4, c.deviceID);
                        Rec.put(r, p + 12, 4, c.uid);
                        byte[] model = ((Rec) c.pages.get("1/8")).getString("ModelString").getBytes();
                        System.arraycopy(model, 0, r, p + 16, Math.min(16, model.length));
                    }
                    send(opcode, id, OK, r);
                    return;
                }
                case 0x53: // root agent: add a primary agent
                    agent.primaries.add((d[0] & 0xff) + "." + (d[1] & 0xff) + "." + (d[2] & 0xff) + "." + (d[3] & 0xff)
                        + ":" + Rec.get(d, 4, 2));
                    send(opcode, id, OK, new byte[0]);
                    return;
                case 0x81: { // the host's SCSI devices: count, then (path, target, lun, 0)
                    ArrayList devs = agent.hostDevices();
                    byte[] r = new byte[4 + devs.size() * 4];
                    Rec.put(r, 0, 4, devs.size());
                    for (int i = 0; i < devs.size(); i++) {
                        int[] a = (int[]) ((Object[]) devs.get(i))[0];
                        for (int j = 0; j < 3; j++) r[4 + i * 4 + j] = (byte) a[j];
                    }
                    send(opcode, id, OK, r);
                    return;
                }
                case 0x82: { // the inquiry data of one of them: path at 0, target at 1, lun at 2
                    ArrayList devs = agent.hostDevices();
                    for (int i = 0; i < devs.size(); i++) {
                        int[] a = (int[]) ((Object[]) devs.get(i))[0];
                        if (a[0] == (d[0] & 0xff) && a[1] == (d[1] & 0xff) && a[2] == (d[2] & 0xff)) {
                            send(opcode, id, OK, (byte[]) ((Object[]) devs.get(i))[1]);
                            return;
                        }
                    }
                    send(opcode, id, INVALID_DEVICE, new byte[0]);
                    return;
                }
                case 0x85: // VDS support
                    send(opcode, id, NOT_SUPPORTED, new byte[0]);
                    return;
                case 0x35: case 0x37: case 0x48: case 0x08: case 0x0b:
                    send(opcode, id, OK, new byte[0]);
                    return;
            }
            send(opcode, id, INVALID_COMMAND, new byte[0]);
        }
    }
}
