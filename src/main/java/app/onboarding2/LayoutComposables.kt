/*
 * Provides the column content for the intro step panel, which is a step label with a spacer below
 * it.
 */
package app.onboarding2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding3.LabelText
import com.jalrilia.R

internal object LayoutComposables {
    /**
     * The registration step string is the format pattern and the intro step name is its argument.
     * The spacer has no size of its own, so 16dp padding on each side leaves 32dp of space.
     */
    private val lambda1_0: @Composable ColumnScope.() -> Unit = {
                LabelText(
                    text = String.format(
                        stringResource(R.string.registration_step),
                        stringResource(R.string.onboarding_intro_step)
                    )
                )
                Spacer(modifier = Modifier.padding(16.dp))
            }

    fun getLambda1_0(): @Composable ColumnScope.() -> Unit = lambda1_0
}
