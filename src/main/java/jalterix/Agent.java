package jalterix;

import jalterix.data.DeviceEvent;
import jalterix.message.CreateAgentCmd;
import jalterix.message.Message;
import jalterix.vds.event.VdsEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import tool.Tool;

/**
 * A connection to a RAID agent (or a root agent). Replies carry the agent status at
 * bytes 8-11 of the header; anything but Code.ok becomes an AgentException.
 */
public class Agent
{
	public String ip;
	public int port;
	public byte clientType;
	public boolean useSSL;
	public volatile boolean IO_DOWN = false;
	public NotifyHandler handler;
	public Device device;
	public long curEvtIndex = 0;
	public boolean HASLOCK = false;
	public ArrayList devices = new ArrayList();
	public EventObservable evtObservable = new EventObservable();
	IOService io;
	CreateAgentCmd cmd;

	public Agent(String ip, int port, byte clientType, boolean useSSL) throws AgentException
	{
		this.ip = ip;
		this.port = port;
		this.clientType = clientType;
		this.useSSL = useSSL;
		cmd = new CreateAgentCmd(useSSL);
		try
		{
			io = new IOService(this, ip, port);
		}
		catch(IOException e)
		{
			throw new AgentException(Code.agent_connect_down, 0);
		}
	}

	/** sends a request and returns the reply's data */
	byte[] send(byte[] request) throws AgentException
	{
		Message m = io.sendAndReceive(request);
		if(m.status != Code.ok)
			throw new AgentException(m.status, 0);
		return m.data;
	}

	public void login() throws AgentException
	{
		byte[] localIp = io.so.getLocalAddress().getAddress();
		send(cmd.login(clientType, (byte)1, (byte)0, localIp));
	}

	public void logout() throws AgentException
	{
		send(cmd.logout());
	}

	/** fails with not_supported_platform or invalid_command when the agent has no VDS */
	public void vdsSupport() throws AgentException
	{
		send(cmd.vdsSupport());
	}

	public void close()
	{
		io.close();
	}

	/** fills devices with the controllers the agent serves: count, then (deviceID, uid) pairs */
	public void getAllComm() throws AgentException
	{
		byte[] data = send(cmd.getAllComm());
		devices.clear();
		int count = Tool.getInt(data, 0, 4);
		for(int i = 0; i < count; i++)
			devices.add(new Device(this, Tool.getInt(data, 4 + i * 8, 4), Tool.getInt(data, 8 + i * 8, 4)));
	}

	/** from a root agent: the controllers of its agents, 32 bytes each */
	public ArrayList getAllDevices(int filter) throws AgentException
	{
		byte[] data = send(cmd.getAllDevices(filter));
		ArrayList rc = new ArrayList();
		int count = Tool.getInt(data, 0, 4);
		for(int i = 0; i < count; i++)
		{
			int p = 4 + i * 32;
			rc.add(new DeviceEntry(Tool.getIPString(data, p), Tool.getInt(data, p + 4, 2),
				Tool.getInt(data, p + 8, 4), Tool.getInt(data, p + 12, 4), data[p + 6] != 0,
				new String(data, p + 16, 16).trim()));
		}
		return rc;
	}

	public void addPrimaryIP(String ip, int port) throws AgentException
	{
		send(cmd.addPrimary(ip, port));
	}

	/** locks the device with the password of a user level (pwIndex) */
	public void lock(String password, int pwIndex, int deviceID) throws AgentException
	{
		send(cmd.lock(password, pwIndex, deviceID));
		HASLOCK = true;
	}

	public void clearLog(long from, int deviceID) throws AgentException
	{
		send(cmd.clearLog(from, deviceID));
	}

	/**
	 * adds the events from start on to buf and returns the index of the first one;
	 * the reply is the first index, the count and size-prefixed records
	 */
	public long getEvent(long start, int max, List buf, int deviceID) throws AgentException
	{
		byte[] data = send(cmd.getEvent(start, max, deviceID));
		long first = Tool.getLong(data, 0, 4);
		ArrayList recs = Device.records(Tool.getByte(data, 4, data.length - 4));
		for(int i = 0; i < recs.size(); i++)
			buf.add(new DeviceEvent((byte[])recs.get(i), first + i));
		return first;
	}

	public long getVdsEvent(long start, int max, List buf) throws AgentException
	{
		byte[] data = send(cmd.getEvent(start, max, 0));
		long first = Tool.getLong(data, 0, 4);
		ArrayList recs = Device.records(Tool.getByte(data, 4, data.length - 4));
		for(int i = 0; i < recs.size(); i++)
			buf.add(new VdsEvent((byte[])recs.get(i), first + i));
		return first;
	}

	/** the controller data of an EI request (lock held) */
	public byte[] passThrough(byte[] ipb, int deviceID) throws AgentException
	{
		return send(cmd.passThrough(ipb, 4096, deviceID));
	}

	/** a VDS request; the reply's data is copied into out */
	public int ndPassThrough(byte[] ipb, byte[] out, int deviceID) throws AgentException
	{
		byte[] data = send(cmd.ndPassThrough(ipb, out.length, deviceID, false));
		int len = Math.min(data.length, out.length);
		System.arraycopy(data, 0, out, 0, len);
		return len;
	}

	/** the SCSI devices the agent's host sees: count, then (path, target, lun, 0) each; int[]{path, target, lun} */
	public ArrayList getHostSCSIDeviceList() throws AgentException
	{
		byte[] data = send(cmd.getHostSCSIDeviceList());
		ArrayList rc = new ArrayList();
		int count = Tool.getInt(data, 0, 4);
		for(int i = 0; i < count; i++)
			rc.add(new int[]{data[4 + i * 4] & 0xff, data[5 + i * 4] & 0xff, data[6 + i * 4] & 0xff});
		return rc;
	}

	/** the inquiry data of one of the host's SCSI devices */
	public byte[] getHostSCSIDeviceInfor(int path, int target, int lun) throws AgentException
	{
		return send(cmd.getHostSCSIDeviceInfor(path, target, lun));
	}

	/** the names under a folder of the agent's host: count, then (u32 length, name) */
	public Vector getHostDirView(String path, int mask) throws AgentException
	{
		byte[] data = send(cmd.getHostDirView(path, mask));
		Vector rc = new Vector();
		int count = Tool.getInt(data, 0, 4);
		int p = 4;
		for(int i = 0; i < count; i++)
		{
			int len = Tool.getInt(data, p, 4);
			rc.add(new String(data, p + 4, len));
			p += 4 + len;
		}
		return rc;
	}

	public void setNotifyHandler(NotifyHandler handler)
	{
		this.handler = handler;
	}

	public void addEvtListener(Observer o)
	{
		evtObservable.addObserver(o);
	}

	public void removeAllEvtListener()
	{
		evtObservable.deleteObservers();
	}
}
