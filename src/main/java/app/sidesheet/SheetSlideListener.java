/*
 * Animator listener that shrinks a sheet margin toward zero on each frame, writing it through the
 * sheet's delegate so that the left or right margin changes as that delegate decides.
 */
package app.sidesheet;

import animation.AnimationUtils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetSlideListener implements ValueAnimator.AnimatorUpdateListener {

    public final SideSheetBehavior sheet;

    public final ViewGroup.MarginLayoutParams params;

    public final int startMargin;

    public final View view;

    public SheetSlideListener(SideSheetBehavior sheet, ViewGroup.MarginLayoutParams params, int startMargin, View view) {
        this.sheet = sheet;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        SheetDelegate dragCallback = sheet.a;

        // Interpolates from startMargin to 0 by the animated fraction; for example, 200 at
        // fraction 0.25 gives 150.
        int updatedMargin = AnimationUtils.lerp(startMargin, 0, animation.getAnimatedFraction());
        dragCallback.setMargin(params, updatedMargin);
        // A change to layout params takes effect only after a layout pass, so one is requested on
        // every frame.
        view.requestLayout();
    }

}
