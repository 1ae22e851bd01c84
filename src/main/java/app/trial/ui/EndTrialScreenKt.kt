/*
 * Renders the screen shown when a trial ends and records when it was displayed. Each composition
 * logs a screen view. A once-per-entry effect writes the current date into the device settings'
 * end-of-trial field through the view model's settings store. The layout is one scrolling column:
 * an illustration softened by two gradient passes and a shade overlay, then a title, body text and
 * two actions. The main button opens the subscription screen with NavigateToEndTrialLambda as its
 * pop-up options, and the text button goes back.
 */
package app.trial.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.LoggerHolder
import app.navigation.screens.SubscriptionScreen
import app.ui.Button
import app.ui.SmallTextButton
import app.ui.theme.ColorPalette
import coil.compose.AsyncImage
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trial.TrialViewModel
import components.Overlays
import kotlinx.coroutines.launch
import navigation.NavigationController
import java.util.Date
import java.util.Locale

/**
 * Draws the end-of-trial screen. On entry it records that the screen was shown; the buttons open
 * the subscription screen or go back.
 */
@Composable
fun endTrialScreen(navigator: NavigationController, model: TrialViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // This call sits in the composable body rather than inside an effect, so it runs on every
    // composition of this function, recompositions included.
    LoggerHolder.logger.current.logScreenView(context, ScreenTag.TRIAL_END)
    // Keyed on Unit, the block starts once when this call enters composition and is not restarted
    // by recomposition. Leaving and re-entering the screen runs it again.
    LaunchedEffect(Unit) {
        // Runs in viewModelScope, so the date is written even if the screen leaves composition.
        model.viewModelScope.launch {
            // updateData receives the current settings and stores the returned value. Only
            // endOfTrialScreenLastDisplayedDate is replaced, and every other device setting is
            // carried over by copy.
            model.settingsStore.updateData {
                it.copy(deviceSettings = it.deviceSettings.copy(endOfTrialScreenLastDisplayedDate = Date()))
            }
        }
    }

    // Outer box filling the screen background
    Box(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
        // Scrollable column
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Illustration box
            Box(modifier = Modifier.padding(top = 50.dp), contentAlignment = Alignment.TopCenter) {
                // The image fills the parent's width but stays between 400 and 500 dp. Crop scales
                // it to cover those bounds and trims whatever overflows.
                AsyncImage(
                    model = 2131232148,
                    contentDescription = null,
                    modifier = Modifier.widthIn(400.dp, 500.dp).fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )

                // Fades the illustration edges into the background
                // The stops are 0.0, 0.3, 0.7 and 1.0. Both ends use the background colour, so the
                // illustration edges blend into the outer box.
                Box(
                    modifier = Modifier.matchParentSize().background(
                        Brush.horizontalGradient(
                            0.0f to MaterialTheme.colorScheme.background,
                            0.3f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            0.7f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            1.0f to MaterialTheme.colorScheme.background
                        )
                    )
                )
                // Same colours and stops as the pass above, vertically.
                Box(
                    modifier = Modifier.matchParentSize().background(
                        Brush.verticalGradient(
                            0.0f to MaterialTheme.colorScheme.background,
                            0.3f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            0.7f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            1.0f to MaterialTheme.colorScheme.background
                        )
                    )
                )
                // Box draws its children in call order, so this shade lies over the illustration
                // and both gradient boxes.
                Overlays.shade(startColor = Color.Black, endColor = Color.Transparent)
            }

            // Text and buttons column
            // 16 horizontal and 20 vertical padding. The same 16 is used as the gap between
            // children below.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .widthIn(400.dp, 500.dp)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Locale.ROOT makes the upper-casing independent of the device locale, so
                // language-specific case rules, such as Turkish dotted i, cannot alter the title.
                Text(
                    text = stringResource(2132017968).uppercase(Locale.ROOT),
                    color = MaterialTheme.colorScheme.secondary,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displaySmall
                )
                // This top padding adds to the column's 16 dp spacing, so the gap above this text
                // is 16 + 16 = 32 dp.
                Text(
                    text = stringResource(2132019567),
                    modifier = Modifier.padding(top = 16.dp),
                    color = ColorPalette.secondaryText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.weight(1f))
                // The gap above the button is the 16 dp arrangement spacing plus 52 dp padding.
                // Its width fills up to a 400 dp cap, and its height is fixed at 48 dp. The click
                // lambda is remembered per navigator, so recomposition reuses one instance. It
                // passes NavigateToEndTrialLambda, which pops up to end_trial_screen inclusively.
                Button(
                    modifier = Modifier.padding(top = 52.dp).widthIn(0.dp, 400.dp).fillMaxWidth().height(48.dp),
                    text = stringResource(2132018948),
                    onClick = remember(navigator) {
                        { navigator.navigateTo(SubscriptionScreen, false, NavigateToEndTrialLambda.instance) }
                    }
                )
                // remember keyed on navigator keeps one back-navigation lambda across
                // recompositions and builds a new one only when a different navigator is passed.
                SmallTextButton(
                    label = stringResource(2132019708),
                    onClick = remember(navigator) { { navigator.navigateBack() } }
                )
            }
        }
    }
}
