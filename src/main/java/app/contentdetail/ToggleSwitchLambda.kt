package app.contentdetail

import Y.F0_2
import Y.l_2
import androidx.compose.ui.Modifier

class ToggleSwitchLambda(
    private val modifier: Modifier,
    private val contentModifier: Modifier,
    private val checked: Boolean?,
    private val onCheckedChange: (Boolean) -> Unit,
    private val changedFlags: Int
) : Function2<l_2, Int, Unit> {
    /**
     * @param composer - Composer
     * @param changed - Change flags
     */
    override fun invoke(composer: l_2, changed: Int) {
        ToggleSelector(
            modifier,
            contentModifier,
            checked,
            onCheckedChange,
            composer,
            F0_2.a(changedFlags or 1)
        )
    }
}
