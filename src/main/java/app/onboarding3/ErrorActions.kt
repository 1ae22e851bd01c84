/*
 * Compose pieces for help and error screens: a white, rounded, padded column that holds the
 * content, and transparent text buttons that call the caller's callbacks. GettingHelpAction,
 * RelaunchDiscoveryAction and RetryAction each pass one HelpButtons content lambda to
 * ActionTextButton. Only RelaunchDiscoveryAction moves keyboard focus to its button when it first
 * appears.
 */
package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

@Composable
fun GettingHelpAction(
    onGettingHelp: ()->Unit
){
    ActionTextButton(
        onAction = onGettingHelp,
        content = HelpButtons.helpButtonOne
    )
}

@Composable
fun ContentColumn(
    modifier: Modifier = Modifier,
    content: @Composable ()->Unit
){
    // The caller's modifier is chained after the background and the 32dp padding, so any size or
    // padding it adds applies to the inner area rather than to the white card.
    Column(
        modifier = Modifier
            .background(
                shape = RoundedCornerShape(8.dp),
                color = Color.White
            )
            .padding(32.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }

}

/**
 * The buttonColors call sets a transparent container and the swatch24 content color, which the
 * button's text and icons take.
 */
@Composable
fun ActionTextButton(
    modifier: Modifier = Modifier,
    onAction: ()->Unit,
    content: @Composable RowScope.() -> Unit
) = TextButton(
    onClick = onAction,
    modifier = modifier,
    colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = ColorPalette.swatch24
    ),
    content = content
)

@Composable
fun RelaunchDiscoveryAction(
    onRelaunchDiscovery: () -> Unit
){
    // remember keeps one FocusRequester across recompositions, so the modifier and the effect
    // always refer to the same instance.
    val focusRequester = remember {
        FocusRequester()
    }
    // The Unit key runs the effect once, when the button enters composition. Effects run after the
    // composition is applied, so the focusRequester modifier is already attached when focus is
    // requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    ActionTextButton(
        modifier = Modifier.focusRequester(focusRequester),
        onAction = onRelaunchDiscovery,
        content = HelpButtons.helpButtonTwo
    )
}

@Composable
fun RetryAction(
    onRetry: () -> Unit,
){
    ActionTextButton(
        onAction = onRetry,
        content = HelpButtons.helpButtonThree
    )
}
