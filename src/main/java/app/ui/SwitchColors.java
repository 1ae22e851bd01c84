package app.ui;

import q0.k0_2;
import kotlin.ULong;

/**
 * Immutable set of ten colors held as long values, compared by value rather than identity.
 */
public final class SwitchColors {
    public final long checkedThumbColor;
    public final long checkedTrackColor;
    public final long checkedTextOnTrackColor;
    public final long uncheckedThumbColor;
    public final long uncheckedTrackColor;
    public final long uncheckedTextOnTrackColor;
    public final long disabledCheckedThumbColor;
    public final long disabledCheckedTrackColor;
    public final long disabledUncheckedThumbColor;
    public final long disabledUncheckedTrackColor;

    /**
     * The parameter order differs from the field order: uncheckedTextOnTrackColor is the fifth
     * argument and checkedTextOnTrackColor the sixth. Positional callers must follow this order,
     * or the two text colors get swapped.
     */
    public SwitchColors(long checkedThumbColor, long checkedTrackColor, long uncheckedThumbColor, long uncheckedTrackColor, long uncheckedTextOnTrackColor, long checkedTextOnTrackColor, long disabledCheckedThumbColor, long disabledCheckedTrackColor, long disabledUncheckedThumbColor, long disabledUncheckedTrackColor) {
        this.checkedThumbColor = checkedThumbColor;
        this.checkedTrackColor = checkedTrackColor;
        this.uncheckedThumbColor = uncheckedThumbColor;
        this.uncheckedTrackColor = uncheckedTrackColor;
        this.uncheckedTextOnTrackColor = uncheckedTextOnTrackColor;
        this.checkedTextOnTrackColor = checkedTextOnTrackColor;
        this.disabledCheckedThumbColor = disabledCheckedThumbColor;
        this.disabledCheckedTrackColor = disabledCheckedTrackColor;
        this.disabledUncheckedThumbColor = disabledUncheckedThumbColor;
        this.disabledUncheckedTrackColor = disabledUncheckedTrackColor;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SwitchColors)) {
            return false;
        }
        final SwitchColors switchColors = (SwitchColors)other;
        if ( !k0_2.c(this.checkedThumbColor, switchColors.checkedThumbColor) ) {
            return false;
        }

        if ( !k0_2.c(this.checkedTrackColor, switchColors.checkedTrackColor) ) {
            return false;
        }

        if ( !k0_2.c(this.uncheckedThumbColor, switchColors.uncheckedThumbColor) )
        {
            return false;
        }

        if ( !k0_2.c(this.uncheckedTrackColor, switchColors.uncheckedTrackColor) )
        {
            return false;
        }

        if ( !k0_2.c(this.uncheckedTextOnTrackColor, switchColors.uncheckedTextOnTrackColor) )
        {
            return false;
        }

        if ( !k0_2.c(this.checkedTextOnTrackColor, switchColors.checkedTextOnTrackColor) )
        {
            return false;
        }

        if ( !k0_2.c(this.disabledCheckedThumbColor, switchColors.disabledCheckedThumbColor) )
        {
            return false;
        }

        if ( !k0_2.c(this.disabledCheckedTrackColor, switchColors.disabledCheckedTrackColor) )
        {
            return false;
        }

        if ( !k0_2.c(this.disabledUncheckedThumbColor, switchColors.disabledUncheckedThumbColor) )
        {
            return false;
        }

        return k0_2.c(this.disabledUncheckedTrackColor, switchColors.disabledUncheckedTrackColor);
    }

    @Override
    public int hashCode() {
        int n = k0_2.l;
        // Each step combines the running hash with 31 and the next color, nine colors in the same
        // order as equals. The tenth color is added on the next line.
        n = O.H_2.a(O.H_2.a(O.H_2.a(O.H_2.a(O.H_2.a(O.H_2.a(O.H_2.a(O.H_2.a(ULong.a(this.checkedThumbColor) * 31, 31, this.checkedTrackColor), 31, this.uncheckedThumbColor), 31, this.uncheckedTrackColor), 31, this.uncheckedTextOnTrackColor), 31, this.checkedTextOnTrackColor), 31, this.disabledCheckedThumbColor), 31, this.disabledCheckedTrackColor), 31, this.disabledUncheckedThumbColor);
        return ULong.a(this.disabledUncheckedTrackColor) + n;
    }

    /**
     * Formats each color with k0_2.i and lists them in constructor order, so the text lines up
     * with the arguments.
     */
    @Override
    public String toString() {
        final String i2 = k0_2.i(this.checkedThumbColor);
        final String i3 = k0_2.i(this.checkedTrackColor);
        final String i4 = k0_2.i(this.uncheckedThumbColor);
        final String i5 = k0_2.i(this.uncheckedTrackColor);
        final String i6 = k0_2.i(this.uncheckedTextOnTrackColor);
        final String i7 = k0_2.i(this.checkedTextOnTrackColor);
        final String i8 = k0_2.i(this.disabledCheckedThumbColor);
        final String i9 = k0_2.i(this.disabledCheckedTrackColor);
        final String i10 = k0_2.i(this.disabledUncheckedThumbColor);
        final String i11 = k0_2.i(this.disabledUncheckedTrackColor);
        final StringBuilder s = m2.A_2.b("SwitchColors(checkedThumbColor=", i2, ", checkedTrackColor=", i3,
                ", uncheckedThumbColor=");
        com.adjust.sdk.network.a_2.b(s, i4, ", uncheckedTrackColor=", i5, ", uncheckedTextOnTrackColor=");
        com.adjust.sdk.network.a_2.b(s, i6, ", checkedTextOnTrackColor=", i7, ", disabledCheckedThumbColor=");
        com.adjust.sdk.network.a_2.b(s, i8, ", disabledCheckedTrackColor=", i9, ", disabledUncheckedThumbColor=");
        return Aa.a_2.b(s, i10, ", disabledUncheckedTrackColor=", i11, ")");
    }
}
