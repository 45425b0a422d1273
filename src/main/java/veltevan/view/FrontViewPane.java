/*
 * Builds a JTable whose cells hold the DummyDrive of each slot, looked up in the device's drive
 * list through the slot map of a parsed front .def, and paints every cell with one shared
 * renderer. reInit rebuilds the model from that map and from the angle stored on the device, so it
 * must run after either changes, and it also empties the selection. Mouse presses update
 * selectedDrives. The renderer reads selectedDrives, viewMode and showSelected back through its
 * pane reference.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import veltevan.DummyDrive;
import veltevan.MainFrame;
import veltevan.view.model.ParseFrontViewDef;

/**
 * The enclosure's front view: a tray for each drive slot, laid out by the front-view .def of
 * the controller's model (ParseFrontViewDef), each drive coloured by its status. A click
 * selects a drive (with multiSelected, it adds it to the selection or takes it out); the
 * listeners of addMouseListenerOnDrives get the drive table as the event's source, whose cells
 * hold the DummyDrives. The rotate label turns the enclosure's view by 90 degrees.
 */
public class FrontViewPane extends JPanel {
    // the colours of the drive status (DummyDrive.status) and of an empty slot
    static final Color[] STATUS_COLORS = {new Color(0, 170, 0), new Color(200, 220, 255), new Color(0, 170, 220),
        new Color(0, 110, 200), Color.white, new Color(200, 200, 200), new Color(200, 0, 200), Color.red,
        new Color(90, 90, 90)};
    /**
     * Also used for a drive whose status is beyond the last entry of STATUS_COLORS.
     */
    static final Color EMPTY_COLOR = new Color(150, 150, 150);
    /**
     * A tray's size when upright; reInit swaps the two when the view is turned by 90 or 270
     * degrees.
     */
    static final int TRAY_WIDTH = 70;
    static final int TRAY_HEIGHT = 28;

    /**
     * When true, a click toggles a drive in the selection instead of replacing the selection.
     */
    public boolean multiSelected = false;
    /**
     * When false, the selection is still kept but the renderer does not frame it.
     */
    public boolean showSelected = true;

    MainFrame parent;
    boolean withRearView;    // the enclosure's rear view goes beside it (the drives' pane)
    int viewMode = 0;        // 0 the environment: slot numbers, 1 creating a volume: logical drives
    ParseFrontViewDef frontDef = new ParseFrontViewDef();
    /**
     * Holds DummyDrive objects; emptied on each reInit, so a rotation drops the selection.
     */
    ArrayList selectedDrives = new ArrayList();

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel panRotate = new JPanel();
    FlowLayout flayRotate = new FlowLayout(FlowLayout.RIGHT, 0, 0);
    JLabel labRotate = new JLabel();
    DefaultTableModel tmodDrives = new DefaultTableModel();
    JTable tabDrives;
    /**
     * One renderer instance serves every cell, so it must set each of its properties on each call.
     */
    DriveRenderer renderer = new DriveRenderer(this);
    RearViewPane rearView;

    public FrontViewPane(MainFrame parent) {
        this(parent, false);
    }

    public FrontViewPane(MainFrame parent, boolean withRearView) {
        this.parent = parent;
        this.withRearView = withRearView;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The .def is looked up as a resource beside ParseFrontViewDef and named after the model;
        // a model without one falls back to a default layout file.
        String file = parent.device.getModelName() + "_front.def";
        if (ParseFrontViewDef.class.getResource(file) == null) {
            file = "ER2510_front.def";
        }
        frontDef.parse(file);

        // Cells are never editable, so a click does not start an editor over the DummyDrive a cell
        // holds.
        tabDrives = new JTable(tmodDrives) {
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        tabDrives.setTableHeader(null);
        // Columns keep the widths reInit sets instead of stretching to fill the pane.
        tabDrives.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // JTable's own selection and focus are off; the selection is kept in selectedDrives and
        // drawn by the renderer.
        tabDrives.setRowSelectionAllowed(false);
        tabDrives.setFocusable(false);
        tabDrives.setGridColor(Color.darkGray);
        tabDrives.setBackground(Color.darkGray);
        tabDrives.setBorder(BorderFactory.createLineBorder(Color.darkGray, 3));
        tabDrives.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                tabDrives_mousePressed(e);
            }
        });

        labRotate.setText(parent.getProperty("frontViewRotate"));
        labRotate.setForeground(Color.blue);
        labRotate.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        labRotate.addMouseListener(new FrontViewPaneClosure2(this));
        panRotate.setLayout(flayRotate);
        panRotate.setBackground(MainFrame.mainBackground);
        panRotate.add(labRotate, null);

        this.setLayout(borderLayout1);
        this.setBackground(MainFrame.mainBackground);
        this.add(panRotate, BorderLayout.NORTH);
        this.add(tabDrives, BorderLayout.CENTER);
        if (withRearView) {
            rearView = new RearViewPane(parent, this, 0);
            this.add(rearView, BorderLayout.EAST);
        }
        // Fills the table only after it is in place, since reInit sets its row height and column
        // renderers.
        reInit();
    }

    /** the drives' trays again, from the device's drives and the view's angle */
    public void reInit() {
        int[][] map = frontDef.getMap();
        int rows = frontDef.getNumOfRow();
        int cols = frontDef.getNumOfCol();
        // The angle lives on the device, so it survives a rebuild; any value other than 90, 180 or
        // 270 shows the map unturned.
        int angle = parent.device.rotate_angel[0];
        boolean turned = angle == 90 || angle == 270;
        Vector data = new Vector();
        // At 90 or 270 degrees the table takes the map's columns as its rows and the map's rows as
        // its columns.
        for (int r = 0; r < (turned ? cols : rows); r++) {
            Vector row = new Vector();
            for (int c = 0; c < (turned ? rows : cols); c++) {
                // the slot the turned view shows at r, c
                int slot = angle == 90 ? map[rows - 1 - c][r] : angle == 180 ? map[rows - 1 - r][cols - 1 - c]
                    : angle == 270 ? map[c][cols - 1 - r] : map[r][c];
                // With a 2 x 3 map at 90 degrees the table is 3 x 2: cell (0, 0) shows map[1][0],
                // the bottom-left slot, and cell (0, 1) shows map[0][0]. A slot with no drive
                // gives a null cell.
                row.add(getDrive(slot));
            }
            data.add(row);
        }
        // One empty column name per displayed column; setDataVector takes the column count from
        // this vector.
        Vector ids = new Vector();
        for (int c = 0; c < (turned ? rows : cols); c++) {
            ids.add("");
        }
        // The column model is rebuilt from the new data, so the widths and the renderer are set
        // again below every time.
        tmodDrives.setDataVector(data, ids);
        // Turned trays stand upright: rows are 70 high and columns 28 wide, instead of 28 and 70.
        tabDrives.setRowHeight(turned ? TRAY_WIDTH : TRAY_HEIGHT);
        for (int c = 0; c < tabDrives.getColumnCount(); c++) {
            tabDrives.getColumnModel().getColumn(c).setPreferredWidth(turned ? TRAY_HEIGHT : TRAY_WIDTH);
            tabDrives.getColumnModel().getColumn(c).setCellRenderer(renderer);
        }
        selectedDrives.clear();
        // The table's preferred size changes with the turn, so the layout is redone.
        this.revalidate();
        this.repaint();
    }

    /** the drive in a slot of the RAID head, or null */
    DummyDrive getDrive(int slot) {
        // Linear search; the first drive with that slot wins, and null marks an empty slot, which
        // the renderer paints grey.
        for (int i = 0; i < parent.device.drives.size(); i++) {
            DummyDrive d = (DummyDrive) parent.device.drives.get(i);
            if (d.slot == slot) {
                return d;
            }
        }
        return null;
    }

    void tabDrives_mousePressed(MouseEvent e) {
        int r = tabDrives.rowAtPoint(e.getPoint());
        int c = tabDrives.columnAtPoint(e.getPoint());
        // A press outside any cell gives -1 for the row or column, and an empty slot holds null;
        // both leave the selection as it is.
        DummyDrive d = r < 0 || c < 0 ? null : (DummyDrive) tmodDrives.getValueAt(r, c);
        if (d == null) {
            return;
        }
        if (multiSelected) {
            // remove returns false when the drive was not selected, so one click adds it and the
            // next click takes it out.
            if (!selectedDrives.remove(d)) {
                selectedDrives.add(d);
            }
        } else {
            selectedDrives.clear();
            selectedDrives.add(d);
        }
        tabDrives.repaint();
    }

    public void addMouseListenerOnDrives(MouseInputAdapter listener) {
        // The listener gets both the table's mouse events and its motion events.
        tabDrives.addMouseListener(listener);
        tabDrives.addMouseMotionListener(listener);
    }

    public void unSelectedAllDrives() {
        selectedDrives.clear();
        tabDrives.repaint();
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        // Only the cell text depends on the mode, so a repaint is enough and the model is not
        // rebuilt.
        tabDrives.repaint();
    }

    void labRotate_mouseClicked(MouseEvent e) {
        // Steps the stored angle by 90 degrees, wrapping 270 back to 0, then rebuilds the table
        // for the new angle.
        parent.device.rotate_angel[0] = (parent.device.rotate_angel[0] + 90) % 360;
        reInit();
    }

    /** a drive's tray: its status colour, its slot (or its logical drive), a frame when selected */
    static class DriveRenderer extends JLabel implements TableCellRenderer {
        private final FrontViewPane pane;

        DriveRenderer(FrontViewPane pane) {
            this.pane = pane;
            setOpaque(true);
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            // An empty slot resets text, tooltip and border, since this label keeps whatever the
            // previous cell set.
            DummyDrive d = (DummyDrive) value;
            if (d == null) {
                setBackground(EMPTY_COLOR);
                setText("");
                setToolTipText(null);
                setBorder(BorderFactory.createLoweredBevelBorder());
                return this;
            }
            // A status past the last colour (index 8) is drawn like an empty slot. Status 0 and 6
            // to 8 have dark colours, so their text is white.
            setBackground(d.status < STATUS_COLORS.length ? STATUS_COLORS[d.status] : EMPTY_COLOR);
            setForeground(d.status == 0 || d.status >= 6 ? Color.white : Color.black);
            if (pane.viewMode == 1) {
                // In view mode 1 a drive shows its logical drive in upper-case hex, e.g. 26 as 1A,
                // and shows nothing when that ID is 0.
                setText(d.logicalDriveID == 0 ? "" : Integer.toHexString(d.logicalDriveID).toUpperCase());
            } else {
                setText(Integer.toString(d.slot));
            }
            // The tooltip fills the #SLOT#, #CHL#, #ID#, #SIZE# and #STATUS# placeholders of the
            // frontViewDriveTip text.
            setToolTipText(pane.parent.getProperty("frontViewDriveTip").replaceAll("#SLOT#", Integer.toString(d.slot))
                .replaceAll("#CHL#", Integer.toString(d.logicalChlNum)).replaceAll("#ID#", Integer.toString(d.scsiID))
                .replaceAll("#SIZE#", Long.toString(d.size)).replaceAll("#STATUS#", d.getStatusString()));
            // While showSelected is on, a selected drive gets a thick frame in the selection
            // colour; the other drives look raised.
            if (pane.showSelected && pane.selectedDrives.contains(d)) {
                setBorder(BorderFactory.createLineBorder(MainFrame.selectedBackground, 3));
            } else {
                setBorder(BorderFactory.createRaisedBevelBorder());
            }
            return this;
        }
    }
}
