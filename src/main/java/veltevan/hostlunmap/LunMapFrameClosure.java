/*
 * An action that only hides the LunMapFrame it was given by calling setVisible(false), without
 * disposing the frame or changing its state.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LunMapFrameClosure extends AbstractAction {
	private final LunMapFrame lunMapFrame;

	LunMapFrameClosure(LunMapFrame lunMapFrame) {
		super();
		this.lunMapFrame = lunMapFrame;
	}

	public void actionPerformed(ActionEvent e) {
		lunMapFrame.setVisible(false);
	}
}
