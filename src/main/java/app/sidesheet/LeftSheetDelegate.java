/*
 * Supplies left-edge geometry for a side sheet. Offsets, margins and gesture tests are computed
 * from the behaviour's fields: the sheet is hidden at a negative offset left of the parent and
 * expanded at zero or further right. Only the left margin is read and written.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LeftSheetDelegate extends SheetDelegate {

    public final SideSheetBehavior<? extends View> sheet;

    public LeftSheetDelegate(SideSheetBehavior<? extends View> sheet) {
        this.sheet = sheet;
    }

    @Override
    public final float calculateSlideOffset(int slideOffset) {
        // Maps the position linearly so that the hidden offset gives 0 and the expanded offset
        // gives 1; for example, hidden -300, expanded 0 and position -150 give 0.5.
        return (slideOffset - getHiddenOffset()) / (float) (getExpandedOffset() - getHiddenOffset());
    }

    @Override
    public final boolean isExpandingVelocity(float velocity) {
        // For a left sheet, a positive (rightward) velocity opens it.
        return velocity > 0;
    }

    @Override
    public final boolean isCloserToHidden(View child) {
        // Compares the right edge with half the distance between the expanded and hidden offsets,
        // and integer division rounds that half down.
        return child.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
    }

    @Override
    public final boolean isSignificantHorizontalSwipe(float xVelocity, float yVelocity) {
        // A swipe counts only if its horizontal speed exceeds both its vertical speed and 500; for
        // example, (600, 100) passes and (600, 700) does not.
        if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
            if (Math.abs(xVelocity) > 500) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldHide(View child, float yPosition) {
        return Math.abs(child.getLeft() + yPosition * sheet.k) > 0.5f;
    }

    @Override
    public final void setMargin(ViewGroup.MarginLayoutParams layoutParams, int i) {
        layoutParams.leftMargin = i;
    }

    @Override
    public final void updateMarginForWidth(ViewGroup.MarginLayoutParams layoutParams, int currentActiveStateOuterWidth, int newInnerWidth) {
        if (currentActiveStateOuterWidth <= sheet.m) {
            layoutParams.leftMargin = newInnerWidth;
        }
    }

    @Override
    public final int getParentMargin(ViewGroup.MarginLayoutParams layoutParams) {
        return layoutParams.leftMargin;
    }

    @Override
    public final int getSheetMargin(ViewGroup.MarginLayoutParams layoutParams) {
        return layoutParams.leftMargin;
    }

    @Override
    public final <V extends View> int getOuterEdge(V child) {
        return child.getRight() + sheet.o_3;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout context) {
        return context.getLeft();
    }

    @Override
    public final int getSheetEdge() {
        return 1;
    }

    @Override
    public final int getExpandedOffset() {
        // Clamped at 0 so that the expanded offset never goes negative.
        return Math.max(0, sheet.n + sheet.o_3);
    }

    @Override
    public final int getHiddenOffset() {
        return -sheet.l - sheet.o_3;
    }

    @Override
    public final int getMaxPosition() {
        return sheet.o_3;
    }

    @Override
    public final int getMinPosition() {
        return -sheet.l;
    }

}
