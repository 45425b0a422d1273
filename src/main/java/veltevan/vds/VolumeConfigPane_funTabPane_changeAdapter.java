/*
 * Relays each change event to funTabPane_stateChanged on the VolumeConfigPane passed in, so the
 * pane handles its own tab changes.
 */
package veltevan.vds;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VolumeConfigPane_funTabPane_changeAdapter implements ChangeListener{
  VolumeConfigPane adaptee;

  VolumeConfigPane_funTabPane_changeAdapter(VolumeConfigPane adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.funTabPane_stateChanged(e);
  }
}
