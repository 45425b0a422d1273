package jalterix.vds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.AgentException;
import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.data.VdsVolume;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import standin.RaidAgent;

/** the jobs of the VDS data layer against the stand-in agent */
public class VdsMainTest
{
	RaidAgent standin;
	int port;
	VdsMain vds;

	@Before
	public void start() throws Exception
	{
		standin = new RaidAgent(0, 1);
		port = standin.listen(0);
	}

	@After
	public void stop()
	{
		if(vds != null)
			vds.close();
		standin.stop();
	}

	@Test
	public void listsSubsystemAndHostOrTellsVdsIsMissing() throws Exception
	{
		vds = new VdsMain("127.0.0.1", port, false);
		VdsSystem sys = (VdsSystem)vds.vdss.get(0);
		assertEquals(6, sys.drives.size());
		assertEquals(2, sys.luns.size());
		assertEquals(2, ((VdsLun)sys.luns.get(0)).plexs.size());
		VdsHostSystem host = (VdsHostSystem)vds.vdsHosts.get(0);
		assertEquals(1, host.packs.size());
		assertEquals(3, host.disks.size());
		assertEquals(2, host.vols.size());

		RaidAgent noVds = new RaidAgent(0, 1);
		noVds.vds = null;
		try
		{
			new VdsMain("127.0.0.1", noVds.listen(0), false);
			fail();
		}
		catch(AgentException ex)
		{
			assertTrue(ex.status == 371 || ex.status == 348);
		}
		noVds.stop();
	}

	@Test
	public void createsMasksAndDeletesLun() throws Exception
	{
		vds = new VdsMain("127.0.0.1", port, false);
		VdsSystem sys = (VdsSystem)vds.vdss.get(0);
		ArrayList drives = new ArrayList();
		drives.add(sys.getDriveByIndex(3));
		drives.add(sys.getDriveByIndex(4));
		sys.createLun(drives, 2048L << 20, VdsLun.VDS_LT_STRIPE, "", new byte[0]);
		sys.refresh();
		VdsLun lun = (VdsLun)sys.luns.get(2);
		assertEquals(2048, lun.getSize() >> 20);
		assertEquals(2, lun.drives.size());
		assertEquals(1, ((VdsDrive)sys.drives.get(4)).extents.size());

		lun.setUnMaskString("210000E08B0A1B01;210100E08B0A1B02");
		sys.refresh();
		assertEquals("210000E08B0A1B01;210100E08B0A1B02", ((VdsLun)sys.luns.get(2)).getUnmaskString());

		sys.deleteLun((VdsLun)sys.luns.get(2));
		sys.refresh();
		assertEquals(2, sys.luns.size());
		assertEquals(0, ((VdsDrive)sys.drives.get(4)).extents.size());
	}

	@Test
	public void partitionsAndVolumesOfHostDisk() throws Exception
	{
		vds = new VdsMain("127.0.0.1", port, false);
		VdsHostSystem host = (VdsHostSystem)vds.vdsHosts.get(0);
		VdsDisk disk = host.getDiskByIndex(2);
		host.createPartition(disk, ((VdsDiskExtent)disk.extents.get(0)).getOffset(), 1024L << 20, 1);
		host.refresh();
		disk = host.getDiskByIndex(2);
		assertEquals(1, disk.partitions.size());
		VdsDiskExtent part = (VdsDiskExtent)disk.extents.get(0);
		host.foramtPartition(disk, part.getOffset(), part.getSize(), 4, 0, 1, 0, "Logs");
		host.refresh();
		VdsVolume vol = (VdsVolume)host.vols.get(2);
		assertEquals("Logs", vol.getName());
		assertEquals(4, vol.getRecFileSystemType());
		host.delPartition(part, 0, 0);
		host.refresh();
		assertEquals(0, host.getDiskByIndex(2).partitions.size());
		assertEquals(2, host.vols.size());

		host.createVolume(disk, VdsVolume.VDS_VT_SIMPLE, new byte[][]{disk.getInputDiskData(512L << 20, null, 0)});
		host.refresh();
		vol = (VdsVolume)host.vols.get(2);
		assertEquals(512, vol.getSize() >> 20);
		host.addAccessPath(vol, "C:\\mnt\\data\\");
		Vector paths = host.queryAccessPath(vol);
		assertEquals("C:\\mnt\\data\\", paths.get(0));
		host.delVolume(vol, 0);
		host.refresh();
		assertEquals(2, host.vols.size());
	}

	@Test
	public void hostReportsItsHbaPorts() throws Exception
	{
		try
		{
			new ServerSocket(58630).close(); // the HBAListener's fixed port
		}
		catch(IOException ex)
		{
			Assume.assumeNoException(ex);
		}
		vds = new VdsMain("127.0.0.1", port, false);
		for(int i = 0; i < 120 && vds.hosts.size() == 0; i++)
			Thread.sleep(100);
		VdsHostMachine host = (VdsHostMachine)vds.hosts.get(0);
		assertEquals(2, host.getPortNumber());
		assertEquals("210000E08B0A1B01", ((VdsHostFibrePort)host.ports.get(0)).getPortName());
		assertEquals("FC-2342 (stand-in)", ((VdsHostFibrePort)host.ports.get(1)).HBA.Model);
	}
}
