/*
 * Value object for one device's address, port, IDs, SSL flag and model name, with equality and
 * hashing keyed on ip, port and uid only, so entries differing just in deviceID or modelName
 * compare equal.
 */
package jalterix;

/**
 *  Access and provide able methods for a device entry
 */
public class DeviceEntry
{
	public int uid, port, deviceID;
	public String ip;
	public String modelName;
	public boolean useSSL;
	public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL){
		this(ip,port,deviceID,uid,useSSL,"Unknow");
	}

	public DeviceEntry(String ip, int port,int deviceID, int uid, boolean useSSL, String modelName){
		this.ip = ip;
		this.port = port;
		this.deviceID = deviceID;
		this.uid = uid;
		this.useSSL = useSSL;
		this.modelName = modelName;
	}
	public boolean equals(Object o){
		DeviceEntry dev = (DeviceEntry)o;
		return dev.ip.equals(ip) && dev.port==port
			&& dev.uid==uid;
	}
	public int hashCode(){
		// Hashes the concatenated text of the same three fields, so equal entries hash equal; port
		// 12 with uid 3 and port 1 with uid 23 both give the suffix "123", which only collides.
		return (new StringBuffer().append(ip).append(port)
					.append(uid).toString()).hashCode();
	}
	public String toString(){
		return new StringBuffer().append("Device IP=")
					.append(ip).append(", UID=")
					.append(uid).toString();
	}
	public String toString2(){
		return ip;
	}
}
