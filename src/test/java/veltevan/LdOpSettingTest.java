package veltevan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** the rules of ldOPSetting.def, as the logical-drive panes ask them (DummyLD.canDoOp) */
public class LdOpSettingTest {

  /**
   * a logical drive with the given RAID level and status; state is a bit mask set after
   * construction, where 1 << 3 is the bit of a running scan
   */
  static DummyLD ld(int raid, int status, int state) {
    DummyLD ld = new DummyLD(null, 1, raid, 1000, status, new Vector());
    ld.state = state;
    return ld;
  }

  @Test
  public void rebuildOnlyForADegradedRedundantDrive() {
    assertTrue(ld(1, 3, 0).canDoOp("rebuild"));
    assertTrue(ld(5, 3, 0).canDoOp("rebuild"));
    assertFalse(ld(5, 0, 0).canDoOp("rebuild"));     // (0,-1): good
    assertFalse(ld(0, 3, 0).canDoOp("rebuild"));     // (1): RAID 0 has nothing to rebuild from
    assertFalse(ld(5, 1, 0).canDoOp("rebuild"));     // already rebuilding
  }

  @Test
  public void stateBitsForbidWhatTheRunningJobExcludes() {
    assertTrue(ld(5, 0, 0).canDoOp("mediascan"));
    assertFalse(ld(5, 0, 1 << 3).canDoOp("mediascan"));    // (-1,3): a scan runs
    assertTrue(ld(5, 0, 1 << 3).canDoOp("regenerateparity"));
    assertFalse(ld(5, 0, 1 << 5).canDoOp("regenerateparity"));
    assertFalse(ld(5, 2, 1 << 4).canDoOp("partition"));     // off-line initialization
    assertTrue(ld(5, 2, 1 << 4).canDoOp("delete"));         // aborting it deletes the drive
    assertFalse(ld(5, 1, 1 << 1).canDoOp("delete"));
    assertFalse(ld(5, 0, 1 << 6).canDoOp("expand"));
  }

  @Test
  public void raidLevelAndStatusRules() {
    assertFalse(ld(1, 0, 0).canDoOp("regenerateparity"));  // (3): no parity below RAID 3
    assertFalse(ld(0, 0, 0).canDoOp("adddisks"));
    assertTrue(ld(5, 0, 0).canDoOp("adddisks"));
    assertTrue(ld(5, 0, 0).canDoOp("initialize"));
    assertFalse(ld(5, 3, 0).canDoOp("initialize"));
    assertFalse(ld(5, 4, 0).canDoOp("mediascan"));          // failed
    assertFalse(ld(0, 0, 0).canDoOp("spare"));
  }
}
