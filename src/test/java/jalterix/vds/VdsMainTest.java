package jalterix.vds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jalterix.AgentException;
import jalterix.Code;
import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsLun;

import org.junit.After;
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
		// Port 0 lets the system pick a free port, and the returned number is what VdsMain
		// connects to.
		port = standin.listen(0);
	}

	@After
	public void stop()
	{
		// vds stays null when a test fails before building it, so only a built one is closed.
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
			assertEquals(Code.not_supported_platform, ex.status);
		}
		noVds.stop();
	}

	@Test
	public void aVolumeUnderOneMiBIsListedWithoutItsHiddenExtent() throws Exception
	{
		vds = new VdsMain("127.0.0.1", port, false);
		VdsHostSystem host = (VdsHostSystem)vds.vdsHosts.get(0);
		VdsDisk disk = (VdsDisk)host.disks.get(2);
		// The partition starts at the offset of the first extent of the third host disk and is 512
		// * 1024 bytes, under one MiB.
		host.createPartition(disk, ((VdsDiskExtent)disk.extents.get(0)).getOffset(), 512 * 1024, 1);
		host.refresh();
		assertEquals(3, host.vols.size());
	}
}
