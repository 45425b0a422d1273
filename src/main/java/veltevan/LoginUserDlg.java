/*
 * Builds a login panel with a user-level combo box and a password field, plus OK and Cancel
 * buttons that are created but hidden. userInfo holds one row per level as {localized label,
 * password, level number}. checkPassword matches the username and password fields against these
 * rows and records the level of the matching row. The LoginUserDlg adapters in this package send
 * button and key events to LoginDialog rather than to this panel.
 */
package veltevan;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LoginUserDlg extends JPanel {
    DesktopFrame frame;
    JPanel jPanel1 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel l_username = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel l_password = new JLabel();
    JPasswordField txt_password = new JPasswordField();
    JPanel jPanel4 = new JPanel();
    JButton btn_cancel = new JButton();
    JButton btn_ok = new JButton();

    JOptionPane msg = new JOptionPane();
    /**
     * These two values are read only by checkPassword and the getters; no code in this class
     * copies the combo or field contents into them.
     */
    String username = "root";
    String password = "";
    String[][] userInfo;
    /**
     * Stays -1 until checkPassword succeeds, then holds the parsed third column of the matched
     * row.
     */
    int userLevel = -1;

    JComboBox cbxUserName = new JComboBox();

    public LoginUserDlg(DesktopFrame frame) throws HeadlessException {
        this.frame = frame;

        // Each row's index equals the level number in its third column, which getUsetLevel relies
        // on when it returns the combo index.
        userInfo = new String[][] {
            {frame.getProperty("LoginUserLevel_Configuration"), "", "0"}, {frame.getProperty("LoginUserLevel_Maintenance"), "", "1"}, {frame.getProperty("LoginUserLevel_Information"), "", "2"}};

        try {
            jbInit();
            this.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkPassword() {
        for (int i = 0; i < userInfo.length; i++) {
            // The first row whose label equals username, ignoring case, decides the result; later
            // rows with the same label are never checked.
            if (userInfo[i][0].compareToIgnoreCase(username) == 0) {
                // The password comparison is case-sensitive. A match on the second row, for
                // example, parses "1" into userLevel, while a mismatch clears the field and puts
                // the focus back in it.
                if (userInfo[i][1].compareTo(password) == 0) {
                    userLevel = Integer.parseInt(userInfo[i][2]);
                    return true;
                } else {
                    msg.showInternalMessageDialog(
                        this, frame.getProperty("userLoginDialogPasswordIncorrect"),
                        frame.getProperty("notificationDialogTitle_Error"), JOptionPane.WARNING_MESSAGE);
                    txt_password.setText("");
                    txt_password.requestFocus();
                    return false;
                }
            }
        }
        // Reached only when no label matched; the field is cleared, but unlike the wrong-password
        // case the focus is not requested.
        msg.showInternalMessageDialog(
            this, frame.getProperty("userLoginDialogUserNotExist"),
            frame.getProperty("notificationDialogTitle_Error"), JOptionPane.WARNING_MESSAGE);

        txt_password.setText("");
        return false;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public int getUsetLevel() {
        // Returns the current combo selection rather than userLevel, so it needs no prior
        // checkPassword: 0, 1 or 2 for the three rows, or -1 if nothing is selected.
        return cbxUserName.getSelectedIndex();

    }

    private void jbInit() throws Exception {
        jPanel1.setBackground(MainFrame.mainBackground);
        jPanel1.setMinimumSize(new Dimension(260, 100));
        jPanel1.setPreferredSize(new Dimension(260, 100));
        jPanel1.setLayout(verticalFlowLayout1);

        l_username.setBackground(MainFrame.mainBackground);
        l_username.setText(frame.getProperty("userLoginDialogUsername") + ":");
        jPanel3.setLayout(flowLayout1);
        jPanel2.setLayout(flowLayout2);
        l_password.setBackground(MainFrame.mainBackground);
        l_password.setText(frame.getProperty("userLoginDialogPassword") + ":");
        txt_password.setMaximumSize(new Dimension(120, 26));
        txt_password.setMinimumSize(new Dimension(120, 26));
        txt_password.setPreferredSize(new Dimension(120, 26));
        txt_password.setSelectionStart(0);
        txt_password.setText("");
        btn_cancel.setText(frame.getProperty("userLoginDialogCancelButton"));
        btn_ok.setText(frame.getProperty("ButtonOk"));
        cbxUserName.setPreferredSize(new Dimension(120, 26));

        this.setBackground(MainFrame.mainBackground);
        jPanel2.setBackground(MainFrame.mainBackground);
        jPanel3.setBackground(MainFrame.mainBackground);
        jPanel1.add(jPanel3, null);
        jPanel3.add(l_username, null);
        for (int i = 0; i < userInfo.length; i++) {
            cbxUserName.addItem(userInfo[i][0]);
        }
        // Preselects the third row, whose level is "2".
        cbxUserName.setSelectedIndex(2);
        jPanel3.add(cbxUserName, null);
        jPanel1.add(jPanel2, null);
        jPanel2.add(l_password, null);
        jPanel2.add(txt_password, null);
        jPanel1.add(jPanel4, null);
        jPanel4.add(btn_ok, null);
        jPanel4.add(btn_cancel, null);
        // The button row is laid out but hidden, so the panel shows only the user and password
        // rows.
        jPanel4.setVisible(false);

        this.add(jPanel1, null);
    }

    /**
     * Only the six child components are toggled; super.setEnabled is not called, so the panel's
     * own enabled state is unchanged.
     */
    public void setEnabled(boolean enabled) {
        btn_ok.setEnabled(enabled);
        btn_cancel.setEnabled(enabled);
        l_password.setEnabled(enabled);
        l_username.setEnabled(enabled);
        txt_password.setEnabled(enabled);
        cbxUserName.setEnabled(enabled);
    }

    public void setPanelSize(Dimension d) {
        this.setSize(d);
    }
}
