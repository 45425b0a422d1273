/*
 * Builds a tree of CfgInfoObject nodes describing the controller and serializes it. initTreeData
 * fills the tree in this order: fixed controller facts, then one node per SETTINGS row, then
 * logical drives, volumes and host channels in key order. Each setting node's value is read from a
 * configuration page field, or from DEMO_FIELDS in Demo Mode, and formatted by its kind. The two
 * output methods walk the same tree as indented text or as XML, where setting nodes also carry
 * their page position and raw value. readXmlAndSetting reads such XML back, matches each
 * positioned element to a SETTINGS row and writes only the values that differ, grouped per page.
 * The refreshed table makes each page be read from the controller at most once per build or
 * restore.
 */
package veltevan.message;

import jalterix.Device;
import jalterix.data.EIObject;
import jalterix.message.SetPageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import veltevan.DummyChannel;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyParameter.ControllerParameter;
import veltevan.MainFrame;

/**
 * The controller configuration tree: the controller, its settings (the fields of the
 * configuration pages the parameter panels set), logical drives, volumes and host channels,
 * as CfgInfoObject nodes under the root. It is exported as text and as XML, and the settings
 * are restored from an exported XML file.
 */
public class InfoTreeNodeList {
	/**
	 * Kinds choose how valueString prints a raw field value; each setting's int array carries its
	 * kind at position 4.
	 */
	static final int KIND_NUMBER = 0;
	static final int KIND_ENABLED = 1; //the bits under the mask: Enabled or Disabled
	static final int KIND_LUNS = 2; //1 << (v - 1)
	static final int KIND_QUEUE = 3; //0 Auto, else 1 << (v - 1)
	static final int KIND_PRIORITY = 4;

	static final String ROOT_TAG = "XML_TAG_Controller_Device";
	/**
	 * Indexed by the raw rebuild priority value, 0..3.
	 */
	static final String[] PRIORITY_KEYS = {"PriorityLow", "PriorityNormal",
			"PriorityImproved", "PriorityHigh"};

	/**
	 * The settings, by group: {group label key, group tag}, then one row per setting:
	 * {label key, tag, page .def field, page, subpage, field index, mask (0 = the whole field), kind}.
	 */
	static final Object[][][] SETTINGS = {
		{{"InfoTree_Caching", "XML_TAG_Caching"},
			{"InfoTree_WriteBack", "XML_TAG_WriteBack", "ModeFlags", new int[] {3, 1, 1, 0x1, KIND_ENABLED}},
			{"InfoTree_SeqOptimization", "XML_TAG_SeqOptimization", "ModeFlags", new int[] {3, 1, 1, 0x100, KIND_ENABLED}}},
		{{"HostSidePara", "XML_TAG_HostSide"},
			{"HostSideMaxQueueIo", "XML_TAG_MaxQueuedIo", "CurrentMaximumHostQueuedIOCount", new int[] {6, 1, 2, 0, KIND_QUEUE}},
			{"HostSideLunOfScsi", "XML_TAG_LunsPerId", "CurrentLUNsperHostSCSIID", new int[] {6, 1, 3, 0, KIND_LUNS}}},
		{{"InfoTree_DriveSide", "XML_TAG_DriveSide"},
			{"InfoTree_DriveIoTimeout", "XML_TAG_DriveIoTimeout", "CurrentDrive-sideSCSIIOTimeout", new int[] {6, 2, 2, 0, KIND_NUMBER}},
			{"InfoTree_DriveCheckPeriod", "XML_TAG_DriveCheckPeriod", "CurrentDrive-sideSCSIDriveCheckPeriod", new int[] {6, 2, 3, 0, KIND_NUMBER}},
			{"InfoTree_SafteCheckPeriod", "XML_TAG_SafteCheckPeriod", "CurrentSAF-TEPollingPeriod", new int[] {6, 2, 4, 0, KIND_NUMBER}},
			{"InfoTree_TagsPerDrive", "XML_TAG_TagsPerDrive", "CurrentGlobalMaximumDrive-sideSCSITagsperDrive", new int[] {6, 2, 6, 0, KIND_NUMBER}}},
		{{"DiskArrayPaneParmeter", "XML_TAG_DiskArray"},
			{"DiskArrayPaneRebuildPri", "XML_TAG_RebuildPriority", "CurrentRebuildPriorityIndex", new int[] {4, 1, 2, 0, KIND_PRIORITY}},
			{"DiskArrayPaneWriteVerifyInit", "XML_TAG_WriteVerifyInit", "Write-VerifyModeFlags", new int[] {4, 1, 3, 0x2, KIND_ENABLED}},
			{"DiskArrayPaneWriteVerifyRebuild", "XML_TAG_WriteVerifyRebuild", "Write-VerifyModeFlags", new int[] {4, 1, 3, 0x4, KIND_ENABLED}},
			{"DiskArrayPaneWriteVerifyNormal", "XML_TAG_WriteVerifyNormal", "Write-VerifyModeFlags", new int[] {4, 1, 3, 0x1, KIND_ENABLED}}},
		{{"InfoTree_Triggers", "XML_TAG_EventTriggers"},
			{"triggerController", "XML_TAG_TriggerController", "EventTriggeredOperations", new int[] {5, 1, 8, 0x1, KIND_ENABLED}},
			{"triggerBBU", "XML_TAG_TriggerBBU", "EventTriggeredOperations", new int[] {5, 1, 8, 0x2, KIND_ENABLED}},
			{"triggerUPS", "XML_TAG_TriggerUPS", "EventTriggeredOperations", new int[] {5, 1, 8, 0x4, KIND_ENABLED}},
			{"triggerPower", "XML_TAG_TriggerPower", "EventTriggeredOperations", new int[] {5, 1, 8, 0x8, KIND_ENABLED}},
			{"triggerFan", "XML_TAG_TriggerFan", "EventTriggeredOperations", new int[] {5, 1, 8, 0x10, KIND_ENABLED}},
			{"triggerTemperature", "XML_TAG_TriggerTemperature", "EventTriggeredOperations", new int[] {5, 1, 8, 0x20, KIND_ENABLED}}}
	};

	/** Demo Mode: the page fields ("page/subpage/index") before anything changes them */
	static final Object[][] DEMO_FIELDS = {
		{"3/1/1", new Integer(0x101)}, {"6/1/2", new Integer(9)}, {"6/1/3", new Integer(4)},
		{"6/2/2", new Integer(7)}, {"6/2/3", new Integer(0)}, {"6/2/4", new Integer(30)},
		{"6/2/6", new Integer(32)}, {"4/1/2", new Integer(1)}, {"4/1/3", new Integer(0)},
		{"5/1/8", new Integer(0x39)}
	};

	MainFrame mainFrame;
	DefaultMutableTreeNode root;
	/**
	 * Keys are "page/subpage". A present key means the page was refreshed during the current build
	 * or restore, so later settings on the same page reuse its data.
	 */
	Hashtable refreshed = new Hashtable(); //the pages read again for this tree

	public InfoTreeNodeList(MainFrame mainFrame, DefaultMutableTreeNode root) {
		this.mainFrame = mainFrame;
		this.root = root;
	}

	/** builds the tree again from the controller (real mode) or the demo data */
	public void initTreeData() {
		// Clearing refreshed forces every page to be read anew for this build.
		root.removeAllChildren();
		refreshed.clear();
		((CfgInfoObject) root.getUserObject()).value = mainFrame.device.toString();

		DefaultMutableTreeNode group = addGroup(root, "InfoTree_Controller", "XML_TAG_Controller");
		// Only the name and vendor depend on the mode; the remaining controller facts come from
		// the same sources in both.
		ControllerParameter ctlr = mainFrame.device.ctlrParameter.controllerParam;
		if (mainFrame.dummyMode) {
			addInfo(group, "CtlrParaPaneCtlrName", ctlr.getControllerName(), "XML_TAG_Name");
			addInfo(group, "CtlrParaPaneCtlrVendor", "Veltevan", "XML_TAG_Vendor");
		} else {
			Device device = mainFrame.device.realDevice;
			addInfo(group, "CtlrParaPaneCtlrName", device.getControllerName(), "XML_TAG_Name");
			addInfo(group, "CtlrParaPaneCtlrVendor", device.getVendorName(), "XML_TAG_Vendor");
		}
		addInfo(group, "CtlrParaPaneCtlrModel", mainFrame.device.getModelName(), "XML_TAG_Model");
		addInfo(group, "InfoTree_Cpu", ctlr.getCputype(), "XML_TAG_Cpu");
		addInfo(group, "InfoTree_Cache", ctlr.getCacheSize(), "XML_TAG_Cache");
		addInfo(group, "InfoTree_Firmware", ctlr.getFwVersion(), "XML_TAG_Firmware");
		addInfo(group, "InfoTree_BootRecord", ctlr.getBrVersion(), "XML_TAG_BootRecord");
		addInfo(group, "InfoTree_SerialNumber", ctlr.getSerialNumber(), "XML_TAG_SerialNumber");

		for (int g = 0; g < SETTINGS.length; g++) {
			// Row 0 of each group holds its label key and tag, and settings start at row 1.
			group = addGroup(root, (String) SETTINGS[g][0][0], (String) SETTINGS[g][0][1]);
			for (int s = 1; s < SETTINGS[g].length; s++) {
				Object[] setting = SETTINGS[g][s];
				int value = readValue(setting);
				// The user object {g, s, value} lets element find the SETTINGS row again and
				// export the raw value rather than the formatted text.
				group.add(new DefaultMutableTreeNode(new CfgInfoObject(
						new int[] {g, s, value},
						mainFrame.getProperty((String) setting[0]) + ":",
						valueString(setting, value), (String) setting[1])));
			}
		}

		group = addGroup(root, "InfoTree_LogicalDrives", "XML_TAG_LogicalDrives");
		// Copying into a TreeMap lists entries in their key order; the keys must be mutually
		// comparable.
		for (Iterator i = new TreeMap(mainFrame.device.LDs).values().iterator(); i.hasNext();) {
			DummyLD ld = (DummyLD) i.next();
			addText(group, mainFrame.getProperty("LogicalDrive") + " " + ld.getIdString() + ":",
					ld.getRaidLvString() + ", " + ld.getSize()
					+ mainFrame.getProperty("SizeUnitLabel_MB") + ", "
					+ mainFrame.getCtlrAssignItem(ld.getAssign()) + ", "
					+ ld.getStatusString(), "XML_TAG_LogicalDrive");
		}
		group = addGroup(root, "InfoTree_LogicalVolumes", "XML_TAG_LogicalVolumes");
		for (Iterator i = new TreeMap(mainFrame.device.LVs).values().iterator(); i.hasNext();) {
			DummyLV lv = (DummyLV) i.next();
			addText(group, mainFrame.getProperty("LogicalVolume") + " " + lv.getIdString() + ":",
					lv.getSize() + mainFrame.getProperty("SizeUnitLabel_MB") + ", "
					+ mainFrame.getCtlrAssignItem(lv.getAssign()), "XML_TAG_LogicalVolume");
		}
		group = addGroup(root, "InfoTree_HostChannels", "XML_TAG_HostChannels");
		for (Iterator i = new TreeMap(mainFrame.device.HCs).values().iterator(); i.hasNext();) {
			DummyChannel chl = (DummyChannel) i.next();
			addText(group, mainFrame.getProperty("hostChannelListChannelLabel") + " "
					+ chl.getChannelPhysicalNum() + ":",
					chl.getChannelTypeString() + ", " + chl.getChannelModeString() + ", "
					+ chl.getSyncTransferClockString() + ", " + chl.getTransferWidthString(),
					"XML_TAG_Channel");
		}
	}

	DefaultMutableTreeNode addGroup(DefaultMutableTreeNode parentNode, String key, String tag) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new CfgInfoObject(null,
				mainFrame.getProperty(key), tag));
		parentNode.add(node);
		return node;
	}

	void addInfo(DefaultMutableTreeNode parentNode, String key, String value, String tag) {
		addText(parentNode, mainFrame.getProperty(key) + ":", value, tag);
	}

	void addText(DefaultMutableTreeNode parentNode, String description, String value, String tag) {
		// A null or empty value is shown as the N/A text, so no info line is left blank.
		if (value == null || value.equals("")) {
			value = mainFrame.getProperty("N/A");
		}
		parentNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, description, value, tag)));
	}

	static int[] pos(Object[] setting) {
		// Position 3 of a setting row is its int array {page, subpage, field index, mask, kind}.
		return (int[]) setting[3];
	}

	/** the setting's bits of a page field */
	static int masked(int field, int mask) {
		if (mask == 0) {
			return field;
		}
		// With the demo field 0x101, mask 0x100 gives (0x101 & 0x100) >>> 8 = 1. With demo field
		// 0x39, mask 0x8 gives 1 and mask 0x4 gives 0. The result is shifted by the mask's lowest
		// set bit.
		return (field & mask) >>> Integer.numberOfTrailingZeros(mask);
	}

	/** the current value of a setting, from the controller's page or the demo data */
	int readValue(Object[] setting) {
		int[] p = pos(setting);
		if (mainFrame.dummyMode) {
			// Demo Mode looks the field up in DEMO_FIELDS by "page/subpage/index"; the kind plays
			// no part here.
			return masked(demoField(p[0] + "/" + p[1] + "/" + p[2]), p[3]);
		}
		EIObject page = page(p[0], p[1]);
		String key = p[0] + "/" + p[1];
		// A refresh failure is only printed. The page still counts as refreshed, and the value is
		// read from whatever data it already holds.
		if (!refreshed.containsKey(key)) {
			try {
				page.refreshData();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			refreshed.put(key, page);
		}
		return masked(page.getIntValue((String) setting[2]), p[3]);
	}

	EIObject page(int page, int subPage) {
		Device device = mainFrame.device.realDevice;
		// Packs page and subpage into one number; for example, page 6 subpage 1 gives 6*16+1 =
		// 0x61.
		switch (page * 16 + subPage) {
			case 0x31:
				return device.getPage31();
			case 0x41:
				return device.getPage41();
			case 0x51:
				return device.getPage51();
			case 0x61:
				return device.getPage61();
			// Any pair not listed gets page 62; among SETTINGS that is only 6/2.
			default:
				return device.getPage62();
		}
	}

	/** Demo Mode: a page field of the demo data */
	int demoField(String key) {
		int def = 0;
		for (int i = 0; i < DEMO_FIELDS.length; i++) {
			// There is no break, so the last matching entry wins, and an unknown key yields 0.
			if (DEMO_FIELDS[i][0].equals(key)) {
				def = ((Integer) DEMO_FIELDS[i][1]).intValue();
			}
		}
		return def;
	}

	String valueString(Object[] setting, int value) {
		switch (pos(setting)[4]) {
			case KIND_ENABLED:
				return mainFrame.getProperty(value != 0 ? "Enabled" : "Disabled");
			case KIND_LUNS:
				// The demo LUN value 4 gives 1 << 3 = 8, and 0 is shown as 0.
				return Integer.toString(value == 0 ? 0 : 1 << (value - 1));
			case KIND_QUEUE:
				return value == 0 ? mainFrame.getProperty("HostSideMaxQueueIoAuto")
						: Integer.toString(1 << (value - 1));
			case KIND_PRIORITY:
				// An out-of-range priority falls out of the switch and prints as its number, as
				// KIND_NUMBER does.
				if (value >= 0 && value < PRIORITY_KEYS.length) {
					return mainFrame.getProperty(PRIORITY_KEYS[value]);
				}
		}
		return Integer.toString(value);
	}

	/** the tree as indented lines */
	public byte[] outputAsByteArray_Text() {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintWriter out = new PrintWriter(buf);
		// Preorder visits each parent before its children, so each group is followed by its
		// entries. Each depth adds four spaces, and the root is unindented.
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			for (int i = 0; i < node.getLevel(); i++) {
				out.write("    ");
			}
			// Lines end in CR LF, and the writer encodes with the platform's default charset.
			out.write(node.getUserObject().toString().trim() + "\r\n");
		}
		out.flush();
		return buf.toByteArray();
	}

	static String tagName(String tagKey) {
		// "XML_TAG_" has 8 characters, so "XML_TAG_Caching" becomes "Caching" and ROOT_TAG becomes
		// "Controller_Device".
		return tagKey.startsWith("XML_TAG_") ? tagKey.substring(8) : tagKey;
	}

	/** the tree as XML: an element per node, named by its tag; settings carry their page field */
	public byte[] outputAsByteArray_XML() {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(element(doc, root));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// This output property key sets a two-space indent in the JDK's built-in transformer.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(doc), new StreamResult(buf));
		} catch (Exception ex) {
			// On failure the stack trace is printed, and whatever was written, possibly nothing,
			// is returned.
			ex.printStackTrace();
		}
		return buf.toByteArray();
	}

	Element element(Document doc, DefaultMutableTreeNode node) {
		CfgInfoObject info = (CfgInfoObject) node.getUserObject();
		Element e = doc.createElement(tagName(info.XmlTagKey));
		String description = info.description;
		if (description.endsWith(":")) {
			// The trailing colon added to labels in the tree is dropped from the attribute.
			description = description.substring(0, description.length() - 1);
		}
		// Empty descriptions and values produce no attribute.
		if (!description.equals("")) {
			e.setAttribute("description", description);
		}
		if (!info.value.equals("")) {
			e.setAttribute("value", info.value);
		}
		// Only setting nodes carry an int array. For example, write-back exports page 3, subpage
		// 1, index 1, mask 1 and data as the raw 0 or 1, which readXmlAndSetting compares and
		// writes back.
		if (info.userObj instanceof int[]) {
			int[] v = (int[]) info.userObj;
			int[] p = pos(SETTINGS[v[0]][v[1]]);
			e.setAttribute("page", Integer.toString(p[0]));
			e.setAttribute("subpage", Integer.toString(p[1]));
			e.setAttribute("index", Integer.toString(p[2]));
			e.setAttribute("mask", Integer.toString(p[3]));
			e.setAttribute("data", Integer.toString(v[2]));
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			// The recursion mirrors the tree, so the XML nesting equals the node nesting.
			e.appendChild(element(doc, (DefaultMutableTreeNode) node.getChildAt(i)));
		}
		return e;
	}

	/** the setting a page field of an exported file stands for, or null */
	static Object[] setting(int page, int subPage, int index, int mask) {
		for (int g = 0; g < SETTINGS.length; g++) {
			for (int s = 1; s < SETTINGS[g].length; s++) {
				int[] p = pos(SETTINGS[g][s]);
				// The kind is not part of the match; the first row with the same page, subpage,
				// index and mask is returned.
				if (p[0] == page && p[1] == subPage && p[2] == index && p[3] == mask) {
					return SETTINGS[g][s];
				}
			}
		}
		return null;
	}

	/**
	 * Sets the settings of an exported XML file that differ from the current ones: in real
	 * mode through the controller's configuration pages, one write per page; Demo Mode sets
	 * none, so a differing one fails. The tree is built again by its panel afterwards.
	 */
	public void readXmlAndSetting(String file) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(file));
			// A file whose root element is not Controller_Device is rejected through the error
			// dialog before any page is read or written.
			if (!doc.getDocumentElement().getTagName().equals(tagName(ROOT_TAG))) {
				throw new IOException(file);
			}
			// Cleared so readValue compares against freshly read pages, not data from the last
			// build.
			refreshed.clear();
			Hashtable pages = new Hashtable();
			ArrayList order = new ArrayList();
			// "*" yields every descendant element in document order, so settings are found at any
			// depth; groups have no page attribute and are skipped below.
			NodeList list = doc.getDocumentElement().getElementsByTagName("*");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				// DOM returns an empty string for a missing attribute.
				if (e.getAttribute("page").equals("")) {
					continue;
				}
				int page = Integer.parseInt(e.getAttribute("page"));
				int subPage = Integer.parseInt(e.getAttribute("subpage"));
				int index = Integer.parseInt(e.getAttribute("index"));
				int mask = Integer.parseInt(e.getAttribute("mask"));
				// A non-numeric attribute throws here. Writes happen only after the loop, so
				// nothing has been written yet.
				int data = Integer.parseInt(e.getAttribute("data"));
				Object[] setting = setting(page, subPage, index, mask);
				// Unknown positions are ignored, and settings already holding the value are not
				// rewritten. If none differ, nothing is written and success is still reported.
				if (setting == null || readValue(setting) == data) {
					continue;
				}
				if (!mainFrame.dummyMode) {
					String key = page + "/" + subPage;
					// Changes for the same page and subpage go into one SetPageData, so each page
					// is written once.
					SetPageData pageData = (SetPageData) pages.get(key);
					if (pageData == null) {
						pageData = new SetPageData(page, subPage);
						pages.put(key, pageData);
						// order keeps pages in the order first seen, since Hashtable iteration
						// order is not defined.
						order.add(pageData);
					}
					pageData.addDataBlock(index, mask, data);
				} else {
					// In Demo Mode the first differing setting throws with its tag name, so the
					// restore fails there.
					throw new IOException(e.getTagName());
				}
			}
			for (int i = 0; i < order.size(); i++) {
				// Pages are written one at a time; if one fails, the pages written before it stay
				// changed and the error dialog is shown.
				mainFrame.device.realDevice.setPageData((SetPageData) order.get(i));
			}
			mainFrame.msg.showMessageDialog(mainFrame.getProperty("InfoPaneMsgRestoreSuccess"),
					mainFrame.getProperty("MessageTitleNotify"),
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			ex.printStackTrace();
			mainFrame.msg.showMessageDialog(mainFrame.getProperty("InfoPaneMsgRestoreFail")
					+ " " + ex.toString(),
					mainFrame.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
