package app.contentdetail

/**
 * All three wrap lambdas that emit nothing in either branch, so these slots stay empty.
 */
object ScreenSingletons {
    val headerContent = g0.a_2(-1538496900, false, HeaderContentLambda)
    val footerContent = g0.a_2(867239648, false, FooterContentLambda)
    val emptyContent = g0.a_2(2079849522, false, EmptyContentLambda)
}
