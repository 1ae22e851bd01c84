/*
 * Forwards an animator's start and end events to the RevealView's onRevealStart and onRevealEnd
 * hooks.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RevealListener extends AnimatorListenerAdapter {

  public final RevealView view;

  public RevealListener(RevealView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    view.onRevealStart();
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.onRevealEnd();
  }

}
