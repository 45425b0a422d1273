/*
 * Modal dialog for editing a list of unmasking names. The user types a name into the editable
 * combo box and presses Add, or selects a row and presses Remove. The unmaskData vector is the
 * model; every change updates it first and then hands it back to the JList so the display matches
 * it. Callers read the result as a semicolon-joined string and clear it with reset.
 */
package veltevan.vds;

import com.borland.jbcl.layout.PaneLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

public class UnmaskListDialog extends JDialog implements SetTextCall{
  BorderLayout borderLayout1;
  JPanel panel1 = new JPanel();
  VdsMainFrame parent;
  JButton unmaskAdd;
  JComboBox unmaskCbx;
  public Vector unmaskData;
  JList unmaskList;
  JButton unmaskRemove;
  PanelTitle unmaskTitle;

  public UnmaskListDialog(VdsMainFrame parent) {
    // Owned by the parent's desk window and modal, so showing it blocks input to that window until
    // it closes.
    super(parent.desk, "UnMasking Lis Config", true);
    borderLayout1 = new BorderLayout();
    unmaskAdd = new JButton();
    unmaskRemove = new JButton();
    unmaskCbx = new JComboBox();
    unmaskList = new JList();
    unmaskTitle = new PanelTitle("");
    unmaskData = new Vector();
    this.parent = parent;
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Joins the entries with semicolons and no trailing separator, so [p1, p2] gives "p1;p2" and a
   * single entry gets no separator.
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
   * Blank input counts as absent. Otherwise membership uses Vector.contains, so matching is by
   * equals and is case-sensitive. A null argument throws NullPointerException.
   */
  public boolean hasInUnmaskList(String add){
    if(add.length() <= 0)
      return false;
    return unmaskData.contains(add);
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    this.getContentPane().add(panel1);
    JPanel head = new JPanel();
    head.setLayout(new PaneLayout());
    head.add(unmaskTitle);
    unmaskTitle.setTitle("UnMasking List");
    unmaskTitle.setFontSize(14);

    JScrollPane content = new JScrollPane();
    content.getViewport().add(unmaskList);

    JPanel func = new JPanel();
    unmaskAdd.setText("Add");
    unmaskRemove.setText("Remove");
    unmaskAdd.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Reads the editor text rather than the selected item, so typed names count, and trims it
        // so " p1 " is stored as "p1". Blank or already-listed names are ignored.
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
          // Removes by value, dropping the first equal entry; entries are unique because Add
          // rejects duplicates.
          String v = unmaskList.getSelectedValue().toString();
          unmaskData.remove(v);
          unmaskList.setListData(unmaskData);
        }
      }
    });
    func.add(unmaskCbx);
    unmaskCbx.setEditable(true);

    func.add(unmaskAdd);
    func.add(unmaskRemove);
    panel1.add(head, BorderLayout.NORTH);
    panel1.add(content, BorderLayout.CENTER);
    panel1.add(func, BorderLayout.SOUTH);
  }
  /**
   * Empties the model and refreshes the list but leaves the combo box text as it is.
   */
  public void reset(){
    unmaskData.clear();
    unmaskList.setListData(unmaskData);
  }

  public void setText(){
  }
}
