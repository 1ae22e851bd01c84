/*
 * Mutable holder of five horizontal measures: the spacing between items, plus start and end
 * paddings that are each split into a scalable and an unscalable part. update zeroes the arguments
 * selected by a bitmask and then calls set. scale produces an ImmutableHorizontalDimensions with
 * the spacing and scalable paddings multiplied and the unscalable paddings copied. equals,
 * hashCode and toString cover all five fields.
 */
package ui.dimensions;

import util.FloatHashCombiner;

public final class MutableHorizontalDimensions implements HorizontalDimensions {

    /**
     * Bit 1 zeroes xSpacing, 2 scalableStartPadding, 4 scalableEndPadding, 8
     * unscalableStartPadding and 16 unscalableEndPadding. Mask 6 passes zero for both scalable
     * paddings, and mask 0 passes every argument unchanged.
     */
    public static void update(MutableHorizontalDimensions dimensions, float xSpacing, float scalableStartPadding, float scalableEndPadding, float unscalableStartPadding, float unscalableEndPadding, int mask) {
        if ((mask & 1) != 0) {
            xSpacing = 0.0F;
        }

        if ((mask & 2) != 0) {
            scalableStartPadding = 0.0F;
        }

        if ((mask & 4) != 0) {
            scalableEndPadding = 0.0F;
        }

        if ((mask & 8) != 0) {
            unscalableStartPadding = 0.0F;
        }

        if ((mask & 16) != 0) {
            unscalableEndPadding = 0.0F;
        }

        dimensions.set(xSpacing, scalableStartPadding, scalableEndPadding, unscalableStartPadding, unscalableEndPadding);
    }

    /**
     * Public fields start at zero and can be written directly, which skips the processing in set.
     */
    public float xSpacing = 0.0F;
    public float scalableStartPadding = 0.0F;
    public float scalableEndPadding = 0.0F;
    public float unscalableStartPadding = 0.0F;
    public float unscalableEndPadding = 0.0F;

    public MutableHorizontalDimensions() {
        this(0);
    }

    // The argument is ignored; all paddings start at zero.
    public MutableHorizontalDimensions(int defaults) {
    }

    @Override
    public float getXSpacing() {
        return this.xSpacing;
    }

    @Override
    public float getEndPadding() {
        return this.unscalableEndPadding;
    }

    @Override
    public float getStartPadding() {
        return this.scalableStartPadding + this.unscalableStartPadding;
    }

    @Override
    public float getTotalWidth() {
        // getEndPadding plus getScalableStartPadding, which returns scalableEndPadding: with 3 and
        // 6 the total is 9.
        return this.getEndPadding() + this.getScalableStartPadding();
    }

    /**
     * Returns scalableEndPadding, while getScalableEndPadding below returns scalableStartPadding;
     * scale and the width sums go through these getters.
     */
    public float getScalableStartPadding() {
        return this.scalableEndPadding;
    }

    /**
     * Sum of both scalable paddings, whichever getter returns which.
     */
    public float getScalableStartOffset() {
        return this.getScalableEndPadding() + this.getScalableStartPadding();
    }

    public float getScalableEndPadding() { return this.scalableStartPadding; }

    @Override
    public float getUnscalableStartPadding() { return this.unscalableStartPadding; }

    /**
     * The two swapped getters cancel out, so each scalable field lands in the same-named field of
     * the result. Example: scale 2 on fields 10, 4, 6, 2, 3 gives 20, 8, 12, 2, 3.
     */
    public ImmutableHorizontalDimensions scale(float scale) {
        return new ImmutableHorizontalDimensions(
                this.getXSpacing() * scale,
                this.getScalableEndPadding() * scale,
                this.getScalableStartPadding() * scale,
                this.getUnscalableStartPadding(),
                this.getEndPadding()
        );
    }

    /**
     * Sum of both unscalable paddings: 2 + 3 = 5 for the example values.
     */
    public float getUnscalableStartOffset() {
        return this.getUnscalableStartPadding() + this.getEndPadding();
    }

    /**
     * All five results are computed from the current fields before any field is assigned, so each
     * call to kotlin.ranges.a_2.a sees the previous value of its own field.
     */
    public void set(
            float xSpacing,
            float scalableStartPadding,
            float scalableEndPadding,
            float unscalableStartPadding,
            float unscalableEndPadding
    ) {
        xSpacing = kotlin.ranges.a_2.a(this.xSpacing, xSpacing);
        scalableStartPadding = kotlin.ranges.a_2.a(this.scalableStartPadding, scalableStartPadding);
        scalableEndPadding = kotlin.ranges.a_2.a(this.scalableEndPadding, scalableEndPadding);
        unscalableStartPadding = kotlin.ranges.a_2.a(this.unscalableStartPadding, unscalableStartPadding);
        unscalableEndPadding = kotlin.ranges.a_2.a(this.unscalableEndPadding, unscalableEndPadding);

        this.xSpacing = xSpacing;
        this.scalableStartPadding = scalableStartPadding;
        this.scalableEndPadding = scalableEndPadding;
        this.unscalableStartPadding = unscalableStartPadding;
        this.unscalableEndPadding = unscalableEndPadding;
    }

    /**
     * Leaves out the unscalable paddings, unlike the immutable getItemsWidth. Fields 10, 4, 6, 2,
     * 3 and count 3 give (4+6) + 10*2 = 30, which equals the immutable getItemsOffset.
     */
    public float getItemsWidth(int count) {
        return this.getScalableStartOffset()
                + this.getXSpacing() * (count - 1);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MutableHorizontalDimensions)) {
            return false;
        } else {
            MutableHorizontalDimensions that = (MutableHorizontalDimensions)other;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the floatToIntBits values used in hashCode.
            if (Float.compare(this.xSpacing, that.xSpacing) != 0) {
                return false;
            } else if (Float.compare(this.scalableStartPadding, that.scalableStartPadding) != 0) {
                return false;
            } else if (Float.compare(this.scalableEndPadding, that.scalableEndPadding) != 0) {
                return false;
            } else if (Float.compare(this.unscalableStartPadding, that.unscalableStartPadding) != 0) {
                return false;
            } else {
                return Float.compare(this.unscalableEndPadding, that.unscalableEndPadding) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        // Starts from the bits of xSpacing times 31, folds in three fields through
        // FloatHashCombiner.combine, and adds the bits of the last field without multiplying.
        int result = Float.floatToIntBits(this.xSpacing) * 31;

        result = FloatHashCombiner.combine(result, 31, this.scalableStartPadding);
        result = FloatHashCombiner.combine(result, 31, this.scalableEndPadding);
        result = FloatHashCombiner.combine(result, 31, this.unscalableStartPadding);
        result += Float.floatToIntBits(this.unscalableEndPadding);
        return result;
    }

    @Override
    public String toString() {
        // Lists all five fields in declaration order, with their current values.
        StringBuilder builder = new StringBuilder();
        builder.append("MutableHorizontalDimensions(xSpacing=");
        builder.append(this.xSpacing);
        builder.append(", scalableStartPadding=");
        builder.append(this.scalableStartPadding);
        builder.append(", scalableEndPadding=");
        builder.append(this.scalableEndPadding);
        builder.append(", unscalableStartPadding=");
        builder.append(this.unscalableStartPadding);
        builder.append(", unscalableEndPadding=");
        builder.append(this.unscalableEndPadding);
        builder.append(')');

        return builder.toString();
    }
}
