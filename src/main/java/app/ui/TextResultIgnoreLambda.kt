package app.ui

/**
 * Default onTextLayout for renderText; one shared instance is passed on every defaulted call.
 */
object TextResultIgnoreLambda : (N0.E_2) -> Unit {
    override fun invoke(ignore: N0.E_2) {
        // the layout result is not used
    }
}
