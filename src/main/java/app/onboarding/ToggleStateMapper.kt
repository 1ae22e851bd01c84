package app.onboarding

/** Maps toggle names to their current states */
internal class ToggleStateMapper(
    private val states: Map<String, Boolean>
) : (String) -> Pair<String, Boolean> {
    /**
     * Unknown names map to false, so every name yields a pair.
     */
    override fun invoke(toggle: String): Pair<String, Boolean> =
        toggle to (states[toggle] ?: false)
}
