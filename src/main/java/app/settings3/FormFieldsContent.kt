package app.settings3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class FormFieldsContent(
    private val title: String,
    private val subtitle: String,
    private val label: String,
    private val hint: String,
    private val value: String,
    private val buttonText: String,
    private val width: Int,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Passes the captured values in constructor order; the incoming changed value is ignored and
     * bit 1 is always set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        TechnicalDataSection(
            title,
            subtitle,
            label,
            hint,
            value,
            buttonText,
            width,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
