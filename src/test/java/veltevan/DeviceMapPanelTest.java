/*
 * Builds a DeviceMapPanel on a demo-mode RAID window and checks it with synthetic mouse events:
 * the set of device types, the id/lun list on path 1, moving a device and a row, and a double
 * click that resets them.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.TreeSet;

import org.junit.Test;

public class DeviceMapPanelTest {

  /**
   * The event goes straight to the component and is handled at once, with coordinates in the
   * component's own space, so callers send it on the event thread.
   */
  static void mouse(Component c, int id, int x, int y, int clicks) {
    c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
  }

  /** the host's devices show with their types; a device and a row are dragged; a double click resets */
  static void showDragReset(final MainFrame f, String controllerPathTypes) throws Exception {
    // A one-element array lets the runnable hand back the panel it builds, since it can't assign a
    // local.
    final DeviceMapPanel[] p = new DeviceMapPanel[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new DeviceMapPanel(f);
        f.showPane(p[0]);
      }
    });
    // The TreeSet sorts the types and drops duplicates, so the expected string is alphabetical
    // whatever the device order.
    TreeSet types = new TreeSet();
    String path1 = "";
    for (int i = 0; i < p[0].devices.size(); i++) {
      SCSIDevice dev = (SCSIDevice) p[0].devices.get(i);
      types.add(dev.deviceTypeString);
      // Example: on path 1, a physical disk with id 0 and lun 0 adds "0/0:PHYSICAL_DISK ".
      path1 += dev.path == 1 ? dev.id + "/" + dev.lun + ":" + dev.deviceTypeString + " " : "";
    }
    assertEquals("[CD/DVD_DEVICE, PHYSICAL_DISK, PROCESSOR_DEVICE, STORAGE_CONTROLLER_DEVICE]", types.toString());
    assertEquals(controllerPathTypes, path1);

    final SCSIDevice dev = (SCSIDevice) p[0].devices.get(0);
    final RowPoint rp = (RowPoint) p[0].rows.get(1);
    final SCSIDevice rowDev = (SCSIDevice) rp.cols.get(0);
    final Point devAt = dev.getLocation();
    final Point rowDevAt = rowDev.getLocation();
    GuiDriver.edt(new Runnable() {
      public void run() {
        mouse(dev, MouseEvent.MOUSE_PRESSED, 10, 10, 1);
        // Pressing at (10,10) and releasing at (160,210) moves the device by (150,200), as checked
        // below.
        mouse(dev, MouseEvent.MOUSE_RELEASED, 160, 210, 1);
        mouse(rp, MouseEvent.MOUSE_PRESSED, 4, 4, 1);
        // Dragging the row from y 4 to y 44 moves it down 40, and its devices are expected to move
        // with it.
        mouse(rp, MouseEvent.MOUSE_RELEASED, 4, 44, 1);
      }
    });
    assertEquals(new Point(devAt.x + 150, devAt.y + 200), dev.getLocation());
    assertEquals(new Point(rowDevAt.x, rowDevAt.y + 40), rowDev.getLocation());
    // The device's rect is expected to follow it to the new location.
    assertTrue(dev.rect.contains(dev.getX() + 1, dev.getY() + 1));
    GuiDriver.edt(new Runnable() {
      public void run() {
        mouse(rp, MouseEvent.MOUSE_CLICKED, 4, 4, 2);
      }
    });
    assertEquals(devAt, dev.getLocation());
    assertEquals(rowDevAt, rowDev.getLocation());
  }

  @Test
  public void demoHostDevicesShowAndMove() throws Exception {
    DesktopFrame desk = GuiDriver.start();
    MainFrame f = GuiDriver.demo(desk);
    showDragReset(f, "0/0:PHYSICAL_DISK 1/0:STORAGE_CONTROLLER_DEVICE ");
    f.dispose();
  }
}
