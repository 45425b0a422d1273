/*
 * Runnable that keeps a JInternalFrame for subclasses; its own run does nothing.
 */
package veltevan;

import javax.swing.JInternalFrame;

class FrameUpdate implements Runnable
{
    public FrameUpdate(JInternalFrame frame)
    {
        this.frame = frame;
    }

    public void run()
    {
    }

    protected JInternalFrame frame;
}
