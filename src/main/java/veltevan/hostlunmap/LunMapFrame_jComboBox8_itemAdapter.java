/*
 * Forwards each item event, fired on both deselection and selection, to
 * jComboBox8_itemStateChanged on the LunMapFrame.
 */
package veltevan.hostlunmap;

import java.awt.event.ItemEvent;

class LunMapFrame_jComboBox8_itemAdapter implements java.awt.event.ItemListener {
  LunMapFrame adaptee;

  LunMapFrame_jComboBox8_itemAdapter(LunMapFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBox8_itemStateChanged(e);
  }
}
