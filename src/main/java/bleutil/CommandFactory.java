package bleutil;

/**
 * Frames a command for the device: 0x02, the command bytes, their XOR checksum, 0x03 (the frame
 * that app.config.FitshowDevice reads back).
 */
public final class CommandFactory {
    public static byte[] create(byte[] command) {
        byte[] frame = new byte[command.length + 3];
        frame[0] = 0x02;
        int checksum = 0;
        for (int i = 0; i < command.length; i++) {
            frame[i + 1] = command[i];
            checksum ^= command[i];
        }
        frame[command.length + 1] = (byte) checksum;
        frame[command.length + 2] = 0x03;
        return frame;
    }
}
