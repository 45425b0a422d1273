/*
 * Starts a RaidAgent on a free local port before each test and stops it after, then drives Agent
 * against it: login and controller listing with and without TLS, page reads and writes, a
 * non-ASCII controller name, the root listing, a refused connection and password locking. connect
 * logs in and fetches the device list before a test reads agent.devices.
 */
package jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.message.SetPageData;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.RaidAgent;

public class AgentTest {
  RaidAgent standIn;
  int port;

  @Before
  public void start() throws Exception {
    standIn = new RaidAgent(0, 2);
    // Port 0 binds a free port, and listen returns the one actually used.
    port = standIn.listen(0);
  }

  @After
  public void stop() {
    standIn.stop();
  }

  Agent connect(boolean ssl) throws Exception {
    Agent agent = new Agent("127.0.0.1", port, Code.GUI, ssl);
    // Login comes before getAllComm, which fills agent.devices.
    agent.login();
    agent.getAllComm();
    return agent;
  }

  @Test
  public void loginListsTheControllersPlainAndOverTls() throws Exception {
    for (int i = 0; i < 2; i++) {
      Agent agent = connect(i == 1);
      assertEquals(2, agent.devices.size());
      assertEquals(2, ((Device) agent.devices.get(1)).deviceID);
      agent.logout();
      agent.close();
    }
  }

  @Test
  public void pagesAndValueListsAreReadAndSetPageDataIsApplied() throws Exception {
    Agent agent = connect(false);
    Device d = (Device) agent.devices.get(0);
    assertEquals("Stand-in RAID 1", d.getControllerName());
    assertEquals("ER2510", d.getModelName());
    assertEquals(512, d.getCachesize());
    assertEquals(2, d.getPage21().getRs232Count());
    assertEquals(4, d.getPageDataValueList(4, 1, 4).getNumberfValue());
    // Two data blocks set page 4, item 1 fields 2 and 3 to 3 and 5.
    SetPageData set = new SetPageData(4, 1);
    set.addDataBlock(2, 0, 3);
    set.addDataBlock(3, 7, 5);
    d.setPageData(set);
    assertEquals(3, d.getPage41().getCurrentRebuildPriIndex());
    // A new connection reads the write verify mode from the agent, showing the set reached it and
    // not only the first Agent's copy.
    Agent second = connect(false);
    assertEquals(5, ((Device) second.devices.get(0)).getPage41().getWriteVeriMode());
    second.close();
    agent.close();
  }

  @Test
  public void aControllerNameWithNonAsciiLettersIsSetWhole() throws Exception {
    Agent agent = connect(false);
    Device d = (Device) agent.devices.get(0);
    SetPageData set = new SetPageData(1, 8);
    set.addDataBlock(11, 0, "M\u00fcller S\u00fcd");
    d.setPageData(set);
    assertEquals("M\u00fcller S\u00fcd", d.getControllerName());
    agent.close();
  }

  @Test
  public void rootAgentListsItsControllersAndNoAgentIsAnError() throws Exception {
    Agent root = new Agent("127.0.0.1", port, Code.GUI, false);
    ArrayList all = root.getAllDevices(0);
    assertEquals(2, all.size());
    assertEquals(port, ((DeviceEntry) all.get(0)).port);
    root.close();
    // Opening and closing a server socket yields a port where nothing listens, so connecting there
    // must fail with agent_connect_down.
    ServerSocket free = new ServerSocket(0);
    int closed = free.getLocalPort();
    free.close();
    try {
      new Agent("127.0.0.1", closed, Code.GUI, false);
      fail();
    } catch (AgentException e) {
      assertEquals(Code.agent_connect_down, e.status);
    }
  }

  @Test
  public void aWrongPasswordIsRefused() throws Exception {
    Agent agent = connect(false);
    try {
      agent.lock("wrong", 0, 1);
      fail();
    } catch (AgentException e) {
      assertEquals(Code.password_mismatch, e.status);
    }
    // An empty password is accepted by the agent here, and the lock flag is set.
    agent.lock("", 0, 1);
    assertTrue(agent.HASLOCK);
    agent.close();
  }
}
