/*
 * Dialog owned by the parent frame's desk that keeps a reference to the parent as a
 * JInternalFrame. When it is hidden or its window loses activation, a MainFrame parent is selected
 * again, and any exception from that selection, such as a veto, is ignored. Other parents, such as
 * VdsMainFrame, are stored but not reselected.
 */
package veltevan;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class InternalDialog
    extends JDialog
{
    JPanel glass;
    boolean modal;
    public JInternalFrame parentComponent;
    public InternalDialog(VdsMainFrame parent, String title, boolean modal, boolean b)
    {
        super(parent.desk, title, modal);
        parentComponent = parent;
        this.modal = modal;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public InternalDialog(MainFrame parent, String title, boolean modal, boolean b)
    {
        super(parent.desk, title, modal);
        parentComponent = parent;
        this.modal = modal;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit()throws Exception
    {
        addWindowListener(new InternalDialog_this_windowAdapter(this));
    }

    /**
     * The parent is reselected only after super.setVisible(false) has hidden this dialog.
     */
    public void setVisible(boolean set)
    {
        super.setVisible(set);
        if(!set) {
            if(parentComponent instanceof MainFrame)
            {
                try
                {
                    ((MainFrame)parentComponent).setSelected(true);
                }
                catch(Exception ee) {}
            }
        }
    }

    /**
     * Called by the window adapter registered in jbInit.
     */
    void this_windowDeactivated(WindowEvent e)
    {
        if(parentComponent instanceof MainFrame)
        {
            try
            {
                ((MainFrame)parentComponent).setSelected(true);
            }
            catch(Exception ee) {}
        }
    }
}
