/*
 * Keeps a host-side model of packs, disks, partitions, disk extents, volumes and plexes, and runs
 * storage commands by sending request bytes built by a CreateVdsCmd through the Agent's
 * ndPassThrough. Each reply starts with a 12-byte status block that CreateVdsCmd.checkVDSStatus
 * checks before any payload past byte 12 is read, so a failing status throws before any parsing.
 * Construction and refresh load the model in a fixed order. Packs load per provider, then disks
 * per pack with their partitions and extents, then volumes per pack with their plexes. Each plex's
 * extents are matched back to the disks' extents. The action methods send a command and check its
 * status but do not reload the model, so callers call refresh to see the effect.
 */
package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsPack;
import jalterix.data.VdsPartition;
import jalterix.data.VdsProvider;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.message.CreateVdsCmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class VdsHostSystem
{
	/**
	 * Packs of all providers, rebuilt by initPacks in provider order; disks and volumes are
	 * queried through these packs.
	 */
	public ArrayList packs;
	/**
	 * Only disks of device type FILE_DEVICE_DISK, rebuilt by initDisks; each disk's index equals
	 * its position in this list.
	 */
	public ArrayList disks;
	/**
	 * Volumes kept by initVols, which drops those with zero size or with a name containing "Rom";
	 * each index equals its position in this list.
	 */
	public ArrayList vols;
	/**
	 * Initialized at declaration so the constructor can append to it; no method here changes it
	 * after construction, so refresh reuses the same providers.
	 */
	public ArrayList swProviders=new ArrayList();
	public Agent agent;
	/**
	 * Builds the request bytes for every command sent by this object.
	 */
	CreateVdsCmd cmd;

	/**
	 * Each element of swProvider must be a VdsProvider, since the loop casts it, and each gets
	 * hostSys pointing back here before any query runs.
	 */
	public VdsHostSystem(ArrayList swProvider,Agent agent) throws AgentException,VdsException
	{
		this.packs=new ArrayList();
		this.disks=new ArrayList();
		this.vols=new ArrayList();
		this.agent=agent;
		this.swProviders.addAll(swProvider);
		for(int i=0;i<this.swProviders.size();i++)
		{
			VdsProvider pro=(VdsProvider)this.swProviders.get(i);
			pro.hostSys=this;
		}
		// cmd must exist before the init calls, which all send through it. Packs load first
		// because disks and volumes are queried per pack. Disks load before volumes because plex
		// extents are matched against disk extents by disk ID and offset.
		this.cmd=new CreateVdsCmd();
		this.initPacks();
		this.initDisks();
		this.initVols();

	}

	public void addAccessPath(VdsVolume vol, String path)
			throws AgentException, VdsException
	{
		// Like each plain action below, the reply needs only the 12-byte status block;
		// checkVDSStatus throws VdsException on a failing status and nothing else is read.
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.addAccessPath(vol,path), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void addVolume(VdsVolume vol, VdsVolume addvol) throws AgentException, VdsException
	{
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.addVolume(vol ,addvol), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void assignDriveLetter(VdsDisk disk, long offset, char letter)
			throws AgentException, VdsException
	{
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.assignDriveLetter(disk,offset,letter), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void breakVolume(VdsVolume vol, VdsVolumePlex plex) throws AgentException, VdsException
	{
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.breakVolume(vol ,plex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void cleanDisk(VdsDisk disk, int force, int forceOEM, int full)
			throws AgentException, VdsException
	{
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.cleanDisk(disk, force, forceOEM, full), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void clearDiskFlag(VdsDisk disk, int flag) throws AgentException, VdsException
	{
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.clearDiskFlag(disk, flag), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void clearVolumeFlag(VdsVolume vol, int flag) throws AgentException, VdsException
	{
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.clearVolumeFlag(vol, flag), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void convertDiskStyle(VdsDisk disk, int style) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.convertDiskStyle(disk, style), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public byte[] createPack(VdsProvider swprovider) throws AgentException, VdsException
	{
		// The 28-byte reply carries 16 result bytes after the status block; out[12..27] is copied
		// to rc[0..15] and returned.
		byte[] out = new byte[28];
		byte[] rc = new byte[16];
		this.agent.ndPassThrough(this.cmd.createPack(swprovider), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		System.arraycopy(out, 12, rc, 0, 16);
		return rc;

	}

	public void createPartition(VdsDisk disk, long offset, long size, int partStyle)
			throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.createPartition(disk, offset,size, partStyle), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	/**
	 * Only disk.pack goes into the command, so the disk selects the pack in which the volume is
	 * created; inputDiskData is forwarded as given.
	 */
	public void createVolume(VdsDisk disk,int type,byte[][] inputDiskData) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.createVolume(disk.pack,type,inputDiskData), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void delAccessPath(VdsVolume vol, String path ,int force)
			throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.delAccessPath(vol, path, force), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void delDriveLetter(VdsDisk disk, long offset, char ch_ltr) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.delDriveLetter(disk, offset, ch_ltr), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	/**
	 * Overload taking a VdsDiskExtent; Java picks between this and the VdsPartition version by the
	 * argument's static type, and each forwards to the matching cmd.delPartition.
	 */
	public void delPartition(VdsDiskExtent part, int force, int forceP) 
			throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.delPartition(part, force, forceP), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void delPartition(VdsPartition part, int force, int forceP) 
			throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.delPartition(part, force, forceP), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void delVolume(VdsVolume vol,int force)
			throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.delVolume(vol, force), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void disMountVolume(VdsVolume vol, int force ,int permanent)
			throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.disMountVolume(vol, force ,permanent), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void extendVolume(VdsVolume vol,byte[][] inputDiskData) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.extendVolume(vol,inputDiskData), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void foramtPartition(VdsDisk disk, long offset, long size,int type,
			int force, int quick, int enableCompress, String label) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.formatPartition(disk, offset, size, type, force, quick, enableCompress, label), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	/**
	 * Linear search comparing ID contents with Arrays.equals, so a different array holding the
	 * same bytes still matches; returns the first match or null, and prints the wanted ID and
	 * every ID compared.
	 */
	public VdsDisk getDiskByID(byte[] id)
	{
		VdsDisk rc=null;
		Tool.printHexBytes(id, "want id:");
		Iterator i=this.disks.iterator();
		while(i.hasNext())
		{
			VdsDisk d=(VdsDisk)i.next();
			Tool.printHexBytes(d.getID(), "sdisk id:");
			if(Arrays.equals(d.getID(),id))
			{
				rc=d;
				break;
			}
		}
		return rc;
	}
	/**
	 * Matches the index assigned by initDisks, which counts only kept disks; returns null when no
	 * disk carries it.
	 */
	public VdsDisk getDiskByIndex(int index)
	{
		VdsDisk rc = null;
		Iterator i = this.disks.iterator();
		while (i.hasNext())
		{
			VdsDisk d = (VdsDisk) i.next();
			if (index == d.index)
			{
				rc = d;
				break;
			}
		}
		return rc;
	}
	/**
	 * The 13-byte reply holds the status block plus one byte at offset 12, which is cast to char;
	 * a value read as 67 becomes 'C'.
	 */
	public char getDriveLetter(VdsDisk disk,long offset) throws AgentException, VdsException
	{
		byte[] out = new byte[13];
		this.agent.ndPassThrough(this.cmd.getDriveLetter(disk, offset), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		return (char)Tool.getInt(out, 12, 1);
	}
	
	/**
	 * Returns the first pack, in packs order, whose provider reports isDynamic, or null when no
	 * dynamic provider has a pack.
	 */
	public VdsPack getDynamicPack()
	{
		VdsPack rc = null;
		for (int i = 0; i < this.packs.size(); i++)
		{
			VdsPack pack = (VdsPack) this.packs.get(i);
			if (pack.provider.isDynamic())
			{
				rc = pack;
				break;
			}
		}
		return rc;
	}
	
	public long getFreeByteOfVolume(String rootPath) throws AgentException, VdsException
	{
		// Reads an 8-byte value at offset 28 of the 36-byte reply; bytes 12 to 27 come back but
		// are not read here.
		byte[] out = new byte[36];
		this.agent.ndPassThrough(this.cmd.getVolumeFreeSpace(rootPath), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		return Tool.getLong(out,28,8);
	}

	/**
	 * Returns the first provider, in constructor order, whose isDynamic equals the dynamic
	 * argument, or null when none matches; the two tests together amount to p.isDynamic() ==
	 * dynamic.
	 */
	public VdsProvider getSWProvider(boolean dynamic)
	{
		VdsProvider rc = null;
		for (int i = 0; i < this.swProviders.size(); i++)
		{
			VdsProvider p = (VdsProvider) this.swProviders.get(i);

			if (!p.isDynamic() && !dynamic)
			{
				rc = p;
				break;
			}
			if (p.isDynamic() && dynamic)
			{
				rc = p;
				break;
			}
		}
		return rc;
	}

	/**
	 * Searches only kept volumes; zero-size or "Rom" volumes are skipped before indexing, so they
	 * can never be found here.
	 */
	public VdsVolume getVolumeByIndex(int index)
	{
		VdsVolume rc = null;
		Iterator i = this.vols.iterator();
		while (i.hasNext())
		{
			VdsVolume v = (VdsVolume) i.next();
			if (v.index == index)
			{
				rc = v;
				break;
			}
		}
		return rc;
	}

	/**
	 * Queries each pack's disks into a 2048-byte reply whose count is a 2-byte field at offset 12,
	 * followed by fixed VDS_DISK_SIZE records.
	 */
	public void initDisks() throws AgentException, VdsException
	{
		// Clearing first makes each call a full rebuild rather than an append.
		this.disks.clear();
		int index = 0;
		for (int p = 0; p < this.packs.size(); p++)
		{
			VdsPack pack = (VdsPack) this.packs.get(p);
			byte[] out = new byte[2048];
			this.agent.ndPassThrough(this.cmd.getDisk(pack), out, 0);
			CreateVdsCmd.checkVDSStatus(out);
			int count = Tool.getInt(out, 12, 2);
			System.out.println("disk count:" + count);
			int offset = 14;// status + count
			int size = VdsDisk.VDS_DISK_SIZE;
			// With VDS_DISK_SIZE equal to S, record i starts at byte 14 + i*S.
			for (int i = 0; i < count; i++)
			{
				byte[] data = new byte[size];
				System.arraycopy(out, offset, data, 0, data.length);
				// Every record is parsed so its device type can be read, but index is the count of
				// kept disks so far, so skipped records leave no gaps in the numbering.
				VdsDisk disk = new VdsDisk(data, this, pack, index);
				offset += size;
				Tool.printHexBytes(disk.getID(), "disk ID:");
				System.out.println("disk size:" + disk.getSize());
				System.out.println("disk type:" + disk.getDeviceType());
				// Only FILE_DEVICE_DISK devices are kept, and only those get partitions and
				// extents loaded, at one extra round trip each.
				if (disk.getDeviceType() == VdsDisk.FILE_DEVICE_DISK)
				{
					this.disks.add(disk);
					this.setPartitionOfDisk(disk);
					this.setDiskExtentOfDisk(disk);
					index++;
				}
			}
		}
	}

	/**
	 * Unlike disk records, pack records vary in length, and each one starts with its own 4-byte
	 * size.
	 */
	public void initPacks() throws AgentException, VdsException
	{
		this.packs.clear();
		int index = 0;
		for (int p = 0; p < this.swProviders.size(); p++)
		{
			VdsProvider provider = (VdsProvider) this.swProviders.get(p);
			byte[] out = new byte[2048];
			this.agent.ndPassThrough(this.cmd.getPack(provider), out, 0);
			CreateVdsCmd.checkVDSStatus(out);
			int count = Tool.getInt(out, 12, 2);
			System.out.println("pack count:" + count);
			int offset = 14;// status + count
			for (int i = 0; i < count; i++)
			{
				// The size is read in place and the copy starts at the same offset, so each record
				// handed to VdsPack includes its length field. For example, count 2 and a first
				// size of 40 put the first record at bytes 14..53 and the second at 54.
				int size = Tool.getInt(out, offset, 4);
				byte[] data = new byte[size];
				System.arraycopy(out, offset, data, 0, data.length);
				// Pack indices run across all providers, so the first pack of the second provider
				// continues the numbering of the first.
				VdsPack pack = new VdsPack(data, this, provider,	index);
				Tool.printHexBytes(pack.getID(), "pack ID:");
				System.out.println("pack name:" + pack.getName());
				this.packs.add(pack);
				offset += size;
				index++;
			}
		}
	}

	public void initVols() throws AgentException, VdsException
	{
		this.vols.clear();
		int index = 0;
		for (int p = 0; p < this.packs.size(); p++)
		{
			VdsPack pack = (VdsPack) this.packs.get(p);
			byte[] out = new byte[2048];
			this.agent.ndPassThrough(this.cmd.getVolume(pack), out, 0);
			CreateVdsCmd.checkVDSStatus(out);
			// Volume replies use a 4-byte count, so records start at byte 16, each prefixed by its
			// own 4-byte size as with packs.
			int count = Tool.getInt(out, 12, 4);
			System.out.println("vol count:" + count);
			int offset = 16;// status + count
			for (int i = 0; i < count; i++)
			{
				int size = Tool.getInt(out, offset, 4);
				byte[] data = new byte[size];
				System.arraycopy(out, offset, data, 0, data.length);
				VdsVolume vol = new VdsVolume(data, this, pack, index);
				offset += size;
				Tool.printHexBytes(vol.getID(), "vol ID:");
				System.out.println("vol name:" + vol.getName());
				System.out.println("vol size:" + vol.getSize());
				System.out.println("vol type:" + vol.getType());

				// Zero-size and "Rom" volumes are dropped before they get an index or a plex
				// lookup; offset has already advanced, so the next record still parses from the
				// right place.
				if (vol.getSize() == 0)
				{
					continue;
				}
				if (vol.getName().indexOf("Rom")!=-1)
				{
					continue;
				}
				// The plex query runs only for kept volumes, after the volume is already in vols.
				this.vols.add(vol);
				index++;
				this.setPlexAndDiskExtentOfVolume(vol);
			}
		}
	}

	public void migrateDisk(ArrayList disks,byte[] targetpackid, int force,int query,int[] response) throws AgentException,
			VdsException
	{
		// response must hold at least two ints. The 20-byte reply carries two 4-byte values at
		// offsets 12 and 16, copied to response[0] and response[1] only after the status check
		// passes.
		byte[] out=new byte[20];
		this.agent.ndPassThrough(this.cmd.migrateDisk(disks,targetpackid,force,query), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		response[0]=Tool.getInt(out,12,4);
		response[1]=Tool.getInt(out,16,4);
	}
	
	public void mountVolume(VdsVolume vol) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.mountVolume(vol), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	/**
	 * Entries are length-prefixed, with a 4-byte length that does not count itself. For example,
	 * count 2 and a first length of 3 read bytes 20..22 and the next length at 23. Strings use the
	 * platform default charset, and a count of 0 gives an empty Vector.
	 */
	public Vector queryAccessPath(VdsVolume vol)
			throws AgentException, VdsException
	{
		byte[] out = new byte[2048];
		Vector rc = new Vector();
		this.agent.ndPassThrough(this.cmd.queryAccessPath(vol), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		int count = Tool.getInt(out, 12, 4);
		int offset = 16;
		for (int i = 0; i < count; i++)
		{
			int len = Tool.getInt(out, offset, 4);
			offset += 4;
			rc.add(new String(Tool.getByte(out, offset, len)));
			offset += len;
		}
		return rc;
	}
	public void reenumerate() throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.reenumerate(), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	/**
	 * Reloads in the same order as the constructor and for the same reason; the provider list is
	 * not re-read.
	 */
	public void refresh() throws AgentException , VdsException
	{
		this.initPacks();
		this.initDisks();
		this.initVols();
	}
	
	public void removeVolume(VdsVolume vol,VdsVolumePlex plex) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.removeVolume(vol, plex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void repairVolumePlex(VdsVolumePlex plex,byte[][] inputDiskData) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.repairVolumePlex(plex,inputDiskData), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	public void setDiskExtentOfDisk(VdsDisk disk) throws AgentException, VdsException
	{
		// Disk extents arrive as fixed 72-byte records after a 4-byte count at offset 12.
		byte[] out=new byte[1024];
		this.agent.ndPassThrough(this.cmd.getDiskExtent(disk), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		disk.extents.clear();
		int count=Tool.getInt(out,12,4);
		int offset=16;
		int size=72;
		int index=0;
		System.out.println("--------------disk extent information--------------------");
		
		for (int i=0;i<count;i++) {			
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			// index is the count of kept extents so far, so kept extents are numbered 0, 1, 2 in
			// reply order; the sort below can then put them in a different list order.
			VdsDiskExtent ext=new VdsDiskExtent(data,this,disk,index);
			System.out.println("disk extent offset:"+ext.getOffset());
			System.out.println("disk extent size:"+ext.getSize());
			System.out.println("disk extent type:"+ext.getType());
			System.out.println("disk extent member index:"+ext.getMemberIndex());
			System.out.println("----------------------------------------------------");
			offset+=size;
			// keep only extents of at least 1 MiB
			if(ext.getSize()>>20>0)
			{
				index++;
				disk.extents.add(ext);
			}
		}


		// Sorts by offset ascending using comparisons rather than subtracting the longs, which
		// could overflow or lose bits when narrowed to int; equal offsets compare as 0.
		Collections.sort(disk.extents, new Comparator(){
			public int compare(Object o1, Object o2)
			{
                      if(((VdsDiskExtent)o1).getOffset()>((VdsDiskExtent)o2).getOffset())
                      {
                       return 1;
                      }
                      else if(((VdsDiskExtent)o1).getOffset()<((VdsDiskExtent)o2).getOffset())
                      {
                       return -1;
                      }

                      return 0;
			}
		 });
		
		
		// Prints offset and size of each kept extent in sorted order.
		for(int i=0;i<disk.extents.size();i++)
		{
			System.out.println(((VdsDiskExtent)disk.extents.get(i)).getOffset()+","+((VdsDiskExtent)disk.extents.get(i)).getSize());
		}
	}
	
	public void setDiskExtentOfVolumePlex(VdsVolumePlex plex) throws AgentException, VdsException
	{
		// Each 72-byte record names a disk by the 16 bytes at its start and a disk offset in the 8
		// bytes at record+20. These select an existing disk extent instead of building a new one,
		// so initDisks must have run first.
		byte[] out = new byte[1024];
		this.agent.ndPassThrough(this.cmd.getVolumePlexDiskExtent(plex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		plex.extents.clear();
		int count = Tool.getInt(out, 12, 4);
		int offset = 16;
		int size = 72;
		int index = 0;
		for (int i = 0; i < count; i++)
		{
			
			byte[] diskid=new byte[16];
			System.arraycopy(out, offset, diskid, 0, diskid.length);
		    long diskoffset=Tool.getLong(out,offset+20, 8);
			VdsDisk disk=this.getDiskByID(diskid);
			VdsDiskExtent ext=disk==null?null:disk.getExtentByOffset(diskoffset);
			// an extent on a disk left out by device type, or under 1 MiB, has no disk extent to show
			if(ext==null)
			{
				offset += size;
				continue;
			}

				System.out.println("disk extent offset:"+ext.getOffset());
				System.out.println("disk extent size:"+ext.getSize());
				System.out.println("disk extent type:"+ext.getType());
				offset += size;
				index++;
				// The disk extent object is shared, so it appears in both disk.extents and
				// plex.extents; if another plex later matches the same extent, this assignment is
				// overwritten.
				ext.plex=plex;
				plex.extents.add(ext);
		}
	}
	
	
	public void setDiskFlag(VdsDisk disk,int flag) throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.setDiskFlag(disk, flag), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	public void setPartitionOfDisk(VdsDisk disk) throws AgentException,VdsException
	{
		// Partitions are fixed 28-byte records after a 4-byte count, indexed from 0 in reply order
		// with no filtering or sorting, unlike disk extents.
		byte[] out=new byte[1024];
		this.agent.ndPassThrough(this.cmd.getPartition(disk), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		disk.partitions.clear();
		int count=Tool.getInt(out,12,4);
		int offset=16;
		int size=28;
		int index=0;
		for (int i=0;i<count;i++) {			
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			VdsPartition part=new VdsPartition(data,this,disk,index);
			System.out.println("part offset:"+part.getOffset());
			System.out.println("part size:"+part.getSize());
			System.out.println("part style:"+part.getStyle());
			offset+=size;
			index++;
			disk.partitions.add(part);
		}
	}
	
	public void setPlexAndDiskExtentOfVolume(VdsVolume vol) throws AgentException, VdsException
	{
		// Plex records have the fixed size VDS_VOLUME_PLEX_SIZE after a 4-byte count at offset 12,
		// and each plex triggers its own extent query, so a volume with n plexes costs n+1 round
		// trips.
		byte[] out=new byte[1024];
		this.agent.ndPassThrough(this.cmd.getVolumePlex(vol), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		vol.plexs.clear();
		int count=Tool.getInt(out,12,4);
		int offset=16;
		int size=VdsVolumePlex.VDS_VOLUME_PLEX_SIZE;
		int index=0;
		for (int i=0;i<count;i++) {			
			byte[] data=new byte[size];
			System.arraycopy(out,offset,data,0,data.length);
			VdsVolumePlex plex=new VdsVolumePlex(data,this,vol,index);
			Tool.printHexBytes(plex.getID(), "vol plex id:");
			System.out.println("vol plex size:"+plex.getSize());
			offset+=size;
			index++;
			vol.plexs.add(plex);
			// The extent query runs after the plex is added, so the plex is already listed on vol
			// when its extents are linked to it.
			this.setDiskExtentOfVolumePlex(plex);
		}
	}
	
	public void setVolumeFlag(VdsVolume vol, int flag,int revertOn) throws AgentException, VdsException
	{
		byte[] out=new byte[12];
		this.agent.ndPassThrough(this.cmd.setVolumeFlag(vol, flag,revertOn), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	
	/**
	 * Only the command is sent; the volume objects in vols keep their old size until refresh
	 * reloads them.
	 */
	public void shrinkVolume(VdsVolume vol, long size)
			throws AgentException, VdsException
	{
		byte[] out = new byte[12];
		this.agent.ndPassThrough(this.cmd.shrinkVolume(vol,size), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

}
