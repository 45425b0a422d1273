/*
 * Opens a VDS session to an agent and keeps what the agent reports about it. The constructor logs
 * in, checks VDS support, starts an HBAListener and then loads the providers. Each hardware
 * provider's subsystems become VdsSystem entries in vdss. All software providers together form one
 * VdsHostSystem in vdsHosts. If any step fails, the session is closed before the exception leaves
 * the constructor. The provider and subsystem replies are lists of length-prefixed records that
 * are cut apart the same way.
 */
package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Code;
import jalterix.HBAListener;
import jalterix.data.VdsProvider;
import jalterix.message.CreateVdsCmd;

import java.util.ArrayList;
import java.util.Collection;

import tool.Tool;

/**
 * A VDS session with an agent: the storage subsystems of its hardware providers (vdss),
 * the host side of its software providers (vdsHosts) and the hosts whose HBA reporters
 * told us their fibre ports (hosts, filled by the HBAListener).
 */
public class VdsMain
{
	public Agent agent;
	public ArrayList vdss=new ArrayList();
	public ArrayList vdsHosts=new ArrayList();
	public ArrayList hosts=new ArrayList();
	HBAListener listener;
	CreateVdsCmd cmd=new CreateVdsCmd();

	public VdsMain(String ip,int port,boolean ssl) throws AgentException,VdsException
	{
		this.agent=new Agent(ip,port,(byte)Code.VDS,ssl);
		// Stays false until every step has succeeded, so the finally block closes the session only
		// on failure and leaves the exception to propagate.
		boolean done=false;
		try
		{
			this.agent.login();
			this.agent.vdsSupport();
			// The listener starts before the provider queries, so it can already add to hosts
			// while the subsystems load.
			this.listener=new HBAListener(this,"HBAListener");
			this.listener.start();
			ArrayList hwProviders=this.getProviders(this.cmd.getHwProvider());
			for(int i=0;i<hwProviders.size();i++)
			{
				this.initSubSystems((VdsProvider)hwProviders.get(i));
			}
			this.vdsHosts.add(new VdsHostSystem(this.getProviders(this.cmd.getSwProvider()),this.agent));
			done=true;
		}
		finally
		{
			if(!done)
			{
				this.close();
			}
		}
	}

	public void close()
	{
		// The constructor can fail before the listener exists, so the listener may still be null
		// here.
		if(this.listener!=null)
		{
			this.listener.close();
		}
		// A failed logout is swallowed so that agent.close still runs.
		try
		{
			this.agent.logout();
		}
		catch(AgentException ex)
		{
		}
		this.agent.close();
	}

	/** every event the agent keeps; live notifications then pull only the newer ones */
	public Collection initAllEvents() throws AgentException
	{
		ArrayList rc=new ArrayList();
		long index=0;
		int size;
		// Each pass asks for up to 1024 events from index and appends them to rc. The next index
		// is the value getVdsEvent returns plus the number of events that pass added. The loop
		// ends at the first pass that adds nothing.
		do
		{
			size=rc.size();
			index=this.agent.getVdsEvent(index,1024,rc)+rc.size()-size;
		}
		while(rc.size()>size);
		// Stores the final index on the agent as its current event index.
		this.agent.curEvtIndex=index;
		return rc;
	}

	public String toString()
	{
		return "VDS "+this.agent.ip+":"+this.agent.port;
	}

	ArrayList getProviders(byte[] ipb) throws AgentException,VdsException
	{
		ArrayList rc=new ArrayList();
		byte[] out=new byte[2048];
		this.agent.ndPassThrough(ipb,out,0);
		CreateVdsCmd.checkVDSStatus(out);
		// The list reply has the record count at offset 12 and the first record at 16. Each record
		// starts with its own 4-byte size, and that size field is copied along with the record.
		// With count 2 and sizes 100 and 80, the records span 16..115 and 116..195 of the
		// 2048-byte buffer.
		int count=Tool.getInt(out,12,4);
		int offset=16;// status + count
		for(int i=0;i<count;i++)
		{
			int size=Tool.getInt(out,offset,4);
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			rc.add(new VdsProvider(data,null));
			offset+=size;
		}
		return rc;
	}

	void initSubSystems(VdsProvider provider) throws AgentException,VdsException
	{
		byte[] out=new byte[2048];
		this.agent.ndPassThrough(this.cmd.getSubSystem(provider),out,0);
		CreateVdsCmd.checkVDSStatus(out);
		int count=Tool.getInt(out,12,4);
		int offset=16;// status + count
		for(int i=0;i<count;i++)
		{
			int size=Tool.getInt(out,offset,4);
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			this.vdss.add(new VdsSystem(provider,data,this.agent));
			offset+=size;
		}
	}
}
