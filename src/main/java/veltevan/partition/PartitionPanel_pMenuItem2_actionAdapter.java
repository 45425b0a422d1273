package veltevan.partition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PartitionPanel_pMenuItem2_actionAdapter implements ActionListener{
    PartitionPanel adaptee;
    PartitionPanel_pMenuItem2_actionAdapter(PartitionPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pMenuItem2_actionPerformed(e);
    }
}
