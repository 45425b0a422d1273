/*
 * Wraps one controller behind an Agent: every request is an IPB built by ipb(), sent through
 * Agent.passThrough with this deviceID, and checked by call(), which raises a nonzero EI status as
 * EIException and returns only the data after it. List replies are split by records() and wrapped
 * in typed objects. Configuration pages are read once through page() into the shared pages map and
 * served from it until refreshPages reads them again. Misc_Function requests go through misc(),
 * and scheduled tasks are built as schedule.def records before being sent.
 */
package jalterix;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.Channel;
import jalterix.data.EIObject;
import jalterix.data.HostDriveStatisticsPage_RWCount;
import jalterix.data.LogicalDrive;
import jalterix.data.PAGE00;
import jalterix.data.PAGE18;
import jalterix.data.PAGE19;
import jalterix.data.PAGE21;
import jalterix.data.PAGE24;
import jalterix.data.PAGE31;
import jalterix.data.PAGE41;
import jalterix.data.PAGE51;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.PAGE62;
import jalterix.data.PeripheralDevice;
import jalterix.data.PhysicalDrive;
import jalterix.data.ScheduleDescriptor;
import jalterix.data.ValidValueList;
import jalterix.message.CreateGeneralTargetCmd;
import jalterix.message.SetPageData;
import jalterix.message.SystemFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

/**
 * One RAID controller behind an agent. Every call is an EI function sent in a pass-through
 * request: the IPB is [1]=1, [2..3] function, [6] and [7] its two byte parameters, then
 * its other parameters from 8; the reply is the EI status (u32, 0 = done) and the data.
 * Lists come as a u32 count and records that each begin with their own u32 size.
 */
public class Device
{
	// EI functions that EICode has no name for
	static final int Get_Scheduled_Task_List = 120;
	/**
	 * Used by setScheduledMediaScanTask both as the IPB function and as the function given to the
	 * schedule.def EIObject it fills.
	 */
	static final int Set_Scheduled_Task = 121;
	static final int Clear_Scheduled_Task = 122;
	static final int Set_Host_Id_List = 90; // p1 0: add or rename a host ID (WWN) name

	// Misc_Function sub-functions
	static final int MISC_INIT_DOWNLOAD_CFG = 1;
	/**
	 * Each of these values goes into IPB byte [6] as the p1 of a Misc_Function request, through
	 * misc() or miscGetUploadCfgDataRecord.
	 */
	static final int MISC_DOWNLOAD_CFG = 2;
	static final int MISC_INIT_UPLOAD_CFG = 3;
	static final int MISC_UPLOAD_CFG = 4;
	static final int MISC_FW_FIRST = 5;
	static final int MISC_FW_NEXT = 6;
	static final int MISC_SAVE_RESTORE = 7;
	static final int MISC_RESET = 8;
	static final int MISC_MUTE = 9;
	static final int MISC_PASSWORD = 10;

	// job kinds of Completed_Logical_Drive (the job action types of the GUI)
	static final int JOB_INIT = 16;
	/**
	 * The same job kind goes into byte [6] when a job is started and when Completed_Logical_Drive
	 * is asked about it, so each start call pairs with its status call.
	 */
	static final int JOB_REBUILD = 17;
	static final int JOB_REGEN_PARITY = 18;
	static final int JOB_EXPAND = 19;
	static final int JOB_ADD_DISKS = 20;
	static final int JOB_MEDIA_SCAN = 21;
	static final int JOB_CLONE = 22;

	/**
	 * Passed to Agent.passThrough with every call; it is the number the agent's getAllComm reply
	 * gave this controller.
	 */
	public int deviceID;
	public int uid;
	/**
	 * The connection that every request goes through; Device keeps no socket of its own.
	 */
	public Agent agent;
	public HashMap SAFTEDevices = new HashMap();
	/**
	 * Built in the constructor with this Device as its host.
	 */
	public SystemFunction systemFunction;

	// the pages by dataIndex: {dataIndex, page, subpage}
	static final int[][] PAGES = {{1, 0, 0}, {2, 1, 8}, {3, 2, 1}, {4, 3, 1}, {5, 4, 1}, {6, 5, 1},
		{7, 5, 2}, {8, 6, 1}, {9, 6, 2}, {10, 2, 4}, {11, 5, 3}, {18, 1, 9}};
	/**
	 * Cache of page objects keyed by Integer dataIndex. page() fills it and refreshPages re-reads
	 * it; both hold its lock.
	 */
	HashMap pages = new HashMap();

	public Device(Agent agent, int deviceID, int uid)
	{
		this.agent = agent;
		this.deviceID = deviceID;
		this.uid = uid;
		systemFunction = new SystemFunction(this);
	}

	/**
	 * The IPB is 8 header bytes plus paramLength zero bytes; bytes 0, 4 and 5 stay 0. p1 and p2
	 * keep only their low byte, so 256 becomes 0. For example, ipb(f, 10, 0, 12) gives a 20-byte
	 * array with the function at bytes 2-3.
	 */
	static byte[] ipb(int function, int p1, int p2, int paramLength)
	{
		byte[] rc = new byte[8 + paramLength];
		rc[1] = 1;
		Tool.setValue(rc, function, 2, 2);
		rc[6] = (byte)p1;
		rc[7] = (byte)p2;
		return rc;
	}

	/** sends an IPB and returns the data after the EI status */
	public byte[] call(byte[] ipb) throws AgentException, EIException
	{
		// The pass-through reply starts with the u32 EI status; agent-level failures were already
		// raised as AgentException inside Agent.send.
		byte[] data = agent.passThrough(ipb, deviceID);
		int status = Tool.getInt(data, 0, 4);
		// A nonzero status is raised as an exception, so callers only ever see the data of calls
		// that completed.
		if(status != 0)
			throw new EIException(status);
		return Tool.getByte(data, 4, data.length - 4);
	}

	public byte[] call(int function, int p1, int p2, int[] params) throws AgentException, EIException
	{
		// Each int parameter takes 4 bytes from offset 8 in order. For example, params {5, 7} go
		// to bytes 8-11 and 12-15 of a 16-byte IPB.
		byte[] rc = ipb(function, p1, p2, params.length * 4);
		for(int i = 0; i < params.length; i++)
			Tool.setValue(rc, params[i], 8 + i * 4, 4);
		return call(rc);
	}

	/** the records of a list reply, each with its size prefix */
	public static ArrayList records(byte[] data)
	{
		ArrayList rc = new ArrayList();
		// Each record's size counts its own 4-byte prefix, because the copy starts at p and p then
		// moves by size. For example, count 2 with sizes 12 and 20 gives records at bytes 4-15 and
		// 16-35.
		int count = Tool.getInt(data, 0, 4);
		int p = 4;
		for(int i = 0; i < count; i++)
		{
			int size = Tool.getInt(data, p, 4);
			rc.add(Tool.getByte(data, p, size));
			p += size;
		}
		return rc;
	}

	/** the bytes of a page, by the dataIndex of its class */
	public byte[] readData(int dataIndex) throws AgentException, EIException
	{
		// Linear search of PAGES. For example, dataIndex 11 finds page 5, subpage 3, and sends
		// Get_Controller_Configuration with p1 5, p2 3 and no parameters.
		for(int i = 0; i < PAGES.length; i++)
			if(PAGES[i][0] == dataIndex)
				return call(EICode.Get_Controller_Configuration, PAGES[i][1], PAGES[i][2], new int[0]);
		// An index missing from PAGES raises an unchecked exception, not an EIException.
		throw new IllegalArgumentException("no page for data index " + dataIndex);
	}

	/**
	 * Returns the cached object when one exists, and then the caller's new object is discarded.
	 * Otherwise the given object gets this Device as its host, reads its data and is cached.
	 */
	EIObject page(int dataIndex, EIObject page)
	{
		// Holding the lock keeps two threads from both reading the same page and caching different
		// objects.
		synchronized(pages)
		{
			EIObject rc = (EIObject)pages.get(new Integer(dataIndex));
			if(rc == null)
			{
				rc = page;
				rc.host = this;
				try
				{
					rc.refreshData();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// A page whose read failed is returned but not cached, so the next request for
					// that dataIndex reads it again.
					return rc;
				}
				pages.put(new Integer(dataIndex), rc);
			}
			return rc;
		}
	}

	/** reads again each page read before */
	public void refreshPages() throws AgentException, EIException
	{
		// The lock is held through every read. The first failing page ends the loop and propagates
		// its exception, and pages not yet reached keep their old data.
		synchronized(pages)
		{
			for(Iterator i = pages.values().iterator(); i.hasNext(); )
				((EIObject)i.next()).refreshData();
		}
	}

	/**
	 * Each getter's dataIndex must match a row of PAGES. The new object is used only on the first
	 * call, and later calls return the cached one. For example, getPage19 uses 18, which is page
	 * 1, subpage 9.
	 */
	public PAGE00 getPage00()
	{ return (PAGE00)page(1, new PAGE00()); }

	public PAGE18 getPage18()
	{ return (PAGE18)page(2, new PAGE18()); }

	public PAGE19 getPage19()
	{ return (PAGE19)page(18, new PAGE19()); }

	public PAGE21 getPage21()
	{ return (PAGE21)page(3, new PAGE21()); }

	public PAGE24 getPage24()
	{ return (PAGE24)page(10, new PAGE24()); }

	public PAGE31 getPage31()
	{ return (PAGE31)page(4, new PAGE31()); }

	public PAGE41 getPage41()
	{ return (PAGE41)page(5, new PAGE41()); }

	public PAGE51 getPage51()
	{ return (PAGE51)page(6, new PAGE51()); }

	public PAGE52 getPage52()
	{ return (PAGE52)page(7, new PAGE52()); }

	public PAGE61 getPage61()
	{ return (PAGE61)page(8, new PAGE61()); }

	public PAGE62 getPage62()
	{ return (PAGE62)page(9, new PAGE62()); }

	/** page 5/3, the limits of the controller's sensors (page53.def) */
	public EIObject getPage53()
	{
		// A generic EIObject is laid out by its def file; initKeys runs before page() so that
		// refreshData can parse the reply. Index 11 maps to page 5/3 in PAGES.
		EIObject rc = new EIObject();
		rc.defFile = "page53.def";
		rc.dataIndex = 11;
		rc.initKeys();
		return page(11, rc);
	}

	public ValidValueList getPageDataValueList(int page, int subPage, int index)
		throws AgentException, EIException
	{
		// Uses the same function as readData, but with parameters {1, index}, and parses the reply
		// as a ValidValueList.
		return new ValidValueList(call(EICode.Get_Controller_Configuration, page, subPage,
			new int[]{1, index}), this);
	}

	public void setPageData(SetPageData data) throws EIException, AgentException
	{
		// The controller is written first, so the page cache changes only if call() returned
		// without an exception.
		call(data.getDataBlock());
		data.updatePageData(this);
	}

	/**
	 * These read the cached page 18, so values come from its first read or the last refreshPages.
	 * page() catches read errors, so these getters throw no checked exceptions.
	 */
	public String getControllerName()
	{ return getPage18().getControllerName(); }

	public String getLogoName()
	{ return getPage18().getLogoName(); }

	public String getModelName()
	{ return getPage18().getModelName(); }

	public String getVendorName()
	{ return getPage18().getVendorName(); }

	public long getUID()
	{ return getPage18().getUID(); }

	public String getCPUType()
	{ return getPage00().getCPUType(); }

	public int getCachesize()
	{ return getPage00().getCacheSize(); }

	public int getMemoryType()
	{ return getPage00().getMemoryType(); }

	public int getSerialNum()
	{ return getPage00().getSerialNum(); }

	public String getFWVersion()
	{ return getPage19().getExFwVersion(); }

	public String getBRVersion()
	{ return getPage00().getBRVersion(); }

	public PeripheralDevice getPeripheralDeviceStatus() throws AgentException, EIException
	{
		return new PeripheralDevice(call(EICode.Get_Peripheral_Device, 0, 0, new int[0]), this);
	}

	/**
	 * Any failure is printed and gives 0, which looks the same as slot 0.
	 */
	public int getControllerSlot()
	{
		try
		{
			return getPeripheralDeviceStatus().getControllerSlot();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	/** [0] Long seconds since 1970, [1] Integer time zone in quarter hours */
	public Vector getTime() throws AgentException, EIException
	{
		// Reply bytes 0-3 are the seconds and bytes 4-7 are the time zone.
		byte[] data = call(EICode.Get_DateTime, 0, 0, new int[0]);
		Vector rc = new Vector();
		rc.add(new Long(Tool.getLong(data, 0, 4)));
		rc.add(new Integer(Tool.getInt(data, 4, 4)));
		return rc;
	}

	/** sets the clock: seconds since 1970 and the time zone in quarter hours */
	public void setTime(long seconds, int timeZone) throws AgentException, EIException
	{
		// Casting seconds to int keeps only its low 32 bits.
		call(EICode.Set_DateTime, 0, 0, new int[]{(int)seconds, timeZone});
	}

	public ArrayList getChannels() throws AgentException, EIException
	{
		ArrayList rc = new ArrayList();
		ArrayList recs = records(call(EICode.Get_Channel_Data, 0, 0, new int[0]));
		for(int i = 0; i < recs.size(); i++)
			rc.add(new Channel((byte[])recs.get(i), this));
		return rc;
	}

	/**
	 * Only channels whose type is Channel.NETWORK are kept. Since getChannels either returns a
	 * full list or throws, a failure gives an empty array.
	 */
	public Channel[] getNetworkChannel()
	{
		ArrayList rc = new ArrayList();
		try
		{
			ArrayList chls = getChannels();
			for(int i = 0; i < chls.size(); i++)
				if(((Channel)chls.get(i)).getChannelType() == Channel.NETWORK)
					rc.add(chls.get(i));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return (Channel[])rc.toArray(new Channel[rc.size()]);
	}

	/** sets a field of a channel record (by its channel.def index) */
	public void setChannelData(int chl, int index, int value) throws AgentException, EIException
	{
		call(EICode.Set_Channel_Data, chl, 0, new int[]{index, value});
	}

	/** sets a channel's primary and secondary IDs (null leaves a list as it is) */
	public void setChannelIds(int chl, int[] pids, int[] sids) throws AgentException, EIException
	{
		// pids go first as field 20, then sids as field 21, each with p2 1. For example, pids {0,
		// 1} send the parameters {20, 2, 0, 1}.
		int[][] lists = {pids, sids};
		for(int i = 0; i < 2; i++)
			if(lists[i] != null)
			{
				int[] v = new int[2 + lists[i].length];
				v[0] = 20 + i;
				v[1] = lists[i].length;
				System.arraycopy(lists[i], 0, v, 2, lists[i].length);
				call(EICode.Set_Channel_Data, chl, 1, v);
			}
	}

	public HostDriveStatisticsPage_RWCount getHostDriveStatisticPages_RWCount(boolean host)
		throws AgentException, EIException
	{
		// The flag chooses the host or the drive statistics page as p1.
		return new HostDriveStatisticsPage_RWCount(call(EICode.Get_Statistics,
			host ? EICode.Statistics_Page_Number_HOST : EICode.Statistics_Page_Number_DRIVE, 0, new int[0]), this);
	}

	public int getDirtyCacheBlock() throws AgentException, EIException
	{
		// The dirty block count is the first u32 of the caching statistics page.
		return Tool.getInt(call(EICode.Get_Statistics, EICode.Statistics_Page_Number_CACHING, 0, new int[0]), 0, 4);
	}

	/**
	 * The drive-job queries send the logical drive ID as the first of three parameters and 0 for
	 * the other two.
	 */
	public int getLogicalDriveAddDisksCompletedStatus(LogicalDrive ld) throws AgentException, EIException
	{ return completed(JOB_ADD_DISKS, ld.getId(), 0, 0); }

	public int getLogicalDriveExpandCompletedStatus(LogicalDrive ld) throws AgentException, EIException
	{ return completed(JOB_EXPAND, ld.getId(), 0, 0); }

	public int getLogicalDriveInitializationCompletedStatus(LogicalDrive ld) throws AgentException, EIException
	{ return completed(JOB_INIT, ld.getId(), 0, 0); }

	public int getLogicalDriveRebuildingCompletedStatus(LogicalDrive ld) throws AgentException, EIException
	{ return completed(JOB_REBUILD, ld.getId(), 0, 0); }

	public int getLogicalDriveRegenerateParityCompletedStatus(LogicalDrive ld) throws AgentException, EIException
	{ return completed(JOB_REGEN_PARITY, ld.getId(), 0, 0); }

	public int getLogicalDriveCloneCompletedStatus(int chl, int id, int lun) throws AgentException, EIException
	{ return completed(JOB_CLONE, chl, id, lun); }

	// the logical-drive jobs: [6] is the job kind, then the drive's ID and the job's parameters
	public void initializeLogicalDrive(LogicalDrive ld) throws AgentException, EIException
	{ call(EICode.Set_Logical_Drive, JOB_INIT, 0, new int[]{ld.getId()}); }

	/**
	 * Rebuild has its own EI function but still carries the JOB_REBUILD kind in byte [6].
	 */
	public void rebuildLogicalDrive(LogicalDrive ld) throws AgentException, EIException
	{ call(EICode.Rebuild_Logical_Drive, JOB_REBUILD, 0, new int[]{ld.getId()}); }

	public void regenerateLogicalDriveParity(LogicalDrive ld) throws AgentException, EIException
	{ call(EICode.Set_Logical_Drive, JOB_REGEN_PARITY, 0, new int[]{ld.getId()}); }

	/** sizeMB: the capacity added to the logical drive (a new partition) */
	public void expandLogicalDrive(LogicalDrive ld, int sizeMB) throws AgentException, EIException
	{ call(EICode.Set_Logical_Drive, JOB_EXPAND, 0, new int[]{ld.getId(), sizeMB}); }

	/** drives: {channel, SCSI ID, LUN} of each drive added */
	public void addLogicalDriveDisks(LogicalDrive ld, int[][] drives) throws AgentException, EIException
	{
		// The parameters are the drive ID, the count, then one triple per drive. For example, 2
		// drives give 8 ints, which makes a 40-byte IPB.
		int[] v = new int[2 + drives.length * 3];
		v[0] = ld.getId();
		v[1] = drives.length;
		for(int i = 0; i < drives.length; i++)
			System.arraycopy(drives[i], 0, v, 2 + i * 3, 3);
		call(EICode.Set_Logical_Drive, JOB_ADD_DISKS, 0, v);
	}

	/** EIObjects of the records of a list function, laid out by defFile */
	ArrayList list(int function, String defFile, int[] params) throws AgentException, EIException
	{
		// Each record keeps the list function and def file, so its fields are read by the def
		// file's layout.
		ArrayList rc = new ArrayList();
		ArrayList recs = records(call(function, 0, 0, params));
		for(int i = 0; i < recs.size(); i++)
			rc.add(new EIObject((byte[])recs.get(i), function, defFile, this));
		return rc;
	}

	public ArrayList getLogicalDrives() throws AgentException, EIException
	{
		ArrayList rc = new ArrayList();
		ArrayList recs = records(call(EICode.Get_Logical_Drive_List, 0, 0, new int[0]));
		for(int i = 0; i < recs.size(); i++)
			rc.add(new LogicalDrive((byte[])recs.get(i), this));
		return rc;
	}

	/** records of logicalVolume.def */
	public ArrayList getLogicalVolumes() throws AgentException, EIException
	{ return list(EICode.Get_Logical_Volume_List, "logicalVolume.def", new int[0]); }

	public ArrayList getDrives() throws AgentException, EIException
	{
		ArrayList rc = new ArrayList();
		ArrayList recs = records(call(EICode.Get_SCSI_Drive_Device_List, 0, 0, new int[0]));
		for(int i = 0; i < recs.size(); i++)
			rc.add(new PhysicalDrive((byte[])recs.get(i), this));
		return rc;
	}

	/** records of hostLun.def */
	public ArrayList getHostLuns() throws AgentException, EIException
	{ return list(EICode.Get_Virtual_SCSI_LUN_Def, "hostLun.def", new int[0]); }

	/** the host ID (WWN) names, records of hostId.def */
	public ArrayList getHostIdNames() throws AgentException, EIException
	{ return list(EICode.Get_Host_Id_List, "hostId.def", new int[0]); }

	/** names a host ID: hostId is the WWN as 16 hex digits */
	public void addHostIdName(String hostId, String name) throws AgentException, EIException
	{
		// The 24 parameter bytes hold the 8 WWN bytes at offset 8 and a 16-byte name at offset 16.
		// Each pair of hex digits becomes one byte, so "21" gives 0x21. A hostId shorter than 16
		// characters or with non-hex digits throws, and names longer than 16 are cut.
		byte[] rc = ipb(Set_Host_Id_List, 0, 0, 24);
		for(int i = 0; i < 8; i++)
			rc[8 + i] = (byte)Integer.parseInt(hostId.substring(i * 2, i * 2 + 2), 16);
		Tool.setValue(rc, name.getBytes(), 16, Math.min(16, name.length()));
		call(rc);
	}

	/** the sizes (MB, as Long) of the partitions of a logical drive or volume */
	public ArrayList getPartitions(int id) throws AgentException, EIException
	{
		// The reply is a u32 count followed by one u32 size per partition.
		byte[] data = call(EICode.Get_Partition_Data, 0, 0, new int[]{id});
		ArrayList rc = new ArrayList();
		int count = Tool.getInt(data, 0, 4);
		for(int i = 0; i < count; i++)
			rc.add(new Long(Tool.getLong(data, 4 + i * 4, 4)));
		return rc;
	}

	public void setPartitions(int id, ArrayList sizes) throws AgentException, EIException
	{
		// The parameters are the ID, the count, then the sizes; intValue keeps the low 32 bits of
		// each Long.
		int[] v = new int[2 + sizes.size()];
		v[0] = id;
		v[1] = sizes.size();
		for(int i = 0; i < sizes.size(); i++)
			v[2 + i] = ((Long)sizes.get(i)).intValue();
		call(EICode.Set_Partition_Data, 0, 0, v);
	}

	public void deleteLogicalDrive(int id) throws AgentException, EIException
	{
		call(EICode.Delete_Logical_Drive, 0, 0, new int[]{id});
	}

	/** lds: the member logical drive IDs */
	public void createLogicalVolume(int id, int[] lds, int assign, int writePolicy) throws AgentException, EIException
	{
		// Parameter order: ID, assign, write policy, member count, then the member IDs.
		int[] v = new int[4 + lds.length];
		v[0] = id;
		v[1] = assign;
		v[2] = writePolicy;
		v[3] = lds.length;
		System.arraycopy(lds, 0, v, 4, lds.length);
		call(EICode.Set_Logical_Volume, 0, 0, v);
	}

	public void deleteLogicalVolume(int id) throws AgentException, EIException
	{
		call(EICode.Delete_Logical_Volume, 0, 0, new int[]{id});
	}

	public int[] getLogicalMediaScanCompletedStatus(int chl, int id, int lun) throws AgentException, EIException
	{
		// Returns the first two u32s of the reply; completed() reads only the second u32.
		byte[] data = call(EICode.Completed_Logical_Drive, JOB_MEDIA_SCAN, 0, new int[]{chl, id, lun});
		return new int[]{Tool.getInt(data, 0, 4), Tool.getInt(data, 4, 4)};
	}

	/** starts a media scan of a drive (priority 0 low to 3 high); getLogicalMediaScanCompletedStatus follows it */
	public void mediaScan(int chl, int id, int lun, int priority) throws AgentException, EIException
	{
		// Sent with the same JOB_MEDIA_SCAN kind that the status query uses.
		call(EICode.Disk_Media_Scan, JOB_MEDIA_SCAN, 0, new int[]{chl, id, lun, priority});
	}

	/** has the controller look for a new drive at a channel and ID (an EIException when it finds none) */
	public void scanSCSIDevice(int chl, int id, int lun) throws AgentException, EIException
	{
		call(EICode.Scan_SCSI_Device, 0, 0, new int[]{chl, id, lun});
	}

	/**
	 * Drive jobs pass {id, 0, 0} and clone passes {chl, id, lun}. The result is the u32 at offset
	 * 4, skipping the first u32 of the reply.
	 */
	int completed(int job, int a, int b, int c) throws AgentException, EIException
	{
		return Tool.getInt(call(EICode.Completed_Logical_Drive, job, 0, new int[]{a, b, c}), 4, 4);
	}

	public void setHostLun(int chl, int scsiId, int lun, int filterType, int accessMode, int ldlvId, int partition)
		throws AgentException, EIException
	{
		// The wire order differs from the argument order: ldlvId and partition come before
		// filterType and accessMode.
		call(EICode.Set_Virtual_SCSI_LUN_Def, 0, 0, new int[]{chl, scsiId, lun, ldlvId, partition, filterType, accessMode});
	}

	public void deleteHostLun(int chl, int scsiId, int lun) throws AgentException, EIException
	{
		call(EICode.Del_SCSI_LUN, 0, 0, new int[]{chl, scsiId, lun});
	}

	public void addHostLunFilter(int chl, int scsiId, int lun, int filterType, int accessMode, int ldlvId,
		int partition, String hostIdMask, String hostId, String groupName) throws AgentException, EIException
	{
		// p1 1 selects the filtered form. Seven u32s fill bytes 8-35, then three 16-byte strings
		// follow at 36, 52 and 68; a null string leaves its slot zeroed.
		byte[] rc = ipb(EICode.Set_Virtual_SCSI_LUN_Def, 1, 0, 28 + 48);
		int[] v = {chl, scsiId, lun, ldlvId, partition, filterType, accessMode};
		for(int i = 0; i < v.length; i++)
			Tool.setValue(rc, v[i], 8 + i * 4, 4);
		String[] s = {hostIdMask, hostId, groupName};
		for(int i = 0; i < s.length; i++)
			if(s[i] != null)
				Tool.setValue(rc, s[i].getBytes(), 36 + i * 16, Math.min(16, s[i].length()));
		call(rc);
	}

	/** the change count of the controller's task list (the first u32 of the list reply) */
	public int getScheduledTaskSeqNum() throws AgentException, EIException
	{
		// The whole task list is fetched, but only its leading sequence number is used.
		return Tool.getInt(call(Get_Scheduled_Task_List, 0, 0, new int[0]), 0, 4);
	}

	public ArrayList getScheduledTasks() throws AgentException, EIException
	{
		byte[] data = call(Get_Scheduled_Task_List, 0, 0, new int[0]);
		ArrayList rc = new ArrayList();
		// The list proper starts after the 4-byte sequence number, so records() gets the bytes
		// from offset 4.
		ArrayList recs = records(Tool.getByte(data, 4, data.length - 4));
		for(int i = 0; i < recs.size(); i++)
			rc.add(new ScheduleDescriptor((byte[])recs.get(i), this));
		return rc;
	}

	public void clearScheduledTask(int seqNum, int id) throws AgentException, EIException
	{
		// seqNum is sent with the ID, as in setScheduledMediaScanTask.
		call(Clear_Scheduled_Task, 0, 0, new int[]{seqNum, id});
	}

	/**
	 * Adds a media scan task (id 0: the controller gives it an id) or changes the task with this
	 * id; seqNum is the change count the list was read with. The task goes as its schedule.def
	 * record. target as in the demo's DummyScheduleMediaScan: scan type 0 {channel, drive id, lun},
	 * 1 {slot}, 17 {logical drive, 0 for all}, the others none. Returns the task's id.
	 */
	public int setScheduledMediaScanTask(int seqNum, int id, int mode, long startingTime, int period,
		int scanMode, int priority, int identifierType, int[] target) throws AgentException, EIException
	{
		// Starts from a zeroed 48-byte record; each put writes a field at the offset and length
		// that schedule.def gives for its key.
		EIObject rec = new EIObject(new byte[48], Set_Scheduled_Task, "schedule.def", this);
		put(rec, "Size", 48);
		put(rec, "ID", id);
		put(rec, "Mode", mode);
		put(rec, "StartingTime", startingTime);
		put(rec, "Period", period);
		// The media-scan identifier string goes at the offset of the Identifier field.
		Tool.setValue(rec.source, EICode.Scheduled_Task_Identifier_Media_Scan.getBytes(),
			rec.getKeyValue("Identifier", 0), EICode.Scheduled_Task_Identifier_Media_Scan.length());
		put(rec, "ScanMode", scanMode);
		put(rec, "ScanPriority", priority);
		put(rec, "ScanIdentifierType", identifierType);
		// target is read only for types 0, 1 and 17, so other types may pass null. Type 0 needs
		// three elements.
		if(identifierType == 0)
		{
			put(rec, "ScanLogicalChannelNumber", target[0]);
			put(rec, "ScanDriveId", target[1]);
			put(rec, "ScanLun", target[2]);
		}
		else if(identifierType == 1)
			put(rec, "ScanSlotNumber", target[0]);
		else if(identifierType == 17)
			put(rec, "ScanLogicalDriveId", target[0]);
		// The request carries seqNum at offset 8 and the record from offset 12; the reply's first
		// u32 is the task ID.
		byte[] rc = ipb(Set_Scheduled_Task, 0, 0, 4 + rec.source.length);
		Tool.setValue(rc, seqNum, 8, 4);
		Tool.setValue(rc, rec.source, 12, rec.source.length);
		return Tool.getInt(call(rc), 0, 4);
	}

	static void put(EIObject rec, String key, long value)
	{
		// getKeyValue(key, 0) supplies the field's offset and getKeyValue(key, 1) its length.
		Tool.setValue(rec.source, value, rec.getKeyValue(key, 0), rec.getKeyValue(key, 1));
	}

	/** fills units with the SAF-TE/SES units and their devices (SAFTEUnit to ArrayList of SAFTEDevice) */
	public void initAllSAFTEDevices(HashMap units) throws AgentException, EIException
	{
		// The order is the unit count from the target configuration, then per unit its descriptor
		// and device count, then per device its descriptor and status. Each count is a 2-byte
		// value at RSPHEAD.
		CreateGeneralTargetCmd cmd = new CreateGeneralTargetCmd();
		int count = Tool.getInt(call(cmd.getTargetConfiguration(0)), CreateGeneralTargetCmd.RSPHEAD, 2);
		for(int i = 0; i < count; i++)
		{
			SAFTEUnit unit = new SAFTEUnit(call(cmd.getLogicalUnitDescriptor(0, i)), i);
			ArrayList devs = new ArrayList();
			int n = Tool.getInt(call(cmd.getLogicalUnitConfiguration(0, i)), CreateGeneralTargetCmd.RSPHEAD, 2);
			for(int j = 0; j < n; j++)
			{
				// The device key packs the unit into the high 16 bits and the device index into
				// the low 16. For example, unit 2, device 5 gives 0x20005, which is 131077.
				SAFTEDevice dev = new SAFTEDevice(call(cmd.getDeviceDescriptor(i, j)), (i << 16) | j, unit).getDevice();
				// getDeviceStatus prints its own failures, so a device whose status failed is
				// still added.
				getDeviceStatus(dev);
				devs.add(dev);
			}
			units.put(unit, devs);
		}
	}

	public void getDeviceStatus(SAFTEDevice dev)
	{
		try
		{
			dev.parseStatus(call(new CreateGeneralTargetCmd().getDeviceStatus(dev.descriptor,
				dev.dataFormatRevMaj, dev.dataFormatRevMin)));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	int[] misc(int sub, int[] params, byte[] data) throws AgentException, EIException
	{
		// A null data array adds no payload, only the parameters.
		int len = data == null ? 0 : data.length;
		// The payload follows the parameters. The reply is split into u32s and any trailing bytes
		// beyond a multiple of 4 are dropped; for example, a 10-byte reply gives 2 ints.
		byte[] rc = ipb(EICode.Misc_Function, sub, 0, params.length * 4 + len);
		for(int i = 0; i < params.length; i++)
			Tool.setValue(rc, params[i], 8 + i * 4, 4);
		if(len > 0)
			Tool.setValue(rc, data, 8 + params.length * 4, len);
		byte[] reply = call(rc);
		int[] v = new int[reply.length / 4];
		for(int i = 0; i < v.length; i++)
			v[i] = Tool.getInt(reply, i * 4, 4);
		return v;
	}

	public int[] miscDownloadCfgDataRecord(byte[] data, int offset, int length) throws AgentException, EIException
	{ return misc(MISC_DOWNLOAD_CFG, new int[]{offset, length}, Tool.getByte(data, 0, length)); }

	public int[] miscDownloadFirmwareFirstRecord(int brLength, int fwLength, int biosLength)
		throws AgentException, EIException
	{ return misc(MISC_FW_FIRST, new int[]{brLength, fwLength, biosLength}, null); }

	public int[] miscDownloadFirmwareSubsequentRecord(byte[] data, int offset, int length)
		throws AgentException, EIException
	{ return misc(MISC_FW_NEXT, new int[]{offset, length}, Tool.getByte(data, 0, length)); }

	public byte[] miscGetUploadCfgDataRecord(int maxLength, int offset) throws AgentException, EIException
	{
		// The IPB is built directly because the upload reply must be returned as raw bytes rather
		// than split into u32s.
		byte[] rc = ipb(EICode.Misc_Function, MISC_UPLOAD_CFG, 0, 8);
		Tool.setValue(rc, maxLength, 8, 4);
		Tool.setValue(rc, offset, 12, 4);
		return call(rc);
	}

	public void miscInitDownloadCfgData(int totalLength) throws AgentException, EIException
	{ misc(MISC_INIT_DOWNLOAD_CFG, new int[]{totalLength}, null); }

	/**
	 * Returns the first u32 of the reply, so a reply shorter than 4 bytes throws.
	 */
	public int miscInitUploadCfgData() throws AgentException, EIException
	{ return misc(MISC_INIT_UPLOAD_CFG, new int[0], null)[0]; }

	public void miscMuteBeeper() throws AgentException, EIException
	{ misc(MISC_MUTE, new int[0], null); }

	public void miscResetShutdownController(int operation) throws AgentException, EIException
	{ misc(MISC_RESET, new int[]{operation}, null); }

	public int[] miscSaveRestoreCfgData(int controlFunction) throws AgentException, EIException
	{ return misc(MISC_SAVE_RESTORE, new int[]{controlFunction}, null); }

	/** sets the password of a user level (0 configuration, 1 maintenance, 2 information); the controller
	 * refuses it unless oldPassword is the level's password */
	public void setPassword(int level, String oldPassword, String newPassword) throws AgentException, EIException
	{
		// The old and new passwords are sent back to back, with their byte lengths as parameters
		// so the controller can split them. For example, "abc" and "wxyz" send {level, 3, 4} and 7
		// text bytes.
		byte[] o = oldPassword.getBytes();
		byte[] n = newPassword.getBytes();
		byte[] text = new byte[o.length + n.length];
		System.arraycopy(o, 0, text, 0, o.length);
		System.arraycopy(n, 0, text, o.length, n.length);
		misc(MISC_PASSWORD, new int[]{level, o.length, n.length}, text);
	}
}
