package bleutil;

/** Bluetooth SIG short UUIDs on the base UUID. */
public final class UuidHelper {
    public static String fromShortUuid(String shortUuid) {
        return "0000" + shortUuid + "-0000-1000-8000-00805f9b34fb";
    }
}
