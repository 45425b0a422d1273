/*
 * Pairs an attached object with a label, an optional value and a tag key, and renders itself as
 * the label plus the value.
 */
package veltevan.message;

public class CfgInfoObject {
	Object userObj = null;
	String description = "";
	String value = "";
	public String XmlTagKey = "";

	public CfgInfoObject(Object o, String desc, String tagKey) {
		this.userObj = o;
		this.description = desc;
		this.XmlTagKey = tagKey;
	}
	public CfgInfoObject(Object o, String desc, String val, String tagKey) {
		this.userObj = o;
		this.description = desc;
		this.value = val;
		this.XmlTagKey = tagKey;
	}
	public String getValueString() {
		return this.value;
	}
	public String toString() {
		String rc = this.description;
		// An empty value leaves just the label, while "Speed" and "10" give "Speed 10".
		if (!value.equals("")) {
			rc += (" " + value);
		}
		return rc;
	}
}
