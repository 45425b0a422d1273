package veltevan;

/**
 * A host filter on a LUN mapping: which hosts (by host id and mask) may reach it and how.
 */
public class DummyFilter {
  public int filtertype;
  public int accessmode;
  public String hostidmask;
  public String hostid;
  public String groupname;

  public DummyFilter(int filtertype, int accessmode, String hostidmask, String hostid, String groupname) {
    this.filtertype = filtertype;
    this.accessmode = accessmode;
    this.hostidmask = hostidmask;
    this.hostid = hostid;
    this.groupname = groupname;
  }
}
