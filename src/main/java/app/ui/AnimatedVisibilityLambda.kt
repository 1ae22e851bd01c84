package app.ui

import kotlin.jvm.internal.Lambda

internal class AnimatedVisibilityLambda : Lambda<Unit>(3), Function3<x.z_2, Y.l_2, Int, Unit> {
    override fun invoke(scope: x.z_2, composer: Y.l_2, changed: Int) {
        // Ignores scope and changed and has no skip check, so every call reaches
        // CommentPlaceholder with the same fixed arguments.
        CommentsScreen.CommentPlaceholder(6, 0, composer, true)
    }

    companion object {
        val instance = AnimatedVisibilityLambda()
    }
}
