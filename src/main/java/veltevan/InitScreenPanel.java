/*
 * Undecorated splash dialog that shows the logo image with a progress bar under it and animates
 * the bar from a background worker while a connection runs. showIt ties the animation to the login
 * dialog's initShow flag, while showIt2 runs until stop sets abort; either loop then hides the
 * dialog. When the dialog is built from a login dialog, clicking the image asks whether to abort.
 * On yes it clears initShow, disposes this dialog and may interrupt the connection worker given to
 * showIt.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import tool.Debug;
import tool.SwingWorker;

/**
 概要 RaidManager開始、コントローラ取得時のプログレスバー表示
 **/
public class InitScreenPanel extends JDialog{
	JPanel contentPane;
	public JProgressBar prgBar = new JProgressBar();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel statusBar = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Every color field starts as the same white, so the bar and the content pane background are
	 * white.
	 */
	private Color defaultColor = new Color(255,255,255);
	private Color mainBackground = defaultColor;
	private Color secondBackground = defaultColor;
	private Color mainForeground = defaultColor;
	private Color buttonColor = defaultColor;

	DesktopFrame parent;
	LoginDialog dialog;
	ImageIcon imageicon;
	JLabel jLabel1 = new JLabel();

	public InitScreenPanel(DesktopFrame parent) {
		super(parent,false);

		// Field initializers run before this body, so this overrides the true default and clicks
		// on the image are ignored for a frame-owned dialog.
		CAN_ABORT = false;

		try {
			this.parent = parent;
			imageicon = parent.getImageIcon("logoGif");
			jbInit();
			pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = getSize();
			// The size is clamped to the screen before centering; for example, a 500x425 dialog on
			// a 1920x1080 screen lands at (710, 327).
			if(frameSize.height > screenSize.height) frameSize.height = screenSize.height;
			if(frameSize.width > screenSize.width) frameSize.width = screenSize.width;
			setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public InitScreenPanel(LoginDialog dialog) {
		super(dialog,false);

		try {
			this.dialog = dialog;
			imageicon = dialog.frame.getImageIcon("logoGif");
			jbInit();
			pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = getSize();
			if(frameSize.height > screenSize.height) frameSize.height = screenSize.height;
			if(frameSize.width > screenSize.width) frameSize.width = screenSize.width;
			setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	boolean CAN_ABORT = true;
	// イメージパネルをクリックしたら画面を消すか
	void jLabel1_mouseClicked(MouseEvent e){
		if (!CAN_ABORT){
			return;
		}
		SwingWorker worker = new SwingWorker(){
				public Object construct() {
					int result = JOptionPane.showConfirmDialog(parent, "abort connecting?", "connection abort", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (JOptionPane.YES_OPTION == result) {
						abort = true;
						dialog.initShow = false;
						InitScreenPanel.this.dispose();
						// The connection worker is interrupted only while connectCtlr is still
						// false.
						if (connectCtlr == false){
							connectWorker.interrupt();
						}
					}
					return this;
				}
			};
		worker.start();
	}

	public boolean connectCtlr = false;

	void jbInit() throws Exception  {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLocale(Locale.getDefault());

		setUndecorated(true);
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		statusBar.setLayout(borderLayout2);
		prgBar.setBackground(mainBackground);
		prgBar.setBorder(BorderFactory.createEtchedBorder());
		prgBar.setStringPainted(true);
		jLabel1.addMouseListener(new InitScreenPanel_jLabel1_mouseAdapter(this));
		contentPane.setBackground(mainBackground);
		contentPane.setAlignmentY((float) 0.5);
		jLabel1.setPreferredSize(new Dimension(500, 425));
		jLabel1.setRequestFocusEnabled(true);
		contentPane.add(jLabel1, BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		// A single space keeps the painted bar from showing its default percentage text until
		// setProgress supplies a message.
		prgBar.setString(" ");
		statusBar.add(prgBar, BorderLayout.SOUTH);
		prgBar.setValue(0);
		// The content pane takes the logo's size, so pack sizes the dialog to the image, with the
		// status bar inside that area.
		contentPane.setPreferredSize(new Dimension(imageicon.getIconWidth(),imageicon.getIconHeight()));
		contentPane.setSize(new Dimension(imageicon.getIconWidth(),imageicon.getIconHeight()));
		jLabel1.setIcon(imageicon);
	}

	public void setProgress(String description) {
		prgBar.setString(description);
	}


	/**
	 * Volatile, so the animation thread sees a change made on another thread by stop or by the
	 * abort click.
	 */
	public volatile boolean abort = false;
	SwingWorker connectWorker;
	/**
	 * Needs the LoginDialog constructor, since it reads and sets dialog.initShow.
	 */
	public void showIt(final SwingWorker connectWorker) {
		this.connectWorker = connectWorker;
		abort = false;
		final LoginDialog parent = dialog;
		dialog.initShow = true;
		setVisible(true);
		SwingWorker worker = new SwingWorker(){
				public Object construct() {
					try {
						// One step every 200 ms; with the bar's default range of 0 to 100, a value
						// of 100 resets to 0, so one sweep takes about 20 seconds.
						while (parent.initShow && abort == false) {
							Thread.sleep(200);
							prgBar.setValue(prgBar.getValue() + 1);
							if (prgBar.getValue() > 99) {
								prgBar.setValue(0);
							}
						}
						setVisible(false);
					}
					catch (Exception e) {
					}
					return this;
				}
			};
		Debug.println("connectWorker start");
		worker.start();
	}

	public void showIt2() {
		abort = false;
		prgBar.setValue(0);
		setVisible(true);
		SwingWorker worker = new SwingWorker(){
				public Object construct() {
					try {
						while (abort == false) {
							Thread.sleep(200);
							prgBar.setValue(prgBar.getValue() + 1);
							if (prgBar.getValue() > 99) {
								prgBar.setValue(0);
							}
						}
						setVisible(false);
					}
					catch (Exception e) {
					}
					return this;
				}
			};
		System.out.println("connectWorker start");
		worker.start();
	}

	public void stop() {
		abort = true;
	}

}
