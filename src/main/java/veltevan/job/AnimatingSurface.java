package veltevan.job;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel drawn by its subclass: each paint renders the current frame, after a reset
 * when the size has changed.
 */
public abstract class AnimatingSurface extends JPanel {
	Dimension lastSize = new Dimension();

	public abstract void reset(int w, int h);

	public abstract void step(int w, int h);

	public abstract void render(int w, int h, Graphics2D g2);

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!getSize().equals(lastSize)) {
			lastSize = getSize();
			reset(lastSize.width, lastSize.height);
		}
		render(getWidth(), getHeight(), (Graphics2D) g);
	}
}
