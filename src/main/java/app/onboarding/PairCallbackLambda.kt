package app.onboarding

/** Wraps callback for state updates */
internal class PairCallbackLambda(
    private val onChange: (Pair<String, Boolean>) -> Unit
) : (Pair<String, Boolean>) -> Unit {
    /**
     * Forwards each pair unchanged to onChange.
     */
    override operator fun invoke(item: Pair<String, Boolean>) = onChange(item)
}
