package app.ui

/**
 * Built once on first access of this object, then shared by every caller.
 */
internal object IconCardContent {
    val iconCardContent = g0.a_2(-493926007, false, IconCardContentLambda.instance)
}
