/*
 * Shows disk array settings for editing: rebuild priority, three write-verify flags, maximum drive
 * response timeout and AV optimization. The constructor runs jbInit to build the layout, then
 * initData to load the device's PAGE41 values into the combo boxes. ApplySetting compares each
 * combo box with the device's current values. It packs only the changed fields into page 4,
 * subpage 1 data blocks and sends them, then reloads. In dummy mode the device is never touched.
 * Only the timeout list is filled, from a fixed list of sample values. setText relabels everything
 * for the current language and reloads the data.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.MyComboBox;
import jalterix.data.PAGE41;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

public class DiskArrayParamPanel extends JPanel implements SetTextCall{
	MainFrame parent;

	JPanel jPanel8 = new JPanel();
	FlowLayout flowLayout8;
	JComboBox cb_verifyOnNormal = new JComboBox();
	JComboBox cb_verifyOnInit = new JComboBox();
	JPanel jPanel7;
	FlowLayout flowLayout7;
	VerticalFlowLayout verticalFlowLayout4;
	JComboBox cb_verifyOnRebuild = new JComboBox();
	JLabel l_verifyOnRebuild = new JLabel();
	JPanel jPanel6;
	FlowLayout flowLayout4;
	JComboBox cb_rebuildPriority = new JComboBox();
	JLabel l_verifyOnInit = new JLabel();
	JLabel l_verifyOnNormal = new JLabel();
	FlowLayout flowLayout9;
	JLabel l_rebuildPriority = new JLabel();

	GroupBox diskArrayBox;
	GridLayout gridLayout1;
	JPanel jPanel9;


	JPanel panAv;
	JLabel labAv;
	JComboBox cbxAv;
	FlowLayout flayAv;


	JPanel panMaxResponseTimeout;
	JLabel labMaxResponseTimeout;
	ComboBoxMaxResponseTimeout cbxMaxResponseTimeout;
    FlowLayout flayMaxResponseTimeout;

	/**
	 * Timeout values most recently read from the device by the timeout combo box; the combo's item
	 * order follows this array.
	 */
	public int[] timeoutList;

	/**
	 * Timeout combo index last loaded from or written to the device; ApplySetting sends the
	 * timeout only when the selection differs from it.
	 */
	int maxDriveTimeout = 0xFFFF;
	/**
	 * AV optimization bit last read from the device, 0 or 1; it stays 0 when the device reports no
	 * AV support.
	 */
	int avOptSet = 0;

	/**
	 * If jbInit or initData throws, the stack trace is printed and the panel may be only partly
	 * built or left with its default selections.
	 */
	public DiskArrayParamPanel(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
			initData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true only when at least one field differed and the device accepted the write; it
	 * returns false in dummy mode, when nothing changed, or when the device call throws.
	 */
	public boolean ApplySetting() {
		boolean ret = false;
		if (!parent.dummyMode) {
			// load values
			PAGE41 page41 = parent.device.realDevice.getPage41();
			int page4Value = page41.getWriteVeriMode();

			// write values
			SetPageData setPageData = parent.device.ctlrParameter
					.setPageData;
			boolean needApply = false;
		    // The SetPageData object is shared through the controller parameters, so it is cleared
		    // first to drop blocks left from an earlier call.
		    setPageData.clearPageData();

			setPageData.setPageNumber(4,1);
			// Each data block takes an offset, a mask and a value; rebuild priority goes whole at
			// offset 0x02 with mask 0, using the combo index as the value.
			if(cb_rebuildPriority.getSelectedIndex()!= page41.getCurrentRebuildPriIndex()){
			    setPageData.addDataBlock((long)0x02/*PAGE41_OFFSET_PRSI*/,
			                             0,
			                             cb_rebuildPriority.getSelectedIndex());
			    needApply=true;
			}

			// Bits 0, 1 and 2 of the write-verify mode hold the normal, init and rebuild flags;
			// the block is sent only if any one of them differs from the device.
			if (cb_verifyOnNormal.getSelectedIndex() != (page4Value & 0x01)
					|| cb_verifyOnInit.getSelectedIndex() != ((page4Value & 0x02) >> 1)
					|| cb_verifyOnRebuild.getSelectedIndex() != ((page4Value & 0x04) >> 2) ) {

			    // Combo index 0 or 1 is the bit value, for example normal=1, init=0, rebuild=1
			    // gives 1 | 0<<1 | 1<<2 = 5, which is written under mask 0x07 at offset 0x03.
			    int writeVerifyValue=
			        cb_verifyOnNormal.getSelectedIndex();

			    writeVerifyValue = writeVerifyValue |
			                                      (cb_verifyOnInit.getSelectedIndex()<<1);

			     writeVerifyValue =(writeVerifyValue|
                                    (cb_verifyOnRebuild.getSelectedIndex()<<2));
			    setPageData.addDataBlock((long)0x03/*PAGE41_OFFSET_MODE*/,
			                        0x07/*PAGE41_MASKBIT_WriteVerifyMode*/,
			                                               writeVerifyValue);
			    needApply = true;
			}
  // A hidden timeout row means the device value could not be selected in initData, so nothing is
  // sent for it.
  if (panMaxResponseTimeout.isVisible() && (cbxMaxResponseTimeout.getSelectedIndex() != maxDriveTimeout) ) {
	  // The device expects the list's base index plus the position; with baseIdx 1 and the third
	  // item selected (index 2), the value sent is 3.
	  int index = cbxMaxResponseTimeout.baseIdx + cbxMaxResponseTimeout.getSelectedIndex();
			    setPageData.addDataBlock(0x04, //PAGE41_OFFSET_MDRT,
			                            0, 
			                             index);
			    needApply = true;
		  }
		  // The AV row is visible only when the device reports AV support; the selected index goes
		  // to offset 0x01 under mask 1.
		  if (panAv.isVisible() && (cbxAv.getSelectedIndex() != avOptSet)) {
			    setPageData.addDataBlock(0x01, //PAGE41_OFFSET_CONTROL,
			                            1, //PAGE41_MASKBIT_AvOpt_Set, 
			                             cbxAv.getSelectedIndex());
			    needApply = true;
		  }
		  


			// The blocks go in one setPageData call; initData then reloads the combo boxes from
			// the device so they show what it now reports.
			if (needApply) {
				try {
					parent.device.realDevice.setPageData(setPageData);
					ret = true;
					maxDriveTimeout = cbxMaxResponseTimeout.getSelectedIndex();

					page41 = (PAGE41) page41.refreshData();
					initData();
				} catch (EIException ex) {
					ex.printStackTrace();
				} catch (AgentException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Nothing is read from the device in dummy mode; only the timeout item list is built, and
	 * every other combo keeps its current selection.
	 */
	void initData() {
		if (!parent.dummyMode) {
			// load values
			PAGE41 page41 = parent.device.realDevice.getPage41();

			cb_rebuildPriority.setSelectedIndex(page41.getCurrentRebuildPriIndex());

			int page4Value = page41.getWriteVeriMode();
			cb_verifyOnNormal.setSelectedIndex( page4Value & 0x01 );
			cb_verifyOnInit.setSelectedIndex(((page4Value & 0x02) >> 1));
			cb_verifyOnRebuild.setSelectedIndex(((page4Value & 0x04) >> 2));
			// Time out
			cbxMaxResponseTimeout.makeItemStrings();
			parent.device.realDevice.getPage41().getMaximumDriveResponseTimeout();
			// The value read here is used directly as a combo index, which assumes the device
			// reports a position in the timeout list.
			maxDriveTimeout = page41.getMaximumDriveResponseTimeout();
			// setSelectedIndex throws for an index outside the item list, for example when the
			// list failed to load and the combo is empty; the timeout row is then hidden, and
			// ApplySetting skips it.
			try {
				cbxMaxResponseTimeout.setSelectedIndex(maxDriveTimeout);
				this.panMaxResponseTimeout.setVisible(true);
				} catch (Exception e) {
					this.panMaxResponseTimeout.setVisible(false);
				}
			// Bit 0x10000 of the mode says AV optimization is supported, and bit 0 says it is set;
			// without support the row is hidden and avOptSet is reset to 0.
			long mode = page41.getMode();
			// 0x10000: AV optimization supported, bit 0: AV optimization set
			if ((mode & 0x10000L) == 0) {
		  panAv.setVisible(false);
		  avOptSet = 0;
	  } else {
		  avOptSet = (int)(mode & 1L);
	  	panAv.setVisible(true);
		  cbxAv.setSelectedIndex(avOptSet);
	  }
  } else { 
			// In dummy mode the timeout combo still needs its sample items, since no device list
			// exists.
			cbxMaxResponseTimeout.makeItemStrings();
	  }
	}

	/**
	 * Builds rows of a label and a combo box inside one group box, then fills the combo boxes with
	 * localized items and default selections until initData replaces them with device values.
	 */
	void jbInit() throws Exception {
		flowLayout8 = new FlowLayout();
		gridLayout1 = new GridLayout();
		jPanel7 = new JPanel();
		flowLayout7 = new FlowLayout();
		verticalFlowLayout4 = new VerticalFlowLayout();
		jPanel6 = new JPanel();
		flowLayout4 = new FlowLayout();
		diskArrayBox = new GroupBox();
		jPanel9 = new JPanel();
		flowLayout9 = new FlowLayout();

		panAv = new JPanel();
		labAv = new JLabel();
		cbxAv = new JComboBox();
		flayAv = new FlowLayout();
		// Time out
		this.panMaxResponseTimeout = new JPanel();
		this.flayMaxResponseTimeout = new FlowLayout();
		this.labMaxResponseTimeout = new JLabel();
		this.cbxMaxResponseTimeout = new ComboBoxMaxResponseTimeout(this);

		jPanel8.setBackground(parent.secondBackground);
		jPanel8.setMinimumSize(new Dimension(350, 30));
		jPanel8.setPreferredSize(new Dimension(350, 30));
		jPanel8.setLayout(flowLayout8);
		l_rebuildPriority.setText(parent.getProperty("DiskArrayPaneRebuildPri") + ":");
		l_rebuildPriority.setLabelFor(cb_rebuildPriority);
		l_rebuildPriority.setPreferredSize(new Dimension(240, 20));
		l_rebuildPriority.setMinimumSize(new Dimension(240, 20));
		l_rebuildPriority.setMaximumSize(new Dimension(240, 20));

		this.setLayout(gridLayout1);
		cb_verifyOnNormal.setMaximumSize(new Dimension(80, 24));
		cb_verifyOnNormal.setMinimumSize(new Dimension(80, 24));
		cb_verifyOnNormal.setPreferredSize(new Dimension(80, 24));
		cb_verifyOnInit.setMaximumSize(new Dimension(80, 24));
		cb_verifyOnInit.setMinimumSize(new Dimension(80, 24));
		cb_verifyOnInit.setPreferredSize(new Dimension(80, 24));
		cb_verifyOnInit.setActionCommand("comboBoxChanged");
		jPanel7.setLayout(flowLayout7);
		jPanel7.setBackground(parent.secondBackground);
		jPanel7.setMinimumSize(new Dimension(350, 30));
		jPanel7.setPreferredSize(new Dimension(350, 30));
		cb_verifyOnRebuild.setMaximumSize(new Dimension(80, 24));
		cb_verifyOnRebuild.setMinimumSize(new Dimension(80, 24));
		cb_verifyOnRebuild.setPreferredSize(new Dimension(80, 24));
		l_verifyOnRebuild.setMaximumSize(new Dimension(240, 20));
		l_verifyOnRebuild.setMinimumSize(new Dimension(240, 20));
		l_verifyOnRebuild.setPreferredSize(new Dimension(240, 20));
		l_verifyOnRebuild.setLabelFor(cb_verifyOnRebuild);
		l_verifyOnRebuild.setText(parent.getProperty("DiskArrayPaneWriteVerifyRebuild") + ":");
		jPanel6.setLayout(flowLayout4);
		jPanel6.setBackground(parent.secondBackground);
		jPanel6.setMaximumSize(new Dimension(32767, 32767));
		jPanel6.setMinimumSize(new Dimension(350, 30));
		jPanel6.setPreferredSize(new Dimension(350, 30));
		flowLayout7.setAlignment(FlowLayout.LEFT);
		flowLayout7.setVgap(0);
		cb_rebuildPriority.setMaximumSize(new Dimension(80, 24));
		cb_rebuildPriority.setMinimumSize(new Dimension(80, 24));
		cb_rebuildPriority.setPreferredSize(new Dimension(80, 24));
		l_verifyOnInit.setPreferredSize(new Dimension(240, 20));
		l_verifyOnInit.setLabelFor(cb_verifyOnInit);
		l_verifyOnInit.setText(parent.getProperty("DiskArrayPaneWriteVerifyInit") + ":");
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setVgap(0);
		l_verifyOnNormal.setLabelFor(cb_verifyOnNormal);
		l_verifyOnNormal.setText(
				parent.getProperty("DiskArrayPaneWriteVerifyNormal") + ":");
		l_verifyOnNormal.setMaximumSize(new Dimension(240, 20));
		l_verifyOnNormal.setMinimumSize(new Dimension(240, 20));
		l_verifyOnNormal.setPreferredSize(new Dimension(240, 20));
		diskArrayBox.setLabel(parent.getProperty("DiskArrayPaneParmeter"));
		diskArrayBox.setLayout(verticalFlowLayout4);
		jPanel9.setLayout(flowLayout9);
		jPanel9.setBackground(parent.secondBackground);
		jPanel9.setMinimumSize(new Dimension(350, 30));
		jPanel9.setPreferredSize(new Dimension(350, 30));
		flowLayout9.setAlignment(FlowLayout.LEFT);
		flowLayout9.setVgap(0);
		flowLayout8.setAlignment(FlowLayout.LEFT);
		flowLayout8.setVgap(0);
		verticalFlowLayout4.setVgap(0);
		setBackground(parent.secondBackground);
		// AV optimization
	  	panAv.setLayout(flayAv);
	  	panAv.setBackground(parent.mainBackground);
	  	labAv.setPreferredSize(new Dimension(240, 20));
	  	labAv.setBackground(parent.mainBackground);
	  	labAv.setText(parent.getProperty("DiskArrayPaneAvOptimization") + ":");
	  	flayAv.setAlignment(FlowLayout.LEFT);
	  	this.panMaxResponseTimeout.setLayout(this.flayMaxResponseTimeout);
	  	this.panMaxResponseTimeout.setBackground(parent.mainBackground);
	  	this.flayMaxResponseTimeout.setAlignment(FlowLayout.LEFT);
	  	this.flayMaxResponseTimeout.setVgap(0);
	  	this.labMaxResponseTimeout.setPreferredSize(new Dimension(240, 20));
	  	this.labMaxResponseTimeout.setBackground(parent.mainBackground);
		this.labMaxResponseTimeout.setText(parent.getProperty("DiskArrayPaneMaxResponseTimeout") + ":");
		diskArrayBox.add(jPanel6, null); //rebuild+
		jPanel6.add(l_rebuildPriority, null); //rebuild+
		jPanel6.add(cb_rebuildPriority, null); //+rebuild

		// jPanel8 holds the verify-on-rebuild row even though it is added to the group box after
		// the verify-on-normal row.
		jPanel8.add(l_verifyOnRebuild, null);
		jPanel8.add(cb_verifyOnRebuild, null);

		diskArrayBox.add(jPanel9, null); //normal+
		diskArrayBox.add(jPanel8, null); //+rebuild
		jPanel9.add(l_verifyOnNormal, null); //normal+
		jPanel9.add(cb_verifyOnNormal, null); //+normal

		diskArrayBox.add(jPanel7, null); //init+
		jPanel7.add(l_verifyOnInit, null); //init+
		jPanel7.add(cb_verifyOnInit, null); //+init
		// AV optimization
		cbxAv.setPreferredSize(new Dimension(80,24));
		panAv.add(labAv, null);
		panAv.add(cbxAv, null);
		// Row order in the group box is rebuild priority, verify on normal, verify on rebuild,
		// verify on init, timeout, AV optimization; the timeout row goes in before its contents
		// are added.
		diskArrayBox.add(this.panMaxResponseTimeout, null);
		//Dentro del panel
		cbxMaxResponseTimeout.setPreferredSize(new Dimension(80, 24));
		panMaxResponseTimeout.add(this.labMaxResponseTimeout, null);
		panMaxResponseTimeout.add(cbxMaxResponseTimeout, null);
		//The End Max response time
		diskArrayBox.add(panAv, null);
		this.add(diskArrayBox, null);

		// The order of the items matters: their indices are the rebuild priority values read from
		// and written to PAGE41.
		cb_rebuildPriority.addItem(parent.getProperty("PriorityLow"));
		cb_rebuildPriority.addItem(parent.getProperty("PriorityNormal"));
		cb_rebuildPriority.addItem(parent.getProperty("PriorityImproved"));
		cb_rebuildPriority.addItem(parent.getProperty("PriorityHigh"));
		cb_rebuildPriority.setSelectedIndex(1);

		cb_verifyOnInit.addItem(parent.getProperty("Disabled"));
		cb_verifyOnInit.addItem(parent.getProperty("Enabled"));
		cb_verifyOnInit.setSelectedIndex(0);

		cb_verifyOnRebuild.addItem(parent.getProperty("Disabled"));
		cb_verifyOnRebuild.addItem(parent.getProperty("Enabled"));
		cb_verifyOnRebuild.setSelectedIndex(1);

		cb_verifyOnNormal.addItem(parent.getProperty("Disabled"));
		cb_verifyOnNormal.addItem(parent.getProperty("Enabled"));
		cb_verifyOnNormal.setSelectedIndex(0);
		//Características:
		cbxAv.addItem(parent.getProperty("Disabled"));
		cbxAv.addItem(parent.getProperty("Enabled"));
	}

	/**
	 * Rebuilds every label and item list from the current language properties, so the text changes
	 * without recreating the panel.
	 */
	public void setText()
	{
		this.l_rebuildPriority.setText(parent.getProperty("DiskArrayPaneRebuildPri") + ":");
		this.l_verifyOnRebuild.setText(parent.getProperty("DiskArrayPaneWriteVerifyRebuild") + ":");
		this.l_verifyOnInit.setText(parent.getProperty("DiskArrayPaneWriteVerifyInit") + ":");
		this.l_verifyOnNormal.setText(parent.getProperty("DiskArrayPaneWriteVerifyNormal") + ":");
		this.labAv.setText(parent.getProperty("DiskArrayPaneAvOptimization") + ":");
		this.diskArrayBox.setLabel( parent.getProperty("DiskArrayPaneParmeter"));

		// Clearing and refilling a combo makes its first new item selected; the initData call at
		// the end restores the device selections, but in dummy mode these combos stay on their
		// first item.
		this.cb_rebuildPriority.removeAllItems();
		this.cb_rebuildPriority.addItem(parent.getProperty("PriorityLow"));
		this.cb_rebuildPriority.addItem(parent.getProperty("PriorityNormal"));
		this.cb_rebuildPriority.addItem(parent.getProperty("PriorityImproved"));
		this.cb_rebuildPriority.addItem(parent.getProperty("PriorityHigh"));
		this.cb_verifyOnInit.removeAllItems();
		this.cb_verifyOnInit.addItem(parent.getProperty("Disabled"));
		this.cb_verifyOnInit.addItem(parent.getProperty("Enabled"));
		this.cb_verifyOnRebuild.removeAllItems();
		this.cb_verifyOnRebuild.addItem(parent.getProperty("Disabled"));
		this.cb_verifyOnRebuild.addItem(parent.getProperty("Enabled"));
		this.cb_verifyOnNormal.removeAllItems();
		this.cb_verifyOnNormal.addItem(parent.getProperty("Disabled"));
		this.cb_verifyOnNormal.addItem(parent.getProperty("Enabled"));
		
		this.cbxAv.removeAllItems();
		this.cbxAv.addItem(parent.getProperty("Disabled"));
		this.cbxAv.addItem(parent.getProperty("Enabled"));
		
		initData();

	}

	//
	// Max time out
	//
	static class ComboBoxMaxResponseTimeout extends MyComboBox implements SetTextCall {

		/**
		 * Offset added to a combo position to get the value the device expects; it is taken from
		 * the device's value list and stays 0 in dummy mode or if loading fails.
		 */
		public int baseIdx = 0;
		private final DiskArrayParamPanel panel;

		ComboBoxMaxResponseTimeout(DiskArrayParamPanel panel) {
			this.panel = panel;
			this.baseIdx = 0;
		}

		/**
		 * Items are cleared first, so a failure while loading from the device leaves the combo
		 * empty rather than holding an old list.
		 */
		public void makeItemStrings() {
			removeAllItems();
			// Dummy mode shows a "Disable" entry followed by the sample values 160, 250 and 450,
			// four items in all, without contacting the device.
			if (panel.parent.dummyMode) {
				valueList = new int[] {160, 250, 450};
				itemStrings = new String[valueList.length + 1];
				itemStrings[0] = this.panel.parent.getProperty("Disable");
				for (int i = 0; i < valueList.length; i++) {
					itemStrings[i + 1] = String.valueOf(valueList[i]);
				}
				for (int i = 0; i < itemStrings.length; i++) {
					addItem(itemStrings[i]);
				}
				return;
			}
			// The arguments 4, 1 and 4 match the page number, subpage and timeout offset that
			// ApplySetting writes.
			ValidValueList list = null;
			try {
				list = panel.parent.device.realDevice.getPageDataValueList(
						4, 1, 4);
				baseIdx = list.getBaseIndex();
				panel.timeoutList = list.getValueList(); 
				int i;
				for (i = 0; i < panel.timeoutList.length; i++) {
					// An entry of 0xffff is shown as the localized "Disable" text instead of a
					// number; every other entry is shown as its decimal value.
					if (panel.timeoutList[i] == 0xffff) {
						addItem(panel.parent.getProperty("Disable"));
					} else {
						addItem(String.valueOf(panel.timeoutList[i]));
					}
				}
			} catch (Exception e) {
				// On failure the stack trace is printed and the combo stays empty;
				// panel.timeoutList keeps the value it had before unless it was already replaced.
				e.printStackTrace();
			}
		}

		/**
		 * Rebuilding the items from scratch is enough to pick up the new language for the
		 * "Disable" entry.
		 */
		public void setText() {
			makeItemStrings();
		}

	}
	
}
