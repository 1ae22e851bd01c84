package app.ui

/**
 * Both values wrap lambdas that emit nothing; each is built once on first access.
 */
internal object EmptyContentHolder {
    val emptyContent = g0.a_2(1759907527, false, EmptyContentLambda.instance)
    val emptyLayoutContent = g0.a_2(1565678114, false, EmptyLayoutLambda.instance)
}
