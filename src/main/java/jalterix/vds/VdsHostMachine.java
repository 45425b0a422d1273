/*
 * Models a host machine as a named list of fibre ports. Each constructor fills the list a
 * different way: with random identifiers for a given count, from the port WWNs of HBA cards, or
 * from LUN unmask entries in a VdsMain. In the last case it keeps only entries that no host in
 * vds.hosts already owns. portNumber counts the ports, and removePort lowers it together with the
 * list.
 */
package jalterix.vds;

import jalterix.data.HBAcard;
import jalterix.data.VdsLun;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import tool.Tool;

/*******************************************************************************
  classname:   VdsHostMachine
*/

public class VdsHostMachine {
	/**
	 * Holds HBAcard objects. Only the HBA-array constructor fills it.
	 */
	public ArrayList HBAs=new ArrayList();
	public ArrayList ports=new ArrayList();
	String HostName;
	/**
	 * Stays -1 until setPriority is called.
	 */
	int priority=-1;
	int portNumber=0;
	public JLabel mapIcon=null;
	public JLabel mapLabel=null;
	public int rectX=-1;
	public int rectY=-1;
	public String getHostName(){return HostName;}
	public int getPortNumber(){return portNumber;}
	public int getPriority(){return priority;}
	/**
	 * Matches by port name, ignoring case. Only the first match is removed, and nothing changes
	 * when no port matches. removedPort must not be null because its name is read.
	 */
	public void removePort(VdsHostFibrePort removedPort){
		VdsHostFibrePort port;
		for (int i=0;i<ports.size();i++){
			port=(VdsHostFibrePort)ports.get(i);
			if(port.getPortName().compareToIgnoreCase(removedPort.getPortName())==0){
				ports.remove(i);
				portNumber--;
				break;
			}
		}
	}
	public void setPriority(int prior){priority=prior;}
	public VdsHostMachine(String hostName, int portNumber){
		this.portNumber=0;
		HostName=hostName;
		this.portNumber=portNumber;
        for (int i=0;i<this.portNumber;i++) {
        	// Math.random() is in [0,1), so the value is 0 to 268435454. For example, 0.5 gives
        	// 134217727, which becomes "7FFFFFF". Leading zeros are never written.
        	int portname=(int)(Math.random()*268435455);
        	int nodename=(int)(Math.random()*268435455);
        	VdsHostFibrePort port = new VdsHostFibrePort(Integer.toHexString(portname).toUpperCase(),
        			Integer.toHexString(nodename).toUpperCase());
        	ports.add(port);
        }
	}
	/**
	 * One port is made for each entry of each card's hbaport array, with PortWWN and NodeWWN as
	 * hex strings. portNumber counts them.
	 */
	public VdsHostMachine(String hostName, HBAcard[] HBA){
		HostName=hostName;
		HBAs.clear();
		for (int i=0;i<HBA.length;i++) {
			HBAs.add(HBA[i]);
	        for (int j=0;j<HBA[i].hbaport.length;j++) {
	        	VdsHostFibrePort port = new VdsHostFibrePort(Tool.getHexBytesString(HBA[i].hbaport[j].PortWWN),
	        			Tool.getHexBytesString(HBA[i].hbaport[j].NodeWWN),HBA[i]);
	        	ports.add(port);
	        	portNumber++;
	        }
		}
	}
	public VdsHostMachine(String hostName, VdsMain vds){
		portNumber=0;
		ports.clear();
		// The wildcard port "*" always comes first in this host's list.
		VdsHostFibrePort port = new VdsHostFibrePort("*", "*");
		ports.add(port);
		portNumber++;		

		HostName=hostName;
		VdsSystem subs;
		VdsLun lun;
		StringTokenizer st;
		String[] masks;
		boolean found=false;
		VdsHostMachine host;
		for (int i=0;i<vds.vdss.size();i++){
			subs=(VdsSystem)vds.vdss.get(i);
	        for (int j=0;j<subs.luns.size();j++){
	        	lun=(VdsLun)subs.luns.get(j);
	        	// StringTokenizer drops empty tokens, so "A1;B2;;C3" gives the three masks A1, B2
	        	// and C3.
	        	st = new StringTokenizer(lun.getUnmaskString(),";");
	           	masks=new String[st.countTokens()];
	        	int m=0;
	        	while(st.hasMoreTokens()){
	        		masks[m]=st.nextToken();
	        		m++;
	        	}
	        	for (int m1=0;m1<masks.length;m1++){
	        		found=false; 
	        		// The !found test ends the host loop once any host owns the mask. The break
	        		// below only leaves the port loop.
	        		for(int k=0;k<vds.hosts.size()&&!found;k++){
	        			host=(VdsHostMachine)vds.hosts.get(k);
	        			for(int l=0;l<host.ports.size();l++){
	        				port=(VdsHostFibrePort)host.ports.get(l);
		        			if(masks[m1].compareToIgnoreCase(port.getPortName())==0){
		        				found=true;
		        				break;
		        			}        				
	        			}
	        		}
        			if(!found) {
        				// Checks this host's own list, which includes "*", so a mask repeated
        				// across LUNs, or a "*" mask, is added only once.
        				for(int l=0;l<ports.size();l++){
        					port=(VdsHostFibrePort)ports.get(l);
		        			if(masks[m1].compareToIgnoreCase(port.getPortName())==0) {
		        				found=true;
		        				break;
		        			}
        				}
        				if(!found){
        					portNumber++;
		    	        	// The mask serves as both port name and node name, and no HBA is
		    	        	// attached.
		    	        	port = new VdsHostFibrePort(masks[m1],masks[m1]);
		    	        	ports.add(port);
	        			}
	        		}		        		
	        	}
	        }
		}
	}
}
