package tool;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * An abstract class that you subclass to perform GUI-related work
 * in a dedicated thread, optionally showing a wait dialog with a
 * cancel button. You must invoke start() on the SwingWorker after
 * creating it.
 */
public abstract class SwingWorker {
    private Object value;  // see getValue(), setValue()
    private Thread thread;
    private ThreadVar threadVar;
    /**
     * Set on the event thread when the work completes; the wait dialog polls it to stop without
     * interrupting the worker.
     */
    WaitFlag flag = new WaitFlag();
    private boolean task;
    private boolean modal;
    private String title;
    /**
     * A one-element array because JOptionPane takes its button options as an array; element 0 is
     * also the text the dialog loop matches.
     */
    private String[] butTitle= new String[1];
    private String message;
    private ImageIcon icon;
    WaitDialog wait;

    /**
     * Hook run at the end of interrupt(), on the calling thread; for a cancel that is the dialog
     * thread.
     */
    public void afterInterrupt(){}

    /**
     * Holds the worker thread until construct returns or interrupt() runs; null means done or
     * cancelled.
     */
    private static class ThreadVar {
        private Thread thread;
        ThreadVar(Thread t) { thread = t; }
        synchronized Thread get() { return thread; }
        synchronized void clear() { thread = null; }
    }

    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object x) {
        value = x;
    }

    /**
     * Compute the value to be returned by the <code>get</code> method.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatching thread (not on the worker thread)
     * after the <code>construct</code> method has returned.
     */
    public void finished() {
    }

    /**
     * Interrupts the worker thread.  Call this method
     * to force the worker to stop what it's doing.
     */
    public void interrupt() {
        Thread t = threadVar.get();
        if (t != null) {
            t.interrupt();
        }
        threadVar.clear();
        afterInterrupt();
    }

    /**
     * Return the value created by the <code>construct</code> method.
     * Returns null if either the constructing thread or the current
     * thread was interrupted before a value was produced.
     *
     * @return the value created by the <code>construct</code> method
     */
    public Object get() {
        // Loops because join can end while the thread is still recorded; the finally clear in
        // doConstruct makes the next pass return the value.
        while (true) {
            Thread t = threadVar.get();
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status so the caller can still see it.
                Thread.currentThread().interrupt(); // propagate
                return null;
            }
        }
    }


    /**
     * Create a worker without a wait dialog.
     */
    public SwingWorker() {
        // task is false, so no dialog is built and wait stays null.
        this(false, null, false, null, null, null, null);
    }

    /**
     * Create a worker whose thread will call the <code>construct</code>
     * method once started, optionally with a wait dialog.
     */
    public SwingWorker(boolean task, Component owner, boolean modal, String title, String message, String butTitle, ImageIcon icon) {
        final Runnable doFinished = new Runnable() {
            public void run() {
                // Set before finished() so the dialog loop ends without calling interrupt().
                flag.close = true;
                finished();
            }
        };

        Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                }
                finally {
                    // Cleared even if construct throws; in that case finished() is never scheduled
                    // and flag.close stays false.
                    threadVar.clear();
                }
                SwingUtilities.invokeLater(doFinished);
            }
        };

        // Created here but run only by start().
        Thread t = new Thread(doConstruct);
        threadVar = new ThreadVar(t);

        this.task=task;
        this.modal=modal;
        this.title = title;
        this.message = message;
        this.butTitle[0] = butTitle;
        this.icon = icon;

        // Defaults apply only with a dialog; without one, null fields are kept as passed.
        if(task){
            if(this.title==null)
                this.title = "Please Wait";
            if(this.message==null)
                this.message = "";
            if(this.butTitle[0]==null)
                this.butTitle[0] = "Cancel";
            if(this.icon==null) {
                this.icon = new ImageIcon(
                        WaitDialog.class.getResource("rolling.gif"));
            }
            wait = new WaitDialog(this, owner);
        }
    }

    /**
     * Start the worker thread.
     */
    public void start() {
        // After interrupt() the thread is cleared, so start does nothing. A second start throws
        // IllegalThreadStateException.
        Thread t = threadVar.get();
        if (t != null) {

            if(task){
                wait.start();
            }

            t.start();
        }
    }

    static class WaitDialog extends Thread {
        private final SwingWorker worker;
        JOptionPane pane;
        JDialog wait;
        public WaitDialog(SwingWorker worker, Component owner) {
            this.worker = worker;
            pane = new JOptionPane(worker.message,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   JOptionPane.CANCEL_OPTION,
                                   worker.icon,
                                   worker.butTitle );
            wait = pane.createDialog(owner, worker.title);
            // Non-modal so show() returns and the polling loop can run.
            wait.setModal(false);
        }

        public void run() {
            wait.show();
            // Starts non-null so the loop runs once. getValue returns null when the window is
            // closed, which ends the loop and interrupts the worker.
            Object os = "";
            while (os != null && !os.toString().equalsIgnoreCase(worker.butTitle[0])
                   &&
                   !worker.flag.close) {
                os = pane.getValue();
                // Polls once a second, so a cancel or finish may take up to a second to be
                // noticed.
                try { Thread.currentThread().sleep(1000); } catch(Exception _ex) { }
            }
            // A cancel that arrives after the work has finished does not interrupt.
            if (!worker.flag.close)
                worker.interrupt();
            wait.dispose();
        }
    }

}
