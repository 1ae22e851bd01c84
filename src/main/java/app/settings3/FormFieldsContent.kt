package app.settings3

import androidx.compose.runtime.Composable

class FormFieldsContent(
    private val title: String,
    private val subtitle: String,
    private val label: String,
    private val hint: String,
    private val value: String,
    private val buttonText: String,
    private val width: Int,
    private val changedFlags: Int,
) : @Composable () -> Unit {
    /**
     * Passes the captured values in constructor order; the captured flags are not read.
     */
    @Composable
    override fun invoke() {
        TechnicalDataSection(
            title,
            subtitle,
            label,
            hint,
            value,
            buttonText,
            width
        )
    }
}
