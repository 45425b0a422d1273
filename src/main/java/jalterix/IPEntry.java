package jalterix;

/**
 *  An agent address in the list of root agents
 */
public class IPEntry
{
	public String ip;

	public IPEntry(String ip){
		this.ip = ip;
	}
	public boolean equals(Object o){
		return (o instanceof IPEntry) && ((IPEntry)o).ip.equals(ip);
	}
	public int hashCode(){
		return ip.hashCode();
	}
	public String toString(){
		return ip;
	}
}
