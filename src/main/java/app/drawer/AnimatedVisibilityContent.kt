package app.drawer

import Y.Composer
import x.AnimatedVisibilityScope

class AnimatedVisibilityContent(
    private val content: (Composer, Int) -> Unit,
) : Function3<@JvmSuppressWildcards AnimatedVisibilityScope, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int, @JvmSuppressWildcards Unit> {
    override fun invoke(
        animatedContent: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // The animation scope and the incoming change flags are dropped, so content always
        // receives changed as 0.
        content(composer, 0)
    }
}
