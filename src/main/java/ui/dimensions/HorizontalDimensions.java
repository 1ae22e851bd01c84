/*
 * Read-only horizontal spacing and padding, implemented by mutable and immutable classes.
 */
package ui.dimensions;

public interface HorizontalDimensions {
    float getXSpacing();

    float getEndPadding();

    float getStartPadding();

    float getTotalWidth();

    float getUnscalableStartPadding();
}
