/*
 * Modal dialog that shows one statistic as a StatisticMonitor graph with a value label beneath it.
 * statId selects the statistic's maximum value and, outside dummy mode, its statistics page. show
 * sizes and centres the dialog and tells the StatisticsThread to continue before the modal
 * display. Closing the window disposes the dialog, which stops the thread and drops it.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.statistics.StatisticMonitor;
import veltevan.statistics.StatisticsPanel;
import veltevan.statistics.StatisticsThread;

public class MonitorDialog extends JDialog {
    BorderLayout blayThis = new BorderLayout();
    StatisticMonitor monitor;
    JLabel labValue = new JLabel();
    JPanel panValue = new JPanel();
    FlowLayout flayValue = new FlowLayout();
    StatisticsThread thread;
    int index = -1;
    MainFrame parent;

    /**
     * statId indexes StatisticsPanel.maxVal and pageStat, so it must be in range for both. It is
     * stored before jbInit because jbInit reads index.
     */
    public MonitorDialog(MainFrame parent, int statId, String title) {
        super(parent.desk, title, true);
        this.parent = parent;
        index = statId;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(blayThis);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                this_windowClosed(e);
            }
        });
        // Disposing on close is what makes windowClosed fire, and that stops the statistics
        // thread.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        monitor = new StatisticMonitor(labValue, StatisticsPanel.maxVal[index]);
        monitor.setMinimumSize(new Dimension(150, 150));
        labValue.setToolTipText("");
        labValue.setText(" ");
        panValue.setBorder(BorderFactory.createLoweredBevelBorder());
        panValue.setLayout(flayValue);
        flayValue.setAlignment(FlowLayout.LEFT);
        this.getContentPane().add(monitor, BorderLayout.CENTER);
        this.getContentPane().add(panValue, BorderLayout.SOUTH);
        panValue.add(labValue, null);
        // In dummy mode the thread is built without a statistics page.
        if (parent.dummyMode) {
            thread = new StatisticsThread(parent, Integer.toString(index), monitor);
        } else {
            thread = new StatisticsThread(parent, Integer.toString(index), StatisticsPanel.pageStat[index], monitor);
        }
    }

    /**
     * pack comes first so getSize returns the real size. setContinue runs before super.show
     * because a modal show blocks until the dialog closes.
     */
    public void show() {
        pack();
        thread.setContinue();
        Point ptD = parent.desk.getLocation();
        Point pt = parent.getLocation();
        Dimension screenSize = parent.getSize();
        Dimension mySize = getSize();
        if (mySize.height > screenSize.height) {
            mySize.height = screenSize.height;
        }
        if (mySize.width > screenSize.width) {
            mySize.width = screenSize.width;
        }
        // Centres the dialog over the main frame: the desk position plus the frame position plus
        // half the leftover space. For example, an 800x600 frame and a 300x200 dialog give an
        // offset of (250, 200).
        setLocation((int) (ptD.getX() + pt.getX() + (screenSize.width - mySize.width) / 2), (int) (ptD.getY() + pt.getY() + (screenSize.height - mySize.height) / 2));
        super.show();
    }

    /**
     * Stops the thread and clears the reference once the window has been disposed.
     */
    void this_windowClosed(WindowEvent e) {
        thread.setStop();
        thread = null;
    }
}
