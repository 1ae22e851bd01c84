package app.contentdetail

import Y.l_2
import Y.m0_2
import Y3.H_2
import android.content.Context
import navigation.c_2
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ContentDetailsViewModel
import o0.u_2

class TrainingConfigurationContent(
    private val state: TrainingState,
    private val enabled: Boolean,
    private val firstFocusRequester: u_2,
    private val secondFocusRequester: u_2,
    private val showDialogState: m0_2<Boolean>,
    private val navigator: c_2,
    private val viewModel: ContentDetailsViewModel,
    private val context: Context
) : Function3<H_2, l_2, Int, Unit> {
    /**
     * @param item - Receiver scope of the list item.
     * @param composer - Composer
     * @param changed - Change flags
     */
    override fun invoke(item: H_2, composer: l_2, changed: Int) {
        // The skip rule matches the other list items: masked flags of 16 with composer.h() true
        // emit nothing.
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.E()
        } else {
            // remembered toggle callback
            composer.v(1087529313)
            // A ToggleStateLambda is built only when composer.w() returns l_2.a_2.a; passing it to
            // composer.o lets later passes reuse it.
            var remembered = composer.w()
            if (remembered === l_2.a_2.a) {
                remembered = ToggleStateLambda(showDialogState)
                composer.o(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onToggle = remembered as (Boolean) -> Unit
            // Keep composer.v(1087529313) and composer.I() paired around this block.
            composer.I()
            ContentDetailsPanel(
                state,
                onToggle,
                enabled,
                firstFocusRequester,
                secondFocusRequester,
                OpenTrainingConfigLambda(
                    navigator,
                    state,
                    viewModel,
                    context
                ),
                composer,
                56
            )
        }
    }

}
