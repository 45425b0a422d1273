/*
 * Builds VDS reply buffers by hand and has the real parsers read them. record writes one
 * size-prefixed entry whose name follows a fixed part. reply puts a count of two or four bytes at
 * offset 12 ahead of the records. An Agent subclass answers each pass-through command with the
 * buffer stored under the command code, so VdsHostSystem parses prepared data with no device.
 */
package jalterix.vds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.Agent;
import jalterix.data.VdsPack;
import jalterix.data.VdsProvider;
import jalterix.data.VdsVolume;
import jalterix.message.CreateVdsCmd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;

import standin.RaidAgent;
import tool.Tool;

/** the layouts of VDS replies: the status check, the u16 and u32 count forms, size-prefixed records */
public class VdsRecordTest
{
	@Test
	public void badStatusBecomesVdsException() throws Exception
	{
		byte[] out = new byte[12];
		// With the status word at offset 4 still zero the check passes. Setting it to 3 below
		// makes it throw.
		Tool.setValue(out, 0x0120, 0, 4);
		CreateVdsCmd.checkVDSStatus(out);
		Tool.setValue(out, 3, 4, 4);
		try
		{
			CreateVdsCmd.checkVDSStatus(out);
			fail();
		}
		catch(VdsException ex)
		{
			assertTrue(ex.getMessage().indexOf("CMD_CREATE_LUN") >= 0);
		}
	}

	/** a size-prefixed record of size bytes with a name at nameAt (offset and length u16 before it) */
	static byte[] record(int size, int nameAt, String name)
	{
		// Example: record(32, 32, "Alpha") is 37 bytes long. Those 37 bytes go at 0, the u16 32
		// (where the name starts) at 28, the u16 5 at 30, and "Alpha" at 32 to 36.
		byte[] rc = new byte[size + name.length()];
		Tool.setValue(rc, rc.length, 0, 4);
		Tool.setValue(rc, size, nameAt - 4, 2);
		Tool.setValue(rc, name.length(), nameAt - 2, 2);
		Tool.setValue(rc, name.getBytes(), size, name.length());
		return rc;
	}

	/** the status, a count of countBytes and the records */
	static byte[] reply(int countBytes, byte[][] recs)
	{
		byte[] rc = new byte[2048];
		// The count goes at offset 12, in two or four bytes as asked.
		Tool.setValue(rc, recs.length, 12, countBytes);
		// Records start right after the count: at 14 for a u16 count, at 16 for a u32 count.
		int p = 12 + countBytes;
		for(int i = 0; i < recs.length; i++)
		{
			System.arraycopy(recs[i], 0, rc, p, recs[i].length);
			p += recs[i].length;
		}
		return rc;
	}

	@Test
	public void packsCountInU16AndVolumesInU32() throws Exception
	{
		final Hashtable replies = new Hashtable();
		// Packs get a u16 count and volumes a u32 count, so their records start at 14 and at 16.
		replies.put(new Integer(VdsCode.CMD_GET_PACKS), reply(2, new byte[][]{record(32, 32, "Alpha"), record(32, 32, "Be")}));
		replies.put(new Integer(VdsCode.CMD_GET_DISKS), reply(2, new byte[0][]));
		replies.put(new Integer(VdsCode.CMD_GET_VOLUME), reply(4, new byte[][]{record(56, 56, "V")}));
		replies.put(new Integer(VdsCode.CMD_GET_VOLUME_PLEX), reply(4, new byte[0][]));
		RaidAgent standin = new RaidAgent(0, 1);
		Agent agent = new Agent("127.0.0.1", standin.listen(0), (byte)7, false)
		{
			public int ndPassThrough(byte[] ipb, byte[] out, int deviceID)
			{
				// The request's first two bytes hold the command code that picks the prepared
				// reply.
				byte[] r = (byte[])replies.get(new Integer(Tool.getInt(ipb, 0, 2)));
				// Exactly out.length bytes are copied, so each prepared buffer must be at least
				// that long.
				System.arraycopy(r, 0, out, 0, out.length);
				return out.length;
			}
		};
		ArrayList providers = new ArrayList();
		// The provider's record is 36 bytes with an empty name placed at 32.
		providers.add(new VdsProvider(record(36, 32, ""), null));
		// This is the same array held in the table, so writing into it changes what ndPassThrough
		// returns.
		byte[] volumes = (byte[])replies.get(new Integer(VdsCode.CMD_GET_VOLUME));
		// The volume record starts at 16 and its size field is 20 bytes in, at offset 36. 1L << 30
		// bytes gives 1024 after the shift by 20.
		Tool.setValue(volumes, 1L << 30, 16 + 20, 8); // the volume's size
		VdsHostSystem host = new VdsHostSystem(providers, agent);
		assertEquals(2, host.packs.size());
		assertEquals("Be", ((VdsPack)host.packs.get(1)).getName());
		assertEquals(2, host.vols.size());
		assertEquals(1024, ((VdsVolume)host.vols.get(1)).getSize() >> 20);
		agent.close();
		standin.stop();
	}
}
