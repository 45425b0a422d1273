/*
 * Draws a drive's partitions as a row of coloured, clickable boxes whose widths follow the
 * partition sizes, and lets the user select a partition and split or merge it. setPartition takes
 * the drive id, total size and list of partition sizes from a DummyLD or DummyLV.
 * SetPartitionPanel then sizes, labels and tints the prebuilt boxes and lays them into pMainPanel.
 * Clicks, the arrow buttons and both menus all go through setSelectedIndex, which moves the
 * highlight, fills the info label and rebuilds the edit menus. The modifiable level gates editing:
 * above 0 allows selection and arrows, above 1 adds the popup and Edit menu.
 */
package veltevan.partition;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;

public class PartitionPanel
    extends JPanel {
  /**
   * Text put in place of #LDLV_ID# in the title label.
   */
  String DriveInfo = "";
  /**
   * Total drive size, used as the denominator for box widths; -1 means no drive has been loaded
   * yet.
   */
  long DriveSize = -1L;
  JPanel panePartitionBox = new JPanel();
  JPanel paneTitle = new JPanel();
  JPanel pInfoPanel = new JPanel();
  JPopupMenu pMenu = new JPopupMenu();
  JButton btn_next = new JButton();
  JButton btn_prevoius = new JButton();

  JMenuItem mnuAddPartition = new JMenuItem(),mnuDelPartition = new JMenuItem();
  JMenu mnuEdit = new JMenu();

  JMenuItem pMenuItem1 = new JMenuItem();
  JMenuItem pMenuItem2 = new JMenuItem();
  JMenuBar menuBar = new JMenuBar();
  JPanel jPanel1 = new JPanel();
  JLabel labTitle = new JLabel();
  JLabel pInfoLabel = new JLabel();

  Object parent = null;
  JOptionPanel msg;
  /**
   * Edit level: 0 is view only, above 0 allows selection and the arrow buttons, above 1 also
   * allows the popup and Edit menu.
   */
  int modifiable = 0;

  /**
   * Partition sizes as Long values, shown as MB in the tooltips; an entry of 0 is drawn as wide as
   * the whole drive.
   */
  ArrayList partList;
  int partCnt = -1;
  /**
   * Index of the highlighted partition, or -1 when none is selected.
   */
  int selected = -1;
  /**
   * Pixel budget the boxes share, recomputed from pMainPanel's width on each resize.
   */
  int pMainPanelWidth = 550;

  /**
   * Only the frame is kept, so parent stays null and jbInit does not attach the menu bar to a
   * dialog; msg is not taken from the frame here.
   */
  public PartitionPanel(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * A non-null parent must be an InternalDialog, because jbInit casts it to install the menu bar.
   */
  public PartitionPanel(Object parent, MainFrame pFrame) {
    this.parent = parent;
    mainFrame = pFrame;
    msg = mainFrame.msg;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Widths are held in units of 1/10000 pixel so that the square-root rescaling keeps precision
   * before the final cast to int.
   */
  private void SetPartitionPanel() {
    if (partList == null) {
      return;
    }
    
    labTitle.setText(mainFrame.getProperty("partitionPanelInfo_2").replaceAll("#LDLV_ID#", DriveInfo));

    // The row is cleared before the empty-list check, so an empty list leaves an empty row rather
    // than stale boxes.
    pMainPanel.removeAll();
    partCnt = partList.size();
    int usedSize = 0, part = 0;
    int i = 0;
    if (partCnt <= 0) {
      return;
    }

    // The arrows are only ever shown here and never hidden again, so they stay visible once an
    // editable drive has been drawn.
    if (partCnt > 0 && modifiable > 0) {
      btn_next.setVisible(true);
      btn_prevoius.setVisible(true);
    }

    double[] partWidRaw = new double[partCnt];
    double buStart = 0, buEnd = 0;
    boolean newSplitFlg = false;
    for (i = 0; i < partCnt; i++) {
      part = ((Long)partList.get(i)).intValue();
      // Example: a drive of 1000 MB, a width of 550 and a partition of 100 MB give
      // 10000*100*550/1000 = 550000, which is 55 px and clears the 200000 (20 px) threshold.
      partWidRaw[i] = 10000L * (part == 0 ? DriveSize : part) * pMainPanelWidth / DriveSize;

      // The sum of square roots normalises the first rescaling pass, so the rescaled widths still
      // add up to the panel width.
      buStart += Math.sqrt(partWidRaw[i]);
      if (partWidRaw[i] < 200000) {
        newSplitFlg = true;
      }
    }
    // rescale by square roots until every partition is wide enough to show, or (when equal
    // shares are too narrow for that) for as many passes as make the widths all but equal
    for (int pass = 0; newSplitFlg == true && pass < 64; pass++) {
      buEnd = 0;
      newSplitFlg = false;
      for (i = 0; i < partCnt; i++) {
        // Each width becomes its share of the square roots. Example: 5400000 and 100000 (540 and
        // 10 px) have roots 2323.8 and 316.2, sum 2640, and become about 4841000 and 659000 (484
        // and 66 px), so the loop stops.
        partWidRaw[i] = 10000 * Math.sqrt(partWidRaw[i]) * pMainPanelWidth / buStart;
        buEnd += Math.sqrt(partWidRaw[i]);

        if (partWidRaw[i] < 200000) {
          newSplitFlg = true;
        }
      }
      // The next pass is normalised by the roots of the widths just computed.
      buStart = buEnd;
    }

    for (i = 0; i < partCnt; i++) {
      part = ((Long)partList.get(i)).intValue();
      // The cast truncates, so the boxes can fall a few pixels short of the full width.
      pLabel[i].setPreferredSize(new Dimension( (int) (partWidRaw[i] / 10000), 28));
      pLabel[i].setMaximumSize(new Dimension( (int) (partWidRaw[i] / 10000), 28));
      pLabel[i].setMinimumSize(new Dimension( (int) (partWidRaw[i] / 10000), 28));
      pLabel[i].setText("P"+i);
      pLabel[i].setLayout(flowLayout4);

      // The offset is the running total of the earlier sizes. setSelectedIndex also copies this
      // tooltip into the info label.
      pPanel[i].setToolTipText( mainFrame.getProperty("partitionPanelPartIndex")+": "+i+", "+
      	mainFrame.getProperty("partitionPanelPartOffset") + ": "+usedSize+"MB, "+
      	mainFrame.getProperty("SpaceMbSize")+": "+part+"MB");
      // The offset is added to only after the tooltip is built, so each offset marks where that
      // partition starts.
      usedSize += part;

      // Colours cycle every six partitions, so neighbouring boxes always differ.
      if (i % 6 == 0) {
        pPanel[i].setBackground(Color.pink);
      }
      else if (i % 6 == 1) {
        pPanel[i].setBackground(Color.green);
      }
      else if (i % 6 == 2) {
        pPanel[i].setBackground(Color.lightGray);
      }
      else if (i % 6 == 3) {
        pPanel[i].setBackground(Color.orange);
      }
      else if (i % 6 == 4) {
        pPanel[i].setBackground(Color.yellow);
      }
      else {
        pPanel[i].setBackground(Color.red);
      }

      pPanel[i].setLayout(flowLayout2);
      pMainPanel.add(pPanel[i], null);
    }

    // Passing the current index takes setSelectedIndex's toggle branch, which clears a selected
    // partition on each rebuild; with -1 it only resets the buttons, the info label and the menus.
    setSelectedIndex(selected);
    pMainPanel.revalidate();
    pMainPanel.repaint();
    revalidate();
    repaint();
  }

  /**
   * Steps one box right; setSelectedIndex disables the button at the last partition.
   */
  void btn_next_actionPerformed(ActionEvent e) {
    setSelectedIndex(selected + 1);
  }

  /**
   * Steps one box left; setSelectedIndex disables the button at index 0 and below.
   */
  void btn_prevoius_actionPerformed(ActionEvent e) {
    setSelectedIndex(selected - 1);
  }
  
  // the mapping state is queried but not used; always reports unmapped
  private boolean getIsMapped(final int selectedPartIdx){
  	if(ldlv instanceof DummyLD){
  		DummyLD ld = (DummyLD)ldlv;
  		ld.isPartitionMapped(selectedPartIdx);
  	}else if(ldlv instanceof DummyLV){
  		DummyLV lv = (DummyLV)ldlv;
  		lv.isPartitionMapped(selectedPartIdx);
  	}
  	
  	return false;
  }

  /**
   * getModifiable
   *
   * @return int
   */
  int getModifiable() {
    return modifiable;
  }

  /**
   * Returns -1 when nothing is selected.
   */
  public int getSelectedIndex() {
    return selected;
  }

  Object ldlv;
  /**
   * Each box's name is its index, set in jbInit. A left click selects the box, or clears it if it
   * is already selected. A right click only selects, so it never toggles off, and then offers the
   * popup.
   */
  void jPanel1_mouseClicked(MouseEvent e, JPanel pp) {
    if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
      if (modifiable > 0 && e.getButton() == MouseEvent.BUTTON1) {
        setSelectedIndex(Integer.parseInt(pp.getName()));
      }
      if (modifiable > 0 && e.getButton() == MouseEvent.BUTTON3) {
        if (selected != Integer.parseInt(pp.getName())) {
          setSelectedIndex(Integer.parseInt(pp.getName()));
        }
        popupMenu(pp, e.getX(), e.getY());
      }
    }
  }

  /**
   * Builds all 32 boxes once. SetPartitionPanel only adds the first partCnt of them back into the
   * row.
   */
  void jbInit() throws Exception {
    for (int i = 0; i < 32; i++) {
      pLabel[i] = new JLabel();
      pPanel[i] = new JPanel();
      pPanel[i].add(pLabel[i], null);
      pPanel[i].setBorder(BorderFactory.createLineBorder(Color.GRAY));
      pLabel[i].setBorder(BorderFactory.createRaisedBevelBorder());
      // Each box gets its own adapter holding that box, so the click handler knows which one was
      // hit.
      pPanel[i].addMouseListener(new PartitionPanel_Panel_mouseAdapter(this, pPanel[i]));
      pPanel[i].setName(Integer.toString(i));
    }

    layoutTitle.setAlignment(FlowLayout.LEFT);
    paneTitle.setLayout(layoutTitle);

    paneTitle.setBackground(mainFrame.mainBackground);
    paneTitle.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
    paneTitle.setForeground(Color.black);
    labTitle.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
    labTitle.setForeground(SystemColor.textHighlight);

    panePartitionBox.setBackground(mainFrame.mainBackground);
    pMainPanel.setBackground(mainFrame.mainBackground);
    pInfoPanel.setBackground(mainFrame.mainBackground);
    jPanel1.setBackground(mainFrame.mainBackground);
    menuBar.setBackground(mainFrame.mainBackground);
    this.setBackground(mainFrame.mainBackground);
    mnuEdit.setBackground(mainFrame.mainBackground);

    paneTitle.add(labTitle);
    panePartitionBox.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
    panePartitionBox.setForeground(SystemColor.activeCaption);
    panePartitionBox.setLayout(verticalFlowLayout2);

    this.setLayout(verticalFlowLayout1);
    // The panel is fixed at 620x133 whatever its container offers.
    this.setMaximumSize(new Dimension(620, 133));
    this.setMinimumSize(new Dimension(620, 133));
    this.setPreferredSize(new Dimension(620, 133));
    this.setRequestFocusEnabled(true);
    this.addAncestorListener(new PartitionPanel_this_ancestorAdapter(this));
    flowLayout2.setAlignment(FlowLayout.CENTER);
    flowLayout2.setHgap(0);
    flowLayout2.setVgap(0);
    pMainPanel.setDebugGraphicsOptions(0);
    pMainPanel.setMaximumSize(new Dimension(580, 30));
    pMainPanel.setMinimumSize(new Dimension(580, 30));
    pMainPanel.setPreferredSize(new Dimension(580, 30));
    // Resizes recompute pMainPanelWidth and redraw the row.
    pMainPanel.addComponentListener(new PartitionPanel_pMainPanel_componentAdapter(this));
    pMainPanel.setLayout(flowLayout3);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(0);
    flowLayout3.setVgap(0);
    flowLayout4.setAlignment(FlowLayout.CENTER);
    flowLayout4.setHgap(0);
    flowLayout4.setVgap(0);
    pInfoPanel.setMaximumSize(new Dimension(580, 35));
    pInfoPanel.setMinimumSize(new Dimension(580, 35));
    pInfoPanel.setPreferredSize(new Dimension(580, 35));
    pInfoPanel.setLayout(borderLayout1);
    pInfoLabel.setMaximumSize(new Dimension(260, 20));
    pInfoLabel.setMinimumSize(new Dimension(260, 20));
    pInfoLabel.setPreferredSize(new Dimension(260, 20));
    pInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
    pInfoLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    // The popup items and the Edit menu items share handlers: item 1 and Add split or merge, item
    // 2 and Delete merge.
    pMenuItem2.addActionListener(new PartitionPanel_pMenuItem2_actionAdapter(this));
    pMenuItem1.addActionListener(new PartitionPanel_pMenuItem1_actionAdapter(this));
    mnuAddPartition.addActionListener(new PartitionPanel_pMenuItem1_actionAdapter(this));
    mnuDelPartition.addActionListener(new PartitionPanel_pMenuItem2_actionAdapter(this));

    // The arrows stay hidden until SetPartitionPanel shows them for an editable drive.
    btn_next.setVisible(false);
    btn_next.setMaximumSize(new Dimension(43, 25));
    btn_next.setMinimumSize(new Dimension(43, 25));
    btn_next.setPreferredSize(new Dimension(43, 25));

    btn_next.setIcon(mainFrame.getImageIcon("partitionRightArrowIcon"));
    btn_next.addActionListener(new PartitionPanel_btn_next_actionAdapter(this));

    btn_prevoius.setVisible(false);
    btn_prevoius.setMaximumSize(new Dimension(43, 25));
    btn_prevoius.setMinimumSize(new Dimension(43, 25));
    btn_prevoius.setPreferredSize(new Dimension(43, 25));
    btn_prevoius.setHorizontalTextPosition(SwingConstants.TRAILING);

    btn_prevoius.setIcon(mainFrame.getImageIcon("partitionLeftArrowIcon"));
    btn_prevoius.addActionListener(new PartitionPanel_btn_prevoius_actionAdapter(this));
    verticalFlowLayout2.setVerticalFill(true);
    jPanel1.setMaximumSize(new Dimension(135, 20));
    jPanel1.setMinimumSize(new Dimension(135, 30));
    jPanel1.setPreferredSize(new Dimension(135, 30));
    jPanel1.setLayout(flowLayout5);
    flowLayout5.setAlignment(FlowLayout.LEFT);
    flowLayout5.setHgap(0);
    flowLayout5.setVgap(0);
    panePartitionBox.add(paneTitle, null);
    panePartitionBox.add(pMainPanel, null);
    panePartitionBox.add(pInfoPanel, null);
    pInfoPanel.add(pInfoLabel, BorderLayout.CENTER);
    pInfoPanel.add(jPanel1, BorderLayout.EAST);
    jPanel1.add(btn_prevoius, null);
    jPanel1.add(btn_next, null);
    pMenu.add(pMenuItem1);
    pMenu.add(pMenuItem2);
    this.add(panePartitionBox, null);
    pMenuItem1.setText(mainFrame.getProperty("partitionPanelAddPart"));
    pMenuItem2.setText(mainFrame.getProperty("partitionPanelDelPart"));
    
    mnuEdit.add(mnuAddPartition);
    mnuEdit.add(mnuDelPartition);
    mnuAddPartition.setText(mainFrame.getProperty("partitionPanelAddPart"));
    mnuDelPartition.setText(mainFrame.getProperty("partitionPanelDelPart"));
    mnuEdit.setText(mainFrame.getProperty("partitionPanelMnuEdit"));
    
    menuBar.add(mnuEdit);
    if (parent != null) {
      ( (InternalDialog) parent).setJMenuBar(menuBar);
    }
  }

  /**
   * Above 580 px the budget is fixed at 550; otherwise 20 px of margin is kept, so a width of 400
   * gives 380.
   */
  void pMainPanel_componentResized(ComponentEvent e) {
    pMainPanelWidth = pMainPanel.getSize().getWidth() > 580 ? 550 : (int) (pMainPanel.getSize().getWidth() -
        20);
    SetPartitionPanel();
  }

  /**
   * A blank answer returns. A number at or above the current size is refused with a warning. 0
   * merges the partition, and a smaller number splits it at that size. An answer that is not a
   * non-negative int returns silently.
   */
  void pMenuItem1_actionPerformed(ActionEvent e) {
  	if(getIsMapped(selected)){
  		msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_1"));
			return;
		}
  	
    // The prompt is prefilled with the selected partition's current size.
    String size = msg.showInputDialog(mainFrame.getProperty("partitionPanelConfirm_1"), (Long)partList.get(selected));
    if (size == null)return;
    // The 1 to 18 digit limit keeps Long.parseLong within range.
    if (size.matches("[0-9]{1,18}") && Long.parseLong(size) >= (Long)partList.get(selected)) {
      msg.showMessageDialog(
          mainFrame.getProperty("partitionPanelWarnMsg_2")+" "+(Long)partList.get(selected)+" MB", mainFrame.getProperty("partitionPanelLabel"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    int tsize = -1;
    try {
      // Failed parsing leaves tsize at -1, which the next check turns into a silent return.
      tsize = Integer.parseInt(size);
    }
    catch (Exception ec) {
    }

    if (tsize < 0) {
      return;
    }
    
    if(ldlv instanceof DummyLD){
			DummyLD ld = (DummyLD)ldlv;
			// An LD whose logicalVolumeId is non-zero is refused here and left unchanged.
			if (ld.logicalVolumeId != 0) {
	    	msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_1"), mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
	    }else{
	      if (tsize == 0) {
	        ld.mergePartition(selected);
	        mainFrame.device.initLun();
	      }
	      else if (tsize < (Long) partList.get(selected)) {
	        ld.splitPartition(selected, tsize);
	        mainFrame.device.initLun();
	      }else{
	        msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_2")+((Long)partList.get(selected)).longValue(), mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
	      }
	    }
    }else if(ldlv instanceof DummyLV){
    	DummyLV lv = (DummyLV)ldlv;
    	if (tsize == 0) {
        lv.mergePartition(selected);
        mainFrame.device.initLun();
      }
      else if (tsize < (Long) partList.get(selected)) {
        lv.splitPartition(selected, tsize);
        mainFrame.device.initLun();
      }else{
        msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_2")+((Long)partList.get(selected)).longValue(), mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
      }
    }
    

    
    // SetPartitionPanel clears the selection through the toggle in setSelectedIndex, so the index
    // is saved and selected again afterwards.
    int tempIdx = selected;
    SetPartitionPanel();
    setSelectedIndex(tempIdx);
  }

  /**
   * Deleting merges the selected partition after a yes/no prompt; an LD with a non-zero
   * logicalVolumeId gets a warning instead.
   */
  void pMenuItem2_actionPerformed(ActionEvent e) {
    if(getIsMapped(selected)){
     	msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_1"));
 			return;
 		}
    
    if (JOptionPane.YES_OPTION == msg.showConfirmDialog(mainFrame.getProperty("partitionPanelDelPart")+" "+selected+" ?",
    		mainFrame.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION)) {
      if(ldlv instanceof DummyLD){
				DummyLD ld = (DummyLD)ldlv;
				if (ld.logicalVolumeId != 0) {
		    	msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_1"), mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
		    }else{
		    	ld.mergePartition(selected);
        	mainFrame.device.initLun();
		    }
      }else if(ldlv instanceof DummyLV){
      	DummyLV lv = (DummyLV)ldlv;
      	lv.mergePartition(selected);
        mainFrame.device.initLun();
      }
      
      SetPartitionPanel();
      // The rebuild has cleared the selection, so the first partition is selected.
      setSelectedIndex(0);
    }

  }

  MainFrame mainFrame;

  /**
   * The popup appears only at edit level 2 or above, even though level 1 already allows selection.
   */
  private void popupMenu(Component com, int x, int y) {
    if (modifiable > 1) {
      pMenu.show(com, x, y);
    }
  }

  /**
   * Only stores the level; it takes effect at the next rebuild or selection change.
   */
  public void setModifiable(int modify) {
    modifiable = modify;
  }
  
  /**
   * Loads the drive label, size and partition list from a DummyLD or DummyLV; any other object, or
   * a negative size, empties the panel.
   */
  public void setPartition(Object ldlv) {
    this.ldlv = ldlv;
    if (ldlv instanceof DummyLD) {
      DummyLD aLD = (DummyLD) ldlv;
      DriveInfo = mainFrame.getProperty("LD")+": "+aLD.getIdString();
      DriveSize = aLD.getSize();
      partList = aLD.getPartition();
       // With RAID level 0 and a first entry of 0, a size of 1 makes that entry's width
       // 10000*1*width/1, which is the full row.
       if(aLD.getRaidLv() == 0 && ((Long)partList.get(0)).longValue() == 0L){
      	DriveSize = 1L;
      }
      partCnt = partList.size();
      // The box is added again because an earlier empty drive may have removed it.
      add(panePartitionBox, null);
    }
    else if (ldlv instanceof DummyLV) {
      DummyLV aLV = (DummyLV) ldlv;
      DriveInfo = mainFrame.getProperty("LV")+": "+aLV.getIdString();
      DriveSize = aLV.getSize();
      partList = aLV.getPartition();
      partCnt = partList.size();
      add(panePartitionBox, null);
    }

    if (ldlv == null || DriveSize < 0) {
      removeAll();
      revalidate();
      repaint();
    }
    else {
      SetPartitionPanel();
    }
  }

  /**
   * Only the label and size change; the row is redrawn from the partition list kept from the last
   * object, and nothing is drawn if there is none.
   */
  public void setPartition(String drv, int Size) {
    // The box is added back only when moving from the empty state to a valid size.
    if (DriveSize < 0 && Size >= 0) {
      add(panePartitionBox, null);
    }
    if (Size < 0) {
      removeAll();
    }
    else {
      DriveInfo = drv;
      DriveSize = Size;
      SetPartitionPanel();
    }
  }

  /**
   * Rebuilds both menus for the current selection. Add is enabled only while the count is below
   * the device's partition limit and the partition is unmapped. Delete appears only when there is
   * more than one partition and it is unmapped.
   */
  private void setPopupMenu() {
  	int maxParCount = mainFrame.device.getMaxPartition();
    pMenu.removeAll();
    mnuEdit.removeAll();
    
    boolean Mapped = false;
    if(ldlv instanceof DummyLD){
    	DummyLD ld = (DummyLD)ldlv;
    	Mapped = ld.isPartitionMapped(selected);
    }else if(ldlv instanceof DummyLV){
    	DummyLV lv = (DummyLV)ldlv;
    	Mapped = lv.isPartitionMapped(selected);
    }
    
    pMenu.add(pMenuItem1);
    if (partCnt < maxParCount && !Mapped) {
      pMenuItem1.setEnabled(true);
      mnuAddPartition.setEnabled(true);
    }else {
      pMenuItem1.setEnabled(false);
      mnuAddPartition.setEnabled(false);
    }
    mnuEdit.add(mnuAddPartition);
    
    if (partCnt > 1 && !Mapped) {
      pMenu.add(pMenuItem2);
      mnuEdit.add(mnuDelPartition);
    }
  }

  /**
   * A negative index clears the highlight. The current index toggles it off. Any other index moves
   * it: the chosen label loses its raised bevel and the info label shows that box's tooltip.
   */
  public boolean setSelectedIndex(int idx) {
    boolean ret = true;

    if (idx <= 0) {
      btn_prevoius.setEnabled(false);
    }else if (idx > 0) {
      btn_prevoius.setEnabled(true);
    }

    if (idx < partCnt - 1) {
      btn_next.setEnabled(true);
    }
    else if (idx>=partCnt-1){
    	btn_next.setEnabled(false);
    }

    if (idx < 0) {
      if (selected >= 0) {
        pLabel[selected].setBorder(BorderFactory.createRaisedBevelBorder());
      }
      pInfoLabel.setText("");
    }
    else if (idx >= 0 && idx == selected) {
      selected = -1;
      pLabel[idx].setBorder(BorderFactory.createRaisedBevelBorder());
      pInfoLabel.setText("");
    }
    else {
      if (selected >= 0) {
        pLabel[selected].setBorder(BorderFactory.createRaisedBevelBorder());
      }
      pLabel[idx].setBorder(null);
      pInfoLabel.setText(pPanel[idx].getToolTipText());
      selected = idx;
    }	

    // With nothing selected, Next stays usable so that pressing it moves from -1 to index 0.
    if (selected < 0) {
      btn_next.setEnabled(true);
    }

    // The Edit menu is enabled and rebuilt only at edit level 2 or above with a selection.
    if (modifiable > 1 && selected != -1) {
    	mnuEdit.setEnabled(true);
      setPopupMenu();
    }
    else {
    	mnuEdit.setEnabled(false);
    }

    // The info panel is set to 300x20 on every call, in place of the 580x35 set in jbInit.
    pInfoPanel.setMaximumSize(new Dimension(300, 20));
    pInfoPanel.setMinimumSize(new Dimension(300, 20));
    pInfoPanel.setPreferredSize(new Dimension(300, 20));

    return ret;
  }

  /**
   * Only the inner box is shown or hidden; the panel itself keeps its visibility and size.
   */
  public void setVisible(boolean aFlag) {
    if (panePartitionBox != null) {
      panePartitionBox.setVisible(aFlag);
    }
  }

  /**
   * Redraws whenever the panel joins a visible hierarchy, since sizes may have changed while it
   * was detached.
   */
  void this_ancestorAdded(AncestorEvent e) {
    SetPartitionPanel();
  }

  /**
   * The menu bar is hidden only when it was installed on a parent dialog.
   */
  void this_ancestorRemoved(AncestorEvent e) {
    if (parent != null) {
      menuBar.setVisible(false);
    }
  }

  FlowLayout layoutTitle = new FlowLayout();

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  /**
   * The 32 prebuilt boxes and their labels, indexed by partition number.
   */
  JPanel[] pPanel = new JPanel[32];
  JLabel[] pLabel = new JLabel[32];
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel pMainPanel = new JPanel();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout5 = new FlowLayout();
}

/**
 * Forwards pMainPanel resizes to the width recomputation and redraw.
 */
class PartitionPanel_pMainPanel_componentAdapter
    extends java.awt.event.ComponentAdapter {
  private PartitionPanel adaptee;

  PartitionPanel_pMainPanel_componentAdapter(PartitionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e) {
    adaptee.pMainPanel_componentResized(e);
  }
}

/**
 * Routes both the popup's first item and Edit's Add item to the split or merge handler.
 */
class PartitionPanel_pMenuItem1_actionAdapter
    implements ActionListener {
  private PartitionPanel adaptee;
  PartitionPanel_pMenuItem1_actionAdapter(PartitionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pMenuItem1_actionPerformed(e);
  }
}

/**
 * Routes both the popup's second item and Edit's Delete item to the delete handler.
 */
class PartitionPanel_pMenuItem2_actionAdapter
    implements ActionListener {
  private PartitionPanel adaptee;
  PartitionPanel_pMenuItem2_actionAdapter(PartitionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pMenuItem2_actionPerformed(e);
  }
}

class PartitionPanel_btn_next_actionAdapter
    implements java.awt.event.ActionListener {
  PartitionPanel adaptee;

  PartitionPanel_btn_next_actionAdapter(PartitionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btn_next_actionPerformed(e);
  }
}

class PartitionPanel_btn_prevoius_actionAdapter
    implements java.awt.event.ActionListener {
  PartitionPanel adaptee;

  PartitionPanel_btn_prevoius_actionAdapter(PartitionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btn_prevoius_actionPerformed(e);
  }
}

/**
 * Binds one box panel to the shared click handler so the handler can read that box's index from
 * its name.
 */
class PartitionPanel_Panel_mouseAdapter
    extends java.awt.event.MouseAdapter {
  PartitionPanel adaptee;
  JPanel pp;

  PartitionPanel_Panel_mouseAdapter(PartitionPanel adaptee, JPanel com) {
    this.adaptee = adaptee;
    this.pp = com;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.jPanel1_mouseClicked(e, pp);
  }
}

/**
 * Forwards add and remove of the panel's ancestors to the redraw and menu-hiding handlers.
 */
class PartitionPanel_this_ancestorAdapter
    implements javax.swing.event.AncestorListener {
  PartitionPanel adaptee;

  PartitionPanel_this_ancestorAdapter(PartitionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void ancestorAdded(AncestorEvent e) {
    adaptee.this_ancestorAdded(e);
  }

  /**
   * Moves do not change the row, so they are ignored.
   */
  public void ancestorMoved(AncestorEvent e) {
  }

  public void ancestorRemoved(AncestorEvent e) {
    adaptee.this_ancestorRemoved(e);
  }
}
