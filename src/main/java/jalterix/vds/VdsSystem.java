/*
 * Holds one storage subsystem with its controllers, drives and LUNs, read through agent
 * pass-through requests built by CreateVdsCmd. refresh rebuilds all three lists in a fixed order,
 * because linking LUNs to plexes to extents looks up drives that must already be loaded. The
 * change methods only send a request and check its status. They leave the lists as they are, so a
 * caller runs refresh to see the result.
 */
package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.EIObject;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.data.VdsProvider;
import jalterix.data.VdsSubSystem;
import jalterix.message.CreateVdsCmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JLabel;

import tool.Tool;

/**
 * A storage subsystem of a hardware provider: its drives and LUNs, read and changed
 * through the agent.
 */
public class VdsSystem
{
	public ArrayList controllers; // plain records of vdsController.def
	public ArrayList drives;
	public ArrayList luns;
	VdsProvider provider;
	public VdsSubSystem subs;
	public Agent agent;
	CreateVdsCmd cmd;

	// UI Use only, for display purpose.
	public JLabel mapIcon=null;
	public JLabel mapLabel=null;
	public int rectX=-1;
	public int rectY=-1;

	/**
	 * Builds subs first, because every request refresh issues is addressed through it.
	 */
	public VdsSystem(VdsProvider provider,byte[] subSystem,Agent agent) throws AgentException,VdsException
	{
		this.controllers=new ArrayList();
		this.drives=new ArrayList();
		this.luns=new ArrayList();
		this.provider=provider;
		this.agent=agent;
		this.cmd=new CreateVdsCmd();
		this.subs=new VdsSubSystem(subSystem,this);
		this.refresh();
	}

	/** sends a request whose reply is only the status, and checks it */
	void send(byte[] ipb) throws AgentException, VdsException
	{
		// A status-only reply needs just the 12 bytes before the count field that the list replies
		// carry at offset 12.
		byte[] out=new byte[12];
		this.agent.ndPassThrough(ipb, out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	/**
	 * Like every change method here, this builds the request with cmd and sends it; drives and
	 * luns stay untouched until refresh.
	 */
	public void addLunPlex(VdsLun lun, VdsLun addLun) throws AgentException, VdsException
	{
		send(this.cmd.addLunPlex(lun, addLun));
	}

	public void applyLunHints(VdsLun lun, byte[] hint) throws AgentException, VdsException
	{
		send(this.cmd.applyLunHints(lun, hint));
	}

	public void clearDriveFlag(VdsDrive drive, int flag) throws AgentException, VdsException
	{
		send(this.cmd.clearDriveFlag(drive, flag));
	}

	public void createLun(ArrayList drives, long size, int type, String unmask, byte[] hint)
			throws AgentException, VdsException
	{
		send(this.cmd.createLun(this.subs, drives, size, type, unmask, hint));
	}

	public void deleteLun(VdsLun lun) throws AgentException, VdsException
	{
		send(this.cmd.deleteLun(lun));
	}

	public void extendLun(VdsLun lun, long size, ArrayList drives) throws AgentException, VdsException
	{
		send(this.cmd.extendLun(lun, size, drives));
	}

	public VdsDrive getDriveByID(byte[] id)
	{
		VdsDrive rc=null;
		// Compares ID contents with Arrays.equals, not references. Returns the first match, or
		// null when no drive has that ID.
		Iterator i=this.drives.iterator();
		while(i.hasNext())
		{
			VdsDrive d=(VdsDrive)i.next();
			if(Arrays.equals(d.getID(),id))
			{
				rc=d;
				break;
			}
		}
		return rc;
	}

	public VdsDrive getDriveByIndex(int index)
	{
		VdsDrive rc=null;
		Iterator i=this.drives.iterator();
		while(i.hasNext())
		{
			VdsDrive d=(VdsDrive)i.next();
			// Matches on index, which initDrives sets to the drive's position in the agent's
			// reply.
			if(index==d.index)
			{
				rc=d;
				break;
			}
		}
		return rc;
	}

	public void initControllers() throws AgentException, VdsException
	{
		// Clears first so a repeated refresh replaces the list instead of appending to it.
		this.controllers.clear();
		byte[] out=new byte[1024];
		this.agent.ndPassThrough(this.cmd.getController(this.subs), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		int count=Tool.getInt(out,12,4);
		int offset=16;// status + count
		for(int i=0;i<count;i++)
		{
			int size=Tool.getInt(out,offset,4);
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			// Each record is length-prefixed, as in the other list replies, and is kept whole as
			// an EIObject.
			this.controllers.add(new EIObject(data,0x62,"vdsController.def",this));
			offset+=size;
		}
	}

	public void initDrives() throws AgentException, VdsException
	{
		this.drives.clear();
		byte[] out=new byte[4096];
		this.agent.ndPassThrough(this.cmd.getDrive(this.subs), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		int count=Tool.getInt(out,12,4);
		int offset=16;// status + count
		for(int i=0;i<count;i++)
		{
			int size=Tool.getInt(out,offset,4);
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			VdsDrive drive=new VdsDrive(data,this,i);
			offset+=size;
			// The drive is added before its extents are fetched, and setDriveExtent clears and
			// refills that drive's extents on each call.
			this.drives.add(drive);
			this.setDriveExtent(drive);
		}
	}

	public void initLuns() throws AgentException, VdsException
	{
		this.luns.clear();
		byte[] out=new byte[4096];
		this.agent.ndPassThrough(this.cmd.getLun(this.subs), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		int count=Tool.getInt(out,12,4);
		int offset=16;// status + count
		for(int i=0;i<count;i++)
		{
			int size=Tool.getInt(out,offset,4);
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			VdsLun lun=new VdsLun(data,this,i);
			offset+=size;
			this.luns.add(lun);
			// Loads this LUN's plexes and, through them, its extents and drives. This relies on
			// drives having been loaded by initDrives first.
			this.setPlexOfLun(lun);
		}
	}

	/** drive op is VdsCode.StartMaintenance, StopMaintenance or PulseMaintenance; type VdsCode.BlinkLight ... Ping */
	public void maintainDrive(VdsDrive drive, int op, int type, int count) throws AgentException, VdsException
	{
		send(this.cmd.maintainDrive(drive, op, type, count));
	}

	public void recoverLun(VdsLun lun) throws AgentException, VdsException
	{
		send(this.cmd.recoverLun(lun));
	}

	public void refresh() throws AgentException, VdsException
	{
		// Order matters. initLuns resolves plex extents through getDriveByID and each drive's
		// extents, which initDrives loads; with no drives loaded, that lookup returns null.
		this.initControllers();
		this.initDrives();
		this.initLuns();
	}

	public void refreshProvider() throws AgentException, VdsException
	{
		send(this.cmd.refreshProvider(this.provider));
	}

	public void removeLunPlex(VdsLunPlex plex) throws AgentException, VdsException
	{
		send(this.cmd.removeLunPlex(plex));
	}

	/** keeps the drive's extents that belong to a LUN */
	public void setDriveExtent(VdsDrive drive) throws AgentException, VdsException
	{
		byte[] out=new byte[1024];
		this.agent.ndPassThrough(this.cmd.getDriveExtent(drive), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		drive.extents.clear();
		int count=Tool.getInt(out,12,4);
		int offset=16;
		// Extent records have a fixed size and no length prefix, so the stride is VDS_EXTENT_SIZE.
		int size=VdsExtent.VDS_EXTENT_SIZE;
		int index=0;
		for(int i=0;i<count;i++)
		{
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			VdsExtent ext=new VdsExtent(data,this,drive,index);
			offset+=size;
			if(ext.isUsed())
			{
				drive.extents.add(ext);
				// index counts only kept extents, so the kept indexes stay contiguous. With three
				// records where the second is unused, the kept extents get indexes 0 and 1.
				index++;
			}
		}
	}

	public void setDriveFlag(VdsDrive drive, int flag) throws AgentException, VdsException
	{
		send(this.cmd.setDriveFlag(drive, flag));
	}

	public void setDriveStatus(VdsDrive drive, int status) throws AgentException, VdsException
	{
		send(this.cmd.setDriveStatus(drive, status));
	}

	/** links the plex to the extents of its drives and the drives to its LUN */
	public void setExtentOfLunPlex(VdsLunPlex plex) throws AgentException, VdsException
	{
		byte[] out=new byte[1024];
		this.agent.ndPassThrough(this.cmd.getLunPlexExtent(plex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		plex.extents.clear();
		int count=Tool.getInt(out,12,4);
		int offset=16;
		for(int i=0;i<count;i++)
		{
			// Each record starts with the 16-byte ID of the drive holding the extent, and records
			// are VDS_EXTENT_SIZE apart.
			byte[] driveid=new byte[16];
			System.arraycopy(out,offset,driveid,0,driveid.length);
			VdsDrive drive=this.getDriveByID(driveid);
			// Picks the drive's extent that belongs to this plex's LUN and links it back to the
			// plex.
			VdsExtent ext=drive.getExtent(plex.lun.getID());
			offset+=VdsExtent.VDS_EXTENT_SIZE;
			ext.plex=plex;
			plex.extents.add(ext);
			// A LUN with several extents on one drive lists that drive only once.
			if(!plex.lun.drives.contains(drive))
			{
				plex.lun.drives.add(drive);
			}
		}
	}

	public void setLunMask(VdsLun lun, String mask) throws AgentException, VdsException
	{
		send(this.cmd.setLunMask(lun, mask));
	}

	public void setLunStatus(VdsLun lun, int status) throws AgentException, VdsException
	{
		send(this.cmd.setLunStatus(lun, status));
	}

	public void setPlexOfLun(VdsLun lun) throws AgentException, VdsException
	{
		byte[] out=new byte[1024];
		this.agent.ndPassThrough(this.cmd.getLunPlex(lun), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		lun.plexs.clear();
		int count=Tool.getInt(out,12,4);
		int offset=16;
		// Plex records have a fixed size of VDS_LUN_PLEX_SIZE with no length prefix.
		int size=VdsLunPlex.VDS_LUN_PLEX_SIZE;
		for(int i=0;i<count;i++)
		{
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			VdsLunPlex plex=new VdsLunPlex(data,this,lun,i);
			offset+=size;
			lun.plexs.add(plex);
			// Each plex's extents are fetched right away, so a LUN with n plexes costs n more
			// requests.
			this.setExtentOfLunPlex(plex);
		}
	}

	public void shrinkLun(VdsLun lun, long size) throws AgentException, VdsException
	{
		send(this.cmd.shrinkLun(lun, size));
	}

	public String toString()
	{
		return this.subs.getName();
	}
}
