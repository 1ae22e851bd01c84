/*
 * Animator listener holding an ExpandableTransformationBehavior; when an animation ends, it sets
 * that behavior's field b to null.
 */
package material.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class ExpandAnimationListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    public ExpandAnimationListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Only the end callback is overridden, and the others keep AnimatorListenerAdapter's empty
     * defaults.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        behavior.b = null;
    }
}
