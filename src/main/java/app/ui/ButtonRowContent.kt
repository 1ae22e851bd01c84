package app.ui

/**
 * Each value is built once on first access of this object and then shared by every caller.
 */
internal object ButtonRowContent {
    val animatedVisibilityContent = g0.a_2(-925581171, false, AnimatedVisibilityLambda.instance)
    val textContent = g0.a_2(-1374195758, false, TextLambda.instance)
    val outlinedButtonContent = g0.a_2(829956918, false, OutlinedButtonLambda.instance)
}
