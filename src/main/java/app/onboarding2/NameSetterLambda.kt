package app.onboarding2

import androidx.compose.runtime.MutableState

/**
 * isBlank also matches whitespace-only input, which is stored as null.
 */
internal class NameSetterLambda(
    private val importanceDot: MutableState<String?>
) : (String) -> Unit {
    override operator fun invoke(choice: String) {
        // A blank name is stored as no name
        importanceDot.value = if (choice.isBlank()) null else choice
    }
}
