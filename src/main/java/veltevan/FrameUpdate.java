package veltevan;

import javax.swing.JInternalFrame;

class FrameUpdate implements Runnable
{
    public FrameUpdate(JInternalFrame obj)
    {
        frame = obj;
    }

    public void run()
    {
    }

    protected JInternalFrame frame;
}
