/*
 * Builds a circular reveal for a RevealView and plays it together with an animation that moves the
 * view's stored RevealInfo to the end circle.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {

  public static AnimatorSet createRevealSet(RevealView view, float x, float y, float radius) {
    // Animates the REVEAL_INFO property from its current value to the circle at (x, y, radius)
    // with the given evaluator.
    ObjectAnimator extract = ObjectAnimator.ofObject(view,
        RevealView.Properties.REVEAL_INFO, RevealView.Evaluators.EVALUATOR,
        new RevealView.RevealInfo(x, y, radius));
    Animator reveal = createRevealAnimator(view, x, y, radius);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(extract, reveal);
    return set;
  }

  private static Animator createRevealAnimator(final RevealView view, float x, float y,
      float endRadius) {
    RevealView.RevealInfo info = view.getRevealInfo();
    // Precondition: the view must already hold a RevealInfo, whose startRadius is where the reveal
    // begins.
    if (info == null) {
      throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
    float startRadius = info.startRadius;
    // The view must be an Android View or the cast throws; x and y are truncated to whole pixels.
    return ViewAnimationUtils.createCircularReveal((View) view, (int) x, (int) y, startRadius, endRadius);
  }

}
