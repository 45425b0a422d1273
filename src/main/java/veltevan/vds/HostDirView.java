/*
 * Modal dialog for browsing directories on a managed host through its agent and picking one. init
 * loads the host's roots, lists them and shows the dialog, which blocks while it is open. Double
 * clicks move through folders by rebuilding path and fetching a new listing. Single clicks show
 * the candidate in the path field. After the dialog hides, getSelDir reads the choice, which is
 * "-1" after Cancel.
 */
package veltevan.vds;

import jalterix.AgentException;
import jalterix.vds.VdsHostSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

public class HostDirView extends JDialog
{
	BorderLayout borderLayout1;
	PanelTitle title;
	JScrollPane jScrollPane1;
	JList fileNameList;
	JButton cancelBut;
	JButton okBut;
	VdsHostSystem host;
	VdsMainFrame parent;

	/**
	 * Directory currently listed, built from a root name followed by folder names, each folder
	 * ending in File.separator; OK and Cancel both clear it.
	 */
	StringBuffer path;

	JPanel jPanel1;
	JTextField selDirPathTxt;
	JLabel jLabel1;
	JPanel panel1 = new JPanel();
	/**
	 * Filled by init. The click handler treats any name in it as a root: it never previews a root
	 * and appends one without a separator.
	 */
	Vector roots;//list of roots

	/**
	 * Builds the components and the layout through jbInit; a failure there is only printed,
	 * leaving the dialog partly built.
	 */
	public HostDirView(VdsMainFrame parent, String title)
	{
		//make it modal
		super (parent.desk,title,true);
		borderLayout1 = new BorderLayout();
		this.title = new PanelTitle("");
		jScrollPane1 = new JScrollPane();
		fileNameList = new JList();
		jPanel1 = new JPanel();
		okBut = new JButton();
		selDirPathTxt = new JTextField();
		jLabel1 = new JLabel();
		cancelBut = new JButton();
		//The path of file selected.
		path = new StringBuffer();

		this.parent = parent;

		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the browsed path and puts "-1" in the path field, so getSelDir returns "-1" after a
	 * cancel instead of the last previewed entry.
	 */
	void cancelBut_actionPerformed(ActionEvent e)
	{
		path = new StringBuffer();
		selDirPathTxt.setText("-1");
		this.hide();
	}


	/**
	 * Single clicks only preview a choice in the path field; double clicks navigate, rebuilding
	 * path and replacing the list with the new listing.
	 */
	void fileNameList_mouseClicked(MouseEvent e)
	{
		JList list = (JList) e.getSource();
		if (list.getSelectedIndex() == -1)
			return;
		String name = list.getSelectedValue().toString();
		if (e.getClickCount() == 1)
		{
			if (name.equals(".."))
			{
				// Picking ".." previews nothing, so getSelDir then returns an empty string.
				selDirPathTxt.setText("");
			}
			else if (roots.contains(name))//the name is one of roots
			{
				//do nothing
			}
			else
			{
				selDirPathTxt.setText(path.toString() + name);
			}
		}
		else if (e.getClickCount() == 2)
		{
			Vector fs;
			boolean addparent = false;
			String ori = path.toString();
			try
			{
				if (name.equals("..")) //request the parent
				{
					// Going up drops the trailing separator, then cuts after the last remaining
					// one: with "/" as separator, "/data/logs/" becomes "/data/logs" and then
					// "/data/".
					String p1 = path.substring(0, path.length() - 1);
					path = new StringBuffer(p1.substring(0, p1.lastIndexOf(File.separator) + 1));
				}
				else if (roots.contains(name)) //it is root
				{
					path.append(name);
				}
				else
				{
					path.append(name + File.separator);
				}
				fs = host.agent.getHostDirView(path.toString(), 1); //get the files and folder
				// A ".." entry is put at the top for going back up, unless the first entry of the
				// listing is a root name.
				if (fs.size() == 0 || !roots.contains(fs.get(0)))
					fs.add(0, "..");

				fileNameList.setListData(fs);
			}
			catch (AgentException ex)
			{
				// If the agent fails, path goes back to the directory shown before the click and
				// the list is not replaced, so the two stay in step.
				path = new StringBuffer(ori);
				ex.printStackTrace();
			}
			//set the context
			title.setTitle(parent.getProperty("Title_Txt") + "  " + path.toString());
		}
	}

	/**
	 * Returns the trimmed path field: the last single-clicked entry, an empty string if nothing or
	 * ".." was picked, or "-1" after Cancel.
	 */
	public String getSelDir()
	{
		return selDirPathTxt.getText().trim();
	}

	/**
	 * initialize the dialog
	 * @param host VdsHostSystem to manage
	 */
	public void init(VdsHostSystem host)
	{
		try
		{
			//clear the old
			selDirPathTxt.setText("");
			this.host = host; //host system
			// An empty path asks the host agent for the roots; the click handler makes the same
			// call with a real path to list a folder.
			roots = host.agent.getHostDirView("", 1);//retrieve the roots
			//list roots
			fileNameList.setListData(roots);
			pack();
			// The dialog is modal, so this call blocks until the dialog is hidden, for example by
			// OK or Cancel.
			setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			parent.msg.showMessageDialog(e.getMessage(),
				parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		title.setTitle(parent.getProperty("Title_Txt"));
		okBut.setText("Ok");
		okBut.addActionListener(new HostDirView_okBut_actionAdapter(this));
		selDirPathTxt.setEditable(false);
		selDirPathTxt.setColumns(30);
		jScrollPane1.setPreferredSize(new Dimension(350,500));
		jLabel1.setText("Path: ");
		fileNameList.addMouseListener(new HostDirView_fileNameList_mouseAdapter(this));
		fileNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cancelBut.setText("Cancel");
		cancelBut.addActionListener(new HostDirView_cancelBut_actionAdapter(this));
		this.addWindowListener(new HostDirView_this_windowAdapter(this));
		getContentPane().add(panel1);
		panel1.add(title, java.awt.BorderLayout.NORTH);
		panel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
		panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
		jScrollPane1.getViewport().add(fileNameList, null);
		jPanel1.add(jLabel1, null);
		jPanel1.add(selDirPathTxt, null);
		jPanel1.add(okBut, null);
		jPanel1.add(cancelBut, null);
	}

	void okBut_actionPerformed(ActionEvent e)
	{
		// OK leaves the path field as the result and only resets the browsing path before hiding.
		path = new StringBuffer();
		hide();
	}
}
