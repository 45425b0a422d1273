package veltevan.partition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PartitionPanel_btn_next_actionAdapter implements ActionListener{
    PartitionPanel adaptee;
    PartitionPanel_btn_next_actionAdapter(PartitionPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btn_next_actionPerformed(e);
    }
}
