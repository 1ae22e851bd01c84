package app.ui

/**
 * Built once on first access; it wraps a lambda that emits nothing.
 */
internal object ThemeContentHolder {
    val themeContent = g0.a_2(-1445066462, false, ThemeContentLambda.instance)
}
