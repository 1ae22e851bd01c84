package checksum;

/**
 * KEY has exactly 16 entries; the last four zero bytes fill it to that length.
 */
public final class KeyBytes {
    /** 16-byte key, zero-padded at the end. */
    public static final byte[] KEY = {
        'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L',
        'D', 'E', 'R', '_', 0, 0, 0, 0
    };
}
