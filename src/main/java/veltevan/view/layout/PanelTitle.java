/*
 * Lays out a bold title label in the centre and a button at the east edge of a BorderLayout panel,
 * coloured with MainFrame's title colours. The button is built in every case and only hidden when
 * not requested, so its text and action can be set later. showSelected switches the bar between
 * the title colours and the selection colours.
 */
package veltevan.view.layout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The bold title bar at the top of a pane, with an optional button at its right.
 */
public class PanelTitle extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel labTitle = new JLabel();
  JButton button = new JButton();

  public PanelTitle(String title) {
    this(title, false);
  }

  /**
   * The MainFrame argument is not kept; this behaves like the one-argument constructor.
   */
  public PanelTitle(MainFrame parent, String title) {
    this(title, false);
  }

  public PanelTitle(String title, boolean hasButton) {
    try {
      jbInit();
      setTitle(title);
      // A hidden button stays in the layout but takes no space at the east edge.
      button.setVisible(hasButton);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.titleBackground);
    this.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    labTitle.setForeground(MainFrame.titleForeground);
    setFontSize(16);
    button.setMargin(new java.awt.Insets(0, 4, 0, 4));
    this.add(labTitle, BorderLayout.CENTER);
    this.add(button, BorderLayout.EAST);
  }

  public void setButtonAction(ActionListener l) {
    // Each call adds another listener, and the earlier ones stay.
    button.addActionListener(l);
  }

  public void setButtonText(String text) {
    button.setText(text);
  }

  public void setFontSize(int size) {
    // Builds a new font for the label; jbInit starts it at 16 points.
    labTitle.setFont(new Font("dialog", Font.BOLD, size));
  }

  public void setTitle(String title) {
    labTitle.setText(title);
  }

  public void showSelected(boolean sel) {
    setBackground(sel ? MainFrame.selectedBackground : MainFrame.titleBackground);
    labTitle.setForeground(sel ? MainFrame.selectedForeground : MainFrame.titleForeground);
  }
}
