/*
 * Fixed set of five horizontal measures, as produced by MutableHorizontalDimensions.scale, with
 * spacing and scalable paddings already multiplied. The width helpers are built from the getters,
 * not directly from the fields, so each getter's return value decides each sum.
 */
package ui.dimensions;

public final class ImmutableHorizontalDimensions implements HorizontalDimensions {

    public final float xSpacing;
    public final float scalableStartPadding;
    public final float scalableEndPadding;
    public final float unscalableStartPadding;
    public final float unscalableEndPadding;

    public ImmutableHorizontalDimensions(float xSpacing, float scalableStartPadding, float scalableEndPadding, float unscalableStartPadding, float unscalableEndPadding) {
        this.xSpacing = xSpacing;
        this.scalableStartPadding = scalableStartPadding;
        this.scalableEndPadding = scalableEndPadding;
        this.unscalableStartPadding = unscalableStartPadding;
        this.unscalableEndPadding = unscalableEndPadding;
    }

    @Override
    public float getXSpacing() { return this.xSpacing; }

    @Override
    public float getEndPadding() {
        return this.unscalableEndPadding;
    }

    /**
     * Spacing between items plus all four paddings. With fields 10, 4, 6, 2, 3 and count 3: offset
     * = 10*2 + (4+6) = 30, and width = 30 + (2+3) = 35.
     */
    public float getItemsWidth(int count) {
        final float itemsOffset = this.getItemsOffset(count);
        return itemsOffset + this.getUnscalableStartOffset();
    }

    /**
     * count 1 adds no spacing, and count 0 subtracts one xSpacing.
     */
    public float getItemsOffset(int count) {
        return this.getXSpacing() * (count - 1)
                + this.getScalableStartOffset();
    }

    /**
     * Returns scalableEndPadding, while getScalableStartEnd returns scalableStartPadding; their
     * sum in getScalableStartOffset covers both fields.
     */
    public float getScalableStartPadding() {
        return this.scalableEndPadding;
    }

    public float getScalableStartOffset() {
        return this.getScalableStartEnd() + this.getScalableStartPadding();
    }

    public float getScalableStartEnd() {
        return this.scalableStartPadding;
    }

    @Override
    public float getStartPadding() { return this.unscalableStartPadding + this.scalableStartPadding; }

    @Override
    public float getTotalWidth() {
        // unscalableEndPadding plus scalableEndPadding, since getScalableStartPadding returns the
        // latter: 3 + 6 = 9 for the example values.
        return this.getEndPadding() + this.getScalableStartPadding();
    }

    public float getUnscalableStartOffset() {
        return this.getUnscalableStartPadding() + this.getEndPadding();
    }

    @Override
    public float getUnscalableStartPadding() {
        return this.unscalableStartPadding;
    }
}
