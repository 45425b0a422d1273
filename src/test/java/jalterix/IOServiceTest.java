/*
 * Feeds raw byte chunks to IOService.handleReadByte and checks how it assembles frames. A frame
 * split over two reads comes out as one reply. Bytes trailing a frame don't spoil the next one. A
 * frame whose id word is zero lands in the notification list.
 */
package jalterix;

import static org.junit.Assert.assertEquals;

import jalterix.message.CreateAgentCmd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import tool.Tool;

public class IOServiceTest {
  List replies = new ArrayList();
  List notifications = new ArrayList();
  /**
   * The two lists are where the service puts whole frames: replies in one and notifications in the
   * other.
   */
  IOService io = new IOService(null, null, replies, notifications);
  CreateAgentCmd cmd = new CreateAgentCmd(false);

  static byte[] part(byte[] b, int from, int to) {
    byte[] rc = new byte[to - from];
    System.arraycopy(b, from, rc, 0, rc.length);
    return rc;
  }

  @Test
  public void framesSplitOverReadsAreJoined() {
    byte[] login = cmd.login((byte) 4, (byte) 1, (byte) 0, new byte[4]);
    io.handleReadByte(part(login, 0, 30));
    io.handleReadByte(part(login, 30, login.length));
    assertEquals(1, replies.size());
    assertEquals(login.length, ((byte[]) replies.get(0)).length);
  }

  @Test
  public void strayBytesDropTheStalePartialFrame() {
    byte[] login = cmd.login((byte) 4, (byte) 1, (byte) 0, new byte[4]);
    byte[] logout = cmd.logout();
    io.handleReadByte(part(login, 0, 30));
    // The remainder of the login is followed by five zero bytes. The logout after them must still
    // arrive as the second reply, checked by its two-byte value at offset 4.
    byte[] rest = new byte[login.length - 30 + 5];
    System.arraycopy(login, 30, rest, 0, login.length - 30);
    io.handleReadByte(rest);
    io.handleReadByte(logout);
    assertEquals(2, replies.size());
    assertEquals(0x33, Tool.getInt((byte[]) replies.get(1), 4, 2));
  }

  @Test
  public void frameWithIdZeroIsANotification() {
    byte[] notify = cmd.logout();
    // Zeroing the four bytes at offset 12 turns this reply frame into a notification.
    Tool.setValue(notify, 0, 12, 4);
    io.handleReadByte(notify);
    assertEquals(0, replies.size());
    assertEquals(1, notifications.size());
  }
}
