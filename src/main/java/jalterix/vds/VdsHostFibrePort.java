/*
 * Holds one fibre port's port name and node name, plus an optional HBA card. The mapping view uses
 * its label and position fields, and rectX and rectY stay -1 until set.
 */
package jalterix.vds;

import jalterix.data.HBAcard;

import javax.swing.JLabel;

/*******************************************************************************
  classname:   VdsHostFibrePort
*/

public class VdsHostFibrePort {
	public HBAcard HBA=null;
	public JLabel mapIcon=null;
	public JLabel mapLabel=null;
	public int rectX=-1;
	public int rectY=-1;
	String portName="";
	String nodeName="";
	public String getNodeName(){return nodeName;}
	public String getPortName(){return portName;}
	public VdsHostFibrePort(String port, String node, HBAcard hba){
		HBA=hba;
		portName=port;
		nodeName=node;
	}
	/**
	 * Leaves HBA null. VdsHostMachine uses this form for random ports and for wildcard or
	 * unmask-derived ports.
	 */
	public VdsHostFibrePort(String port, String node){
		portName=port;
		nodeName=node;
	}
}
