/*
 * Builds a suspend block that ties a scope to the attach state of a ButtonImpl.Command2 view. It
 * installs a run-once action as the view's attachAction, then registers listeners so that t(null)
 * is called on the scope after the view detaches. If the view is not yet attached, an attach
 * listener waits first, then either switches to a detach listener or calls t(null) at once.
 */
package app.mapview

import Uh.f_2
import Wh.o_2
import Wh.p_2
import Wh.r_2
import android.view.View
import android.view.View.OnAttachStateChangeListener
import kotlin.jvm.internal.Ref

class AttachWaitContinuation(
    private val view: ButtonImpl.Command2,
) : suspend (r_2<Unit>) -> Unit {

    private class ResumeOnceAction(
        private val ref: Ref.BooleanRef,
        private val scope: r_2<Unit>,
    ) : Function0<Unit> {
        override fun invoke() {
            // Launches the work only on the first call
            if (!ref.element) {
                f_2.b(scope, null, null, FavoritesOwner(scope, ref, null), 3)
                ref.element = true
            }
        }
    }

    private class AttachListener(
        private val anchor: View,
        private val owner: ButtonImpl.Command2,
        private val scope: r_2<Unit>,
    ) : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Removed first so this one-shot listener never fires again on later attaches.
            anchor.removeOnAttachStateChangeListener(this)
            if (owner.isAttachedToWindow) {
                owner.addOnAttachStateChangeListener(DetachListener(owner, scope))
            } else {
                scope.t(null)
            }
        }

        override fun onViewDetachedFromWindow(view: View) = Unit
    }

    private class DetachListener(
        private val anchor: View,
        private val scope: r_2<Unit>,
    ) : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = Unit

        override fun onViewDetachedFromWindow(view: View) {
            // Unregisters itself before calling t, so a later detach of the same view triggers
            // nothing more.
            anchor.removeOnAttachStateChangeListener(this)
            scope.t(null)
        }
    }

    override suspend fun invoke(scope: r_2<Unit>) {
        // Each invoke gets a new flag, so each call has its own run-once guard, which
        // FavoritesOwner also receives.
        val ref = Ref.BooleanRef()
        val resumeAction = ResumeOnceAction(ref, scope)
        view.attachAction = resumeAction
        // Closes the scope once the view has been attached and then detached again
        if (view.isAttachedToWindow) {
            view.addOnAttachStateChangeListener(DetachListener(view, scope))
        } else {
            view.addOnAttachStateChangeListener(AttachListener(view, view, scope))
        }
        o_2.a(scope, p_2.a)
    }
}
