package blescan;

/** Holds the one scan session shared by every scan. */
public final class ScanManager {
    public static ScanSession currentSession;
}
