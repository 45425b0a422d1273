/*
 * Shows confirm, input and message dialogs over the right parent. When a modal dialog owned by the
 * internal frame's window is showing, the pane goes over that dialog. Otherwise it opens as an
 * internal dialog inside the desktop over the frame. Every show method asks modalDialog first, so
 * a pane opened while such a dialog is up is not left beneath it.
 */
package veltevan.message;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows the option dialogs inside the desktop, over the internal frame that owns them.
 */
public class JOptionPanel {
  JInternalFrame frame;

  public JOptionPanel(JInternalFrame frame) {
    this.frame = frame;
  }

  /** a modal dialog of the window (e.g. PartitionDlg) blocks the frame: the panes go over the dialog */
  Window modalDialog() {
    Window w = SwingUtilities.getWindowAncestor(frame);
    // If the frame has no window ancestor yet, there are no owned windows to check, and the
    // internal dialog is used.
    Window[] owned = w == null ? new Window[0] : w.getOwnedWindows();
    // The owned windows are searched from the end of the list, so the last showing modal dialog in
    // it is chosen.
    for (int i = owned.length - 1; i >= 0; i--) {
      if (owned[i] instanceof Dialog && ((Dialog) owned[i]).isModal() && owned[i].isShowing()) {
        return owned[i];
      }
    }
    return null;
  }

  public int showConfirmDialog(String message, String title, int optionType) {
    return showConfirmDialog(message, title, optionType, JOptionPane.QUESTION_MESSAGE);
  }

  public int showConfirmDialog(String message, String title, int optionType, int messageType) {
    Window d = modalDialog();
    return d != null ? JOptionPane.showConfirmDialog(d, message, title, optionType, messageType)
        : JOptionPane.showInternalConfirmDialog(frame, message, title, optionType, messageType);
  }

  public String showInputDialog(String message, Object initialValue) {
    Window d = modalDialog();
    // Both branches title the input pane with the frame's title and prefill its text field with
    // initialValue.
    Object rc = d != null ? JOptionPane.showInputDialog(d, message, frame.getTitle(), JOptionPane.QUESTION_MESSAGE,
        null, null, initialValue) : JOptionPane.showInternalInputDialog(frame, message, frame.getTitle(),
        JOptionPane.QUESTION_MESSAGE, null, null, initialValue);
    // null means the user cancelled. Otherwise the entered value is returned as text.
    return rc == null ? null : rc.toString();
  }

  public void showMessageDialog(String message) {
    Window d = modalDialog();
    if (d != null) {
      JOptionPane.showMessageDialog(d, message);
    } else {
      JOptionPane.showInternalMessageDialog(frame, message);
    }
  }

  public void showMessageDialog(String message, String title, int messageType) {
    Window d = modalDialog();
    if (d != null) {
      JOptionPane.showMessageDialog(d, message, title, messageType);
    } else {
      JOptionPane.showInternalMessageDialog(frame, message, title, messageType);
    }
  }
}
