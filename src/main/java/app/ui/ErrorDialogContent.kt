package app.ui

/**
 * One shared value, built on first access, wraps the single ErrorDialogLambda instance.
 */
internal object ErrorDialogContent {
    val errorDialogContent = g0.a_2(-1135972975, false, ErrorDialogLambda.instance)
}
