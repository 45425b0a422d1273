/*
 * Shows a non-modal "Please Wait" option pane on its own thread. It polls the pane once a second
 * until the user picks Cancel, the window is closed, or the shared WaitFlag reports close. If the
 * flag was not set, it calls the worker's interrupt, and then it disposes of the dialog. init
 * builds and starts one in a single call.
 */
package tool;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class WaitDialog extends Thread {
    WaitFlag flag;
    SwingWorker worker;
    JOptionPane pane;
    JDialog wait;
    String[] op= {"Cancel"};

    public WaitDialog(String message, SwingWorker worker, Component owner, WaitFlag flag) {
        this.worker = worker;
        this.flag = flag;
        pane = new JOptionPane(message,
                               JOptionPane.INFORMATION_MESSAGE,
                               JOptionPane.CANCEL_OPTION,
                               new ImageIcon( WaitDialog.class.
                                                 getResource("rolling.gif")),
                               op );
        wait = pane.createDialog(owner, "Please Wait");
        wait.setModal(false);
    }

    public static void init(String message, SwingWorker worker, Component owner, WaitFlag flag){
        new WaitDialog(message, worker, owner, flag).start();
    }

    public void run() {
        wait.show();
        Object os = "";
        // os starts as "" only so the loop is entered. getValue becomes null once the window is
        // closed and holds the "Cancel" option once it is chosen.
        while (os != null && !os.toString().equalsIgnoreCase("cancel")
               &&
               !flag.close) {
            os = pane.getValue();
            try { Thread.currentThread().sleep(1000); } catch(Exception _ex) { }
        }
        if (!flag.close)
            worker.interrupt();
        wait.dispose();
    }

}
