package jalterix.message;

import tool.Tool;

/**
 * A reply frame from the agent: the 40-byte header (opcode at 4, status at 8,
 * id at 12, data length at 20), the data and the CRC.
 */
public class Message {
    public int opcode;
    public int status;
    public int id;
    public byte[] data;

    public Message(byte[] frame) {
        opcode = Tool.getInt(frame, 4, 2);
        status = Tool.getInt(frame, 8, 4);
        id = Tool.getInt(frame, 12, 4);
        data = Tool.getByte(frame, 40, Tool.getInt(frame, 20, 4));
    }
}
