/*
 * Draws one drive as a titled, bordered row of buttons: one per extent of at least 1 MB, plus one
 * for unallocated space, with widths sharing a fixed 970-pixel row. initBlock turns extent sizes
 * into width factors. It then compresses those factors with repeated square roots until small
 * pieces stay readable, and fills the SizePanel row with the resulting buttons. jbInit must run
 * first, because that row is created there. A drive with no extents gets a single free block.
 * Text, colour and listeners for the blocks are applied from outside, so rebuilding them through
 * setText drops those settings.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

public class VdsDrivePane extends JPanel implements SetTextCall {
	public VdsDrivegroupPane groupPane;
    /**
     * Row height and usable row width in pixels; SizePanel adds 2 and 4 pixels to these for its
     * own size.
     */
    int MAX_HEIGHT=50;
    int MAX_LENGTH=970;
	public VdsDrive drive;
  public ArrayList blocks = new ArrayList();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  PanelTitle driveTitle = new PanelTitle("");
  SizePanel partPane;
  JPanel content = new JPanel();

  public VdsDrivePane(VdsDrivegroupPane groupPane, VdsDrive drive) {

		try {
		    this.drive = drive;
		    this.groupPane=groupPane;
		    // jbInit runs before initBlock because initBlock clears partPane, which jbInit
		    // creates.
		    jbInit();
		    initBlock();
		}
		catch(Exception e) {
	      e.printStackTrace();
	  }
	}

	public void addBlockAction(ActionListener action){
		for(int i=0;i<blocks.size();i++){
			Block b = (Block)blocks.get(i);
			b.addActionListener(action);
		}
	}

  public void initBlock() {
	blocks.clear();
	ColorXPButtonUI myColorXPButtonUI = new ColorXPButtonUI();
	if(drive.extents.size()==0){
	    // No extents: one free block spanning the row less 2 pixels, holding the full drive size
	    // in bytes.
	    Block b = new Block(this,MAX_LENGTH-2,drive.getSize());
	    b.setUI(myColorXPButtonUI);
	    blocks.add(b);
	}else{
	    //scale block lengths relative to the smallest extent
	    long leftsize=drive.getSize()>>20;

	    // One factor per extent plus a last slot for unallocated space, which stays 0 when the
	    // extents fill the drive.
	    double[] fac=new double[drive.extents.size()+1];
	    double tolfac=0;
	    long minsize=((VdsExtent)(drive.extents.get(0))).getSize()>>20;
	    leftsize-=minsize;
	    for(int i=1;i<drive.extents.size();i++){
		VdsExtent ext=(VdsExtent)drive.extents.get(i);
		leftsize-=ext.getSize()>>20;
		if(ext.getSize()>>20<minsize) minsize=ext.getSize()>>20;
	    }

	    // Leftover space counts as a piece too, so it becomes the unit when it is smaller than
	    // every extent.
	    if(leftsize!=0 && leftsize<minsize) minsize=leftsize;
	    for(int i=0;i<drive.extents.size();i++){
		VdsExtent ext=(VdsExtent)drive.extents.get(i);
		// Math.max keeps the divisor at least 1 when the smallest piece is under 1 MB and minsize
		// is 0.
		fac[i]=(double)(ext.getSize()>>20)/Math.max(minsize,1);
		tolfac+=fac[i];
	    }
	    if(leftsize!=0){
		fac[fac.length-1]=(double)(leftsize)/Math.max(minsize,1);
		tolfac+=fac[fac.length-1];
	    }

	    // compress the ratios until every unit is at least 50 pixels wide, or as wide as the count of blocks allows
	    int unitlen=(int)(MAX_LENGTH/tolfac);
	    // Example: a 10000 MB drive with extents of 100 and 4900 MB leaves 5000 MB free, so fac =
	    // 1, 49, 50, tolfac = 100 and unitlen = 9; one square-root pass gives 1, 7, 7.07, tolfac
	    // about 15.07 and unitlen 64, which ends the loop. Nonzero factors are at least 1, so
	    // roots shrink them toward 1 and keep their order.
	    while(unitlen<50 && unitlen<MAX_LENGTH/fac.length){
		tolfac=0;
		for(int i=0;i<fac.length;i++){
		    fac[i]=Math.sqrt(fac[i]);
		    tolfac+=fac[i];
		}

		unitlen=(int)(MAX_LENGTH/tolfac);
	    }

	    int leftLen=MAX_LENGTH;
	    	for(int i=0;i<drive.extents.size();i++){
		    // Extents under 1 MB have factor 0 and get no block; they do not reduce leftLen
		    // either.
		    if(fac[i]==0) continue;
		 	VdsExtent ext=(VdsExtent)drive.extents.get(i);
		    // Continuing the example: 970 / 15.07 gives 64 for the first extent, times 7 gives
		    // 450, and times 7.07 gives 455 for the free block, 969 in all.
		    int len=(int)((double)MAX_LENGTH/tolfac*fac[i]);
		    // Each block is 2 pixels narrower than its share, leaving room for the row
		    // FlowLayout's 2-pixel gap.
		    Block b = new Block(this,len-2,ext);
		    b.setUI(myColorXPButtonUI);
		    blocks.add(b);
		    leftLen-=len;
		}
		if(fac[fac.length-1]!=0){
		    int len=(int)((double)MAX_LENGTH/tolfac*fac[fac.length-1]);
		    // The free block stores the leftover converted back to bytes, so it is rounded down to
		    // whole MB.
		    Block b = new Block(this,len-2,leftsize<<20);
		    b.setUI(myColorXPButtonUI);
		    blocks.add(b);
		    leftLen-=len;
		}

		// Truncation leaves pixels over (1 in the example); they go to the last block so the row
		// still adds up to 970.
		if(leftLen!=0){
		    Block b=(Block)blocks.get(blocks.size()-1);
		    b.len+=leftLen;
		}
	}
	partPane.removeAll();
	for(int i=0;i<blocks.size();i++){
		JButton b = (JButton)blocks.get(i);
		Dimension d = new Dimension(((Block)b).len,MAX_HEIGHT);
		b.setSize(d);
		b.setPreferredSize(d);

	    partPane.add(b);
	}
  }

  public boolean isDriveSelected(){
      return selected;
  }

  boolean selected=false;
  void jbInit() throws Exception {
    partPane = new SizePanel(this);

    // partPane already has its fixed size from SizePanel, so the title takes its 972-pixel width.
    driveTitle.setTitle(drive.toString()+", Total Size(MB):"+(drive.getSize()>>20));
    driveTitle.setFontSize(12);
    Dimension d2 = new Dimension(partPane.getSize().width,25);
    driveTitle.setSize(d2);
    driveTitle.setPreferredSize(d2);

    content.setLayout(verticalFlowLayout1);
    content.setBackground(MainFrame.mainBackground);
    content.setBackground(Color.WHITE);
    verticalFlowLayout1.setHgap(0);
    verticalFlowLayout1.setVgap(0);
    verticalFlowLayout1.setHorizontalFill(false);

    content.setBorder(BorderFactory.createLineBorder(Color.black));

    content.add(driveTitle, null);
    content.add(partPane, null);

    this.setLayout(verticalFlowLayout1);

    this.add(content);
  }

  public void setText() {
    // Rebuilding creates new Block objects without text, colour or listeners, so colouring and
    // actions have to be applied again afterwards.
    initBlock();
  }

  public void showDriveSelected(boolean sel){
      selected=sel;
      driveTitle.showSelected(sel);
  }

  public void showSelectedExtent(VdsExtent ext){
      for(int i=0;i<blocks.size();i++){
	  Block b=(Block)blocks.get(i);
	  VdsExtent item=b.ext;
	  // Matches by identity; free blocks have a null ext and never match. Earlier selections stay
	  // until unSelectedAllExtent.
	  if(ext==item)
	      b.setSelected(true);
      }
  }

  public void unSelectedAllExtent(){
      for(int i=0;i<blocks.size();i++){
	  Block b=(Block)blocks.get(i);
	  b.setSelected(false);
      }
  }

  static class Block_MouseAdapter extends MouseAdapter {
    JButton part;
		private final VdsDrivePane drivePane;
    public Block_MouseAdapter(VdsDrivePane drivePane, JButton part) {
			this.drivePane = drivePane;
      this.part = part;
    }

    public void mouseReleased(MouseEvent e) {
    }
  }

  static class Block_MouseMotionAdapter extends MouseMotionAdapter {
    JButton part;
    boolean enterResize;
    Cursor defaultCursor;
		private final VdsDrivePane drivePane;
    public Block_MouseMotionAdapter(VdsDrivePane drivePane, JButton part) {
			this.drivePane = drivePane;
			enterResize=false;

      this.part = part;
      defaultCursor = part.getCursor();
    }

    public void mouseDragged(MouseEvent e) {
	// A drag does nothing unless mouseMoved last found the pointer in the resize strip.
	if(!enterResize) return;
	JButton block=(JButton)e.getSource();
	int index=0;
	int newLen=e.getX();
	int diff=0;
	for(int i=0;i<drivePane.blocks.size();i++){
	    Integer len=(Integer)drivePane.blocks.get(i);
	    if(i==index){
		drivePane.blocks.remove(i);
			diff=newLen-len.intValue();
		    drivePane.blocks.add(i,new Integer(newLen));
	    }else if(i==index+1){
		drivePane.blocks.remove(i);
		drivePane.blocks.add(i,new Integer(len.intValue()-diff));
	    }
	}


	System.out.println(drivePane.blocks.get(index).toString());

    }

    public void mouseMoved(MouseEvent e) {
			Dimension d=part.getSize();
			// The last 10 pixels at a button's right edge count as its resize handle.
			if (d.width-e.getX()<10) {
				part.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
				enterResize = true;
			}
			else {
				part.setCursor(defaultCursor);
				enterResize = false;
			}
    }
  }

    /**
     * Holds either an extent or, for unallocated space, a byte count in freesize; the group panes
     * read a null ext as free space, and len is the width used when the row is laid out.
     */
    static class Block extends JButton{
	public long freesize;
	public VdsExtent ext;
	public int len;
		private final VdsDrivePane drivePane;

	public Block(VdsDrivePane drivePane, int len,VdsExtent ext){
		this.drivePane = drivePane;
	    this.len=len;
	    this.ext=ext;
	}

	public Block(VdsDrivePane drivePane, int len,long freesize){
		this.drivePane = drivePane;
	    this.len=len;
	    this.freesize=freesize;
	}

    }

    static class SizePanel extends JPanel{
		int height, width;
	FlowLayout layout;
		private final VdsDrivePane drivePane;
      public SizePanel(VdsDrivePane drivePane) {
			this.drivePane = drivePane;
	    layout = new FlowLayout(FlowLayout.LEFT,2,2);
	    height = drivePane.MAX_HEIGHT;
	    width = drivePane.MAX_LENGTH;

	    // 972 by 54 here: 2 pixels of horizontal and 4 of vertical slack around the blocks.
	    Dimension d = new Dimension(width+2,height+4);
	    this.setSize(d);
	    this.setPreferredSize(d);
	    this.setLayout(layout);
	}
    }
}
