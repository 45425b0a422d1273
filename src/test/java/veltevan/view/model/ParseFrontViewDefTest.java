package veltevan.view.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ParseFrontViewDefTest {

  @Test
  public void theEr2510FrontHasEachOfItsTwelveSlotsOnce() {
    ParseFrontViewDef def = new ParseFrontViewDef();
    def.parse("ER2510_front.def");
    assertEquals(3, def.getNumOfRow());
    assertEquals(4, def.getNumOfCol());
    int[] slots = new int[12];
    for (int r = 0; r < 3; r++) {
      System.arraycopy(def.getMap()[r], 0, slots, r * 4, 4);
    }
    Arrays.sort(slots);
    assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, slots);
  }

  @Test
  public void headersInAnyCaseAndOrderCommentsAndBlankLines() {
    ParseFrontViewDef def = new ParseFrontViewDef();
    def.parse("test_front.def");
    assertEquals(2, def.getNumOfRow());
    assertEquals(3, def.getNumOfCol());
    assertArrayEquals(new int[] {5, 3, 1}, def.getMap()[0]);
    assertArrayEquals(new int[] {4, 2, 0}, def.getMap()[1]);
  }
}
