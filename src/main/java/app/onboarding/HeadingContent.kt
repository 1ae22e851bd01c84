/*
 * Two heading lambdas for onboarding screens to pass to HeadingText. Each shows one string
 * resource in upper case as white, 16sp, bold italic text inside a RowScope.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.R

object HeadingContent {
    val headingTextContent: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.onboarding_environments_heading).uppercase()
        Text(text, color = Color.White, fontSize = 16.sp, fontStyle = FontStyle.Italic, fontWeight = FontWeight.Bold)
    }

    /**
     * Styled the same as headingTextContent; only the string resource differs.
     */
    val altHeadingTextContent: @Composable (RowScope.() -> Unit) = {
        val text = stringResource(R.string.onboarding_altitude).uppercase()
        Text(text, color = Color.White, fontSize = 16.sp, fontStyle = FontStyle.Italic, fontWeight = FontWeight.Bold)
    }
}
