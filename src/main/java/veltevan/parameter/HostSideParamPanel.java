package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.MyComboBox;
import jalterix.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

public class HostSideParamPanel extends javax.swing.JPanel implements SetTextCall {

	// param
	int curMaxQueue = -1, selMaxQueue = -1;
	/**
	 * Each cur* holds the value last loaded from or written to the controller, and each sel* holds
	 * the value read from the combos; all stay -1 until SetParameter runs.
	 */
	int curLunPerID = -1, selLunPerID = -1;
	int curFibreOpt = -1, selFibreOpt = -1;
	int curLoginAuth = -1, selLoginAuth = -1;

	// instance
	MainFrame parent;
	GroupBox hostSideBox = new GroupBox();
	javax.swing.JPanel jPanel4 = new javax.swing.JPanel();
	/**
	 * The combos keep a reference to this panel and read panel.parent in makeItemStrings, so their
	 * items can only be built after the constructor has set parent, as jbInit does.
	 */
	LunComboBox cb_lunPerID = new LunComboBox(this);
	JLabel l_lunPerID = new JLabel();
	JLabel hostMaxQueue = new JLabel();
	QueueComboBox cb_hostMaxQueue = new QueueComboBox(this);
	javax.swing.JPanel jPanel5 = new javax.swing.JPanel();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	GridLayout gridLayout1 = new GridLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();

	/**
	 * JPanel to select the Fibre Channel Options
	 */
	JPanel panFibreOpt = new JPanel();
	
	/**
	 * Layout manager for the Fibre Option panel
	 */
	FlowLayout flayFibreOpt = new FlowLayout();
	
	/**
	 * Label for the Fibre Channel options
	 */
	JLabel labFibreOpt = new JLabel();
	
	/**
	 * Button group for the Fibre Channel options
	 */
	ButtonGroup bgrpFibreOpt = new ButtonGroup();
	
	/**
	 * Combo Box with the Fibre Options.
	 */
	FibreOptionComboBox cbxFibreOpt = new FibreOptionComboBox(this);	

    // The next 4 fields are used to set up the CHAP authentication
    /**
     * JPanel to hold the Login Authentication
     */
    JPanel panLoginAuth = new JPanel();
    
    /**
     * FlowLayout Layout Mangager for the panLoginAuth panel
     */
    FlowLayout flayLoginAuth = new FlowLayout();
    
    /**
     * Label for the Login Authentication combo
     */
    JLabel labLoginAuth = new JLabel();
    
    /**
     * Login Authentication Combo
     */
    JComboBox cbxLoginAuth = new JComboBox();
    
	/**
	 * Constructor
	 * @param frame the parent JFrame
	 */
	public HostSideParamPanel( MainFrame frame ) {
		super();
		parent = frame;
		// SetParameter runs before jbInit because jbInit selects the queue and LUN combos by
		// selMaxQueue and selLunPerID. Its exceptions are not caught here, while failures in
		// jbInit or initValue are only printed and leave the panel partly built.
		SetParameter();
		try {
			jbInit();
			initValue();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * function : call to apply setting
	 */
	public boolean ApplySetting() {
		// Returns true whenever any of the four selections differs from its cur* value, even in
		// dummy mode where nothing is sent. cur* is updated before the write, so on a failed write
		// SetParameter reloads cur* and sel* from the controller parameters and false is returned.
		boolean changed = false;
		// The queue and LUN combos return entries of the valueList built in makeItemStrings, so
		// for the queue this is a code: in the real-device list, code 5 is shown as 16.
		selMaxQueue = cb_hostMaxQueue.getSelectedValue();
    	selLunPerID = cb_lunPerID.getSelectedValue();
    	// Fibre and login selections are stored as plain indices, so the order in which items are
    	// added defines the codes: Loop 0, Point 1, LoopPrefer 2, Disable 0 and Enable 1.
    	selFibreOpt = cbxFibreOpt.getSelectedIndex();
    	selLoginAuth = cbxLoginAuth.getSelectedIndex();
    	
   		if ( curMaxQueue != selMaxQueue || curLunPerID != selLunPerID || curFibreOpt != selFibreOpt || curLoginAuth != selLoginAuth ) {
    		curMaxQueue = selMaxQueue;
    		curLunPerID = selLunPerID;
    		curFibreOpt = selFibreOpt;
    		curLoginAuth = selLoginAuth;
    		
        	if ( !parent.dummyMode ) {
        		SetPageData page = parent.device.ctlrParameter.setPageData;
         		// The shared page object is cleared first so that blocks from an earlier write are
         		// not sent again.
         		page.clearPageData();
    	    	page.setPageNumber( 0x6, 0x1 );
    	    	// The fibre option block is skipped while panFibreOpt is hidden, but the queue and
    	    	// LUN blocks are always added.
    	    	if ( panFibreOpt.isVisible() ){
    	    		page.addDataBlock( (long)0x1, (long)0x10, cbxFibreOpt.getSelectedIndex() );
    	    	}

                page.addDataBlock( (long)0x2, (long) 0x0, selMaxQueue );
                // The LUN block uses getSelectedValueListIndex, unlike the queue block, which
                // sends the selected value itself.
                page.addDataBlock( (long)0x3, (long) 0x0, cb_lunPerID.getSelectedValueListIndex() );
                try {
                	parent.device.realDevice.setPageData( page );
                } catch (EIException eiEx) {
                	eiEx.printStackTrace();
                	SetParameter();
                	return false;
                } catch (AgentException agEx) {
                	agEx.printStackTrace();
                	SetParameter();
                	return false;
                }
                
                // Set CHAP Authentication
                if ( parent.device.hasIscsiChl() ) {
                	page.clearPageData();
                	page.setPageNumber( 0x6, 0x9 );
                	page.addDataBlock( (long)0x1, (long) 0x1, cbxLoginAuth.getSelectedIndex() );
                	try {
                    	parent.device.realDevice.setPageData( page );
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	SetParameter();
                    	return false;
                    }
                }                
        	}
    		changed = true;
    	}
		return changed;
	}



	/**
	 * general initial, need to call by construcotr
	 **/
	void SetParameter() {
    	// The vector is read by position: 0 queue, 1 LUNs, 2 fibre, 3 login, each a numeric
    	// string. A non-numeric entry throws NumberFormatException, and fewer than four entries
    	// throws ArrayIndexOutOfBoundsException.
    	Vector v = parent.device.ctlrParameter.getHostSideParameter();
    	curMaxQueue = Integer.parseInt( (String)v.elementAt(0) );
    	curLunPerID = Integer.parseInt( (String)v.elementAt(1) );
    	curFibreOpt = Integer.parseInt( (String)v.elementAt(2) );
    	curLoginAuth = Integer.parseInt( (String)v.elementAt(3) );

    	selLunPerID = curLunPerID;
    	selMaxQueue = curMaxQueue;
    	selFibreOpt = curFibreOpt;
    	selLoginAuth = curLoginAuth;
    }
   

	/**
	 * functin : need to call by construcotr
	 **/
	void initValue() {
    	// Values are reloaded from the controller before selecting, so any combo choice that was
    	// not applied is discarded; the method runs from both the constructor and setText.
    	SetParameter();
		cb_hostMaxQueue.setSelectedByValue( curMaxQueue );
		cb_lunPerID.setSelectedByValue( curLunPerID );
		cbxFibreOpt.setSelectedIndex( curFibreOpt );		
		cbxLoginAuth.setSelectedIndex( curLoginAuth );		
    }


	/**
	 * layout and add all component on
	 */
	void jbInit() throws Exception {
		// init hostSideBox
		hostSideBox.setLayout( verticalFlowLayout3 );
		hostSideBox.setLabel( parent.getProperty( "HostSidePara" ) );
		cb_lunPerID.setPreferredSize( new Dimension( 80, 24 ) );
		cb_lunPerID.setMinimumSize( new Dimension( 80, 24 ) );

		// set MainPanel
		this.setLayout( gridLayout1 );
		
		// 1'st line
		flowLayout5.setAlignment( FlowLayout.LEFT );
		// jPanel4, the queue row, uses flowLayout6, and jPanel5, the LUN row, uses flowLayout5.
		jPanel4.setLayout( flowLayout6 );
		jPanel4.setBackground( MainFrame.secondBackground );
		cb_hostMaxQueue.setMaximumSize( new Dimension( 80, 24 ) );
		cb_hostMaxQueue.setMinimumSize( new Dimension( 80, 24 ) );
		cb_hostMaxQueue.setPreferredSize( new Dimension( 80, 24 ) );
		l_lunPerID.setMaximumSize( new Dimension( 175, 20 ) );
		l_lunPerID.setMinimumSize( new Dimension( 175, 20 ) );
		l_lunPerID.setPreferredSize( new Dimension( 175, 20 ) );
		l_lunPerID.setText( parent.getProperty( "HostSideLunOfScsi" ) + ":" );
		
		// 2'nd line
		jPanel5.setLayout( flowLayout5 );
		jPanel5.setBackground( MainFrame.secondBackground );
		flowLayout6.setAlignment( FlowLayout.LEFT );

		
		hostMaxQueue.setMaximumSize( new Dimension( 175, 20 ) );
		hostMaxQueue.setMinimumSize( new Dimension( 175, 20 ) );
		hostMaxQueue.setPreferredSize( new Dimension( 175, 20 ) );
		hostMaxQueue.setText( parent.getProperty( "HostSideMaxQueueIo" ) + ":" );

		verticalFlowLayout3.setVgap(0);
		setBackground( MainFrame.secondBackground );
		
		// Create and Layout the Fibre Options Panel
		panFibreOpt.setLayout( flayFibreOpt );
		flayFibreOpt.setAlignment( FlowLayout.LEFT );
		labFibreOpt.setText( parent.getProperty("HostSideFibreOpt") + ":");
		
		// Login Authentication panel
		panLoginAuth.setLayout( flayLoginAuth );
		flayLoginAuth.setAlignment( FlowLayout.LEFT );
		labLoginAuth.setText( parent.getProperty("HostSideLoginAuthWithChap") + ":");
	
		
		// Fibre Option combo box
		panFibreOpt.add(labFibreOpt,null);
		cbxFibreOpt.setMinimumSize( new Dimension( 175, 20 ) );
		cbxFibreOpt.setPreferredSize( new Dimension( 175, 24 ) );
		panFibreOpt.add(cbxFibreOpt, null);
		
		// add to mainPanel
		jPanel5.add(l_lunPerID, null);
		jPanel5.add(cb_lunPerID, null);
		hostSideBox.add(jPanel4, null);
		hostSideBox.add(jPanel5, null);
		hostSideBox.add(panFibreOpt, null);
		// Only add the Login Authentication panel if there is an iSCSI Channel
		if ( parent.device.hasIscsiChl() ) {
			hostSideBox.add(panLoginAuth, null);
		}
		jPanel4.add(hostMaxQueue, null);
		jPanel4.add(cb_hostMaxQueue, null);		
		this.add(hostSideBox, null);
		
		// Add Items to the Login Authentication Combo
		cbxLoginAuth.addItem(parent.getProperty("Disable"));
		cbxLoginAuth.addItem(parent.getProperty("Enable"));
		cbxLoginAuth.setPreferredSize( new Dimension( 80, 24 ) );
		panLoginAuth.add(labLoginAuth,null);
		panLoginAuth.add(cbxLoginAuth, null);
		panLoginAuth.setBackground( MainFrame.secondBackground );
		// do initial
		cb_hostMaxQueue.makeItemStrings();
		cb_hostMaxQueue.setSelectedByValue( selMaxQueue );
		cb_lunPerID.makeItemStrings();
		cb_lunPerID.setSelectedByValue( selLunPerID );
		panFibreOpt.setBackground(MainFrame.mainBackground);
		labFibreOpt.setBackground(MainFrame.mainBackground);		
		cbxFibreOpt.makeItemStrings();
	}

	public void setText(){
		hostSideBox.setLabel( parent.getProperty( "HostSidePara" ) );
		l_lunPerID.setText( parent.getProperty( "HostSideLunOfScsi" ) + ":" );
		hostMaxQueue.setText(parent.getProperty( "HostSideMaxQueueIo" ) + ":" );
    	labLoginAuth.setText(parent.getProperty( "HostSideLoginAuthWithChap") + ":");
    	// Removing and re-adding the login items loses the selection; initValue at the end
    	// restores it from the controller values.
    	cbxLoginAuth.removeAllItems();
    	cbxLoginAuth.addItem( parent.getProperty("Disable"));
		cbxLoginAuth.addItem( parent.getProperty("Enable"));
    	cb_lunPerID.setText();
   		cb_hostMaxQueue.setText();
   		cbxFibreOpt.setText();
   		initValue();
	}	

	/**
	 * the combox for the Max Host QueCount
	 */
	static class QueueComboBox extends MyComboBox implements SetTextCall {
        
        private final HostSideParamPanel panel;
        
		QueueComboBox(HostSideParamPanel panel) {
            this.panel = panel;
        }
	
		
		/**
		 * The dummy list has 12 entries: Auto with code 0, then labels 1 to 1024 (2^(x-1)) with
		 * codes 1 to 11. The real list covers page 61's Min..Max, placing code i at position i-Min
		 * with label 1<<(i-1), or Auto for code 0. For example, Min 0 and Max 3 give Auto, 1, 2, 4
		 * with codes 0 to 3.
		 */
		public void makeItemStrings() {
			if ( panel.parent.dummyMode ) {
				itemStrings = new String[ 12 ];
				valueList = new int[ 12 ];
				addItem( panel.parent.getProperty( "HostSideMaxQueueIoAuto" ) );
				addItem( "1" ); addItem( "2" ); addItem( "4" ); addItem( "8" );
				addItem( "16" ); addItem( "32" ); addItem( "64" ); addItem( "128" );
				addItem( "256" ); addItem( "512" ); addItem( "1024" );
				itemStrings[0] = panel.parent.getProperty( "HostSideMaxQueueIoAuto" );
				for ( int x = 1; x < 12; ++x ) {
					itemStrings[x] = Integer.toString( (int)Math.pow( 2, x-1 ) );
				}
				valueList[0] = 0; valueList[1] = 1; valueList[2] = 2; valueList[3] = 3;
				valueList[4] = 4; valueList[5] = 5; valueList[6] = 6; valueList[7] = 7;
				valueList[8] = 8; valueList[9] = 9; valueList[10] = 10; valueList[11] = 11;
			} else {
				int temp, Min, Max, i;
				Min = panel.parent.device.realDevice.getPage61().getMinHostQueCount();
				Max = panel.parent.device.realDevice.getPage61().getMaxHostQueCount();
				int length = Max - Min + 1;
				itemStrings = new String[ length ];
				valueList = new int[ length ];
				for ( i = Min, temp = 0; i <= Max; ++i, ++temp ) {
					if ( i == 0 ) { // Auto Queue Definition is Item 0
						itemStrings[0] = panel.parent.getProperty( "HostSideMaxQueueIoAuto" );
						addItem( panel.parent.getProperty( "HostSideMaxQueueIoAuto" ) );						
					} else {
						itemStrings[temp] = Integer.toString( 1<<(i-1) );
						addItem( Integer.toString( 1<<(i-1) ) );
					}
					valueList[temp] = i;
				}
			}

		}

		public void setText(){
			// Items are removed before rebuilding, because makeItemStrings only appends.
			removeAllItems();
			makeItemStrings();
		}
	}

	/**
	 * the combox for lun perid
	 */
	static class LunComboBox extends MyComboBox implements SetTextCall {
        
        private final HostSideParamPanel panel;
        
        LunComboBox(HostSideParamPanel panel) {
            this.panel = panel;
        }

        public void makeItemStrings() {
			int MinIndex, MaxIndex, i, temp;
			// The dummy list offers 1 to 32 LUNs, with the count itself stored as the value.
			if ( panel.parent.dummyMode ) {
				itemStrings = new String[6];
				valueList = new int[6];
				addItem( "1 " + panel.parent.getProperty("LUN") );
				addItem( "2 " + panel.parent.getProperty("LUNs") );
				addItem( "4 " + panel.parent.getProperty("LUNs") );
				addItem( "8 " + panel.parent.getProperty("LUNs") );
				addItem( "16 " + panel.parent.getProperty("LUNs") );
				addItem( "32 " + panel.parent.getProperty("LUNs") );
				itemStrings[0] = "1 " + panel.parent.getProperty("LUN");
				itemStrings[1] = "2 " + panel.parent.getProperty("LUNs");
				itemStrings[2] = "4 " + panel.parent.getProperty("LUNs");
				itemStrings[3] = "8 " + panel.parent.getProperty("LUNs");
				itemStrings[4] = "16 " + panel.parent.getProperty("LUNs");
				itemStrings[5] = "32 " + panel.parent.getProperty("LUNs");
				valueList[0] = 1;
				valueList[1] = 2;
				valueList[2] = 4;
				valueList[3] = 8;
				valueList[4] = 16;
				valueList[5] = 32;
			} else {
				MinIndex = panel.parent.device.realDevice.getPage61().getMinLuns();
				MaxIndex = panel.parent.device.realDevice.getPage61().getMaxLuns();
				// The arrays are sized Max-Min+1, but the loop doubles i, so only some slots are
				// filled. For Min 1 and Max 32, the length is 32 and only positions 0 to 5 hold 1,
				// 2, 4, 8, 16 and 32.
				itemStrings = new String[MaxIndex-MinIndex+1];
				valueList = new int[MaxIndex-MinIndex+1];
				baseIndex = 1;
				for ( i = MinIndex, temp = 0; i <= MaxIndex; i = i<<1, temp++ ) {
					// A count of 1 or less takes the singular LUN label.
					if ( i<= 1 ) {
						// cb_lunPerID is the panel field holding this combo, so items are added to
						// this instance.
						panel.cb_lunPerID.addItem( i + " " + panel.parent.getProperty("LUN") );
						itemStrings[temp] = i + " " + panel.parent.getProperty("LUN");
					} else {
						panel.cb_lunPerID.addItem( i + " " + panel.parent.getProperty("LUNs") );
						itemStrings[temp] = i + " " + panel.parent.getProperty("LUNs");
					}
					valueList[temp] = i;
				}
			}
		}

		public void setText(){
			removeAllItems();
			makeItemStrings();
		}
	}
	
	static class FibreOptionComboBox extends MyComboBox implements SetTextCall {
        
        private final HostSideParamPanel panel;
        
        FibreOptionComboBox(HostSideParamPanel panel) {
            this.panel = panel;
        }
		
		
		/**
		 * The three options are appended in a fixed order, and their positions are the codes that
		 * ApplySetting sends. No itemStrings or valueList is built, because this combo is only
		 * used by index.
		 */
		public void makeItemStrings() {
			panel.cbxFibreOpt.addItem( panel.parent.getProperty( "HostSideFibreOptLoop" ) );
			panel.cbxFibreOpt.addItem( panel.parent.getProperty( "HostSideFibreOptPoint" ) );
			panel.cbxFibreOpt.addItem( panel.parent.getProperty( "HostSideFibreOptLoopPrefer" ) );
		}
		
		public void setText(){
			// Clearing first keeps setText from duplicating the three options.
			removeAllItems();
			makeItemStrings();
		}
	
	}
 		
	
}
