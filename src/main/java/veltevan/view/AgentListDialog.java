/*
 * Shows a modal dialog that draws proxy agents and the devices behind each as icons joined by
 * lines, and returns the device the user double-clicks. Device lists come either straight from the
 * caller or by querying each proxy in a set through an Agent connection. The static AgentListPanel
 * places icons with absolute XY constraints and paints the connecting lines into an offscreen
 * image behind them. The inner MyAgent and MyDevice classes build the icon and label pairs, and a
 * double-click on a device adds it to the dialog's shared targets set and disposes the dialog,
 * after which getDevices returns that set.
 */
package veltevan.view;

import jalterix.Agent;
import jalterix.Code;
import jalterix.DeviceEntry;
import jalterix.IPEntry;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import veltevan.DesktopFrame;
import veltevan.GetPrimaryAgentList;
import veltevan.LoginDialog;
import veltevan.MainFrame;

public class AgentListDialog extends JDialog {
  final int width=800;
  final int height=600;
  AgentListPanel panThis = null;
  JScrollPane spanAgentList = new JScrollPane();
  DesktopFrame dFrame;
  /**
   * Holds the DeviceEntry chosen by double-click; stays empty if the dialog is closed any other
   * way.
   */
  Set targets=new HashSet();
  LoginDialog dlg;
  public AgentListDialog(LoginDialog dlg, DesktopFrame dFrame, IPEntry ip, ArrayList agents) {
    super(dlg, dFrame.getProperty("AgentListDlg_title"), true);
    this.dlg=dlg;
    this.dFrame=dFrame;
    // dlg and dFrame are stored before the panel is built because MyAgent and MyDevice read the
    // dialog's dFrame for their icons, and the panel's initGUI repaints dialog.dlg.
    try {
      panThis = new AgentListPanel(this, dFrame, ip, agents);
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Unlike the other constructor, this one queries every proxy in the set for its devices; proxies
   * whose query fails are left out of the drawing.
   */
  public AgentListDialog(LoginDialog dlg, DesktopFrame dFrame, Set agents) {
    super(dlg, dFrame.getProperty("AgentListDlg_title"), true);
    this.dlg=dlg;
    this.dFrame=dFrame;
    try {
      panThis = new AgentListPanel(this, dFrame, agents);
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Read this after the modal show returns: it holds the device double-clicked during that
   * showing, or nothing if the window was closed.
   */
  public Set getDevices(){
    return targets;
  }

  private void jbInit() throws Exception{
    // Closing through the window frame only hides the dialog, so targets stays empty and the
    // blocking show returns.
    this.setDefaultCloseOperation(this.HIDE_ON_CLOSE);
    spanAgentList.getViewport().add(panThis);
    spanAgentList.setMaximumSize(new Dimension(width, height));
    this.getContentPane().add(spanAgentList);

    this.setSize(500, 500);
  }

  /**
   * Places the dialog at the owner's top-left corner before the blocking modal show.
   */
  public void show() {
    setLocation(dlg.getLocation());
    super.show();
  }

  class MyAgent{
    IPEntry proxy=null;
    ArrayList devices = new ArrayList();
    JLabel myIcon = null;
    JLabel myLabel = null;
    public int width = 0;
    public int height = 0;
    /**
     * Each DeviceEntry in ctlrs becomes a MyDevice; the icon size is kept so the panel can put the
     * label beneath the icon and aim lines at its middle.
     */
    MyAgent(IPEntry proxy, ArrayList ctlrs){
      this.proxy = proxy;
      for(int i=0;i<ctlrs.size();i++){
        devices.add(new MyDevice( (DeviceEntry) ctlrs.get(i)));
      }

      ImageIcon icon = dFrame.getImageIcon("agentListDialog_agent");
      myIcon = new JLabel(icon);
      myLabel = new JLabel(proxy.ip);
      width = icon.getIconWidth();
      height = icon.getIconHeight();
    }

    public ArrayList getDevices(){
      return devices;
    }
  }

  class MyDevice implements MouseListener{
    DeviceEntry device = null;
    JLabel myIcon = null;
    JLabel myLabel = null;
    public int width = 0;
    public int height = 0;
    MyDevice(DeviceEntry device){
      this.device = device;
      ImageIcon icon = dFrame.getImageIcon("agentListDialog_controller");
      myIcon = new JLabel(icon);
      myIcon.addMouseListener(this);

      // The label is "ID:" plus the uid in uppercase hex, e.g. uid 255 gives "ID:FF", followed by
      // the model name in parentheses unless that name is empty.
      if (device.modelName.equals(""))
        myLabel = new JLabel("ID:" + Integer.
                             toHexString(device.uid).toUpperCase());
      else
        myLabel = new JLabel("ID:" + Integer.
                             toHexString(device.uid).toUpperCase() + " (" +
                             device.modelName + ")");
      myLabel.addMouseListener(this);
      width = icon.getIconWidth();
      height = icon.getIconHeight();
    }

    public void mouseClicked(MouseEvent e) {
      // Only a double-click selects: the device goes into the dialog's targets and dispose ends
      // the modal show.
      if(e.getClickCount()==2){
        targets.add(this.device);
        dispose();
      }
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    /**
     * Red text marks the device under the pointer; mouseExited puts it back to black.
     */
    public void mouseEntered(MouseEvent e) {
      myLabel.setForeground(Color.RED);
    }

    public void mouseExited(MouseEvent e) {
      myLabel.setForeground(Color.BLACK);
    }
  }

  /**
   * Being static, it creates MyAgent instances through dialog.new, which ties them to that
   * dialog's dFrame and targets.
   */
  static class AgentListPanel extends JPanel {
    private final AgentListDialog dialog;
    DesktopFrame dFrame = null;
    ArrayList agents = new ArrayList();
    JPanel panContainer;
    JLabel labTitle;
    XYLayout xylayThis = new XYLayout();
    BufferedImage imgBuf = null;
    Graphics g = null;
    Set targets = new HashSet();

    JScrollPane spanAgentList = new JScrollPane();

    public AgentListPanel(AgentListDialog dialog, DesktopFrame dFrame,
                          Set agentList) {
      this.dialog = dialog;
      this.dFrame = dFrame;
      Iterator i = agentList.iterator();

      while (i.hasNext()) {
        IPEntry proxy = (IPEntry) i.next();
        Agent agent = null;
        try {
          // Each proxy gets its own connection, closed once getAllDevices(0) returns or in the
          // catch if anything fails; a failing proxy adds no MyAgent.
          agent = new Agent(proxy.ip,
                                  GetPrimaryAgentList.PROXY_PORT,
                                  Code.GUI, false);
          agents.add(dialog.new MyAgent(proxy, agent.getAllDevices(0)));
          agent.close();
        }
        catch (Exception e) {
          if (agent != null) {
            agent.close();
          }
          e.printStackTrace();
        }
      }

      initValue();
      initGUI();
    }

    public AgentListPanel(AgentListDialog dialog, DesktopFrame dFrame,
                          IPEntry ip, ArrayList devices) {
      this.dialog = dialog;
      this.dFrame = dFrame;
      this.agents.add(dialog.new MyAgent(ip, devices));
      initValue();
      initGUI();
    }

    /**
     * Walks agents in order with one running startY, so each agent begins where the previous
     * agent's last device row ended; agents with no devices add nothing.
     */
    private void initGUI() {
      int startX = 20;
      int startY = 40;
      this.setLayout(xylayThis);
      this.setBackground(MainFrame.mainBackground);
      // Lines go into this 800x600 buffer, which paintComponent draws before the child labels;
      // anything drawn outside it is not shown.
      imgBuf = new BufferedImage(dialog.width, dialog.height,
                                 BufferedImage.TYPE_INT_RGB);
      g = imgBuf.createGraphics();
      g.setColor(MainFrame.mainBackground);
      g.fillRect(0, 0, dialog.width, dialog.height);
      float[] dashvalues = {
          6f, 6f};
      labTitle = new JLabel(dFrame.getProperty("AgentListDlg_description"));
      this.add(labTitle, new XYConstraints(0, 0, -1, -1));

      int x1, y1, x2, y2;
      g.setColor(Color.BLACK);

      int k = 0;
      for (int i = 0; i < agents.size(); i++) {
        MyAgent myAgent = (MyAgent) agents.get(i);
        ArrayList devices = myAgent.getDevices();
        if (devices.size() > 0) {
          this.add(myAgent.myIcon, new XYConstraints(startX, startY, -1, -1));
          this.add(myAgent.myLabel, new XYConstraints(startX,
              startY + myAgent.height, -1, -1));

          for (int j = 0; j < devices.size(); j++) {
            MyDevice myDevice = (MyDevice) devices.get(j);
            // Device icons sit 100 pixels right of the agent icon, each with its label directly
            // under the icon.
            this.add(myDevice.myIcon,
                     new XYConstraints(startX + myAgent.width + 100, startY, -1,
                                       -1));
            this.add(myDevice.myLabel,
                     new XYConstraints(startX + myAgent.width + 100,
                                       startY + myDevice.height, -1, -1));

            // The first device gets a straight line from the agent icon's right edge at
            // mid-height, e.g. with 32-pixel icons and startY 40 it runs from (52,56) to (152,56).
            if (j == 0) {
              x1 = startX + myAgent.width;
              y1 = startY + myAgent.height / 2;
              x2 = x1 + 100;
              y2 = y1;
              g.drawLine(x1, y1, x2, y2);
            }
            else {
              // Later devices branch from a point 50 pixels right of the agent edge: continuing
              // the example, the second row has startY 172, giving a horizontal line
              // (102,188)-(202,188) and a vertical one up to y 56, which meets the first line when
              // device and agent icons share a height.
              x1 = startX + myAgent.width + 50;
              y1 = startY + myAgent.height / 2;
              x2 = x1 + 100;
              y2 = y1;
              g.drawLine(x1, y1, x2, y2); //画横线

              y2 = startY - 100 - myAgent.height / 2;
              g.drawLine(x1, y1, x1, y2); //画纵线
            }
            // Each device row moves startY down by the device icon height plus a 100-pixel gap,
            // e.g. 40 + 32 + 100 = 172.
            startY = startY + myDevice.height + 100;
            k++;
          } //for (int j = 0; j < devices.size(); j++)
        } //if (devices.size() > 0)
      }

      this.repaint();
      // Also repaints the owning login dialog once the layout is built.
      dialog.dlg.repaint();
    }

    private void initValue() {
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.drawImage(imgBuf, 0, 0, null);
    }
  }
}
