package veltevan;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class AboutFrame extends JInternalFrame implements ActionListener {
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel insetsPanel1 = new JPanel();
	JPanel insetsPanel2 = new JPanel();
	JPanel insetsPanel3 = new JPanel();
	JButton button1 = new JButton();
	JLabel imageLabel = new JLabel();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * A product-name click always restarts at 1, and any out-of-order click resets to 0.
	 */
	int step = 0; // 0:初始化状态；1:单击“产品名”准备就绪；2:单击“版本”准备就绪；3:单击“版权”就绪
	GroupBox groupBox1 = new GroupBox();
	BorderLayout borderLayout3 = new BorderLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JTextPane jTextPane2 = new JTextPane();
	JScrollPane jScrollPane1 = new JScrollPane();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();

	DesktopFrame parent;

	public AboutFrame(DesktopFrame parent) {
		super();
		Container con = parent.getContentPane();
		con.add(this);

		// parent must be stored before jbInit, which reads the icon, the title and every label
		// text through it.
		this.parent = parent;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// pack sizes the frame first, so the centring below uses its real preferred size.
		pack();

		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		// The size is clamped to the screen so the offsets are never negative; for example, a
		// 400x300 frame on a 1024x768 screen goes to (312, 234).
		if (frameSize.height > scrSize.height)
			frameSize.height = scrSize.height;
		if (frameSize.width > scrSize.width)
			frameSize.width = scrSize.width;

		setLocation((scrSize.width - frameSize.width) / 2,
				(scrSize.height - frameSize.height) / 2);

		// 显示对话框
		show();
	}

	/**
	 * button1 has two listeners: this one always disposes the frame, and the adapter runs
	 * button1_actionPerformed, so one click does both.
	 */
	public void actionPerformed(ActionEvent e) {
		// 点击按钮关闭窗口
		if ((e.getSource() == button1))
			this.cancel();

	}

	void button1_actionPerformed(ActionEvent e) {
		// Step 3 is reached only by clicking the three labels in order; the message joins the
		// mainVer and subVer settings with a dot, so mainVer 2 and subVer 1 give "2.1".
		if (step == 3) {
			step = 0;
			JOptionPane.showMessageDialog(parent, parent.getSets("mainVer")
					+ "." + parent.getSets("subVer"),
					parent.getProperty("notificationDialogTitle_Info"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			step = 0;
			this.dispose();
		}
	}

	void cancel() {
		this.dispose();
	}

	private void jbInit() throws Exception {
		imageLabel.setIcon(parent.getImageIcon("aboutFrameIcon"));
		// Closing from the title bar only hides the frame and does not reset step, while the OK
		// button disposes it.
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		this.setTitle(parent.getProperty("aboutFrameTitle"));
		panel1.setLayout(verticalFlowLayout2);
		panel2.setLayout(borderLayout2);
		insetsPanel1.setLayout(flowLayout1);
		insetsPanel2.setLayout(flowLayout1);
		insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		label1.setText(parent.getSets("productName"));
		label1.addMouseListener(new AboutFrame_label1_mouseAdapter(this));
		label2.setText(parent.getSets("mainVer"));
		label2.addMouseListener(new AboutFrame_label2_mouseAdapter(this));
		label3.setText(parent.getSets("copyRight"));
		label3.addMouseListener(new AboutFrame_label3_mouseAdapter(this));
		insetsPanel3.setLayout(borderLayout3);
		insetsPanel3.setBorder(BorderFactory
				.createEmptyBorder(10, 60, 10, 10));
		button1.setText(parent.getProperty("ButtonOk"));
		button1.addActionListener(new AboutFrame_button1_actionAdapter(this));
		button1.addActionListener(this);
		groupBox1.setLayout(verticalFlowLayout1);
		groupBox1.setLabel("");
		verticalFlowLayout1.setHgap(5);
		verticalFlowLayout1.setVerticalFill(true);
		jTextPane2.setText(parent.getSets("RwLicence"));
		jScrollPane1.setPreferredSize(new Dimension(300, 200));
		jScrollPane1
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.getViewport().scrollRectToVisible(
				new Rectangle(300, 200));
		groupBox1.add(label1, null);
		groupBox1.add(label2, null);
		groupBox1.add(label3, null);
		groupBox1.add(jScrollPane1, null);
		panel2.add(insetsPanel1, BorderLayout.SOUTH);
		insetsPanel1.add(button1, null);
		jScrollPane1.getViewport().add(jTextPane2, null);
		this.getContentPane().add(panel1, null);
		jTextPane2.setEditable(false);
		// Setting the selection start and end to 0 leaves the caret at the start of the licence
		// text.
		jTextPane2.setSelectionStart(0);
		jTextPane2.setSelectionEnd(0);
		panel2.add(insetsPanel2, BorderLayout.NORTH);
		insetsPanel2.add(imageLabel, null);
		panel2.add(insetsPanel3, BorderLayout.CENTER);
		panel1.add(panel2, null);
		insetsPanel3.add(groupBox1, BorderLayout.SOUTH);
	}

	void label1_mouseClicked(MouseEvent e) {
		// A product-name click starts the sequence over from any step.
		step = 1;
	}

	void label2_mouseClicked(MouseEvent e) {
		// Only a version click right after the product-name click advances; anything else resets
		// to 0.
		if (step == 1)
			step = 2;
		else
			step = 0;
	}

	void label3_mouseClicked(MouseEvent e) {
		if (step == 2)
			step = 3;
		else
			step = 0;
	}
}
