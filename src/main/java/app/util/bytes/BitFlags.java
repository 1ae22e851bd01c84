package app.util.bytes;

/**
 * Bit tests on a flags field: isBitSet(0b100, 2) is true.
 */
public final class BitFlags {

    public static boolean isBitSet(int flags, int bit) {
        return (flags & (1 << bit)) != 0;
    }
}
