/*
 * Lays out one VdsDiskPane per disk of the first host in the parent's VDS host list, stacked
 * vertically inside a scroll pane, and colours their extent blocks. Both init methods rebuild the
 * stack and then call setColorByVol, so the map from volume index to palette slot is rebuilt on
 * every layout. setColorByVolumePlex replaces that colouring to single out the plexes of one
 * volume. The selection helpers find a disk pane by the extent's disk index, which relies on panes
 * having been added in host.disks order. Listeners from addBlockAction reach only the panes
 * present when it is called.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.vds.VdsHostSystem;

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

public class VdsDiskgroupPane extends JScrollPane implements SetTextCall {
  VdsMainFrame parent;
/**
 * Palette cycled in order of first appearance; index2color maps a volume or plex index to a slot
 * here, wrapping after seven distinct keys.
 */
Color[] colorIndex = new Color[]{
			       Color.CYAN,Color.ORANGE,Color.PINK,Color.YELLOW,
			       Color.RED,Color.MAGENTA,Color.WHITE
			   };
	JPanel content = new JPanel();
	VdsHostSystem host;
	HashMap index2color=new HashMap();

	public VdsDiskgroupPane(VdsMainFrame parent) {
	    this.parent=parent;
	    // Only the first host is read; getDiskCount and init() both work from its disks list.
	    host=(VdsHostSystem)parent.vds.vdsHosts.get(0);
		try {
		    content.setLayout(new VerticalFlowLayout());
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addBlockAction(ActionListener action){
		for(int i=0;i<content.getComponentCount();i++){
			VdsDiskPane pane = (VdsDiskPane)content.getComponent(i);
			pane.addBlockAction(action);
		}
	}

	public int getDiskCount(){
	    return host.disks.size();
	}

	public VdsDiskPane getDiskPane(int index){
	    // Indexes at or past the number of panes give null instead of throwing.
	    if(index>=content.getComponentCount()) return null;
	    else return (VdsDiskPane)content.getComponent(index);
	}

	public void init(VdsDisk disk){
	    content.removeAll();
			VdsDiskPane pane = new VdsDiskPane(this,disk);
			content.add(pane);
		setColorByVol();
    // Fixed 300-pixel width; the height follows the stacked panes plus a 5-pixel margin, so the
    // scroll pane asks for room for every disk.
    this.setPreferredSize(new Dimension(300,content.getPreferredSize().height+5));
	}

	public void init(){
	    content.removeAll();
	    for(int i=0;i<host.disks.size();i++){
	        VdsDisk disk=(VdsDisk)host.disks.get(i);
		VdsDiskPane pane = new VdsDiskPane(this,disk);
			content.add(pane);
	    }
		setColorByVol();
    this.setPreferredSize(new Dimension(300,content.getPreferredSize().height+5));
	}

	void jbInit() throws Exception {
		this.getViewport().add(content);
	    this.getViewport().setBackground(MainFrame.mainBackground);
	    content.setBackground(MainFrame.mainBackground);
	}

	public void setColorByVol(){
	    // Clearing first means slots are handed out afresh in scan order on each call, so a
	    // volume's colour can change after a re-init.
	    index2color.clear();
		for(int i=0;i<content.getComponentCount();i++){
			VdsDiskPane pane = (VdsDiskPane)content.getComponent(i);
			for(int j=0;j<pane.blocks.size();j++){
				VdsDiskPane.Block b=(VdsDiskPane.Block)pane.blocks.get(j);
				b.setEnabled(true);
				// type 1 marks free space
				if(b.ext.getType()==1){
				    // Sizes are bytes shifted right by 20, that is whole MiB: 1073741824 >> 20 =
				    // 1024.
				    b.setText(parent.getProperty("BlockSizeFreeTxt")+(b.ext.getSize()>>20));
				    b.setToolTipText(b.getText());
				    b.setBackground(Color.GREEN);
				}else{
				    // Allocated extents outside any plex get text only; their background is left
				    // as it was.
				    if(b.ext.plex==null){
					b.setText(parent.getProperty("BlockSizeTxt")+(b.ext.getSize()>>20));
					b.setToolTipText(b.getText());
				    }else{
					b.setText(parent.getProperty("BlockSizeTxt")+(b.ext.getSize()>>20)+"(Volume:"+b.ext.plex.vol.index+", Type:"+parent.getProperty(b.ext.plex.vol.getTypeString())+")");
				    b.setToolTipText(b.getText());
				    Integer cc=(Integer)index2color.get(new Integer(b.ext.plex.vol.index));
				    int cIndex=-1;
				    if(cc==null){
					// A new volume takes the next slot: with volumes met in order 7, 3, 7, volume
					// 7 gets slot 0 (cyan) and 3 gets slot 1 (orange); an eighth distinct volume
					// gives 7 % 7 = 0 and shares cyan.
					cIndex=index2color.size()%colorIndex.length;
					index2color.put(new Integer(b.ext.plex.vol.index), new Integer(cIndex));
				    }else{
					cIndex=cc.intValue();
				    }
				    b.setBackground(colorIndex[cIndex]);
				    }
				}
			}
		}
	}

	public void setColorByVolumePlex(VdsVolume vol){
	    index2color.clear();
		for(int i=0;i<content.getComponentCount();i++){
			VdsDiskPane pane = (VdsDiskPane)content.getComponent(i);
			for(int j=0;j<pane.blocks.size();j++){
				VdsDiskPane.Block b=(VdsDiskPane.Block)pane.blocks.get(j);
				b.setEnabled(true);
				// Only allocated extents in one of vol's plexes stay enabled and are coloured by
				// plex index; free space and every other extent is disabled and greyed.
				if(b.ext.getType()!=1 && b.ext.plex!=null && vol.plexs.contains(b.ext.plex)){
					b.setText(parent.getProperty("BlockSizeTxt")+(b.ext.getSize()>>20));
					b.setToolTipText(b.getText()+", Volume Plex: "+b.ext.plex.toString());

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

  public void showPartitionByVol(VdsVolume selVol){
      for(int i=0;i<selVol.plexs.size();i++){
	  VdsVolumePlex plex=(VdsVolumePlex)selVol.plexs.get(i);
	  for(int j=0;j<plex.extents.size();j++){
	      VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
	      // The pane position is taken to be the disk's index, so this expects the full layout
	      // from init(); after init(disk) only position 0 exists.
	      VdsDiskPane pane=getDiskPane(ext.disk.index);
	      pane.showSelectedExtent(ext);
	  }
      }
  }

  public void showPartitionByVolPlex(VdsVolumePlex selPlex){
      for(int j=0;j<selPlex.extents.size();j++){
	  VdsDiskExtent ext=(VdsDiskExtent)selPlex.extents.get(j);
	  VdsDiskPane pane=getDiskPane(ext.disk.index);
	  pane.showSelectedExtent(ext);
      }
  }

  /**
   * Clears only the disk-level highlight; extent selections are cleared by unSelectedAllPartition.
   */
  public void unSelectedAllDisk(){
      for(int i=0;i<content.getComponentCount();i++){
	  VdsDiskPane pane=(VdsDiskPane)content.getComponent(i);
	  pane.showDiskSelected(false);
      }
  }

  public void unSelectedAllPartition(){
      for(int i=0;i<content.getComponentCount();i++){
	  VdsDiskPane pane=(VdsDiskPane)content.getComponent(i);
	  pane.unSelectedAllExtent();
      }
  }

}
