/*
 * Shows a partition editor for an existing logical volume or logical drive in a fixed-size dialog.
 * Each constructor builds a PartitionPanel tied to this dialog and the main frame, lays it out
 * through jbInit, loads the given object into the panel, sizes the window to its content, centres
 * it on screen and shows it. Escape or the window close button disposes the dialog.
 */
package veltevan.logicalDrive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.partition.PartitionPanel;

public class PartitionDlg extends InternalDialog {
    BorderLayout borderLayout1 = new BorderLayout();
    MainFrame parent;
    JPanel panContent = new JPanel();
    PartitionPanel panPartition;
    BorderLayout borderLayout2 = new BorderLayout();

    public PartitionDlg(MainFrame parent, DummyLV lv) {
        super(parent, parent.getProperty("configExistLd_EditPartitionDialogTitle"), true, false);
        // The panel must exist before jbInit, which sets its size and background and adds it to
        // the content pane.
        panPartition = new PartitionPanel(this, parent);
        this.parent = parent;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        panPartition.setPartition(lv);
        panPartition.setModifiable(2);

        // pack sizes the window from the preferred sizes set in jbInit, so it has to run before
        // getSize is read for centring.
        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frmSize = this.getSize();
        // Capping the measured size at the screen size keeps the computed origin at zero or above;
        // a 1200-pixel-tall dialog on a 1080-pixel screen is placed at y = 0 rather than y = -60.
        if (frmSize.height > screenSize.height) {
            frmSize.height = screenSize.height;
        }
        if (frmSize.width > screenSize.width) {
            frmSize.width = screenSize.width;
        }
        // Centring example: a 650-wide dialog on a 1920-wide screen gets x = (1920 - 650) / 2 =
        // 635.
        this.setLocation((screenSize.width - frmSize.width) / 2, (screenSize.height - frmSize.height) / 2);

        setVisible(true);

    }

    /**
     * Same build, centre and show sequence as the volume constructor, but the panel is loaded with
     * a logical drive.
     */
    public PartitionDlg(MainFrame parent, DummyLD ld) {
        super(parent, parent.getProperty("configExistLd_EditPartitionDialogTitle"), true, false);
        panPartition = new PartitionPanel(this, parent);
        this.parent = parent;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        panPartition.setPartition(ld);
        panPartition.setModifiable(2);

        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frmSize = this.getSize();
        if (frmSize.height > screenSize.height) {
            frmSize.height = screenSize.height;
        }
        if (frmSize.width > screenSize.width) {
            frmSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frmSize.width) / 2, (screenSize.height - frmSize.height) / 2);

        setVisible(true);
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        panContent.setLayout(borderLayout2);

        panPartition.setBackground(MainFrame.mainBackground);
        // Minimum, maximum and preferred sizes are all set to 650 by 150, so layouts that consult
        // any of them get the same size; the dialog itself is not resizable.
        panPartition.setMaximumSize(new Dimension(650, 150));
        panPartition.setMinimumSize(new Dimension(650, 150));
        panPartition.setPreferredSize(new Dimension(650, 150));

        getContentPane().setBackground(MainFrame.mainBackground);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(false);


        panContent.setBackground(MainFrame.mainBackground);
        panContent.setMinimumSize(new Dimension(580, 150));
        panContent.setPreferredSize(new Dimension(580, 150));


        getContentPane().add(panContent, BorderLayout.CENTER);
        panContent.add(panPartition, BorderLayout.CENTER);


        // Escape closes the dialog
        KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action cancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
        };
        // Binding on the root pane with WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child
        // holds focus; the "ESCAPE" key in the input map must match the one in the action map.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(cancelKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", cancelAction);


    }
}
