/*
 * Gives typed access to fields of a raw record (source) whose offsets and lengths come from a
 * layout resource. Each layout is parsed once per name and shared by all instances. A constructor
 * stores the record, the data index and an owner (a Device, a VdsSystem or a VdsHostSystem), then
 * calls initKeys. Subclasses using the no-argument constructor set defFile and dataIndex
 * themselves before calling initKeys. The getters map a name through field to an {offset, length}
 * pair and read that span of source with Tool. refreshData swaps in what the host Device returns
 * for dataIndex.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import tool.Tool;

/**
 * A record read field by field. Its layout comes from a .def file next to this class:
 * one line per field, "name index offset length" ('#' starts a comment); names are
 * looked up without regard to case.
 */
public class EIObject
{
    /**
     * Layouts already parsed, keyed by resource name. It is shared by every instance, so it is
     * read and filled only under its own lock.
     */
    static Hashtable defs = new Hashtable();

    public byte[] source;
    public String defFile;
    public int dataIndex;
    public Device host;
    public VdsSystem vds;
    public VdsHostSystem hostSys;
    /**
     * This instance's layout, mapping lower-case field names to int[]{offset, length}.
     */
    Hashtable keys;

    public EIObject()
    {
    }

    public EIObject(byte[] source, int dataIndex, String defFile, Device host)
    {
        this.source = source;
        this.dataIndex = dataIndex;
        this.defFile = defFile;
        this.host = host;
        initKeys();
    }

    public EIObject(byte[] source, int dataIndex, String defFile, VdsSystem vds)
    {
        // Chains to the Device constructor with a null host, so initKeys has already run when vds
        // is set.
        this(source, dataIndex, defFile, (Device)null);
        this.vds = vds;
    }

    public EIObject(byte[] source, int dataIndex, String defFile, VdsHostSystem hostSys)
    {
        this(source, dataIndex, defFile, (Device)null);
        this.hostSys = hostSys;
    }

    public void initKeys()
    {
        // The lock is held through the whole parse, so two threads asking for the same new layout
        // parse it only once.
        synchronized(defs)
        {
            keys = (Hashtable)defs.get(defFile);
            if(keys != null)
                return;
            keys = new Hashtable();
            try
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                    EIObject.class.getResourceAsStream(defFile), "US-ASCII"));
                String line;
                while((line = in.readLine()) != null)
                {
                    int c = line.indexOf('#');
                    if(c >= 0)
                        line = line.substring(0, c);
                    StringTokenizer st = new StringTokenizer(line);
                    // Blank lines, comment-only lines and lines with fewer than four tokens are
                    // skipped.
                    if(st.countTokens() < 4)
                        continue;
                    String name = st.nextToken().toLowerCase();
                    // The second token is read past and not stored. For example, "Severity 2 12 1"
                    // is kept as severity → {12, 1}. A later line with the same name replaces the
                    // earlier one.
                    st.nextToken();
                    keys.put(name, new int[]{Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken())});
                }
                in.close();
            }
            catch(Exception e)
            {
                // A missing resource or a bad number ends up here. The put below is then skipped,
                // so a later call tries the load again.
                throw new IllegalStateException("cannot read " + defFile + ": " + e);
            }
            defs.put(defFile, keys);
        }
    }

    int[] field(String key)
    {
        // Lower-casing here matches the parse, so "Severity" and "severity" find the same field.
        int[] f = (int[])keys.get(key.toLowerCase());
        if(f == null)
            throw new IllegalArgumentException("no field " + key + " in " + defFile);
        return f;
    }

    public byte[] getByteValue(int offset, int length)
    {
        return Tool.getByte(source, offset, length);
    }

    public int getIntValue(String key)
    {
        int[] f = field(key);
        return Tool.getInt(source, f[0], f[1]);
    }

    /** which 0 gives the field's offset, 1 its length */
    public int getKeyValue(String key, int which)
    {
        return field(key)[which];
    }

    public long getLongValue(String key)
    {
        int[] f = field(key);
        return Tool.getLong(source, f[0], f[1]);
    }

    public String getStringValue(String key)
    {
        int[] f = field(key);
        return new String(source, f[0], f[1]);
    }

    public EIObject refreshData() throws AgentException, EIException
    {
        // Needs host set. Source is replaced, not merged, and this same instance is returned so
        // calls can be chained.
        source = host.readData(dataIndex);
        return this;
    }
}
