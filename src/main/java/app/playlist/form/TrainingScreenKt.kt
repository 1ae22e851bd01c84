/*
 * Renders the playlist trainings screen and the playlist details form. TrainingScreen keeps three
 * saveable state holders. One is a pending-page flag, set before each onSelect request and cleared
 * by every new trainingStates value. One is a dialog flag. The last is a selected index that the
 * confirmation dialog hands to onSelectChanged. Grid items come from TrainingGridContent, which
 * receives those same holders. TrainingInfoSection keeps no state: each edit sends a copy of form
 * through onFormChange, and the fields show only what the caller passes back.
 */
package app.playlist.form

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FabPosition
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import app.ui.ConfirmationDialog
import components.PrimaryButton
import app.core.AppConfig
import fe.Feature as FeatureFlags
import app.analytics.LoggerHolder
import app.paging.LazyGridLoadMore
import app.palette.CheckedTrackColor as SwitchCheckedTrackColor
import app.palette.UncheckedTrackColor as SwitchUncheckedTrackColor

/**
 * The lint suppression covers the unused Scaffold content padding, because the grid sets its own
 * contentPadding instead of applying the padding argument.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun TrainingScreen(
    form: PlaylistFormData = PlaylistFormData(),
    onFormChange: (PlaylistFormData) -> Unit = ConsumeArgCallback,
    onBack: () -> Unit = NoOpAction,
    labels: Map<String, String> = HashMap(),
    selectable: Boolean = false,
    trainingStates: UiState<ResourcePaginated<TrainingState>>? = null,
    onSelect: () -> Unit = NoOpCallback,
    onSelectChanged: (Int) -> Unit = IgnoreIntCallback,
    jalriliaContext: AppConfig,
) {
    val context = LocalContext.current
    val monitoring = LoggerHolder.logger.current
    val gridState = rememberLazyGridState()
    // Each holder is created by its factory object and kept by rememberSaveable, so its value
    // outlives recomposition and activity recreation; selectedIndex starts at 0.
    val isLoadingMore = rememberSaveable(init = FalseStateFactory)
    val showConfirmDialog = rememberSaveable(init = FalseStateFactoryAlt)
    val selectedIndex = rememberSaveable(init = DefaultStateFactory)
    // Keyed on a constant, this runs once each time the screen enters composition, so a
    // recomposition does not log the view again; selectable picks the tag.
    LaunchedEffect(true) {
        ScreenViewTracker(monitoring, context, selectable).track()
    }
    // A new trainings state ends the pending page request, so the next one can be made.
    LaunchedEffect(trainingStates) {
        // This also runs on first composition, so a true value restored after recreation does not
        // block the next request.
        isLoadingMore.value = false
    }

    // The full-width primary button floats centred at the bottom; its label depends on selectable,
    // but a tap only ever calls onBack.
    Scaffold(
        floatingActionButton = {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                text = stringResource(if (selectable) 2132018154 else 2132017613),
                icon = 2131232367,
                onClick = { onBack() }
            )
        },
        floatingActionButtonPosition = FabPosition.Center,
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            state = gridState,
            contentPadding = PaddingValues(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The heading row and the form header span the full width above the adaptive 150dp
            // columns, then come the trainings.
            TrainingGridContent(trainingStates, selectable, form, onFormChange, labels, context, jalriliaContext,
                isLoadingMore, selectedIndex, showConfirmDialog)(this)
        }
        // The callback has two guards: nothing is requested before the first trainingStates
        // exists, and the flag is raised before onSelect, so later triggers are dropped. Example:
        // two triggers arrive before the page lands; the first sets the flag and calls onSelect,
        // the second sees true and returns, and the next trainingStates value lowers the flag.
        LazyGridLoadMore(gridState, 4) {
            if (trainingStates != null && !isLoadingMore.value) {
                isLoadingMore.value = true
                onSelect()
            }
        }
        // Confirming reports selectedIndex, the same holder the grid content received, and then
        // closes the dialog; dismissing closes it without calling onSelectChanged.
        if (showConfirmDialog.value) {
            val title = stringResource(2132019028)
            ConfirmationDialog(
                {
                    onSelectChanged(selectedIndex.intValue)
                    showConfirmDialog.value = false
                },
                { showConfirmDialog.value = false },
                title,
                MaterialTheme.colorScheme.onSurface,
                MaterialTheme.colorScheme.surface
            )
        }
    }
}

/**
 * Lays out the name and description fields and, behind a feature flag, the publication switch with
 * banner and logo pickers. labels maps a field key to its validation message, and a present key
 * marks that field as an error.
 */
@Composable
fun TrainingInfoSection(
    form: PlaylistFormData,
    onFormChange: (PlaylistFormData) -> Unit,
    labels: Map<String, String>,
    context: Context,
    appConfig: AppConfig,
) {
    Column {
        // The value is read straight from form, so typed text only appears once the caller feeds
        // the copy back; a caller that drops it, as ConsumeArgCallback does, leaves the field
        // unchanged.
        TextField(
            value = form.name,
            onValueChange = { onFormChange(form.copy(name = it)) },
            modifier = Modifier
                .fillMaxWidth()
                .shadow(1.dp, RoundedCornerShape(8.dp)),
            label = { Text("Name") },
            isError = labels.containsKey("name"),
            // The validation's message for the name ("Name is required.").
            supportingText = labels["name"]?.let { message -> { Text(message) } },
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.colors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The description keeps a fixed 91dp height and wraps up to five lines; a "description"
        // key only switches the field to error colours, since no supporting text is set for it.
        TextField(
            value = form.description,
            onValueChange = { onFormChange(form.copy(description = it)) },
            modifier = Modifier
                .fillMaxWidth()
                .height(91.dp)
                .shadow(1.dp, RoundedCornerShape(8.dp)),
            label = { Text("Description") },
            isError = labels.containsKey("description"),
            singleLine = false,
            maxLines = 5,
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.colors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The switch, both pickers and their texts are composed only when the publication flag is
        // on for appConfig; otherwise the section ends after the description spacer.
        if (FeatureFlags.PLAYLIST_PUBLICATION.isEnabled(appConfig, null)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(painter = painterResource(2131231729), contentDescription = "")
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(10.dp))
                    // The weight gives this text the width left beside the switch, pushing the
                    // switch to the end; buildLabel gets false here, while the banner and logo
                    // headings pass form.isPublic.
                    Text(
                        text = buildLabel(stringResource(2132018666), false),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .weight(1f)
                    )
                    // Toggling sends a copy with the new isPublic, which also feeds the banner and
                    // logo headings on the next composition.
                    Switch(
                        checked = form.isPublic,
                        onCheckedChange = { onFormChange(form.copy(isPublic = it)) },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = MaterialTheme.colorScheme.tertiaryContainer,
                            checkedTrackColor = SwitchCheckedTrackColor,
                            uncheckedThumbColor = MaterialTheme.colorScheme.tertiaryContainer,
                            uncheckedTrackColor = SwitchUncheckedTrackColor
                        )
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = buildPlainLabel(stringResource(2132018667)), lineHeight = 16.sp)
            Spacer(modifier = Modifier.height(24.dp))
            HorizontalDivider()
            Spacer(modifier = Modifier.height(24.dp))
            Text(text = buildLabel(stringResource(2132018657), form.isPublic))
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = buildPlainLabel(stringResource(2132018658)))
            // Dashed outline shared by the banner and logo pickers
            val dashedStroke = Stroke(
                width = 2f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Clipping comes before drawBehind, so the dashed rectangle is cut to the 6dp rounded
            // corners of the banner area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(82.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .drawBehind {
                        // The dashed placeholder shows only while there is neither a picked path
                        // nor a URL. The path must be exactly empty, while the URL is tested with
                        // isBlank, so a whitespace-only URL still counts as missing.
                        if (form.bannerPhotoPath == "" && form.bannerPhotoUrl.isBlank()) {
                            drawRoundRect(color = Color.Gray, style = dashedStroke)
                        }
                    }
            ) {
                // A successful pick stores the returned path in bannerPhotoPath, which hides the
                // dashed outline once the caller passes the updated form back; a failure only
                // shows a short toast with the error's message.
                ImagePickerComponent(
                    Modifier.fillMaxSize(),
                    ImageType.BANNER,
                    { onFormChange(form.copy(bannerPhotoPath = it)) },
                    { Toast.makeText(context, it?.message, Toast.LENGTH_SHORT).show() },
                ) {
                    with(BannerImageContent(form)) { invoke() }
                }
            }
            Spacer(modifier = Modifier.height(22.dp))
            Row {
                // Picking a logo stores the path in logoPhotoPath, and failures show a toast the
                // same way as for the banner.
                ImagePickerComponent(
                    imageType = ImageType.LOGO,
                    onImagePickedSuccess = { onFormChange(form.copy(logoPhotoPath = it)) },
                    onImagePickedFailure = { Toast.makeText(context, it?.message, Toast.LENGTH_SHORT).show() },
                ) {
                    // No drawBehind wraps this picker; LogoImageContent receives the same
                    // dashedStroke instead.
                    with(LogoImageContent(form, dashedStroke)) { invoke() }
                }
                Spacer(modifier = Modifier.width(6.dp))
                Column(verticalArrangement = Arrangement.Center) {
                    Text(text = buildLabel(stringResource(2132018662), form.isPublic))
                    Text(text = buildPlainLabel(stringResource(2132018663)))
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
