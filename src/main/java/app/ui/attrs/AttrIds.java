/*
 * Holds a fixed array of five integer attribute identifiers, shared as one static table.
 */
package app.ui.attrs;

public final class AttrIds {

    public static final int[] attributes = {
            16843071,
            16843072,
            2130969109,
            2130969110,
            2130969484
    };
}
