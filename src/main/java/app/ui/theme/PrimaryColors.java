package app.ui.theme;

import hashing.HashCombiner;

import kotlin.ULong;

import graphics.Color2;

/**
 * Immutable holder of ten packed colors. equals, hashCode and toString each cover all ten fields,
 * and any added field must join all three.
 */
public final class PrimaryColors {
    public final long primary100;
    public final long primary200;
    public final long primary300;
    public final long primary400;
    public final long primary500;
    public final long primary600;
    public final long primary700;
    public final long primary800;
    public final long primary900;
    public final long primaryButton;

    public PrimaryColors(long primary100, long primary200, long primary300, long primary400, long primary500, long primary600, long primary700, long primary800, long primary900, long primaryButton) {
        super();
        this.primary100 = primary100;
        this.primary200 = primary200;
        this.primary300 = primary300;
        this.primary400 = primary400;
        this.primary500 = primary500;
        this.primary600 = primary600;
        this.primary700 = primary700;
        this.primary800 = primary800;
        this.primary900 = primary900;
        this.primaryButton = primaryButton;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof PrimaryColors)) {
            return false;
        } else {
            PrimaryColors other = (PrimaryColors)object;
            // Fields are compared with Color2.sameColor in declaration order, and the check stops
            // at the first mismatch. hashCode must stay consistent with this.
            if (!Color2.sameColor(this.primary100, other.primary100)) {
                return false;
            } else if (!Color2.sameColor(this.primary200, other.primary200)) {
                return false;
            } else if (!Color2.sameColor(this.primary300, other.primary300)) {
                return false;
            } else if (!Color2.sameColor(this.primary400, other.primary400)) {
                return false;
            } else if (!Color2.sameColor(this.primary500, other.primary500)) {
                return false;
            } else if (!Color2.sameColor(this.primary600, other.primary600)) {
                return false;
            } else if (!Color2.sameColor(this.primary700, other.primary700)) {
                return false;
            } else if (!Color2.sameColor(this.primary800, other.primary800)) {
                return false;
            } else if (!Color2.sameColor(this.primary900, other.primary900)) {
                return false;
            } else {
                return Color2.sameColor(this.primaryButton, other.primaryButton);
            }
        }
    }

    @Override
    public int hashCode() {
        int tag = Color2.classTag;
        // Fields are folded in declaration order with multiplier 31. Reordering the fields changes
        // every hash value.
        int hash = HashCombiner.combine(HashCombiner.combine(HashCombiner.combine(HashCombiner.combine(
                HashCombiner.combine(HashCombiner.combine(HashCombiner.combine(HashCombiner.combine(
                        ULong.a(this.primary100) * 31, 31, this.primary200), 31, this.primary300), 31, this.primary400),
                31, this.primary500), 31, this.primary600), 31, this.primary700), 31, this.primary800), 31, this.primary900);
        // primaryButton is added last without a further multiply by 31.
        return ULong.a(this.primaryButton) + hash;
    }

    @Override
    public String toString() {
        // Each field is rendered through Color2.describe rather than as a raw long.
        String text100 = Color2.describe(this.primary100);
        String text200 = Color2.describe(this.primary200);
        String text300 = Color2.describe(this.primary300);
        String text400 = Color2.describe(this.primary400);
        String text500 = Color2.describe(this.primary500);
        String text600 = Color2.describe(this.primary600);
        String text700 = Color2.describe(this.primary700);
        String text800 = Color2.describe(this.primary800);
        String text900 = Color2.describe(this.primary900);
        return "PrimaryColors(primary100=" + text100 + ", primary200=" + text200 + ", primary300=" + text300 + ", primary400=" + text400 + ", primary500=" + text500 + ", primary600=" + text600 + ", primary700=" + text700 + ", primary800=" + text800 + ", primary900=" + text900 + ", primaryButton=" + Color2.describe(this.primaryButton) + ")";
    }

}
