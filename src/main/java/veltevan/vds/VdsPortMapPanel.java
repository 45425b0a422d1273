/*
 * Draws a storage mapping diagram: subsystems with their LUNs on the left, hosts with their fibre
 * ports on the right, and a blue line wherever a port name appears in a LUN's unmask list. Lines
 * go into an off-screen image shared through the field g, while icons and labels are added as
 * child components at absolute positions; reInitImage rebuilds both from the model. Clicking a LUN
 * and a port, in either order, shows a dashed preview line and asks whether to add or remove that
 * port in the LUN's unmask string. The picture is then redrawn from the updated string.
 */
package veltevan.vds;

import jalterix.data.VdsLun;
import jalterix.vds.VdsHostFibrePort;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsMain;
import jalterix.vds.VdsSystem;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

public class VdsPortMapPanel extends JPanel
{
    /**
     * Source of the subsystem list (vdss) and host list walked by every layout pass and click
     * handler.
     */
    VdsMain vds;
    /**
     * Preferred size and size of the off-screen image; reInitImage replaces height with the height
     * the layout needs, while width stays 800 and fixes where the host column sits.
     */
    int width = 800;
    int height = 600;
    /**
     * Font for LUN and port labels only; subsystem and host labels keep the default font.
     */
    Font font = new Font("SansSerif", Font.PLAIN, 10);

    //define mapping image
    private Icon subsIcon;
    private Icon lunIcon;
    private Icon lunSelectIcon;
    private Icon hostsIcon;
    private Icon portIcon;
    private Icon portSelectIcon;
    /**
     * Every draw method paints through g and paintComponent copies bufImage onto the panel, so g
     * must always belong to the current bufImage.
     */
    BufferedImage bufImage;
    Graphics g;

    /**
     * Layout cursors: x is a column's left edge and y the top of the next free slot; each is
     * created lazily from the first item's icon size, advanced as items are placed, and reset by
     * reInitImage.
     */
    public Rectangle subSystemRect=null;
    /**
     * Column x saved when lunRect is created so reInitImage can restore it; initPortX and
     * initHostX do the same for their columns.
     */
    int initLunX;
    public Rectangle lunRect=null;
    public Rectangle hostRect=null;
    int initPortX;
    public Rectangle portRect=null;
    int initHostX;

    /**
     * After a mapping change only the port is cleared, so the LUN stays selected and further port
     * clicks apply to the same LUN.
     */
    private VdsLun selectedLun=null;
    private VdsHostFibrePort selectedPort=null;
    /**
     * Dashed stroke, 6 px on and 6 px off, used for the preview line shown while the confirm
     * dialog is open.
     */
    private Stroke  dotStroke;

    VdsMainFrame mainFrame;

    /**
     * jbInit must run first because it creates the buffer, its graphics and the icons that
     * initImage's layout uses; any exception is only printed, leaving a partly built panel.
     */
    public VdsPortMapPanel(VdsMainFrame mainFrame)
    {
        this.mainFrame=mainFrame;
        this.vds=mainFrame.vds;

        try
        {
            jbInit();
            initImage();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    XYLayout xYLayout1 = new XYLayout();
    /**
     * The LUN whose icon or label is the event source becomes selectedLun, and every other LUN is
     * reset to the plain icon and normal text colour.
     */
    void LunLab_mouseClicked(MouseEvent e)
    {
        JLabel tempSelectedLunIcon=null;
        JLabel tempSelectedLunLabel=null;
        VdsSystem sub;
        VdsLun lun;
        for(int i=0; i<vds.vdss.size(); i++)
        {
            sub=(VdsSystem)vds.vdss.get(i);
            for(int j=0; j<sub.luns.size(); j++)
            {
                lun=(VdsLun)sub.luns.get(j);
                if(lun.mapIcon.equals(e.getSource()) || lun.mapLabel.equals(e.getSource()))
                {
                    selectedLun=lun;
                    tempSelectedLunIcon=lun.mapIcon;
                    tempSelectedLunLabel=lun.mapLabel;
                }
                else
                {
                    lun.mapIcon.setIcon(lunIcon);
                    lun.mapLabel.setForeground(MainFrame.mainForeground);
                }
            }
        }
        // Only a single click toggles: a plain icon means select (highlighted icon, red text), a
        // highlighted icon means deselect and clear selectedLun; a double click keeps the
        // selection without changing its look.
        if(e.getClickCount()==1)
        {
            if(tempSelectedLunIcon.getIcon().equals(lunIcon))
            {
                tempSelectedLunIcon.setIcon(lunSelectIcon);
                tempSelectedLunLabel.setForeground(Color.RED);
            }
            else
            {
                tempSelectedLunIcon.setIcon(lunIcon);
                tempSelectedLunLabel.setForeground(MainFrame.mainForeground);
                selectedLun=null;
            }
        }
        // Does nothing unless a port is also selected, which is what lets LUN and port be clicked
        // in either order.
        unMaskMapping();
    }

    /**
     * The adapter forwards press and release too, but they need no action.
     */
    void LunLab_mousePressed(MouseEvent e)
    {
    }

    void LunLab_mouseReleased(MouseEvent e)
    {
    }

    /**
     * Same scheme as LunLab_mouseClicked, applied to fibre ports, with the same single-click
     * toggle and the same final call to unMaskMapping.
     */
    void PortLab_mouseClicked(MouseEvent e)
    {
        JLabel tempSelectedPortIcon=null;
        JLabel tempSelectedPortLabel=null;
        VdsHostMachine host;
        VdsHostFibrePort port;
        for(int i=0; i<vds.hosts.size(); i++)
        {
            host=(VdsHostMachine)vds.hosts.get(i);
            for(int j=0; j<host.ports.size(); j++)
            {
                port=(VdsHostFibrePort)host.ports.get(j);
                if(port.mapIcon.equals(e.getSource()) || port.mapLabel.equals(e.getSource()))
                {
                    selectedPort=port;
                    tempSelectedPortIcon=port.mapIcon;
                    tempSelectedPortLabel=port.mapLabel;
                }
                else
                {
                    port.mapIcon.setIcon(portIcon);
                    port.mapLabel.setForeground(MainFrame.mainForeground);
                }
            }
        }
        if(e.getClickCount()==1)
        {
            if(tempSelectedPortIcon.getIcon().equals(portIcon))
            {
                tempSelectedPortIcon.setIcon(portSelectIcon);
                tempSelectedPortLabel.setForeground(Color.RED);
            }
            else
            {
                tempSelectedPortIcon.setIcon(portIcon);
                tempSelectedPortLabel.setForeground(MainFrame.mainForeground);
                selectedPort=null;
            }
        }
        unMaskMapping();
    }

    void PortLab_mousePressed(MouseEvent e)
    {
    }

    void PortLab_mouseReleased(MouseEvent e)
    {
    }

    /**
     * Height follows the last layout pass, so the preferred size grows with the number of LUNs or
     * ports.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(width, height);
    }

    /**
     * Hosts reporting zero ports are skipped; every other host gets an icon in the host column,
     * and its ports are stacked in a column to its left, joined to it by gray lines.
     */
    private void initHostImage()
    {
        VdsHostMachine host=null;
        VdsHostFibrePort port=null;
        g.setColor(Color.GRAY);
        System.out.println("vds.hosts.size(): "+vds.hosts.size());
        for(int i=0; i<vds.hosts.size(); i++)
        {
            host=(VdsHostMachine)vds.hosts.get(i);
            System.out.println("vds.hosts.get("+i+").getPortNumber(): "+host.getPortNumber());
            if(host.getPortNumber()>0)
            {
                // Icons and labels are created once and reused on later rebuilds, so mouse
                // listeners are attached only here and do not pile up each time removeAll and add
                // run.
                if(host.mapIcon==null)
                {
                    host.mapIcon=new JLabel(hostsIcon, JLabel.LEADING);
                    host.mapLabel=new JLabel(host.getHostName());
                    if(hostRect==null)
                    {
                        // Host column x is 800 minus the first host's label width minus 80; a 60
                        // px label gives x = 660, and every later host reuses that x.
                        hostRect=new Rectangle(width-host.mapLabel.getPreferredSize().width-80,
                                20, host.mapIcon.getPreferredSize().width, host.mapIcon.getPreferredSize().height);
                        initHostX=width-host.mapLabel.getPreferredSize().width-80;
                    }
                }
                host.rectX=hostRect.x;
                host.rectY=hostRect.y;
                add(host.mapIcon, new XYConstraints(host.rectX, host.rectY, -1, -1));
                // The host label sits under the icon, right-aligned with the icon's right edge.
                add(host.mapLabel, new XYConstraints(host.rectX+host.mapIcon.getPreferredSize().width-host.mapLabel.getPreferredSize().width,
                    host.rectY+host.mapIcon.getPreferredSize().height, -1, -1));

                //draw line between host and port
                g.drawLine(host.rectX, host.rectY+host.mapIcon.getPreferredSize().height/2, host.rectX-30, host.rectY+host.mapIcon.getPreferredSize().height/2);
                // For each port, a vertical gray segment 30 px left of the host runs from the
                // host's middle to the port's middle, then a horizontal one reaches the port
                // icon's right edge; ports are 15 px apart.
                for(int j=0; j<host.ports.size(); j++)
                {
                    port=(VdsHostFibrePort)host.ports.get(j);
                    if(port.mapIcon==null)
                    {
                        port.mapIcon=new JLabel(portIcon, JLabel.LEADING);
                        port.mapLabel=new JLabel(port.getPortName());
                        port.mapLabel.setForeground(MainFrame.mainForeground);
                        port.mapLabel.setFont(font);
                        // The HBA maker and model become the tooltip of both icon and label when
                        // an HBA is known.
                        if(port.HBA!=null)
                        {
                            port.mapIcon.setToolTipText(port.HBA.Manufacturer+" "+port.HBA.Model);
                            port.mapLabel.setToolTipText(port.HBA.Manufacturer+" "+port.HBA.Model);
                        }
                        port.mapIcon.addMouseListener(new VdsPortMap_PortLab_mouseAdapter(this));
                        port.mapLabel.addMouseListener(new VdsPortMap_PortLab_mouseAdapter(this));
                        if(portRect==null)
                        {
                            // Port column x is the host column x minus 120 minus the port icon
                            // width.
                            portRect=new Rectangle(hostRect.x-120-port.mapIcon.getPreferredSize().width,
                                    20, port.mapIcon.getPreferredSize().width, port.mapIcon.getPreferredSize().height);
                            initPortX=hostRect.x-120-port.mapIcon.getPreferredSize().width;
                        }
                    }
                    port.rectX=portRect.x;
                    port.rectY=portRect.y;
                    add(port.mapLabel, new XYConstraints(port.rectX,
                            port.rectY+port.mapLabel.getPreferredSize().height, -1, -1));
                    add(port.mapIcon, new XYConstraints(port.rectX, port.rectY, -1, -1));

                    //draw line between host and port
                    g.drawLine(host.rectX-30, host.rectY+host.mapIcon.getPreferredSize().height/2,
                            host.rectX-30, port.rectY+port.mapIcon.getPreferredSize().height/2);
                    g.drawLine(host.rectX-30, port.rectY+port.mapIcon.getPreferredSize().height/2,
                            port.rectX+port.mapIcon.getPreferredSize().width, port.rectY+port.mapIcon.getPreferredSize().height/2);
                    portRect.y+=portRect.height+15;
                }
                // portRect.y already points past the last port, so the next host starts 30 px
                // below that slot (slot at 200 with 32 px icons puts it at 262), and its ports
                // start level with it.
                hostRect.y=portRect.y+portRect.height+30;
                portRect.y=hostRect.y;
            }
        }
    }

    /**
     * The first pass draws into the current image; if it reports a new height, a new image of that
     * height is made and the layout is redone into it. The second pass finds the same height, so
     * its result is not checked.
     */
    public void initImage()
    {
        if(reInitImage())
        {
            bufImage=new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            g=bufImage.createGraphics();
            reInitImage();
        }
    }


    /**
     * Needs the rectX, rectY and mapIcon values set by the two layout methods, so it must run
     * after them. Every LUN is checked against every port, and each match gets a blue line from
     * the LUN icon's right edge to the port icon's left edge.
     */
    private void initPortAndLunMapping()
    {
        VdsSystem sub=null;
        VdsLun lun=null;
        VdsHostMachine host=null;
        VdsHostFibrePort port=null;
        g.setColor(Color.BLUE);
        for(int i=0; i<vds.vdss.size(); i++)
        {
            sub=(VdsSystem)vds.vdss.get(i);
            for(int j=0; j<sub.luns.size(); j++)
            {
                lun=(VdsLun)sub.luns.get(j);
                for(int k=0; k<vds.hosts.size(); k++)
                {
                    host=(VdsHostMachine)vds.hosts.get(k);
                    for(int l=0; l<host.ports.size(); l++)
                    {
                        port=(VdsHostFibrePort)host.ports.get(l);
                        if(isUnmasked(lun, port))
                        {
                            g.drawLine(lun.rectX+lun.mapIcon.getPreferredSize().width, lun.rectY+lun.mapIcon.getPreferredSize().height/2,
                                port.rectX, port.rectY+port.mapIcon.getPreferredSize().height/2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Subsystems stack at x = 20, each with a gray stub reaching 80 px right of its icon. Its LUNs
     * stack 20 px apart in a column 200 px right of the subsystem icon, each tied to the stub by a
     * vertical and a horizontal line.
     */
    private void initSubsystemImage()
    {
        VdsSystem sub=null;
        VdsLun lun=null;
        g.setColor(Color.GRAY);
        for(int i=0; i<vds.vdss.size(); i++)
        {
            sub=(VdsSystem)vds.vdss.get(i);
            if(sub.mapIcon==null)
            {
                sub.mapIcon=new JLabel(subsIcon, JLabel.LEADING);
                sub.mapLabel=new JLabel(sub.subs.getName());
                if(subSystemRect==null)
                {
                    subSystemRect=new Rectangle(20, 20, sub.mapIcon.getPreferredSize().width,
                                                        sub.mapIcon.getPreferredSize().height);
                }
            }
            sub.rectX=subSystemRect.x;
            sub.rectY=subSystemRect.y;
            add(sub.mapIcon, new XYConstraints(sub.rectX, sub.rectY, -1, -1));
            add(sub.mapLabel, new XYConstraints(sub.rectX, sub.rectY+sub.mapIcon.getPreferredSize().height, -1, -1));
            //draw line between subsystem and lun
            g.drawLine(sub.rectX+sub.mapIcon.getPreferredSize().width, sub.rectY+sub.mapIcon.getPreferredSize().height/2,
                    sub.rectX+sub.mapIcon.getPreferredSize().width+80, sub.rectY+sub.mapIcon.getPreferredSize().height/2);
            for(int j=0; j<sub.luns.size(); j++)
            {
                lun=(VdsLun)sub.luns.get(j);
                if(lun.mapIcon==null)
                {
                    lun.mapIcon=new JLabel(lunIcon, JLabel.LEADING);
                    lun.mapLabel=new JLabel(lun.getName());
                    lun.mapLabel.setForeground(MainFrame.mainForeground);
                    lun.mapLabel.setFont(font);
                    lun.mapIcon.addMouseListener(new VdsPortMap_LunLab_mouseAdapter(this));
                    lun.mapLabel.addMouseListener(new VdsPortMap_LunLab_mouseAdapter(this));
                    if(lunRect==null)
                    {
                        lunRect=new Rectangle(subSystemRect.x+subSystemRect.width+200, 20,
                                lun.mapIcon.getPreferredSize().width, lun.mapIcon.getPreferredSize().height);
                        initLunX=subSystemRect.x+subSystemRect.width+200;
                    }
                }
                lun.rectX=lunRect.x;
                lun.rectY=lunRect.y;
                add(lun.mapIcon, new XYConstraints(lun.rectX, lun.rectY, -1, -1));
                // Like the host label, the LUN label is right-aligned under its icon, whereas the
                // subsystem label above is left-aligned.
                add(lun.mapLabel, new XYConstraints(lun.rectX+lun.mapIcon.getPreferredSize().width-lun.mapLabel.getPreferredSize().width,
                    lun.rectY+lun.mapIcon.getPreferredSize().height, -1, -1));

                //draw line between lun and subsystem
                g.drawLine(sub.rectX+sub.mapIcon.getPreferredSize().width+80, sub.rectY+sub.mapIcon.getPreferredSize().height/2,
                    sub.rectX+sub.mapIcon.getPreferredSize().width+80, lun.rectY+lun.mapIcon.getPreferredSize().height/2);
                g.drawLine(sub.rectX+sub.mapIcon.getPreferredSize().width+80, lun.rectY+lun.mapIcon.getPreferredSize().height/2,
                    lun.rectX, lun.rectY+lun.mapIcon.getPreferredSize().height/2);
                lunRect.y+=lunRect.height+20;
            }
            // The next subsystem starts 30 px below the last LUN slot, or 30 px below its own icon
            // while no LUN has been placed yet; the LUN cursor is then moved level with it.
            subSystemRect.y=lunRect==null?subSystemRect.y+subSystemRect.height+30:lunRect.y+lunRect.height+30;
            if(lunRect!=null) lunRect.y=subSystemRect.y;
        }
    }

    /**
     * Sets the absolute layout, makes the first buffer filled with the background colour, loads
     * the six icons from the desktop frame and builds the dashed stroke.
     */
    private void jbInit() throws Exception
    {
        this.setBackground(Color.white);
        this.setLayout(xYLayout1);

        bufImage=new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        g=bufImage.createGraphics();
        g.setColor(MainFrame.mainBackground);
        g.fillRect(0,0,width,height);

        subsIcon=mainFrame.desk.getImageIcon("subsystemIcon");
        lunIcon=mainFrame.desk.getImageIcon("lunIcon");
        lunSelectIcon=mainFrame.desk.getImageIcon("lunSelectIcon");
        hostsIcon=mainFrame.desk.getImageIcon("hostIcon");
        portIcon=mainFrame.desk.getImageIcon("portIcon");
        portSelectIcon=mainFrame.desk.getImageIcon("portSelectIcon");
        float[] dashvalues={6,6};
        dotStroke=new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0,dashvalues,0);
    }

    /**
     * Only the off-screen image is drawn here; the icon and label children are painted over it by
     * Swing afterwards.
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        g.drawImage(bufImage,0,0,null);
    }

    /**
     * Resets the cursors to their start positions, clears the image, removes all child components,
     * lays out both sides, then draws the mapping lines. Returns true and updates height when the
     * needed height differs from the current one; the image itself is not resized here.
     */
    private boolean reInitImage()
    {
        if(subSystemRect!=null)
        {
            subSystemRect.x=20;
            subSystemRect.y=20;
        }
        if(lunRect!=null)
        {
            lunRect.x=initLunX;
            lunRect.y=20;
        }
        if(hostRect!=null)
        {
            hostRect.x=initHostX;
            hostRect.y=20;
        }
        if(portRect!=null)
        {
            portRect.x=initPortX;
            portRect.y=20;
        }
        g.setColor(MainFrame.mainBackground);
        g.fillRect(0,0,width,height);
        this.removeAll();
        initSubsystemImage();
        initHostImage();
        initPortAndLunMapping();

        boolean changed=false;
        int h=height;
        System.out.println("vds "+lunRect+", "+portRect);
        // After layout, each cursor's y is the next free slot, so the deeper column decides the
        // height plus a 30 px margin; a tie or a missing port column falls to the LUN column, and
        // with neither column height is kept.
        if(portRect!=null && (lunRect==null || lunRect.y+lunRect.height<portRect.y+portRect.height))
        {
            h=portRect.y+portRect.height+30;
        }
        else if(lunRect!=null)
        {
            h=lunRect.y+lunRect.height+30;
        }
        System.out.println("h: "+h+", height: "+height);
        if(h!=height)
        {
            height=h;
            changed=true;
        }
        System.out.println("width: "+width+", height: "+height);
        return changed;
    }

    /** the port's name is one of the ";"-separated entries of the LUN's unmask list */
    static boolean isUnmasked(VdsLun lun, VdsHostFibrePort port)
    {
        // Wrapping both sides in ";" matches whole entries only: unmask "p1;p2" becomes ";p1;p2;",
        // which contains ";p1;", but port "p" gives ";p;" and no match. A trailing ";" in the
        // stored list still matches, and the test is case-sensitive.
        return (";"+lun.getUnmaskString()+";").indexOf(";"+port.getPortName()+";")>=0;
    }

    /**
     * An existing mapping is offered for removal and a missing one for addition, each after a
     * preview line and a confirm dialog. Afterwards the port is deselected and the whole picture
     * is rebuilt from the LUN's unmask string.
     */
    private void unMaskMapping()
    {
        if(selectedLun!=null && selectedPort!=null)
        {
            // The current stroke is saved so the solid stroke can be restored after the dashed
            // preview.
            Stroke curStroke=((Graphics2D)g).getStroke();
            ((Graphics2D)g).setStroke(dotStroke);
            if(isUnmasked(selectedLun, selectedPort))
            {
                ((Graphics2D)g).setStroke(curStroke);
                //remove mapping
                g.setColor(Color.WHITE);
                // The solid mapping line is painted over in white, then drawn again red and dashed
                // as the preview.
                g.drawLine(selectedLun.rectX+selectedLun.mapIcon.getPreferredSize().width, selectedLun.rectY+selectedLun.mapIcon.getPreferredSize().height/2,
                    selectedPort.rectX, selectedPort.rectY+selectedPort.mapIcon.getPreferredSize().height/2);
                ((Graphics2D)g).setStroke(dotStroke);
                g.setColor(Color.RED);
                g.drawLine(selectedLun.rectX+selectedLun.mapIcon.getPreferredSize().width, selectedLun.rectY+selectedLun.mapIcon.getPreferredSize().height/2,
                    selectedPort.rectX, selectedPort.rectY+selectedPort.mapIcon.getPreferredSize().height/2);
                repaint();
                ((Graphics2D)g).setStroke(curStroke);
                if(JOptionPane.YES_OPTION==mainFrame.msg.showConfirmDialog(mainFrame.getProperty("FibrePortUnMask_Remove"), mainFrame.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION))
                {
                    //delete current mask to selectedLun
                    g.setColor(Color.WHITE);
                    // The list is rebuilt without the port, comparing entries while ignoring case
                    // and ending each kept entry with ";": "p1;p2;p3" minus "P2" gives "p1;p3;".
                    StringTokenizer st=new StringTokenizer(selectedLun.getUnmaskString(), ";");
                    String[] masks=new String[st.countTokens()];
                    String maskList="";
                    for(int m=0; st.hasMoreTokens(); )
                    {
                        masks[m]=st.nextToken();
                        m++;
                    }
                    for(int m=0; m<masks.length; m++)
                    {
                        if(masks[m].compareToIgnoreCase(selectedPort.getPortName())!=0)
                            maskList+=masks[m]+";";
                    }
                    selectedLun.setUnMaskString(maskList);
                }
                else
                {
                    g.setColor(Color.BLUE);
                }
                // Drawn white when the entry was removed and blue when it was kept; reInitImage
                // below then redraws the image from the updated string.
                g.drawLine(selectedLun.rectX+selectedLun.mapIcon.getPreferredSize().width, selectedLun.rectY+selectedLun.mapIcon.getPreferredSize().height/2,
                    selectedPort.rectX, selectedPort.rectY+selectedPort.mapIcon.getPreferredSize().height/2);

            }
            else
            {
                //Add new unmask port
                //draw dotline
                g.setColor(Color.BLUE);
                // The stroke is still the dashed one set above, so this is the blue preview line.
                g.drawLine(selectedLun.rectX+selectedLun.mapIcon.getPreferredSize().width, selectedLun.rectY+selectedLun.mapIcon.getPreferredSize().height/2,
                    selectedPort.rectX, selectedPort.rectY+selectedPort.mapIcon.getPreferredSize().height/2);
                //confirm message
                repaint();
                ((Graphics2D)g).setStroke(curStroke);
                if(JOptionPane.YES_OPTION==mainFrame.msg.showConfirmDialog(
                        mainFrame.getProperty("FibrePortUnMask_Add"),
                            mainFrame.getProperty("MessageTitleQuestion"),
                            JOptionPane.YES_NO_OPTION))
                {
                    //add selected port name to selectedLun
                    StringTokenizer st;
                    String maskList="";
                    g.setColor(Color.BLUE);
                    // A "*" anywhere in the list, or a port named "*", makes the list start empty,
                    // so the result holds only the new port: list "*" plus port "p3" gives "p3;".
                    if(selectedLun.getUnmaskString().indexOf("*")>=0 || selectedPort.getPortName().compareTo("*")==0)
                    {
                        // a wildcard on either side starts a fresh list
                    }
                    else
                    {
                        // Otherwise the existing entries are copied, each ending with ";": "p1;p2"
                        // plus "p3" gives "p1;p2;p3;".
                        st=new StringTokenizer(selectedLun.getUnmaskString(), ";");
                        for(int m=0; st.hasMoreTokens();)
                        {
                             maskList+=st.nextToken()+";";
                             m++;
                        }
                    }
                    maskList+=selectedPort.getPortName()+";";
                    System.out.println("maskList: "+maskList);
                    selectedLun.setUnMaskString(maskList);
                }
                else
                {
                    g.setColor(Color.WHITE);
                }
                g.drawLine(selectedLun.rectX+selectedLun.mapIcon.getPreferredSize().width, selectedLun.rectY+selectedLun.mapIcon.getPreferredSize().height/2,
                    selectedPort.rectX, selectedPort.rectY+selectedPort.mapIcon.getPreferredSize().height/2);
            }
            // Only the port is deselected; selectedLun and its highlight remain.
            selectedPort.mapIcon.setIcon(portIcon);
            selectedPort.mapLabel.setForeground(MainFrame.mainForeground);
            selectedPort=null;
            // Redraws into the existing image; the returned flag is ignored here, so the image is
            // not resized.
            reInitImage();
            repaint();
        }
    }
}
