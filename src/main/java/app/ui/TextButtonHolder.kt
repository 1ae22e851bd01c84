package app.ui

/**
 * Built once on first access of this object and shared by all callers.
 */
internal object TextButtonHolder {
    val textButtonContent = g0.a_2(838910226, false, TextButtonLambda.instance)
}
