package veltevan.statistics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;

import veltevan.MainFrame;

/**
 * The gauge of a statistics monitor: a level bar of the last value against the full scale,
 * with the value written into the label under it.
 */
public class StatisticMonitor extends JComponent {
    JLabel labValue;
    int maxVal;
    long value = 0;

    public StatisticMonitor(JLabel labValue, int maxVal) {
        this.labValue = labValue;
        this.maxVal = maxVal;
        setPreferredSize(new Dimension(150, 150));
        setBackground(MainFrame.mainBackground);
        setOpaque(true);
    }

    /** shows a new value (per second); called on the event thread */
    public void setValue(long value) {
        this.value = value;
        labValue.setText(value + " / " + maxVal);
        repaint();
    }

    public void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        int barW = w / 3;
        int x = (w - barW) / 2;
        g.setColor(Color.black);
        g.fillRect(x, 8, barW, h - 16);
        int level = (int) (Math.min(value, maxVal) * (h - 20) / maxVal);
        g.setColor(Color.green);
        g.fillRect(x + 2, h - 10 - level, barW - 4, level);
        g.setColor(Color.darkGray);
        for (int i = 1; i < 10; i++) {
            int y = 10 + (h - 20) * i / 10;
            g.drawLine(x + 2, y, x + barW - 3, y);
        }
    }
}
