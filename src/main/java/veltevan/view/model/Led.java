package veltevan.view.model;

import jalterix.SAFTE.SAFTEDevice;

import java.awt.Color;
import java.awt.Graphics2D;

import veltevan.MainFrame;

/**
 * One LED of the rear view. Its place (x, y) and SIZE are in its picture: the controller
 * picture for the controller LEDs (type 0), the layout picture for the power supply (1)
 * and fan (2) LEDs. status: 0 off, 1 on, 2 blinking; color: 1 green, 2 amber, 3 red.
 */
public class Led {
    static final Color[] COLORS = {Color.darkGray, new Color(0, 220, 0),
            new Color(255, 170, 0), new Color(230, 0, 0)};

    MainFrame parent;
    public String name;
    public int type;
    public int x;
    public int y;
    public int SIZE = 6;
    public int color = 1;
    public int status = 0;
    /** the place to paint at, for each rotation (angle/90) */
    public int[] paintX = new int[4];
    public int[] paintY = new int[4];
    public SAFTEDevice device;
    boolean lit = false;

    public Led(MainFrame parent, int type) {
        this.parent = parent;
        this.type = type;
    }

    public void setDevice(SAFTEDevice device) {
        this.device = device;
    }

    /** the places of the LED when its picture (w x h) is turned by 0, 90, 180 and 270 degrees */
    public void recalPos(int w, int h) {
        paintX[0] = x;
        paintY[0] = y;
        paintX[1] = y;
        paintY[1] = w - x - SIZE;
        paintX[2] = w - x - SIZE;
        paintY[2] = h - y - SIZE;
        paintX[3] = h - y - SIZE;
        paintY[3] = x;
    }

    /** draws the LED turned by angle*90 degrees, in a picture placed at (offX, offY) */
    public void draw(Graphics2D g, int angle, int offX, int offY) {
        lit = status == 1 || (status == 2 && !lit);
        g.setColor(lit ? COLORS[color] : COLORS[0]);
        g.fillOval(offX + paintX[angle], offY + paintY[angle], SIZE, SIZE);
        g.setColor(Color.black);
        g.drawOval(offX + paintX[angle], offY + paintY[angle], SIZE, SIZE);
    }
}
