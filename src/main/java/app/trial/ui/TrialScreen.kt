/*
 * Builds the free-trial start screen with Jetpack Compose. It shows a scrolling page with a faded
 * header image, a header and price text, and three feature rows laid over stacked decorative bars.
 * Below them come a hint line and a start button, and a back button stays fixed above the
 * scrolling content. TrialScreen reads logging, context and equipment connection state from
 * composition locals, plus the trial view model's uiState, and passes all of them to
 * TrainingLauncher when the start button is clicked. InfoCard draws each feature row and
 * TrialFooter draws the header block; both only render what they are given, and the daysLeft count
 * flows from TrialScreen into the footer text and the third card's title.
 */
package app.trial.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.R
import app.analytics.LoggerHolder
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnectionState
import app.ui.Button
import app.ui.FocusableButton
import app.ui.TrainingHeader
import app.ui.theme.ColorPalette
import app.ui.theme.ColorSets
import app.ui.theme.GradientBoxes
import coil.compose.AsyncImage
import com.jalrilia.compose.screens.onboarding.connexionSteps.LocalEquipmentConnectionState
import com.jalrilia.contentdetails.TrainingLauncher
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trial.TrialViewModel
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * One feature row: a black icon on the left, with a single-line title and a wrapping description
 * beside it. Its offsets are sized to the 36dp-wide bars that TrialScreen draws behind it.
 */
@Composable
fun InfoCard(@DrawableRes icon : Int,title : String,description : String){
    Row {
        // The 24dp icon box with 4dp padding leaves a 16dp glyph. Shifting it by 6dp puts its
        // centre at 6 + 12 = 18dp, the middle of a 36dp bar. The offset moves only the drawing, so
        // layout still treats the icon as spanning 0 to 24dp.
        Icon(
            painter = rememberVectorPainter(ImageVector.vectorResource(id = icon)),
            contentDescription = null,
            modifier = Modifier.Companion
                .size(24.dp)
                .padding(4.dp)
                .offset(x = 6.dp),
            tint = Color.Black
        )
        // Text starts 24 + 27 = 51dp from the row's left edge, which clears the 36dp bar plus the
        // icon's 6dp shift.
        Column(
            modifier = Modifier.Companion.padding(start = 27.dp),
        ) {
            // A title longer than one line is cut with an ellipsis; the description below has no
            // line limit.
            Text(
                text = title,
                color = ColorPalette.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = description,
                modifier = Modifier.padding(top = 8.dp),
                color = ColorPalette.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * daysLeft defaults to 14 and is used here only in formatted strings; it is not read from the view
 * model. The model defaults to a Hilt-provided instance, so callers may pass another.
 */
@Composable
fun TrialScreen(
    navigator: NavigationController,
    model : TrialViewModel = hiltViewModel(),
    daysLeft : Int = 14){


    val monitoring : ApplicationMonitoring = LoggerHolder.logger.current
    val context = LocalContext.current
    val connectionState: EquipmentConnectionState = LocalEquipmentConnectionState.current




    // Called directly in the composable body, so it runs on each composition of TrialScreen, not
    // only when the screen first appears.
    monitoring.logScreenView(context, ScreenTag.TRIAL_START)


    // Collection pauses while the lifecycle is below STARTED. Because of the delegate, each read
    // of state returns the latest value.
    val state by model.uiState.collectAsStateWithLifecycle()




    // This Box has no size of its own. The fillMaxSize child below makes it fill the screen, so
    // the gradient covers it: black at top and bottom, accent colour from 30% to 70%.
    Box(
        modifier = Modifier
            .background(Brush.verticalGradient(
                0.0f to Color.Black,
                0.3f to ColorPalette.backgroundAccent,
                0.7f to ColorPalette.backgroundAccent,
                1.0f to Color.Black
            ))
    ){
        // The image Box and the content Column are both children of this Box, so they stack at the
        // top instead of one under the other. TrialFooter's 110dp top padding pushes the text down
        // over the lower, faded part of the image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter
        ) {
            Box(
                modifier = Modifier.padding(top = 50.dp),
                contentAlignment = Alignment.Center
            ) {
                // FillWidth scales the image to the available width, up to 500dp, and lets its
                // height follow the aspect ratio.
                AsyncImage(
                    model = R.drawable.trialregisterimg,
                    contentDescription = null,
                    modifier = Modifier
                        .widthIn(400.dp, 500.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // Overlays that fade the image into the background
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Brush.horizontalGradient(
                            0.0f to Color.Transparent,
                            0.3f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            0.7f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            1.0f to Color.Transparent
                        ))
                )
                // Fades the top of the image to black to meet the screen gradient, and its bottom
                // into the accent colour.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Brush.verticalGradient(
                            0.0f to Color.Black,
                            0.3f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            0.7f to MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f),
                            1.0f to ColorPalette.backgroundAccent
                        ))
                )
            }
            // Uses the same width bounds as the image, so the text column lines up under it.
            Column(
                modifier = Modifier
                    .widthIn(400.dp, 500.dp)
                    .padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.Companion.weight(1f))

                TrialFooter(daysLeft)
                Spacer(modifier = Modifier.Companion.weight(1f))
                // Box children share the top-left corner and later ones are drawn on top. The four
                // bars, 300, 280, 170 and 54dp tall, therefore show as nested layers starting at
                // the same top, with the cards column painted last over all of them.
                Box {
                    // Stacked bars drawn behind the info card icons
                    Spacer(
                        modifier = Modifier
                            .size(36.dp, 300.dp)
                            .clip(RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp))
                            .background(
                                GradientBoxes.brushOf(arrayOf(
                                    0.0f to ColorPalette.chartStart.copy(alpha = 0.0f),
                                    0.7f to Color.White,
                                    1.0f to Color.White.copy(alpha = 0.1f)
                                ))
                            )
                    )
                    Spacer(
                        modifier = Modifier
                            .size(36.dp, 280.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color.White)
                            .border(1.dp, Color.White, RoundedCornerShape(24.dp))
                    )
                    Spacer(
                        modifier = Modifier
                            .size(36.dp, 170.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(ColorSets.highlight.main)
                            .border(1.dp, ColorSets.highlight.main, RoundedCornerShape(24.dp))
                    )
                    Spacer(
                        modifier = Modifier
                            .size(36.dp, 54.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(MaterialTheme.colorScheme.primary)
                            .border(1.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(24.dp))
                    )
                    // The 16dp top padding and 32dp gaps set where each card's icon lands along
                    // the bars.
                    Column(
                        modifier = Modifier.padding(vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(32.dp)
                    ) {
                        InfoCard(R.drawable.centerbonus, stringResource(R.string.title1_trial),stringResource(R.string.description1_trial) )
                        InfoCard(R.drawable.getmotivated, stringResource(R.string.title2_trial),
                            stringResource(R.string.description2_trial) )
                        // title3_trial is a format string that receives daysLeft, so with the
                        // default the title is formatted with 14.
                        InfoCard(R.drawable.calendrier2,stringResource(R.string.title3_trial,daysLeft), stringResource(R.string.description3_trial)  )
                    }
                }
                Text(
                    modifier = Modifier
                        .padding(vertical = 16.dp),
                    text = stringResource(R.string.info_trial),
                    color = ColorPalette.textHint,
                    style = MaterialTheme.typography.bodySmall,
                )


                // The click does two things in order. It launches startTrial in the view model's
                // scope, then, in the same handler and without waiting for that coroutine, calls
                // TrainingLauncher. TrainingLauncher gets the uiState value current at click time,
                // and a null profile name is passed as an empty string.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    text = stringResource(R.string.txthDBRicy),
                    onClick = {

                        model.viewModelScope.launch {
                            // viewModelScope lives as long as the view model, so this call keeps
                            // running if the screen leaves composition during navigation.
                            model.startTrial()
                        }
                        navigator.isEnabled()
                        TrainingLauncher.startTraining(context,monitoring,navigator,state,connectionState.profileName.orEmpty(),false)


                    }
                )
            }
        }


        // Placed after the scrolling Box inside the outer Box, so it is drawn on top. It stays
        // fixed 58dp from the top and 16dp from the start while the content scrolls.
        FocusableButton(
            iconRes = R.drawable.arrowleft_light,
            iconTint = Color.White,
            backgroundColor = ColorPalette.buttonBackground,
            contentDescription = "Close button",
            onClick = {
                navigator.isVisible()
            },
            modifier = Modifier.Companion
                .padding(top = 58.dp,start = 16.dp)

        )
    }
}

/**
 * Header block for the top of the content column: the TrainingHeader drawing followed by the price
 * text formatted with daysLeft.
 */
@Composable
fun TrialFooter(daysLeft: Int){

    Column(modifier = Modifier.padding(top = 110.dp)) {
        TrainingHeader.drawHeader()
        // Fixed at 320dp wide so the text wraps at the same width on any screen, independent of
        // the wider column it sits in.
        Text(
            modifier = Modifier
                .width(320.dp)
                .padding(vertical = 16.dp),
            text = stringResource(R.string.info_pay,daysLeft),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,

            )


    }


}
