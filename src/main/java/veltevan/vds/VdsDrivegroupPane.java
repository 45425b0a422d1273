/*
 * Stacks one VdsDrivePane per drive of a VdsSystem in a scroll pane and colours their blocks by
 * LUN. init(VdsSystem) stores the system and rebuilds the panes. init(VdsDrive) shows one drive
 * without setting sys, so getDriveCount depends on an earlier init(VdsSystem). Both end in
 * setColorByLun, which renumbers LUN colours from scratch. setColorByLunPlex instead highlights
 * the plexes of one LUN and greys out the rest, and lookups by drive index assume the panes sit in
 * sys.drives order.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.vds.VdsSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;

public class VdsDrivegroupPane extends JScrollPane implements SetTextCall {
  VdsMainFrame parent;
	/**
	 * Palette reached through index2color by LUN or plex index, wrapping after seven distinct
	 * keys.
	 */
	Color[] colorIndex = new Color[]{
			       Color.CYAN,Color.ORANGE,Color.PINK,Color.YELLOW,
			       Color.RED,Color.MAGENTA,Color.WHITE
			   };
	JPanel content = new JPanel();
	VdsSystem sys;
	HashMap index2color=new HashMap();

	public VdsDrivegroupPane(VdsMainFrame parent) {
	    this.parent=parent;
		try {
		    content.setLayout(new VerticalFlowLayout());
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addBlockAction(ActionListener action){
		// Only panes present now get the listener; init replaces the panes and their blocks, so
		// actions have to be added again after each init.
		for(int i=0;i<content.getComponentCount();i++){
			VdsDrivePane pane = (VdsDrivePane)content.getComponent(i);
			pane.addBlockAction(action);
		}
	}

	public int getDriveCount(){
	    return sys.drives.size();
	}

	public VdsDrivePane getDrivePane(int index){
	    // Indexes at or past the number of panes give null.
	    if(index>=content.getComponentCount()) return null;
	    else return (VdsDrivePane)content.getComponent(index);
	}

	public void init(VdsDrive drive){
	    content.removeAll();
			VdsDrivePane pane = new VdsDrivePane(this,drive);
			content.add(pane);
		setColorByLun();
    // 250 pixels wide, with the height tracking the stacked panes plus 5.
    this.setPreferredSize(new Dimension(250,content.getPreferredSize().height+5));
	}

	public void init(VdsSystem sys){
	    content.removeAll();
            // Kept for getDriveCount; init(VdsDrive) leaves it unchanged.
            this.sys=sys;

	    for(int i=0;i<sys.drives.size();i++){
	        VdsDrive drive=(VdsDrive)sys.drives.get(i);
		VdsDrivePane pane = new VdsDrivePane(this,drive);
			content.add(pane);
	    }
		setColorByLun();
    this.setPreferredSize(new Dimension(250,content.getPreferredSize().height+5));
	}

	void jbInit() throws Exception {
		this.getViewport().add(content);
	    this.getViewport().setBackground(MainFrame.mainBackground);
	    content.setBackground(MainFrame.mainBackground);
	}

	public void setColorByLun(){
	    index2color.clear();

		for(int i=0;i<content.getComponentCount();i++){
			VdsDrivePane pane = (VdsDrivePane)content.getComponent(i);
			for(int j=0;j<pane.blocks.size();j++){
				VdsDrivePane.Block b=(VdsDrivePane.Block)pane.blocks.get(j);
				b.setEnabled(true);
				// Free blocks are recognised by a null ext, and their size comes from freesize:
				// 5000 MB stored as 5242880000 bytes shows as 5000.
				if(b.ext==null){
				    b.setText(parent.getProperty("BlockSizeFreeTxt")+(b.freesize>>20));
				    b.setToolTipText(b.getText());
				    b.setBackground(Color.GREEN);
				}else if(b.ext.plex==null){
				    b.setText(parent.getProperty("BlockSizeTxt")+(b.ext.getSize()>>20));
				    b.setToolTipText(b.getText());
				}else{
				    b.setText(parent.getProperty("BlockSizeTxt")+(b.ext.getSize()>>20)+"(Lun:"+b.ext.plex.lun.index+", Type:"+parent.getProperty(b.ext.plex.lun.getTypeString())+")");
				    b.setToolTipText(b.getText());
				    Integer cc=(Integer)index2color.get(new Integer(b.ext.plex.lun.index));
				    int cIndex=-1;
				    if(cc==null){
					// Slots follow first appearance: LUNs met as 2, 5, 2 take cyan and orange, and
					// the eighth distinct LUN wraps back to cyan.
					cIndex=index2color.size()%colorIndex.length;
					index2color.put(new Integer(b.ext.plex.lun.index), new Integer(cIndex));
				    }else{
					cIndex=cc.intValue();
				    }
				    b.setBackground(colorIndex[cIndex]);
				}
			}
		}
	}

	public void setColorByLunPlex(VdsLun lun){
	    index2color.clear();
		for(int i=0;i<content.getComponentCount();i++){
			VdsDrivePane pane = (VdsDrivePane)content.getComponent(i);
			for(int j=0;j<pane.blocks.size();j++){
				VdsDrivePane.Block b=(VdsDrivePane.Block)pane.blocks.get(j);
				b.setEnabled(true);
				// Free blocks fail the null test and are greyed along with extents of other LUNs.
				if(b.ext!=null && b.ext.plex!=null && lun.plexs.contains(b.ext.plex)){
					b.setText(parent.getProperty("BlockSizeTxt")+(b.ext.getSize()>>20));
					b.setToolTipText(b.getText()+", Lun Plex: "+b.ext.plex.toString());

					// Keyed by plex index rather than LUN index, so the plexes of the selected LUN
					// are told apart.
					Integer cc=(Integer)index2color.get(new Integer(b.ext.plex.index));
					int cIndex=-1;
					if(cc==null){
					    cIndex=index2color.size()%colorIndex.length;
					    index2color.put(new Integer(b.ext.plex.index), new Integer(cIndex));
					}else{
					    cIndex=cc.intValue();
					}
					b.setBackground(colorIndex[cIndex]);
				}else{
				    b.setEnabled(false);
				    b.setBackground(Color.DARK_GRAY);
				}
			}
		}
	}

  public void setText() {

  }

  public void showPartitionByLun(VdsLun selLun){
      for(int i=0;i<selLun.plexs.size();i++){
	  VdsLunPlex plex=(VdsLunPlex)selLun.plexs.get(i);
	  for(int j=0;j<plex.extents.size();j++){
	      VdsExtent ext=(VdsExtent)plex.extents.get(j);
	      // ext.drive.index is used as the pane position; after init(VdsDrive) only position 0
	      // exists.
	      VdsDrivePane pane=getDrivePane(ext.drive.index);
	      pane.showSelectedExtent(ext);
	  }
      }
  }

  public void showPartitionByLunPlex(VdsLunPlex selPlex){
      for(int j=0;j<selPlex.extents.size();j++){
	  VdsExtent ext=(VdsExtent)selPlex.extents.get(j);
	  VdsDrivePane pane=getDrivePane(ext.drive.index);
	  pane.showSelectedExtent(ext);
      }
  }

  public void unSelectedAllDrive(){
      for(int i=0;i<content.getComponentCount();i++){
	  VdsDrivePane pane=(VdsDrivePane)content.getComponent(i);
	  pane.showDriveSelected(false);
      }
  }

  public void unSelectedAllPartition(){
      for(int i=0;i<content.getComponentCount();i++){
	  VdsDrivePane pane=(VdsDrivePane)content.getComponent(i);
	  pane.unSelectedAllExtent();
      }
  }

}
