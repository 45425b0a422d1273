/*
 * Builds the rows of a two-column settings table, either from the frame's device data or, in dummy
 * mode, from a fixed list of rows. The constructor copies the device, the column titles and the
 * dummy flag, then fills ConfigTableModel through setTableData. The model reads its column count
 * and titles back from this list and can export every row as text, which InfoPanel's popup calls.
 */
package veltevan.message;

import jalterix.Device;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import veltevan.DummyChannel;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;

/**
 * 配置信息類
 */
public class InfomationList {
	MainFrame mainFrame;
	Device device; //自動配置控制器對象
	public ConfigTableModel tableModel; //配置信息數據表模型
	/**
	 * Copied from the frame only in the constructor, so a later change to the frame's flag has no
	 * effect on this list.
	 */
	boolean dummyMode = true;
	String[] column; //配置信息數據表列標題
	static class ConfigTableModel extends DefaultTableModel {
		private final InfomationList infomationList;
		ConfigTableModel(InfomationList infomationList) {
			this.infomationList = infomationList;
		}
		//添加一行
		public void AddRow(String key, String value) {
			Vector v = new Vector();
			v.add(key);
			v.add(value);
			addRow(v);
		}

		/**
		 * The column count and titles are read from the list's array on every call, so that array
		 * must be set before any row is added.
		 */
		public int getColumnCount() {
			return infomationList.column.length;
		}

		public String getColumnName(int column) {
			return infomationList.column[column];
		}
		//導出
		public byte[] outputAsByteArray() {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			PrintWriter out = new PrintWriter(buf);
			// dataVector is the model's own row storage. Each row becomes two quoted,
			// tab-separated cells ending in CR LF, so "Model" and "X" give "Model", a tab, "X",
			// then CR LF. The bytes use the platform default charset, and the flush moves the
			// buffered text into buf before the bytes are taken.
			for (int i = 0; i < dataVector.size(); ++i) {
				Vector row = (Vector) dataVector.get(i);
				out.write("\"" + row.get(0).toString() + "\"\t");
				out.write("\"" + row.get(1).toString() + "\"\r\n");
			}
			out.flush();
			return buf.toByteArray();
		}
	}

	public InfomationList(MainFrame mainFrame, String[] column) {
		this.mainFrame = mainFrame;
		this.tableModel = new ConfigTableModel(this);
		// The device comes from the frame's wrapper object, while drives, volumes and channels are
		// later read from that wrapper's maps.
		this.device = mainFrame.device.realDevice;
		this.column = column;
		dummyMode = mainFrame.dummyMode;
		setTableData();
	}

	public void setTableData() {
		// Rows are cleared straight through the data vector before refilling, so repeated calls do
		// not pile up duplicate rows.
		tableModel.getDataVector().clear();
		if (!dummyMode) {
			// An empty controller name is shown as the localized N/A text.
			tableModel.AddRow(mainFrame.getProperty("CtlrParaPaneCtlrName"),
							  device.getControllerName().equals("") ?
							  mainFrame.getProperty("N/A") :
							  device.getControllerName());
			tableModel.AddRow(mainFrame.getProperty("CtlrParaPaneCtlrLogo"),
							  device.getLogoName());
			tableModel.AddRow(mainFrame.getProperty("CtlrParaPaneCtlrVendor"),
							  device.getVendorName());
			tableModel.AddRow(mainFrame.getProperty("CtlrParaPaneCtlrModel"),
							  device.getModelName());

			// Logical drives are numbered from 0 in the map's iteration order, so two drives give
			// labels ending in " 0" and " 1".
			int i = 0;
			for (Iterator iter = mainFrame.device.LDs.values().iterator();
				 iter.hasNext();) {
				DummyLD ld = (DummyLD) iter.next();
				tableModel.AddRow(mainFrame.getProperty("LogicalDrive") + " " +
								  (i++),
								  mainFrame.getCtlrAssignItem(ld.getAssign()) + ", " +
								  mainFrame.getProperty("IdLabel") + ": " +
								  ld.getIdString() + ", " +
								  ld.getRaidLvString() + ", " +
								  ld.getSize() +
								  mainFrame.getProperty("SizeUnitLabel_MB") + ", " +
								  ld.getStatusString());
			}
			// The counter restarts for volumes, which are numbered apart from the drives.
			i = 0;
			for (Iterator iter = mainFrame.device.LVs.values().iterator();
				 iter.hasNext();) {
				DummyLV lv = (DummyLV) iter.next();
				tableModel.AddRow(mainFrame.getProperty("LogicalVolume") + " " +
								  (i++),
								  mainFrame.getCtlrAssignItem(lv.getAssign()) + ", " +
								  mainFrame.getProperty("IdLabel") + ": " +
								  lv.getIdString() + ", " +
								  lv.getSize() +
								  mainFrame.getProperty("SizeUnitLabel_MB"));
			}

			for (Iterator iter = mainFrame.device.HCs.values().iterator();
				 iter.hasNext();) {
				DummyChannel chl = (DummyChannel) iter.next();
				// Channels are labelled by their physical number rather than by a running counter.
				tableModel.AddRow(
						mainFrame.getProperty("hostChannelListChannelLabel") +
						" " + chl.getChannelPhysicalNum(),
						chl.getChannelTypeString() + ", " +
						chl.getChannelModeString() + ", " +
						chl.getSyncTransferClockString() + ", " +
						chl.getTransferWidthString());
			}
			// The early return keeps the fixed rows out of real data; only dummy mode reaches
			// setDummyDataVector.
			return;
		}
		setDummyDataVector();
	}
	/**
	 * Fixed rows used in dummy mode; the two channel blocks share the same labels and differ only
	 * in their physical ID rows.
	 */
	private void setDummyDataVector() {
		tableModel.AddRow("Controller Name", "ExampleCtrl");
		tableModel.AddRow("Logo Name", "ES-U16U G2A2");
		tableModel.AddRow("Vendor", "ExampleVendor");
		tableModel.AddRow("Model", "ES-U16U G2A2");
		tableModel.AddRow("Max Queue I/O Count", "256");
		tableModel.AddRow("LUNs per Host SCSI ID", "8");
		tableModel.AddRow("Max of Concurrent Host-LUN Connection", "4");
		tableModel.AddRow("Number of Tags Reserved for each Host-LUN Connection",
						  "32");
		tableModel.AddRow("Disk Access Delay Time", "25 sec");
		tableModel.AddRow("Periodic Drive Check Time", "1 sec");
		tableModel.AddRow("Periodic SAF-TE and SES Device Check Time", "30 sec");
		tableModel.AddRow("Periodic Auto-Detect Failure Drive Swap Check Time",
						  "5 sec");
		tableModel.AddRow("Auto-Assign Global Spare Drive", "Enabled");
		tableModel.AddRow("Rebuild Priority", "Low");

		tableModel.AddRow("Verification on LD Initialization Writes", "Disabled");
		tableModel.AddRow("Verification on LD Rebuild Writes", "Disabled");
		tableModel.AddRow("Verification on Normal Drive Writes", "Disabled");
		tableModel.AddRow("Write-Back cache", "Enabled");
		tableModel.AddRow("Optimization for I/O", "Sequantial");

		tableModel.AddRow("RS-232 COM1 Baud-rate", "115200");
		tableModel.AddRow("Terminal Emulation", "Enabled");
		tableModel.AddRow("IP Address", "192.168.1.1");
		tableModel.AddRow("Mask", "255.255.0.0");
		tableModel.AddRow("Gateway", "192.168.5.235");

		tableModel.AddRow("Channel Physical ID", "0");
		tableModel.AddRow("Channel Type", "SCSI");
		tableModel.AddRow("Channel Mode", "Host");
		tableModel.AddRow("Channel Ternimation", "Disabled");
		tableModel.AddRow("Channel Sync Transfer Clock", "Async");
		tableModel.AddRow("Channel Width Transfer", "Disabled");

		tableModel.AddRow("Channel Physical ID", "1");
		tableModel.AddRow("Channel Type", "SCSI");
		tableModel.AddRow("Channel Mode", "Drive");
		tableModel.AddRow("Channel Ternimation", "Disabled");
		tableModel.AddRow("Channel Sync Transfer Clock", "Async");
		tableModel.AddRow("Channel Width Transfer", "Enabled");

		tableModel.AddRow("Logical Drive ID", "3ADD9DE1");
		tableModel.AddRow("RAID Level", "RAID 5");
		tableModel.AddRow("Size", "8000 MB");
		tableModel.AddRow("Status", "Good");
		tableModel.AddRow("Partition 0", "5000 MB");
		tableModel.AddRow("Partition 1", "3000 MB");

	}
}
