package veltevan.vds;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

import veltevan.MainFrame;

/**
 * Paints the blocks of VdsDiskPane and VdsDrivePane: flat in the colour the
 * block was given, a thin frame, and a thick frame round the selected one.
 * One instance serves every block, so it keeps nothing of a button.
 */
public class ColorXPButtonUI extends BasicButtonUI {

  public void update(Graphics g, JComponent c) {
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    Color bg = b.getBackground();
    if (model.isArmed() && model.isPressed()) {
      bg = bg.darker();
    }
    g.setColor(bg);
    g.fillRect(0, 0, c.getWidth(), c.getHeight());
    paint(g, c);
    if (model.isSelected()) {
      Graphics2D g2 = (Graphics2D) g;
      g2.setColor(MainFrame.selectedBackground);
      g2.setStroke(new BasicStroke(4));
      g2.drawRect(2, 2, c.getWidth() - 4, c.getHeight() - 4);
    }
    else {
      g.setColor(Color.GRAY);
      g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
    }
  }

  protected void paintButtonPressed(Graphics g, AbstractButton b) {
  }
}
