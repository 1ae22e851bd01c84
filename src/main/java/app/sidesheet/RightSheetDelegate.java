/*
 * Mirrors the left-edge geometry for a sheet on the right. The hidden offset and the maximum
 * position are sheet.m, and the expanded offset lies sheet.l plus sheet.o_3 to the left of
 * sheet.m, never below 0. Only the right margin is read and written.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class RightSheetDelegate extends SheetDelegate {

    public final SideSheetBehavior<? extends View> sheet;

    public RightSheetDelegate(SideSheetBehavior<? extends View> sheet) {
        this.sheet = sheet;
    }

    @Override
    public final float calculateSlideOffset(int slideOffset) {
        // Gives 0 at sheet.m and 1 at the expanded offset; for example, with m 1000, expanded 700
        // and position 850 the result is 0.5.
        return (sheet.m - slideOffset) / (float) (sheet.m - getExpandedOffset());
    }

    @Override
    public final boolean isExpandingVelocity(float velocity) {
        // A negative (leftward) velocity opens a right sheet.
        return velocity < 0;
    }

    @Override
    public final boolean isCloserToHidden(View child) {
        // Takes the integer midpoint of the expanded and hidden offsets; for example, 700 and 1000
        // give 850, so a left edge at 900 counts as closer to hidden.
        return child.getLeft() > (getExpandedOffset() + getHiddenOffset()) / 2;
    }

    @Override
    public final boolean isSignificantHorizontalSwipe(float xVelocity, float yVelocity) {
        if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
            if (Math.abs(xVelocity) > 500) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldHide(View child, float yPosition) {
        return Math.abs(child.getRight() + yPosition * sheet.k) > 0.5f;
    }

    @Override
    public final void setMargin(ViewGroup.MarginLayoutParams layoutParams, int i) {
        layoutParams.rightMargin = i;
    }

    @Override
    public final void updateMarginForWidth(ViewGroup.MarginLayoutParams layoutParams, int currentActiveStateOuterWidth, int newInnerWidth) {
        if (currentActiveStateOuterWidth <= sheet.m) {
            // The right margin becomes whatever width sheet.m leaves over, for example 1000 minus
            // 800 gives 200; widths above sheet.m leave the margin unchanged.
            layoutParams.rightMargin = sheet.m - currentActiveStateOuterWidth;
        }
    }

    @Override
    public final int getParentMargin(ViewGroup.MarginLayoutParams layoutParams) {
        return layoutParams.rightMargin;
    }

    @Override
    public final int getSheetMargin(ViewGroup.MarginLayoutParams layoutParams) {
        return layoutParams.rightMargin;
    }

    @Override
    public final <V extends View> int getOuterEdge(V child) {
        return child.getLeft() - sheet.o_3;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout context) {
        return context.getRight();
    }

    @Override
    public final int getSheetEdge() {
        return 0;
    }

    @Override
    public final int getExpandedOffset() {
        // Clamped at 0 so that the expanded offset never goes negative.
        return Math.max(0, sheet.m - sheet.l - sheet.o_3);
    }

    @Override
    public final int getHiddenOffset() {
        return sheet.m;
    }

    @Override
    public final int getMaxPosition() {
        return sheet.m;
    }

    @Override
    public final int getMinPosition() {
        return getExpandedOffset();
    }

}
