/*
 * Twenty theme attribute ids in ascending order; styled values read for such an array come back by
 * position, so reordering or inserting entries shifts every index.
 */
package app.play.listeners;

public final class ThemeAttrs {

    /**
     * Attribute resource ids.
     */
    public static final int[] THEME_ATTRS = {
        2130969233,
        2130969234,
        2130969235,
        2130969575,
        2130969576,
        2130969643,
        2130969644,
        2130969646,
        2130969647,
        2130969649,
        2130969650,
        2130969651,
        2130969652,
        2130969653,
        2130969654,
        2130969655,
        2130969656,
        2130969657,
        2130969662,
        2130969667,
    };
}
