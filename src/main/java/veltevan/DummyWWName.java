/*
 * Pairs a wwname with a hostid in two public, mutable string fields.
 */
package veltevan;

public class DummyWWName {

	public String wwname;
	public String hostid;

	public DummyWWName(String wwname,String hostid) {
		this.wwname = wwname;
		this.hostid = hostid;
	}
}
