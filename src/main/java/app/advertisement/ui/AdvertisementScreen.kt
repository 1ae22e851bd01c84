/*
 * Builds a full-screen advertisement from the view model's state: a cropped background image under
 * a darkening gradient, a scrollable block with title, text lines and logo, and a bottom action
 * button. On entry it logs a screen view and selects the active campaign's advertisement, if one
 * exists. The button and the system back gesture both call the view model's loadVideo with the
 * same string and event. When the sport-changed flow becomes true, the navigator switches to the
 * post-onboarding graph.
 */
package app.advertisement.ui

import app.AdvertisementAnalyticsEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.successView
import com.jalrilia.training.analytics.ScreenTag
import components.ActionButton
import app.analytics.LocalApplicationMonitoring
import navigation.NavigationController
import app.ui.theme.ColorPalette

object AdvertisementScreen {
    @Composable
    fun showAdvertisement(
        navigator: NavigationController,
        model: AdvertisementViewModel = hiltViewModel(),
    ) {
        val context = LocalContext.current
        val applicationMonitoring = LocalApplicationMonitoring.current

        // These collections stop while the lifecycle is below STARTED and resume with the latest
        // value, so each read here is the current snapshot.
        val applicationState by model.applicationState.collectAsStateWithLifecycle()
        val contentState by model.item.collectAsStateWithLifecycle()
        val sportChangedFlow by model.sportChangedFlow.collectAsStateWithLifecycle()
        // Plain local, not remembered: each recomposition starts it at 0, and only the lambda
        // passed to successView overwrites it, so back sends 0 whenever that lambda has not run in
        // the latest composition.
        var itemId = 0
        // Keyed on Unit, so the screen view is logged once per entry into composition, not on
        // recomposition.
        LaunchedEffect(Unit) {
            applicationMonitoring.logScreenView(context, ScreenTag.ADVERTISEMENT_LANDING)
        }

        // Always enabled, so back never pops this screen by itself; it repeats the button's
        // loadVideo call, using itemId instead of the section's id.
        BackHandler(true) {
            model.loadVideo(itemId, "PreOnboarding_Paris_20024", AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT)
        }
        // Runs once per entry into composition and reads applicationState as it is at that moment;
        // with no active campaign nothing is selected.
        LaunchedEffect(Unit) {
            applicationState.activeCampaign?.preOnBoarding?.let { model.setSelectedAdvertisement(it) }
        }
        // Relaunches whenever the collected Boolean changes; only a true value navigates,
        // including when it is already true on first composition.
        LaunchedEffect(key1 = sportChangedFlow) {
            if (sportChangedFlow) {
                navigator.enablePostOnboardingGraph()
            }
        }

        // Content is built only inside the lambda passed to successView; the Box layers its
        // children in order: image, scrim, scrolling block, then button column.
        contentState.advertisementSection.successView { advertisementSection ->
            itemId = advertisementSection.id
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter,
            ) {
                // Crop fills the whole screen and may cut the image's edges to keep its aspect
                // ratio.
                AsyncImage(
                    advertisementSection.backgroundImageUrl,
                    stringResource(2132017652),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // matchParentSize covers the Box without affecting its measurement. The gradient
                // holds 10% black from the top to 80% of the height, then ramps to 80% black at
                // the bottom, darkening the area under the button and white text.
                Box(
                    modifier = Modifier.matchParentSize()
                        .background(
                            brush =
                                Brush.verticalGradient(
                                    0.0f to Color.Black.copy(alpha = 0.1f),
                                    0.8f to Color.Black.copy(alpha = 0.1f),
                                    1.0f to Color.Black.copy(alpha = 0.8f),
                                ),
                        ),
                )
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Same weight as the spacer after the inner column, so any free height is
                    // shared equally above and below it.
                    Spacer(modifier = Modifier.weight(1f, true))

                    // widthIn is clamped to the incoming constraints: on a 360 dp wide screen the
                    // block is 360 dp, on a 700 dp screen it is at most 500 dp.
                    Column(
                        modifier = Modifier.wrapContentWidth().widthIn(400.dp, 500.dp),
                        verticalArrangement = Arrangement.spacedBy(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        advertisementSection.title?.let { item ->
                            Text(
                                text = item.uppercase(),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = Color.White,
                                fontStyle = FontStyle.Italic,
                                fontWeight = FontWeight.ExtraLight,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.displaySmall,
                            )
                        }

                        advertisementSection.contentLine1?.let { item ->
                            Text(
                                text = item,
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }

                        advertisementSection.contentLine2?.let { item ->
                            Text(
                                text = item,
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }

                        Spacer(modifier = Modifier.weight(1f, true))

                        // Exact 125 dp square; after wrapContentSize, the horizontal padding
                        // leaves the logo at most 93 dp wide (125 − 2 × 16).
                        Surface(
                            modifier = Modifier.size(125.dp, 125.dp).wrapContentSize().padding(horizontal = 16.dp),
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(4.dp, Color.Yellow),
                        ) {
                            // The section is an AdvertisementItem, so the same object feeds both
                            // the label and the click action.
                            AdvertisementItemLabel(advertisementSection).invoke()
                        }
                        // The 32 dp spacedBy gap comes before this spacer, giving 96 dp below the
                        // logo in total.
                        Spacer(modifier = Modifier.height(64.dp))
                    }

                    Spacer(modifier = Modifier.weight(1f, true))
                }

                // As a later Box child aligned bottom-centre, this column overlays the scrolling
                // content and does not scroll with it.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
                ) {
                    // widthIn caps the width first, then fillMaxWidth fills up to that cap: 328 dp
                    // on a 360 dp screen after 16 dp padding each side, 400 dp on wider screens.
                    ActionButton(
                        modifier = Modifier.widthIn(0.dp, 400.dp).fillMaxWidth().height(48.dp),
                        text = advertisementSection.buttonText,
                        onClick = AdvertisementClickAction(model, advertisementSection),
                    )

                    // Fixed literal rather than a string resource, so it is not localised.
                    Text(
                        text = "© IOC - All Rights Reserved",
                        modifier = Modifier.padding(top = 8.dp),
                        color = ColorPalette.secondaryText,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}
