package veltevan.view.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import veltevan.MainFrame;

/**
 * Reads a rear-view .def file (a resource next to this class, e.g. ER2510_rear.def).
 * Lines starting with // are comments; a line ":name" starts a section:
 * <pre>
 * :layout      the enclosure's rear picture
 * :controller  the controller picture
 * :cover       the picture of an empty controller slot (optional)
 * :ctlrpos     "slot x y": where a controller slot is in the layout picture
 * :led         "group name x y size color": group 0 the controller LEDs (placed in the
 *              controller picture), 1 the power supplies and 2 the fans (in the layout);
 *              color 1 green, 2 amber, 3 red
 * </pre>
 * Pictures are files of the program's image folder.
 */
public class ParseDef {
    MainFrame parent;
    public String file;
    String layout;
    String ctlrPic;
    String coverPic;
    /** [slot][0 x, 1 y][angle/90] */
    int[][][] ctlrPos = new int[2][][];
    /** group (Integer) to the ArrayList of its Leds */
    public Hashtable leds = new Hashtable();

    public ParseDef(MainFrame parent) {
        this.parent = parent;
    }

    public void parseCtlrDef(String def) {
        file = def;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    ParseDef.class.getResourceAsStream(def)));
            String section = "";
            String s;
            while ((s = br.readLine()) != null) {
                s = s.trim();
                if (s.length() == 0 || s.startsWith("//")) {
                    continue;
                }
                if (s.startsWith(":")) {
                    section = s.substring(1).trim().toLowerCase();
                    continue;
                }
                StringTokenizer st = new StringTokenizer(s);
                if (section.equals("layout")) {
                    layout = s;
                } else if (section.equals("controller")) {
                    ctlrPic = s;
                } else if (section.equals("cover")) {
                    coverPic = s;
                } else if (section.equals("ctlrpos")) {
                    int slot = Integer.parseInt(st.nextToken());
                    ctlrPos[slot] = new int[2][4];
                    ctlrPos[slot][0][0] = Integer.parseInt(st.nextToken());
                    ctlrPos[slot][1][0] = Integer.parseInt(st.nextToken());
                } else if (section.equals("led")) {
                    int grp = Integer.parseInt(st.nextToken());
                    Led led = new Led(parent, grp);
                    led.name = st.nextToken();
                    led.x = Integer.parseInt(st.nextToken());
                    led.y = Integer.parseInt(st.nextToken());
                    led.SIZE = Integer.parseInt(st.nextToken());
                    led.color = Integer.parseInt(st.nextToken());
                    ArrayList group = (ArrayList) leds.get(new Integer(grp));
                    if (group == null) {
                        group = new ArrayList();
                        leds.put(new Integer(grp), group);
                    }
                    group.add(led);
                }
            }
            br.close();
        } catch (Exception e) {
            System.err.println("ParseDef::Parsing error in " + def);
            e.printStackTrace();
        }
    }

    public String getLayout() {
        return layout;
    }

    public String getCtlrPic() {
        return ctlrPic;
    }

    /** null when the def has no cover picture */
    public String getCoverPic() {
        return coverPic;
    }

    /** the LEDs of a group (0 controller, 1 power supplies, 2 fans), null when it has none */
    public ArrayList getLed(int grp) {
        return (ArrayList) leds.get(new Integer(grp));
    }

    public Led getCtlrLed(String name) {
        ArrayList group = getLed(0);
        for (int i = 0; group != null && i < group.size(); i++) {
            if (((Led) group.get(i)).name.equals(name)) {
                return (Led) group.get(i);
            }
        }
        return null;
    }

    /** [0][angle/90] x, [1][angle/90] y of a controller slot; null when the layout has no such slot */
    public int[][] getCtlrPos(int slot) {
        return ctlrPos[slot];
    }

    /** the places of a controller (cw x ch) when the layout (w x h) is turned by 90, 180 and 270 degrees */
    public void recalCtlrPos(int slot, int w, int h, int cw, int ch) {
        int[][] p = ctlrPos[slot];
        p[0][1] = p[1][0];
        p[1][1] = w - p[0][0] - cw;
        p[0][2] = w - p[0][0] - cw;
        p[1][2] = h - p[1][0] - ch;
        p[0][3] = h - p[1][0] - ch;
        p[1][3] = p[0][0];
    }
}
