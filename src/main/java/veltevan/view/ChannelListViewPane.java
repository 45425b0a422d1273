/*
 * Shows one of the device's channel list models in a scrolling single-selection JList and passes
 * each selected index on to a channel panel. The constructor used fixes both the model, taken from
 * parent.device, and the panel that receives selections, recorded in displayType. jbInit builds
 * the list, so addCellRenderer and addMouseListenerOnChannelList only work after construction.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;

import veltevan.MainFrame;
import veltevan.channel.FibreChannelStatusPanel;
import veltevan.channel.HostChannelPanel;

public class ChannelListViewPane extends JPanel {
	static final int TYPE_HOST_CHANNEL_LIST=0;
	static final int TYPE_FIBRE_CHANNEL_STATUS=1;
	public JList list;
  MainFrame parent;
	HostChannelPanel hostChannelPane;
	FibreChannelStatusPanel fibreChannelStatusPane;
	int type;
  DefaultListModel listModel;
  /**
   * Starts at -1 and each constructor sets it to one of the TYPE_ constants; list_valueChanged
   * uses it to pick the receiving panel.
   */
  int displayType=-1;

  BorderLayout bdlayMain = new BorderLayout();
  public JScrollPane spanMain = new JScrollPane();

  public ChannelListViewPane(MainFrame parent,FibreChannelStatusPanel fibreChannelStatusPane) {
    this.parent = parent;
    this.fibreChannelStatusPane = fibreChannelStatusPane;
    // listModel must be set before jbInit, which builds the JList on it; the list uses this model
    // directly, so changes to the device's model show in the list.
    listModel = parent.device.lstmodfibreChannelList;
    displayType=TYPE_FIBRE_CHANNEL_STATUS;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public ChannelListViewPane(MainFrame parent,HostChannelPanel hostChannelPane) {
    this.hostChannelPane = hostChannelPane;
    this.parent = parent;
    listModel = parent.device.lstmodChannelList;
    displayType=TYPE_HOST_CHANNEL_LIST;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void addCellRenderer(ListCellRenderer cellRenderer){
    list.setCellRenderer(cellRenderer);
  }
		
  public void addMouseListenerOnChannelList(MouseInputAdapter ada){
  	list.addMouseListener(ada);
  }

  public int getSelectedIndex(){
    return list.getSelectedIndex();
  }

  public void initValue() {}
  private void jbInit() throws Exception {
    list = new JList(listModel);
    this.setLayout(bdlayMain);
    list.setBackground(MainFrame.secondBackground);
    list.setSelectionForeground(MainFrame.listSelectedForeground);
    list.addListSelectionListener(new ChannelListViewPane_list_listSelectionAdapter(this));


    spanMain.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    spanMain.getViewport().setBackground(MainFrame.mainBackground);
    spanMain.setAutoscrolls(true);
    spanMain.setMinimumSize(new Dimension(350, 360));
    spanMain.setPreferredSize(new Dimension(350, 360));

    this.setBackground(MainFrame.mainBackground);
    this.setMinimumSize(new Dimension(300, 360));
    this.setPreferredSize(new Dimension(300, 360));
    
	this.add(spanMain,BorderLayout.CENTER);
	spanMain.getViewport().setView(list);
	// Single selection is the default; setEnableMultipleSelect(true) can switch to multiple
	// intervals later.
	setEnableMultipleSelect(false);
	initValue();
  }
  void list_valueChanged(ListSelectionEvent e) {
	// A cleared selection gives -1 and is ignored. getValueIsAdjusting is not checked, so the
	// panel may get the same index more than once while the user drags.
	if (list.getSelectedIndex()>=0){
		if (displayType==TYPE_HOST_CHANNEL_LIST)
			hostChannelPane.SetSelectedChannelIndex(list.getSelectedIndex());
		else if (displayType==TYPE_FIBRE_CHANNEL_STATUS)
			fibreChannelStatusPane.SetSelectedChannelIndex(list.getSelectedIndex());
	}
  }

  public void setEnableMultipleSelect(boolean enable){
    if (enable)
      list.setSelectionMode(ListSelectionModel.
                            MULTIPLE_INTERVAL_SELECTION);
    else
      list.setSelectionMode(ListSelectionModel.
			SINGLE_SELECTION);
  }
}
