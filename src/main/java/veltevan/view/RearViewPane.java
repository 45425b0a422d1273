/*
 * Renders a rear-panel picture of an enclosure and animates its status LEDs. A constructor picks a
 * definition, either from the model table by sequence number or by parsing a named file. It then
 * binds SAFTE power-supply, fan and battery devices to that definition's LEDs and loads the
 * controller images. drawOtherLeds composes the layout, controller images and static LEDs into a
 * rotated image, keeping its graphics context in g2d. When an ancestor is added, a new rvThread is
 * set up and a worker started; the run loop repaints live LEDs onto that shared image every half
 * second, polls devices every tenth pass and rebuilds an HTML tool tip, until the ancestor is
 * removed.
 */
package veltevan.view;

import jalterix.Device;
import jalterix.SAFTE.Battery;
import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.Channel;
import jalterix.data.HostDriveStatisticsPage_RWCount;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import veltevan.MainFrame;
import veltevan.view.model.Led;
import veltevan.view.model.ParseDef;

import tool.SwingWorker;

public class RearViewPane extends JPanel implements Runnable {
	/**
	 * Cover picture for an empty secondary controller slot; in init it comes from the definition
	 * or, when that gives none, from the parent's settings.
	 */
	private String ctlr_dummy; 
	private String ctlr_er_dummy; 
	/**
	 * Image name from the parent's settings, used for the secondary slot when not redundant and
	 * exactly three fan LEDs were bound.
	 */
	private String fan_middle;
	
	MainFrame parent; 
	/**
	 * Slot index, 0 or 1, of the connected controller; the other slot is always 1 - ctlrSlot, and
	 * conImage and the controller positions are indexed by both.
	 */
	int ctlrSlot;
	String def;
	ParseDef parse;
	String controllerPic;
	String layoutPic;
	String toolTip = "";
	/**
	 * Rotated composite built by drawOtherLeds; paintComponent shows it, and run paints live LEDs
	 * onto it through g2d, so replacing it drops those LED pixels until the next pass.
	 */
	BufferedImage viewImage;
	/**
	 * Width and height of the rotated image, reported as the preferred size so the layout follows
	 * rotation.
	 */
	int width;
	int height;
	int origiWidth;
	int origiHeight;

	ImageIcon layoutImage;
	Graphics2D g2d;
	/**
	 * Extra LED drawn at the partner controller's READY position; created only when redundant.
	 */
	Led ledRedundant;
	
	/** (int)(degree/90) */
	int angel;
	
	private JPanel parentPane;
	public boolean isHostBusy, isDriveBusy;
	public boolean isDirtyCache;
	public boolean isRedundantOK;
	boolean isRedundant = false;
	/**
	 * SAFTE units whose devices feed this view; the enclosure path may collect several, the other
	 * paths keep only the last match, and the fiber DIP display reads element 0.
	 */
	private ArrayList safteUnits = new ArrayList();
	
	/**
	 * Thread allowed to run the status loop; run exits in any thread that no longer matches it, so
	 * replacing it retires an older loop.
	 */
	volatile Thread rvThread;
	boolean threadContinue = false;
	/**
	 * Pass counter from 0 to 9; devices are polled only when it is 0, i.e. every tenth pass.
	 */
	int tick = 0;
	ImageIcon[] conImage = new ImageIcon[2];
	/**
	 * 0 for the controller enclosure; a positive n selects modelDef[n] and the JBOD entry at n -
	 * 1.
	 */
	int seqNum = 0;
	int driveChlType = -1;

	/**
	 * Builds the view from a named definition file instead of the model table; any setup exception
	 * is only printed, leaving a partly initialised pane.
	 */
	public RearViewPane(MainFrame parent, JPanel parentPane, int type,
			String def) {
		this.parent = parent;
		this.parentPane = parentPane;
		this.def = def;
		seqNum = type;
		try {
			init_others(def);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the view from the model-table entry for type; fan_middle must be read before init,
	 * which uses it.
	 */
	public RearViewPane(MainFrame parent, JPanel parentPane, int type) {
		this.parent = parent;
		this.parentPane = parentPane;
		this.fan_middle=parent.getSets("fanMiddle");
		seqNum = type;
		try {
			init();
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Composes, in order: white background, layout, controller images in both slots, controller
	 * LEDs, fan and power LEDs, optional channel DIP LEDs, then rotation by a quarter count. The
	 * result replaces viewImage and g2d, and the pane and its parent are revalidated so the new
	 * size takes effect. Needs parse, layoutImage and conImage set first.
	 */
	public void drawOtherLeds() {
		origiWidth = layoutImage.getIconWidth();
		origiHeight = layoutImage.getIconHeight();
		BufferedImage bi = new BufferedImage(origiWidth, origiHeight,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics();

		// clean background
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, origiWidth, origiHeight);

		// draw base image
		g2.drawImage(layoutImage.getImage(), 0, 0, null);

		// draw controller
		for (int i = 0; i < 2; i++) {
			if (parse.getCtlrPos(i) != null) {
				try {
					// Positions are recomputed for the current layout and image sizes before use;
					// if this throws, for example with no image for the slot, that slot's picture
					// is skipped silently.
					parse.recalCtlrPos(i, origiWidth, origiHeight,
							conImage[i].getIconWidth(),
							conImage[i].getIconHeight());
					g2.drawImage(conImage[i].getImage(),
							parse.getCtlrPos(i)[0][0], parse.getCtlrPos(i)[1][0],
							null);
				} catch (Exception ex) {
				}
				// Controller LEDs appear only on the enclosure view: in both slots when redundant,
				// otherwise only in the connected controller's slot.
				if (seqNum == 0
						&& (isRedundant || (!isRedundant && i == ctlrSlot))) {

					// draw leds of controller
					ArrayList leds = parse.getLed(0);
					for (int j = 0; leds != null && j < leds.size(); j++) {
						Led l = (Led) leds.get(j);
						// Controller LED coordinates are relative to the controller image, so they
						// are scaled to its size and offset by the slot's unrotated position.
						l.recalPos(conImage[i].getIconWidth(),
								conImage[i].getIconHeight());
						l.draw(g2, 0, parse.getCtlrPos(i)[0][0],
								parse.getCtlrPos(i)[1][0]);
					}
				}
			}
		}
		// draw fans
		ArrayList leds = parse.getLed(2);
		for (int j = 0; leds != null && j < leds.size(); j++) {
			Led l = (Led) leds.get(j);
			// Fan and power LEDs are placed relative to the whole layout, hence the zero offsets.
			l.recalPos(origiWidth, origiHeight);
			l.draw(g2, 0, 0, 0);
		}

		// draw power supply
		leds = parse.getLed(1);
		for (int j = 0; leds != null && j < leds.size(); j++) {
			Led l = (Led) leds.get(j);
			l.recalPos(origiWidth, origiHeight);
			l.draw(g2, 0, 0, 0);
		}

		// draw leds for channel
		driveChlType = parent.device.getDriveChannelType();
		// On a JBOD view with a fiber drive channel, three square LEDs at fixed pixels show the
		// low three bits of a value derived from the unit's device ID (16 times the sequence
		// number in dummy mode).
		if (seqNum > 0 && driveChlType == Channel.FIBER) {
			ImageIcon GreenSquareLed = parent.getImageIcon("ledSquareGreen");
			ImageIcon RedSquareLed = parent.getImageIcon("ledSquareRed");

			int deviceId = 0;
			if (parent.dummyMode) {
				deviceId = 16 * seqNum;
			} else {
				deviceId = ((SAFTEUnit) safteUnits.get(0)).deviceID;
			}
			int dipValue = 0;
			// Example: ID 0x73 gives 3, shown green, green, red from left; ID 0x25 gives 0x25 /
			// 0x10 = 2, shown red, green, red; IDs 0x77 and up keep 0 and show all red.
			if (deviceId >= 0x70 && deviceId < 0x77) {
				dipValue = deviceId - 0x70;
			} else if (deviceId < 0x70) {
				dipValue = (int) Math.floor(deviceId / 0x10);
			}

			if ((dipValue & 0x1) == 0x1) {
				g2.drawImage(GreenSquareLed.getImage(), 253, 9, null);
			} else {
				g2.drawImage(RedSquareLed.getImage(), 253, 9, null);
			}

			if ((dipValue & 0x2) == 0x2) {
				g2.drawImage(GreenSquareLed.getImage(), 260, 9, null);
			} else {
				g2.drawImage(RedSquareLed.getImage(), 260, 9, null);
			}

			if ((dipValue & 0x4) == 0x4) {
				g2.drawImage(GreenSquareLed.getImage(), 267, 9, null);
			} else {
				g2.drawImage(RedSquareLed.getImage(), 267, 9, null);
			}

		}

		// rotate the image
		angel = (int) Math.floor(parent.device.rotate_angel[seqNum] / 90);
		if((def.startsWith("ER2510")) && (!def.equals("ER2510_rear.def"))){ 
			angel = (4 - angel) % 4;
		}

		ParameterBlock pb = new ParameterBlock();
		pb.addSource(bi);
		pb.add(0.0F);
		pb.add(0.0F);
		// Angle in radians of (360 - angel * 90) degrees about the origin, e.g. angel 1 gives 270
		// degrees; nearest-neighbour interpolation does not blend LED colours.
		pb.add((float) ((360 - angel * 90) * Math.PI / 180));
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		viewImage = JAI.create("Rotate", pb, null).getAsBufferedImage();
		// Kept so run can paint live LEDs onto this same image.
		g2d = (Graphics2D) viewImage.getGraphics();

		// update size
		width = viewImage.getWidth();
		height = viewImage.getHeight();

		// enable to deal with panel
		this.revalidate();
		this.repaint();
		this.parentPane.revalidate();
		this.parentPane.repaint();
	}

	// override to update size
	public Dimension getPreferredSize() {
		return getViewSize();
	}

	private Dimension getViewSize() {
		return new Dimension(width, height);
	}

	/**
	 * Model-table setup. Redundancy holds in dummy mode, or when the configuration is nonzero and
	 * its low three bits are not all set: 0x3 is redundant, while 0x7 and 0 are not.
	 */
	private void init() {
		if (parent.dummyMode) {
			isRedundant = true;
		} else {
			if (parent.device.getRedundantCfg() != 0
					&& (parent.device.getRedundantCfg() & 0x7) != 0x7) {
				isRedundant = true;
			}
		}
		parse = parent.device.modelDef[seqNum];
		def = parse.file;
		ctlr_dummy = parse.getCoverPic();
		if (ctlr_dummy == null) {
			ctlr_dummy = parent.getSets("ctlrDummy");
		}
		ctlr_er_dummy = parse.getCoverPic();
		if (ctlr_er_dummy == null) {
			ctlr_er_dummy = parent.getSets("ctlrErDummy");
		}

		int j = 0;
		ArrayList fanLeds = parse.getLed(2);
		int k = 0;
		ArrayList powerLeds = parse.getLed(1);
		parse.getLed(0);
		Led led;
		switch (seqNum) {
		case 0:
			layoutPic = parse.getLayout();
			layoutImage = parent.getImageIcon(null, layoutPic);

			if (parent.dummyMode) {
				ctlrSlot = 0;
			} else {
				ctlrSlot = parent.device.realDevice.getControllerSlot();
			}

			// assign SAFTE devices to controller leds
			if (!parent.dummyMode) {
				Iterator units = parent.device.realDevice.SAFTEDevices
						.keySet().iterator();
				while (units.hasNext()) {
					SAFTEUnit unit = (SAFTEUnit) units.next();
					if (unit.typeCode == SAFTECode.CONTROLLER_PERIPHERAL_DEVICE
							|| (unit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE && unit.I2CIndex == 0)) {
						safteUnits.add(unit);
						Iterator devs = ((ArrayList) parent.device.realDevice.SAFTEDevices
								.get(unit)).iterator();
						while (devs.hasNext()) {
							SAFTEDevice dev = (SAFTEDevice) devs.next();
							switch (dev.typeCode) {
							case SAFTECode.POWER_SUPPLY:
								if (powerLeds != null) {
									led = ((Led) powerLeds.get(k++));
									led.setDevice(dev);
								}
								break;
							case SAFTECode.FAN:
								if (fanLeds != null
										&& dev.safteUnit.typeCode != SAFTECode.CONTROLLER_PERIPHERAL_DEVICE) {
									led = ((Led) fanLeds.get(j++));
									led.setDevice(dev);
								}
								break;
							case SAFTECode.BB_BATTERY:
								Led tmpLed = parse.getCtlrLed("BBU");
								if (tmpLed != null) {
									tmpLed.setDevice(dev);
									// For model names with this prefix the BBU LED moves 24 pixels
									// right per slot, so slot 1 shifts it by 24.
									if(parent.device.getModelName().startsWith("ER2510")){
										tmpLed.x+=(this.ctlrSlot*24);
									}
								}
								break;
							}
						}
					}
				}
			}

			// controller picture
			controllerPic = parse.getCtlrPic();
			conImage[this.ctlrSlot] = parent.getImageIcon(null,
					controllerPic);

			// secondary Controller slot
			if (isRedundant) {
				conImage[1 - this.ctlrSlot] = parent.getImageIcon(null,
						controllerPic);
			} else {
				if (j == 3) {
					conImage[1 - this.ctlrSlot] = parent.getImageIcon(null,
							fan_middle);
				} else {
					if (parent.device.getModelName().startsWith("ER2510FS")) {
						conImage[1 - this.ctlrSlot] = parent.getImageIcon(null,
								ctlr_er_dummy);
					} else {
						conImage[1 - this.ctlrSlot] = parent.getImageIcon(null,
								ctlr_dummy);
					}
				}
			}

			break;

		default:
			// assign SAFTE device to led in jbod def
			if (!parent.dummyMode) {
				// jbodData holds the JBOD's channel at index 0 and its device ID at index 1; each
				// matching unit replaces the previous one, so the last match wins.
				Vector jbodData = (Vector) parent.device.JBODs.get(seqNum - 1);
				Iterator units = parent.device.realDevice.SAFTEDevices
						.keySet().iterator();
				while (units.hasNext()) {
					SAFTEUnit unit = (SAFTEUnit) units.next();
					if ((unit.typeCode == SAFTECode.SES_MANAGEMENT_DEVICE || (unit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE && unit.I2CIndex > 0))
							&& (((Integer) jbodData.get(0)).intValue() == unit.channelNum && ((Integer) jbodData
									.get(1)).intValue() == unit.deviceID)) {
						safteUnits.clear();
						safteUnits.add(unit);
					}
				}

				j = 0;
				fanLeds = parse.getLed(2);
				k = 0;
				powerLeds = parse.getLed(1);
				SAFTEUnit unit = null;
				// When no unit matched, get(0) throws, the trace is printed and unit stays null,
				// so the loop below sees an empty list and binds no LED.
				try {
					unit = (SAFTEUnit) safteUnits.get(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Iterator devs = (unit == null ? new ArrayList() : (ArrayList) parent.device.realDevice.SAFTEDevices
						.get(unit)).iterator();
				while (devs.hasNext()) {
					SAFTEDevice dev = (SAFTEDevice) devs.next();
					switch (dev.typeCode) {
					case SAFTECode.POWER_SUPPLY:
						led = (Led) powerLeds.get(k++);
						led.setDevice(dev);
						break;
					case SAFTECode.FAN:
						try {
							// Fans beyond the LED list are dropped by catching the index error.
							led = (Led) fanLeds.get(j++);
							led.setDevice(dev);
						} catch (IndexOutOfBoundsException iEx) {
							// more fans than leds
						}
						break;
					}
				}
			}

			// jbod layout picture
			layoutPic = parse.getLayout();
			layoutImage = parent.getImageIcon(null, layoutPic);

			// single controller picture
			controllerPic = parse.getCtlrPic();
			conImage[0] = parent.getImageIcon(null, controllerPic);
			// JBOD views show the controller picture in slot 0 and the cover in slot 1.
			conImage[1] = parent.getImageIcon(null, ctlr_dummy);
			break;
		}
		
		drawOtherLeds();
	}

	/**
	 * Named-file setup; the redundancy rule matches init, but any controller-peripheral or custom
	 * I2C unit qualifies, and only the last one stays in safteUnits.
	 */
	private void init_others(String def) {
		if (parent.dummyMode) {
			isRedundant = true;
		} else {
			if (parent.device.getRedundantCfg() != 0
					&& (parent.device.getRedundantCfg() & 0x7) != 0x7) {
				isRedundant = true;
			}
		}
		
		parse = new veltevan.view.model.ParseDef(this.parent);
		parse.parseCtlrDef(def); 
		ctlr_er_dummy = parse.getCoverPic();
		if (ctlr_er_dummy == null) 
			ctlr_er_dummy = parent.getSets("ctlrErDummy"); 
		int k = 0;
		int j = 0;
		ArrayList fanLeds = parse.getLed(2);
		ArrayList powerLeds = parse.getLed(1);
		Led led;
		parse.getLed(0);
		layoutPic = parse.getLayout();
		layoutImage = parent.getImageIcon(null, layoutPic);
		if (parent.dummyMode) 
			ctlrSlot = 0; 
		else 
			ctlrSlot = parent.device.realDevice.getControllerSlot(); 

		// assign SAFTE device to led
		if (!parent.dummyMode) {
			Iterator units = parent.device.realDevice.SAFTEDevices
					.keySet().iterator();
			while (units.hasNext()) {
				SAFTEUnit unit = (SAFTEUnit) units.next(); 
				if (unit.typeCode == SAFTECode.CONTROLLER_PERIPHERAL_DEVICE
						|| unit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE) {
					safteUnits.clear();
					safteUnits.add(unit);
					Iterator devs = ((ArrayList) parent.device.realDevice.SAFTEDevices
							.get(unit)).iterator();
					while (devs.hasNext()) {
						SAFTEDevice dev = (SAFTEDevice) devs.next();
						switch (dev.typeCode) {
						case SAFTECode.POWER_SUPPLY:
							led = (Led) powerLeds.get(k++);
							if (led != null)
								led.setDevice(dev);
							break;
						case SAFTECode.FAN:
							led = (Led) fanLeds.get(j++);
							if (led != null) {
								String modelName = parent.device.getModelName();
								if (modelName.equals("ER2510FS-4D") || modelName.equals("ER2510FS-6D")){
									// For the two listed model names the fan LED is chosen by
									// slot. j is already incremented, so slot 0 maps fans 1 and 2
									// to indices 0 and 1, and slot 1 maps them to 2 and 3.
									led = (Led) fanLeds.get(ctlrSlot*2+j-1);
									led.setDevice(dev);
								} else {
									led.setDevice(dev);
								}
							}
							break;
						case SAFTECode.BB_BATTERY:
							led = parse.getCtlrLed("BBU");
							if (led != null)
								led.setDevice(dev);
							break;
						}
					}
				}
			}
		}
		controllerPic = parse.getCtlrPic();
		// Controller images are loaded only when the definition names a picture; otherwise
		// conImage stays unset.
		if(controllerPic!=null && !controllerPic.equals("")){
			conImage[ctlrSlot] = parent.getImageIcon(null, controllerPic); 
			if (isRedundant)
				conImage[1 - ctlrSlot] = parent.getImageIcon(null, controllerPic); 
			else 
				conImage[1 - ctlrSlot] = parent.getImageIcon(null, ctlr_er_dummy); 
		}
		drawOtherLeds();
	}
	
	/**
	 * Creates the partner LED only when redundant, since run uses it only then, and hooks the
	 * ancestor events that start and stop the status loop.
	 */
	void jbInit() throws Exception {
		if (isRedundant) {
			ledRedundant = new Led(parent, 0);
		}

		this.setBackground(MainFrame.mainBackground);
		this.addAncestorListener(new RearViewPane_this_ancestorAdapter(this));

	}

	/**
	 * Paints the cached rotated image at the origin; all drawing work happens in drawOtherLeds and
	 * run.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(viewImage, 0, 0, null);
	}

	/**
	 * Takes two read/write counter samples for each flag value. A positive difference in any
	 * request or sector count sets isHostBusy for the true-flag pair and isDriveBusy for the
	 * false-flag pair. On an exception the flags set before it keep their values.
	 */
	public void refreshIOStatus() {
		if(parent.dummyMode){
			return;
		}
		Device device = parent.device.realDevice;
		HostDriveStatisticsPage_RWCount[] count = new HostDriveStatisticsPage_RWCount[4];
		try {
			count[0] = device.getHostDriveStatisticPages_RWCount(true);
			count[1] = device.getHostDriveStatisticPages_RWCount(false);
			count[2] = device.getHostDriveStatisticPages_RWCount(true);
			count[3] = device.getHostDriveStatisticPages_RWCount(false);

			// Any dirty cache block sets the cache flag.
			isDirtyCache = (device.getDirtyCacheBlock() > 0);

			isHostBusy = (count[2].diffOfReadRequest(count[0]) > 0
					|| count[2].diffOfWriteRequest(count[0])>0
					|| count[2].diffOfSectorRead(count[0])>0 
					|| count[2].diffOfSectorWrite(count[0])>0);
			isDriveBusy = (count[3].diffOfReadRequest(count[1])>0
					|| count[3].diffOfWriteRequest(count[1])>0
					|| count[3].diffOfSectorRead(count[1])>0 
					|| count[3].diffOfSectorWrite(count[1])>0);
			int rStatus = 0;
			if (isRedundant) {
				rStatus = device.getPeripheralDeviceStatus()
						.getRedundantStatus();
				// Only status 17 or 18 counts as redundant OK; run's PARTNER text labels these as
				// detected and enabled.
				if (rStatus == 17
						|| rStatus == 18) {
					isRedundantOK = true;
				} else {
					isRedundantOK = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status loop: each pass redraws the picture if the rotation setting changed, sets every LED's
	 * status and colour, paints it onto g2d, rebuilds the tool tip and sleeps 500 ms. Exceptions
	 * are printed and the loop continues.
	 */
	public void run() {
		while (threadContinue && rvThread == Thread.currentThread()) {
			// angel was mirrored for these definitions in drawOtherLeds, so it is mirrored back
			// before comparing; e.g. 270 degrees stored as 1 gives (4 - 1) % 4 * 90 = 270, so no
			// redraw.
			if((def.startsWith("ER2510")) && (!def.equals("ER2510_rear.def"))){
				if((4-angel)%4*90!=parent.device.rotate_angel[seqNum]){
					this.drawOtherLeds();
				}
			}else{
				if(angel*90!=parent.device.rotate_angel[seqNum]){
					this.drawOtherLeds();
				}
			}
			Led l;
			SAFTEDevice d;
			String busyStatus = "";
			String hostBusyStatus = "";
			String diskBusyStatus = "";
			String cacheStatus = "";
			String bbuStatus = "";
			String redundantStatus = "";
			String fanStatus = "";
			String powerStatus = "";

			try {
				// Refresh only on pass 0 of every ten, roughly every five seconds given the 500 ms
				// sleep.
				if (tick % 10 == 0) {
					// refresh IO status
					this.refreshIOStatus();
				}

				Enumeration set = parse.leds.elements();
				while (set.hasMoreElements()) {
					ArrayList leds = (ArrayList) set.nextElement();

					for (int i = 0; i < leds.size(); i++) {
						l = (Led) leds.get(i);

						// Every LED starts each pass at status 0, and only the branches below
						// raise it.
						l.status = 0;

						// Type 0 LEDs are handled by name and drawn relative to the own slot's
						// position for the current quarter turn; other LEDs follow their bound
						// device and are drawn at zero offset.
						if (l.type == 0) {
							if (l.name.equals("BBU")) {
								// Cast unconditionally, so a BBU LED must be bound to a Battery or
								// to nothing.
								Battery bat = (Battery) l.device;
								if (tick % 10 == 0 && l.device != null) {
									parent.device.realDevice
											.getDeviceStatus(l.device);
								}

								if (bat != null) {
									// Status 0 when disabled or healthy, 1 when failed, 2 when
									// charging; the battery's status text is shown in every case.
									if (!bat.isEnable()) {
										l.status = 0;
										bbuStatus = bat.getStatusString()
												+ "<br>";
									} else if (bat.isFail()) {
										l.status = 1;
										bbuStatus = bat.getStatusString()
												+ "<br>";
									} else if (bat.isCharging) {
										l.status = 2;
										bbuStatus = bat.getStatusString()
												+ "<br>";
									} else {
										l.status = 0;
										bbuStatus = bat.getStatusString()
												+ "<br>";
									}
								}
							} else if (l.name.equals("BUSY")) {
								if (!isHostBusy && !isDriveBusy) {
									l.status = 0;
								} else {
									l.status = 2;
									busyStatus ="Host/Drive is busy<br>";
								}
							} else if (l.name.equals("HOST")) {
								if (isHostBusy) {
									l.status = 2;
									hostBusyStatus ="Host is busy<br>";
								}else{
									l.status = 0;
								}
							} else if (l.name.equals("DRIVE")) {
								if(isDriveBusy){
									l.status=2;
									diskBusyStatus ="Drive is busy<br>";
								}else{
									l.status = 0;
								}
							}else if (l.name.equals("CACHE")) {
								if(isDirtyCache){
									l.status=2;
									cacheStatus="Cache Dirty<br>";
								}else{
									l.status = 0;
								}
							}else if (l.name.equals("PARTNER")) {
								// Lit with status 1 only when redundant and the last refresh did
								// not report 17 or 18; the text comes from the device's redundant
								// status, and unlisted values add none.
								if (isRedundant
										&& !isRedundantOK) {
									l.status = 1;

									switch (parent.device.getRedundantStatus()) {
									case 0:
										redundantStatus = "Redundant Controller is Inactive<br>";
										break;
									case 1:
										redundantStatus = "Redundant Controller is Scanning<br>";
										break;
									case 17:
										redundantStatus = "Redundant Controller has Detected<br>";
										break;
									case 18:
										redundantStatus = "Redundant Controller is Enabled<br>";
										break;
									case 63:
										redundantStatus = "Redundant Controller is Failed<br>";
										break;
									}
								} else {
									l.status = 0;
								}
							} else if (l.name.equals("READY")) {
								// READY is always lit. With redundancy, the partner LED copies its
								// size and position and is drawn at the other slot's position, in
								// colour 1 when redundancy is OK and 3 otherwise.
								l.status = 1;

								if (isRedundant) {
									ledRedundant.status = 1;
									ledRedundant.SIZE = l.SIZE;
									ledRedundant.x = l.x;
									ledRedundant.paintX = l.paintX;
									ledRedundant.y = l.y;
									ledRedundant.paintY = l.paintY;
									if(isRedundantOK){
										ledRedundant.color=1;
									}else{
										ledRedundant.color=3;
									}

									ledRedundant.draw(g2d, angel,
											parse.getCtlrPos(1 - ctlrSlot)[0][angel],
											parse.getCtlrPos(1 - ctlrSlot)[1][angel]);
								}

							}else if (l.name.equals("OWN")) {
								l.status = 1;
							}
							l.draw(g2d, angel, parse.getCtlrPos(ctlrSlot)[0][angel],
									parse.getCtlrPos(ctlrSlot)[1][angel]);
						} else {
							// Unbound device LEDs are neither updated nor drawn, so the pixels
							// left by drawOtherLeds stay.
							if (l.device != null) {
								if (tick % 10 == 0)
									parent.device.realDevice.getDeviceStatus(l.device);
								d = l.device;

								switch (d.typeCode) {
								case SAFTECode.POWER_SUPPLY:
									l.status = 0;
									// A failed device is lit in colour 3. Otherwise, with bit 0x80
									// clear it is lit in colour 3 if bit 0x01 or 0x40 is set, else
									// colour 1; with 0x80 set it stays at status 0 and adds no
									// text. Each lit case appends the status text.
									if (d.isFail()) {
										l.color = 3;
										l.status = 1;
										powerStatus =powerStatus
											+ d.getStatusString() + "<br>";
									} else {
										if ((d.getStatus() & 0x80) == 0) {
											l.status = 1;
											if(((d.getStatus()&0x01)>0)
													||((d.getStatus()&0x40)>0)){
												l.color=3;
                           						powerStatus = powerStatus
                           								+ d.getStatusString()+ "<br>";
											}
											else if(((d.getStatus()&0x01)==0)
													&&((d.getStatus()&0x80)==0)){
												l.color = 1;
												powerStatus =powerStatus
        											+ d.getStatusString()+"<br>";
											}
										}
									}
									break;
								case SAFTECode.FAN:
                       				l.status = 0;
           							// Same rules as the power-supply branch above.
           							if(d.isFail()){
                     					l.color = 3;
                     					l.status=1;
                     					fanStatus = fanStatus
                     							+d.getStatusString()+"<br>";
                     				}else{
                     					if((d.getStatus()&0x80)==0){
        									l.status = 1;
        									if(((d.getStatus()&0x01)>0)
        											||((d.getStatus()&0x40)>0)){
        										l.color=3;
        										fanStatus = fanStatus
	                     								+ d.getStatusString()+"<br>";
        									}
        									else if(((d.getStatus()&0x01)==0)
        											&&((d.getStatus()&0x80)==0)){
        										l.color = 1;
        										fanStatus = fanStatus
	                     										+d.getStatusString()+"<br>";
        									}
                     					}
                     				}
									break;
								}
								l.draw(g2d, angel, 0, 0);
							}
						}
					}
				}
				// Wraps the counter to 0 after 9.
				tick = ++tick % 10;
				toolTip = redundantStatus
						+busyStatus+hostBusyStatus
						+diskBusyStatus
						+cacheStatus
						+bbuStatus
						+fanStatus
						+powerStatus;
				// Each status string ends with the four-character "<br>"; the last one is cut
				// before wrapping in HTML. When nothing was collected, the previous tool tip
				// stays.
				if(toolTip.length()>=4){
					this.setToolTipText("<html>"+toolTip.substring(0, 
							toolTip.length()-4)+"</html>");
				}
				repaint();
				Thread.sleep(500);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Redraws if rotation changed (using the unmirrored comparison), re-enables the loop, and
	 * resets the counter so the first pass polls. It then interrupts any previous thread and
	 * installs a new rvThread before starting the worker.
	 */
	void this_ancestorAdded(AncestorEvent e) {
		if(angel*90!=parent.device.rotate_angel[seqNum]){
			this.drawOtherLeds();
		}
		threadContinue = true;
		tick = 0;

		if (rvThread != null) {
			rvThread.interrupt();
		}
		rvThread = new Thread(this);
		SwingWorker worker = new RearViewPaneClosure(this);
		worker.start();
	}

	/**
	 * The loop sees the cleared flag at its next check and ends after the current pass.
	 */
	void this_ancestorRemoved(AncestorEvent e) {
		threadContinue = false;
	}
}
