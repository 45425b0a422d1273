/*
 * Draws one disk as a titled strip of buttons, one per extent. The button widths share a fixed
 * total of MAX_LENGTH pixels in proportion to extent size, with the ratios compressed by repeated
 * square roots when one unit would be narrow. jbInit builds the title and the SizePanel that holds
 * the buttons. initBlock then rebuilds the Block list and the panel contents from disk.extents,
 * and setText repeats that rebuild. Outside code drives disk and extent selection through
 * showDiskSelected, showSelectedExtent and unSelectedAllExtent, and attaches a shared listener
 * with addBlockAction.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;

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

public class VdsDiskPane extends JPanel implements SetTextCall {
  public VdsDisk disk;
  public VdsDiskgroupPane groupPane;
  public ArrayList blocks = new ArrayList();
  /**
   * Pixel height of every block, and the total pixel width shared out among one disk's blocks.
   */
  int MAX_HEIGHT = 50;
  int MAX_LENGTH = 970;
  boolean selected = false;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  PanelTitle diskTitle = new PanelTitle("");
  SizePanel partPane;
  JPanel content = new JPanel();

  public VdsDiskPane(VdsDiskgroupPane groupPane, VdsDisk disk) {
    try{
      this.disk = disk;
      this.groupPane = groupPane;
      jbInit();
      initBlock();
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Attaches the listener only to the blocks that exist now. initBlock, which setText also runs,
   * replaces those blocks, so listeners must be added again after any rebuild.
   */
  public void addBlockAction(ActionListener action){
    for(int i = 0; i < blocks.size(); i++){
        Block b = (Block)blocks.get(i);
        b.addActionListener(action);
    }
  }

  /**
   * Needs at least one extent, because the smallest size is seeded from element zero. Sizes are
   * shifted right by 20 bits, the same unit the title labels MB, and each factor is an extent's
   * size divided by the smallest.
   */
  public void initBlock(){
      blocks.clear();
      double[] fac = new double[disk.extents.size()];
      double tolfac = 0.0;
      long minsize = ((VdsDiskExtent)disk.extents.get(0)).getSize() >> 20;
      for( int i =1; i < disk.extents.size(); i++){
          VdsDiskExtent ext =
                  (VdsDiskExtent)disk.extents.get(i);
          if(ext.getSize() >> 20 < minsize)
              minsize = ext.getSize() >> 20;
      }
      for( int i =0; i < disk.extents.size(); i++){
          VdsDiskExtent ext =
                  (VdsDiskExtent)disk.extents.get(i);
          fac[i] = (double)(ext.getSize() >> 20)/ (double)minsize;
          tolfac += fac[i];
      }
      // Compress the size ratios until each unit is at least 50 pixels wide, or as wide as the count of extents allows
      int unitlen = (int)(MAX_LENGTH/tolfac);
      // Example with extents of 100, 100 and 10000 MB: the factors 1, 1 and 100 sum to 102, so
      // unitlen is 9, below both 50 and 970/3 = 323. One square root gives 1, 1 and 10, summing to
      // 12, and unitlen 80 ends the loop.
      while(unitlen < 50 && unitlen < MAX_LENGTH/fac.length){
          tolfac = 0.0;
          for( int i =0; i < disk.extents.size(); i++){
              fac[i] = Math.sqrt(fac[i]);
              tolfac += fac[i];
          }
          unitlen = (int)(MAX_LENGTH/tolfac);
      }
      ColorXPButtonUI myColorXPButtonUI = new ColorXPButtonUI();
      int leftLen = MAX_LENGTH;
      for( int i =0; i < disk.extents.size(); i++){
          VdsDiskExtent ext = (VdsDiskExtent)disk.extents.get(i);
          // Continuing the example, the widths are 80, 80 and 808. Each block stores its width
          // minus 2, giving 78, 78 and 806, to leave room for the layout's 2-pixel gap.
          int len = (int)(MAX_LENGTH/tolfac*fac[i]);
          Block b = new Block(this, len -2, ext);
          b.setUI(myColorXPButtonUI);
          blocks.add(b);
          leftLen -= len;
      }
      // Truncation leaves pixels unassigned, and the remainder goes to the last block. In the
      // example, 970 - 968 = 2 turns its 806 into 808.
      if(leftLen != 0){
        Block b = (Block)blocks.get(blocks.size() - 1);
        b.len += leftLen;
      }
      // Old buttons are removed first so a rebuild does not add a second set. Preferred size is
      // set so the FlowLayout uses the computed width.
      partPane.removeAll();
      for (int i = 0; i < blocks.size(); i++) {
          Block b = (Block)blocks.get(i);
          Dimension d = new Dimension(b.len, MAX_HEIGHT);
          b.setSize(d);
          b.setPreferredSize(d);
          partPane.add(b);
      }
    }


    public boolean isDiskSelected(){
        return selected;
    }

  void jbInit() throws Exception {
    // partPane must exist before initBlock runs, and the size preset in its constructor supplies
    // the title's width here.
    partPane = new SizePanel(this);
    String disktype = disk.isDynamic?"Dynamic":"Basic";
    diskTitle.setTitle(disk.toString()+", ("+disktype+")"+
            ", Total Size(MB):"+(disk.getSize() >> 20));
    diskTitle.setFontSize(12);
    Dimension d2 =
            new Dimension(partPane.getSize().width, 25);
    diskTitle.setSize(d2);
    diskTitle.setPreferredSize(d2);
    content.setLayout(verticalFlowLayout1);
    content.setBackground(MainFrame.mainBackground);
    content.setBackground(Color.WHITE);
    verticalFlowLayout1.setHgap(0);
    verticalFlowLayout1.setVgap(0);
    content.setBorder(BorderFactory.createLineBorder(Color.black));
    content.add(diskTitle, null);
    content.add(partPane, null);
    this.setLayout(verticalFlowLayout1);
    this.add(content);
  }

  public void setText() {
    initBlock();
  }

  /**
   * Keeps the selected flag, which isDiskSelected reports, in step with the title highlight.
   */
  public void showDiskSelected(boolean sel){
    selected = sel;
    diskTitle.showSelected(sel);
  }

  /**
   * Matches by reference, not equals, and only sets selection, so earlier selections stay. Call
   * unSelectedAllExtent first for a single selection.
   */
  public void showSelectedExtent(VdsDiskExtent ext){
      for (int i = 0; i < blocks.size(); i++) {
          Block b = (Block)blocks.get(i);
          VdsDiskExtent item = b.ext;
          if(ext == item){
              b.setSelected(true);
          }
      }
  }

  public void unSelectedAllExtent(){
      for (int i = 0; i < blocks.size(); i++) {
          Block b = (Block)blocks.get(i);
          b.setSelected(false);
      }
  }

    /**
     * Fixed-size holder for the blocks. The 2 extra pixels of width and 4 of height cover
     * FlowLayout's 2-pixel gaps, and the background is blue for dynamic disks and white for basic
     * ones.
     */
    static class SizePanel extends JPanel {
      private final VdsDiskPane owner;

      FlowLayout layout;
        int width;
        int height;
        public SizePanel(VdsDiskPane owner) {
          this.owner = owner;
          layout = new FlowLayout(FlowLayout.LEFT, 2, 2);
            height = owner.MAX_HEIGHT;
            width = owner.MAX_LENGTH;
            Dimension d = new Dimension(width+2, height+4);
            this.setSize(d);
            this.setPreferredSize(d);
            if(owner.disk.isDynamic){
                this.setBackground(Color.BLUE);
            }else{
               this.setBackground(Color.WHITE);
            }
            this.setLayout(layout);
        }
    }

    /**
     * Button for one extent, carrying that extent and its pixel width; initBlock may widen len
     * after construction.
     */
    static class Block extends JButton {
      private final VdsDiskPane owner;

      public long freesize;
        public VdsDiskExtent ext;
        public int len;
        public Block(VdsDiskPane owner, int len, VdsDiskExtent ext) {
          this.owner = owner;
          this.len = len;
            this.ext = ext;
        }
    }

    static class Block_MouseAdapter extends MouseAdapter {
      private final VdsDiskPane owner;

      JButton part;
        public Block_MouseAdapter(VdsDiskPane owner, JButton part) {
          this.owner = owner;
          this.part = part;
        }
        public void mouseReleased(MouseEvent e) {
        }
    }

    static class Block_MouseMotionAdapter extends MouseMotionAdapter {
      private final VdsDiskPane owner;

      JButton part;
        boolean enterResize;
        Cursor defaultCursor;
        public Block_MouseMotionAdapter(VdsDiskPane owner, JButton part) {
          this.owner = owner;
          enterResize = false;
          this.part = part;
          defaultCursor = part.getCursor();
        }
        /**
         * Does nothing unless the last mouseMoved call found the pointer near the button's right
         * edge.
         */
        public void mouseDragged(MouseEvent e) {
          if (!enterResize) return;
          JButton block = (JButton) e.getSource();
          int index = 0;
          int newLen = e.getX();
          int diff = 0;
          for(int i = 0; i < owner.blocks.size(); i ++) {
            Integer len = (Integer)owner.blocks.get(i);
            if (i == index) {
              owner.blocks.remove(i);
              diff = newLen - len.intValue();
              owner.blocks.add(i, new Integer(newLen));
              continue;
            }
            if (i == index + 1) {
              owner.blocks.remove(i);
              owner.blocks.add(i, new Integer(len.intValue() - diff));
            }
          }
          System.out.println(owner.blocks.get(index).toString());
        }
        /**
         * Within 10 pixels of the right edge, shows the east-resize cursor and arms resizing.
         * Elsewhere it restores the cursor saved at construction and disarms.
         */
        public void mouseMoved(MouseEvent e) {
          Dimension d = part.getSize();
          if (d.width - e.getX() < 10) {
            part.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
            enterResize = true;
          }
          else {
            part.setCursor(defaultCursor);
            enterResize = false;
          }
        }
    }

}
