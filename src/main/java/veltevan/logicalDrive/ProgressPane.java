/*
 * Displays a progress bar that a background thread fills from 0 to 100 while relabelling a
 * caller-supplied button. A caller hands over the button with setButton, which also resets the bar
 * and the continue flag, and then runs this Runnable on a thread; clearing continued from another
 * thread stops the loop early.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPane extends JPanel implements Runnable {
    JProgressBar prg = new JProgressBar();
    BorderLayout borderLayout1 = new BorderLayout();
    JButton but;
    JPanel jPanel1 = new JPanel();
    /**
     * Volatile so a write from another thread, such as an abort handler, is seen by the running
     * loop.
     */
    public volatile boolean continued = true;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel2 = new JPanel();

    public ProgressPane() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        prg.setMaximumSize(new Dimension(100, 24));
        prg.setMinimumSize(new Dimension(100, 24));
        prg.setPreferredSize(new Dimension(100, 24));
        prg.setStringPainted(true);

        jPanel1.setLayout(verticalFlowLayout1);
        jPanel2.setDebugGraphicsOptions(0);

        jPanel2.setMinimumSize(new Dimension(390, 60));
        jPanel2.setPreferredSize(new Dimension(390, 60));
        jPanel1.add(jPanel2, null);
        jPanel1.add(prg, null);
        this.add(jPanel1, BorderLayout.CENTER);

    }

    /**
     * setButton must be called first; otherwise but is null and the first setText throws.
     */
    public void run() {
        int now = 0;
        but.setText("Abort");
        // Advance the bar one step every 50 ms until it is full or aborted
        while (continued) {
            // From an empty bar the loop takes 100 steps of 50 ms, about five seconds, before this
            // check ends it.
            if (prg.getValue() >= 100) {
                break;
            }
            now = prg.getValue();
            prg.setValue(++now);
            try {
                Thread.sleep(50);
            } catch (Exception e) {
                // An interrupted sleep only relabels the button; the loop keeps going unless
                // continued is cleared.
                but.setText("OK");
            }
        }
        // Reached both when the bar is full and when continued was cleared.
        but.setText("OK");
    }

    public void setButton(JButton button) {
        but = button;
        continued = true;
        prg.setValue(0);
    }
}
