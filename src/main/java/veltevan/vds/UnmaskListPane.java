/*
 * Panel form of the unmasking list editor, embedded in the parent frame instead of shown as a
 * dialog. The combo box offers the name of every fibre port on every host in parent.vds. Labels
 * come from the parent's property lookup, so setText can relabel the panel. Entries live in the
 * unmaskData vector, which is pushed to the JList after each change and can be loaded from, or
 * written back as, a semicolon-separated string.
 */
package veltevan.vds;

import jalterix.vds.VdsHostFibrePort;
import jalterix.vds.VdsHostMachine;

import com.borland.jbcl.layout.PaneLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

public class UnmaskListPane extends JPanel implements SetTextCall{
  BorderLayout borderLayout1 = new BorderLayout();
  VdsMainFrame parent;
  JButton unmaskAdd = new JButton();
  JComboBox unmaskCbx;
  public Vector unmaskData;
  JList unmaskList;
  JButton unmaskRemove = new JButton();
  PanelTitle unmaskTitle;

  public UnmaskListPane(VdsMainFrame parent) {
    unmaskCbx = new JComboBox();
    unmaskList = new JList();
    unmaskTitle = new PanelTitle("");
    unmaskData = new Vector();
    this.parent = parent;
    try {
      jbInit();
      // Runs after jbInit and needs parent.vds.hosts to be populated; an exception from either
      // call is only printed.
      initmaskBox();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Joins entries with semicolons and no trailing separator, the format setUnmaskList splits, so
   * [p1, p2] becomes "p1;p2".
   */
  public String getUnmaskListString(){
    StringBuffer buf = new StringBuffer();
    for(int i =0; i < unmaskData.size(); i++){
      buf.append(unmaskData.get(i));
      if(i != unmaskData.size() -1)
          buf.append(";");
    }
    return buf.toString();
  }

  /**
   * Blank input counts as absent. Otherwise membership is by equals through Vector.contains, and a
   * null argument throws NullPointerException.
   */
  public boolean hasInUnmaskList(String add){
    if(add.length() <= 0)
      return false;
    return unmaskData.contains(add);
  }

  /**
   * Clears the items first so repeated calls do not pile up entries. It then adds one item per
   * port, in host and port iteration order, so ports with equal names each get their own item.
   */
  public void initmaskBox(){
    unmaskCbx.removeAllItems();
    for(Iterator i = parent.vds.hosts.iterator(); i.hasNext();){
      VdsHostMachine host = (VdsHostMachine)i.next();
      for(Iterator j = host.ports.iterator(); j.hasNext();){
        VdsHostFibrePort port = (VdsHostFibrePort)j.next();
        unmaskCbx.addItem(port.getPortName());
      }
    }
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    JPanel head = new JPanel();
    head.setLayout(new PaneLayout());
    head.add(unmaskTitle);
    unmaskTitle.setTitle(parent.getProperty("Title"));
    unmaskTitle.setFontSize(14);

    JScrollPane content = new JScrollPane();
    content.setPreferredSize(new Dimension(300, 200));
    content.getViewport().add(unmaskList);

    JPanel func = new JPanel();
    unmaskAdd.setText(parent.getProperty("Add_Button"));
    unmaskRemove.setText(parent.getProperty("Remove_Button"));
    unmaskAdd.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Uses the typed editor text, trimmed, so names not in the port list can also be added.
        // Blank or already-listed names are ignored.
        String item = unmaskCbx.getEditor().getItem().toString().trim();
        if(item.length() > 0 && !hasInUnmaskList(item)){
          unmaskData.add(item);
          unmaskList.setListData(unmaskData);
        }
      }
    });
    unmaskRemove.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        if( unmaskList.getSelectedIndex() != -1){
          // Removes the first entry equal to the selected value. Entries loaded by setUnmaskList
          // may repeat, and then only one copy goes per press.
          String v = unmaskList.getSelectedValue().toString();
          unmaskData.remove(v);
          unmaskList.setListData(unmaskData);
        }
      }
    });
    unmaskCbx.setEditable(true);
    func.add(unmaskCbx, null);
    func.add(Box.createGlue(), null);
    func.add(unmaskAdd, null);
    func.add(unmaskRemove, null);
    func.setBackground(MainFrame.mainBackground);
    this.setBackground(MainFrame.mainBackground);
    this.add(head, BorderLayout.NORTH);
    this.add(content, BorderLayout.CENTER);
    this.add(func, BorderLayout.SOUTH);
  }
  public void reset(){
    unmaskData.clear();
    unmaskList.setListData(unmaskData);
  }

  public void setText(){
    unmaskAdd.setText(parent.getProperty("Add_Button"));
    unmaskRemove.setText(parent.getProperty("Remove_Button"));
    unmaskTitle.setTitle(parent.getProperty("Title"));
  }

  /**
   * Appends the split pieces to whatever is already listed, with no trimming or duplicate check,
   * so call reset first to replace the list. For example, "p1;p2" adds p1 and then p2.
   */
  public void setUnmaskList( String st){
    String[] list = st.split(";");
    for( int i =0; i < list.length; i++)
        unmaskData.add(list[i]);
    unmaskList.setListData(unmaskData);
  }
}
