/*
 * Arranges the DesktopFrame's internal frames on its desktop pane: cascade, tile, iconify all,
 * cycle the selection and dispose all. Cascade, tile, hide and next-frame walk the parent's
 * allFrames list in order, while closeAllFrame disposes every frame on the pane. Iconified frames
 * are restored before being moved or selected.
 */
package veltevan;

import java.awt.Dimension;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import veltevan.message.RootAgentLogDialog;

public class DesktopMgr extends DefaultDesktopManager {
	DesktopFrame desk;

	JDesktopPane deskPane;

	public DesktopMgr(DesktopFrame desk) {
		this.desk = desk;
		// The parent's content pane must be a JDesktopPane, or this cast throws.
		deskPane = (JDesktopPane) desk.getContentPane();
	}

	public void cascadeFrame() {
		if (desk.allFrames.size() == 0)
			return;
		int x = 0;
		int y = 0;
		JInternalFrame f = null;
		Dimension size = deskPane.getSize();
		// Each frame gets half the pane. On an 800x600 pane, frames are 400x300 at (0,0), (50,50)
		// up to (300,300), then start again at the origin, since 350+300 exceeds 600.
		int w = size.width / 2;
		int h = size.height / 2;
		for (int i = 0; i < desk.allFrames.size(); i++) {
			f = (JInternalFrame) desk.allFrames.get(i);
			if ((!f.isClosed()) && f.isIcon()) {
				try {
					f.setIcon(false);
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
			resizeFrame(f, x, y, w, h);
			x += 50;
			y += 50;
			if ((x + w > size.width) || (y + h > size.height)) {
				x = y = 0;
			}
		}
	}

	public void closeAllFrame() {
		JInternalFrame[] allFrames = deskPane.getAllFrames();
		for (int i = 0; i < allFrames.length; i++)
			allFrames[i].dispose();
	}

	public void hideFrame() {
		JInternalFrame f = null;
		for (int i = 0; i < desk.allFrames.size(); i++) {
			f = (JInternalFrame) desk.allFrames.get(i);
			// Each listed frame that is closed or not yet iconified gets setIcon(true); a failure
			// is printed and the loop goes on.
			if ((f.isClosed()) || (!f.isIcon())) {
				try {
					f.setIcon(true);
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		}
	}

	public void showNextFrame() {
		if (desk.allFrames.size() == 0)
			return;
		JInternalFrame f = deskPane.getSelectedFrame();
		int index = 0;
		// The index advances only when the selection is a MainFrame or RootAgentLogDialog. Any
		// other selection, or none, picks the first listed frame, and so does a selected frame
		// missing from the list, because indexOf gives -1 and adding 1 makes 0.
		if (f != null) {
			if (f instanceof MainFrame || f instanceof RootAgentLogDialog) {
				index = desk.allFrames.indexOf(f) + 1;
				// 轮到头了，就换第一个
				if (index == desk.allFrames.size())
					index = 0;
			}
		}
		f = (JInternalFrame) desk.allFrames.get(index);
		if ((!f.isClosed()) && f.isIcon()) {
			try {
				f.setIcon(false);
			} catch (Exception er) {
				er.printStackTrace();
			}
		}
		// A vetoed or failed selection is silently ignored.
		try {
			f.setSelected(true);
		} catch (Exception er) {
		}
	}

	public void tileFrame() {
		int count = 0;
		if ((count = desk.allFrames.size()) == 0)
			return;
		// The grid starts as a floor(sqrt(count)) square and grows by a column, then a row, if
		// needed; 5 frames give 3 columns by 2 rows, and 7 give 3 by 3 with the last row partly
		// filled.
		int sqrt = (int) Math.sqrt(count);
		Dimension size = deskPane.getSize();
		int col = sqrt, row = sqrt;
		if (col * row < count) {
			col++;
			if (col * row < count)
				row++;
		}
		int w = size.width / col;
		int h = size.height / row;
		int x = 0;
		int y = 0;
		int index = 0;
		JInternalFrame f = null;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// Stops the row once every frame is placed; index always equals i*col+j here.
				if (i * col + j >= count) {
					break;
				}
				f = (JInternalFrame) desk.allFrames.get(index);
				index++;
				if ((!f.isClosed()) && f.isIcon()) {
					try {
						f.setIcon(false);
					} catch (Exception er) {
						er.printStackTrace();
					}
				}
				resizeFrame(f, x, y, w, h);
				x += w;
			}
			x = 0;
			y += h;
		}
	}
}
