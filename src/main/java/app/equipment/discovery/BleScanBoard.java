package app.equipment.discovery;

/** One device of a scan: its address, name and signal strength. */
public final class BleScanBoard {
    public final String address;
    public final String name;
    public final int rssi;

    public BleScanBoard(String address, String name, int rssi) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
    }
}
