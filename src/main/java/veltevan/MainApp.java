/*
 * Starts the desktop UI either as an application through main or as an applet through init, and
 * both routes run the two-argument constructor. That constructor applies the system look and feel
 * and 12-point dialog fonts, stops on Java versions below 1.4, then builds and shows a
 * DesktopFrame. destroy() asks the desktop manager to close all frames.
 */
package veltevan;

import java.applet.Applet;
import java.awt.Font;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class MainApp extends Applet {
    boolean packFrame = false;
    DesktopFrame desk;

    MainFrame frame;

    /**
     * Construct the application
     * @param isApplet boolean
     * @param codeBase String
     */
    public MainApp(boolean isApplet, String codeBase) {
        try {
            // The look and feel and font defaults are set before any component is created, so the
            // DesktopFrame built below picks them up.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            int fontSize = 12;
            UIManager.getDefaults().put("Button.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("JButton.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("Label.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("TextField.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("JTextField.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("TextArea.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("RadioButton.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("CheckBox.font", new Font("dialog", Font.PLAIN, fontSize));
            // Tab titles and titled borders get the bold style; every other key gets the plain
            // style.
            UIManager.getDefaults().put("TabbedPane.font", new Font("dialog", Font.BOLD, fontSize));
            UIManager.getDefaults().put("TitledBorder.font", new Font("dialog", Font.BOLD, fontSize));
            UIManager.getDefaults().put("Spinner.font", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("FormattedTextField", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("JFormattedTextField", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("AbstractButton", new Font("dialog", Font.PLAIN, fontSize));
            UIManager.getDefaults().put("JComboBox", new Font("dialog", Font.PLAIN, fontSize));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // version strings may be shorter than three characters, e.g. "11"
        String javaVersion = System.getProperty("java.version");
        // For example "1.8.0_292" becomes "1.8" and passes, "1.3.1" becomes 1.3 and exits, and
        // "17.0.2" becomes "17.", which parses as 17.0.
        double javaVer = Double.parseDouble(javaVersion.substring(0, Math.min(3, javaVersion.length())));
        if (javaVer < 1.4) {
            JOptionPane.showInternalMessageDialog(
                null, "Your Java version is " + javaVer + ".\nThis Application only support Java v1.4 and above.",
                "Warning", JOptionPane.WARNING_MESSAGE);
            // Stops here after the warning, so no frame is built.
            System.exit(0);
        }

        // Applet mode passes the code base to DesktopFrame, while main passes false and an empty
        // string and so gets the no-argument constructor.
        if (isApplet) {
            desk = new DesktopFrame(isApplet, codeBase);
        } else {
            desk = new DesktopFrame();
        }
// Validate frames that have preset sizes
// Pack frames that have useful preferred size info, e.g. from their layout
        if (packFrame) {
            desk.pack();
        } else {
            desk.validate();
        }

        desk.setVisible(true);
    }

    /**
     * Construct the application
     */
    public MainApp() {
    }

    public void destroy() {
        try {
            // Any exception thrown while closing the frames is discarded.
            desk.desktopMgr.closeAllFrame();
        } catch (Exception ex) {

        }
    }

    /**
     * Initialize the applet
     */
    public void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("applet " + getCodeBase());
        // A second MainApp is built only to run the constructor, and the applet keeps only its
        // desk; that constructor sets the look and feel again.
        desk = new MainApp(true, getCodeBase().toString()).desk;

    }

    /*-------------------------------- MAIN METHOD ---------------------------------*/
    /* The following main method may be called to execute the class.
     */
    public static void main(String[] args) {
        new MainApp(false, "");
    }

    /**
     * Start the applet
     */
    public void start() {
    }

    ;

    /**
     * Stop the applet
     */
    public void stop() {
    }

    ;

}
