package veltevan.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;

import org.junit.Test;

public class ParseDefTest {

  @Test
  public void readsTheEr2510RearDef() {
    ParseDef def = new ParseDef(null);
    def.parseCtlrDef("ER2510_rear.def");
    assertEquals("ER2510_rear.def", def.file);
    assertEquals("ER2510_rear.png", def.getLayout());
    assertEquals("ER2510_ctlr.png", def.getCtlrPic());
    assertEquals("ER2510_cover.png", def.getCoverPic());
    assertEquals(10, def.getCtlrPos(1)[0][0]);
    assertEquals(54, def.getCtlrPos(1)[1][0]);
    assertEquals(8, def.getLed(0).size());
    Led bbu = def.getCtlrLed("BBU");
    assertEquals(182, bbu.x);
    assertEquals(15, bbu.y);
    assertEquals(7, bbu.SIZE);
    assertEquals(3, bbu.color);
    assertEquals(0, bbu.type);
    assertEquals(2, def.getLed(1).size());
    assertEquals("FAN2", ((Led) def.getLed(2).get(1)).name);
    assertEquals(2, ((Led) def.getLed(2).get(1)).type);
    assertNull(def.getCtlrLed("FAN1"));
  }

  /** a box placed by recalCtlrPos (or an LED by recalPos) for each angle is where the rear view's
   *  rotation (360 - angle*90 degrees, as RearViewPane turns the picture) takes it */
  @Test
  public void turnedPlacesFollowTheRotationOfThePicture() {
    ParseDef def = new ParseDef(null);
    def.parseCtlrDef("ER2510_rear.def");
    int w = 460, h = 100, cw = 220, ch = 38;
    def.recalCtlrPos(1, w, h, cw, ch);
    Led led = (Led) def.getLed(2).get(1);
    led.recalPos(w, h);
    for (int angle = 0; angle < 4; angle++) {
      BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      bi.setRGB(10, 54, Color.red.getRGB());
      bi.setRGB(10 + cw - 1, 54 + ch - 1, Color.red.getRGB());
      ParameterBlock pb = new ParameterBlock();
      pb.addSource(bi);
      pb.add(0.0F);
      pb.add(0.0F);
      pb.add((float) ((360 - angle * 90) * Math.PI / 180));
      pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
      BufferedImage turned = JAI.create("Rotate", pb, null).getAsBufferedImage();
      int x = def.getCtlrPos(1)[0][angle], y = def.getCtlrPos(1)[1][angle];
      int bw = angle % 2 == 0 ? cw : ch, bh = angle % 2 == 0 ? ch : cw;
      int corners = red(turned, x, y) + red(turned, x + bw - 1, y) + red(turned, x, y + bh - 1)
          + red(turned, x + bw - 1, y + bh - 1);
      assertEquals("angle " + angle, 2, corners);
      assertEquals(angle % 2 == 0 ? w : h, turned.getWidth());
    }
    assertEquals(led.y, led.paintX[1]);
    assertEquals(w - led.x - led.SIZE, led.paintY[1]);
    assertEquals(h - led.y - led.SIZE, led.paintX[3]);
  }

  static int red(BufferedImage b, int x, int y) {
    return (b.getRGB(x, y) & 0xffffff) == 0xff0000 ? 1 : 0;
  }
}
