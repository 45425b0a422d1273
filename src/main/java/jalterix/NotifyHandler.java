/*
 * Callback for agent notifications: an opcode plus two opcode-specific integers.
 */
package jalterix;

public interface NotifyHandler{
    public void notifyCall(int opcode, int type, int wwnInt);
}
