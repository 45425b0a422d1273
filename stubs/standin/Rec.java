/*
 * Part of the stand-in RAID agent (see RaidAgent): a record or page laid out by one of the
 * client's .def files (jalterix/data/*.def: "name index offset length" per field), which
 * are the shared description of the records on the wire.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

class Rec {
    static Hashtable defs = new Hashtable();

    Hashtable fields;
    byte[] b;

    Rec(String def, int size) {
        fields = fields(def);
        b = new byte[size];
        if (fields.containsKey("size")) set("Size", size);
    }

    static synchronized Hashtable fields(String def) {
        Hashtable f = (Hashtable) defs.get(def);
        if (f != null) return f;
        f = new Hashtable();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                Rec.class.getResourceAsStream("/jalterix/data/" + def), "US-ASCII"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.indexOf('#') >= 0) line = line.substring(0, line.indexOf('#'));
                StringTokenizer st = new StringTokenizer(line);
                if (st.countTokens() < 4) continue;
                String name = st.nextToken().toLowerCase();
                f.put(name, new int[]{Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
                    Integer.parseInt(st.nextToken())});
            }
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + def + ": " + e);
        }
        defs.put(def, f);
        return f;
    }

    int[] field(String name) {
        int[] f = (int[]) fields.get(name.toLowerCase());
        if (f == null) throw new IllegalArgumentException("no field " + name);
        return f;
    }

    int[] fieldByIndex(int index) {
        for (Iterator i = fields.values().iterator(); i.hasNext(); ) {
            int[] f = (int[]) i.next();
            if (f[0] == index) return f;
        }
        return null;
    }

    Rec set(String name, long v) {
        int[] f = field(name);
        put(b, f[1], f[2], v);
        return this;
    }

    long get(String name) {
        int[] f = field(name);
        return get(b, f[1], f[2]);
    }

    Rec setString(String name, String s) {
        int[] f = field(name);
        byte[] v = s.getBytes();
        for (int i = 0; i < f[2]; i++) b[f[1] + i] = i < v.length ? v[i] : 0;
        return this;
    }

    String getString(String name) {
        int[] f = field(name);
        return new String(b, f[1], f[2]).trim();
    }

    /** a set block: the value is placed under the mask (0 = the whole field), shifted to its lowest bit */
    boolean apply(int index, long mask, long value) {
        int[] f = fieldByIndex(index);
        if (f == null) return false;
        long old = get(b, f[1], f[2]);
        if (mask == 0) put(b, f[1], f[2], value);
        else put(b, f[1], f[2], (old & ~mask) | ((value << Long.numberOfTrailingZeros(mask)) & mask));
        return true;
    }

    boolean applyString(int index, String value) {
        int[] f = fieldByIndex(index);
        if (f == null) return false;
        byte[] v = value.getBytes();
        for (int i = 0; i < f[2]; i++) b[f[1] + i] = i < v.length ? v[i] : 0;
        return true;
    }

    static long get(byte[] b, int off, int len) {
        long v = 0;
        for (int i = 0; i < len && i < 8; i++) v |= (long) (b[off + i] & 0xff) << (8 * i);
        return v;
    }

    static void put(byte[] b, int off, int len, long v) {
        for (int i = 0; i < len; i++) {
            b[off + i] = (byte) v;
            v >>= 8;
        }
    }
}
