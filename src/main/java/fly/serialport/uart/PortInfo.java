package fly.serialport.uart;

/*
 * this class keeps the variables of a port info
 */
public final class PortInfo {
    public String path;
    public int baudRate;
    /**
     * Defaults to zero; passed unchanged to the native open.
     */
    public int flags = 0;

    @Override
    public final String toString() {
        return "PortInfo{" +
                "path='" + path + '\'' +
                ", baudRate=" + baudRate +
                ", flags=" + flags +
                '}';
    }
}
