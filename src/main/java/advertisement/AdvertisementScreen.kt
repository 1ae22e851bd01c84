/*
 * Renders a scrollable advertisement page from view-model state: a header built from the selected
 * advertisement item, then one block per collection key showing that key's paginated content.
 * AdvertisementPage collects the application and item state, selects the active campaign's section
 * once, and starts section loading at most once per saved state. Its success branch passes the
 * item to ContentSection and the per-key state map to SectionsList. SectionsList sends each key's
 * state through DataContent, which picks the loading, content, error or empty output. Colors read
 * from the item config are strings parsed by the Android color parser, with black or white used
 * when they are absent.
 */
package advertisement

import app.analytics.LoggerHolder
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.UiState
import com.jalrilia.advertisement.AdvertisementItem
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.analytics.ScreenTag
import content.ContentBase
import app.core.AppConfig
import image.RemoteImage
import navigation.NavigationController
import app.CollectionKey
import app.ResourcePaginated
import app.state.ApplicationState
import app.ui.theme.ColorPalette
import app.ui.theme.GradientBoxes
import app.ui.CardSize
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.showWhen
import com.jalrilia.successNotEmptyView
import app.ui.FocusableButton
import app.ui.VideoCarousel
import app.ui.ErrorState
import app.showall.filter.LoadingScreen
import app.ui.PlaylistList

/**
 * Nothing is drawn for the page unless the item's advertisement section reaches the
 * successNotEmptyView branch, so both the header and the list depend on that state.
 */
@Composable
fun AdvertisementPage(
    navigator: NavigationController,
    model: AdvertisementViewModel = hiltViewModel(),
    initialSection: String? = null,
    initialItem: String? = null,
    sport: JalriliaSport = JalriliaSport.ALL,
) {
    val context = LocalContext.current
    val analytics = LoggerHolder.logger.current
    val applicationState by model.applicationState.collectAsStateWithLifecycle()
    val itemsState by model.item.collectAsStateWithLifecycle()
    // Declared outside the success branch, so its value is kept when the section state changes
    // and, being saveable, across recreation.
    val loaded = rememberSaveable { mutableStateOf(false) }

    analytics.logScreenView(context, ScreenTag.ADVERTISEMENT_CONTENT)
    // Keyed on Unit, so it reads the application state only on first composition; a campaign that
    // becomes active later is not selected here, and a null campaign or section selects nothing.
    LaunchedEffect(Unit) {
        applicationState.activeCampaign?.contentSection?.let { model.setSelectedAdvertisement(it) }
    }

    run {
        itemsState.advertisementSection.successNotEmptyView { section ->
            // Sections are requested only once, the flag survives recreation
            LaunchedEffect(Unit) {
                // The flag is set only after loadSections returns, so a later run of this effect
                // skips loading once that call has completed.
                if (!loaded.value) {
                    loadSections(loaded, model, section)
                    loaded.value = true
                }
            }
            Box(
                modifier = Modifier
                    .background(Color.White)
            ) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // The header sits inside the scrolling column, so it scrolls away together
                    // with the section list.
                    ContentSection(section, true)
                    // All enum keys are passed, and SectionsList skips any key with no entry in
                    // the state map, so only the keys the view model has populated are shown.
                    SectionsList(
                        navigator,
                        model.jalriliaContext,
                        applicationState,
                        sport, section,
                        CollectionKey.values().toSet(), itemsState.state as Map<CollectionKey, UiState<ResourcePaginated<ContentBase>>>, true
                    )
                }
                // Declared after the column inside the Box, so it is drawn above the scrolling
                // content and stays fixed while the column scrolls; pressing it pops the back
                // stack.
                FocusableButton(
                    2131231247,
                    ColorPalette.accent,
                    Color.White,
                    stringResource(2132018086),
                    { navigator.popBackStack() },
                    Modifier.padding(start = 16.dp, top = 58.dp),
                )
            }
        }
    }
}

/**
 * Calls the loading, success, error and empty helpers in sequence on the same state, and each
 * helper decides whether its slot emits anything. On success the total item count reaches
 * countContent before onValue receives the data list. By default a loading state shows
 * LoadingScreen, an error shows ErrorState, and an empty state shows nothing.
 */
@Composable
fun DataContent(
    jalriliaContext: AppConfig,
    data: UiState<ResourcePaginated<ContentBase>>,
    countContent: @Composable (Int) -> Unit = {},
    onValue: @Composable (List<ContentBase>) -> Unit,
    loadingContent: @Composable () -> Unit = { LoadingScreen() },
    errorContent: @Composable (Throwable) -> Unit = { ErrorState(jalriliaContext, it) },
    emptyContent: @Composable () -> Unit = {},
) {
    run {
        data.loadingView {
            Column(verticalArrangement = Arrangement.Bottom) {
                loadingContent()
            }
        }
    }
    run {
        data.successNotEmptyView { value ->
            Column(verticalArrangement = Arrangement.Bottom) {
                countContent(value.totalItems)
                onValue(value.data)
            }
        }
    }
    run {
        data.errorView { error ->
            errorContent(error)
        }
        data.showWhen {
            emptyContent()
        }
    }
}

/**
 * Builds a header box 200 to 350 dp tall from stacked layers: a cropped full-width image, a 70
 * percent white veil with an 800 dp copy of the image centred on it, and a circular 100 by 48 dp
 * logo pill placed 64 dp from the top at the end edge. A gradient, transparent down to 60 percent
 * and white at the bottom, carries the uppercase title. The showNestedContent flag does not affect
 * the layout drawn here.
 */
@Composable
fun ContentSection(
    advertisementContentSection: AdvertisementItem,
    showNestedContent: Boolean = false,
) {
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(200.dp, 350.dp)
            .wrapContentHeight(),
        contentAlignment = Alignment.TopEnd,
    ) {
        RemoteImage(
            url = advertisementContentSection.contentLine1,
            contentDescription = stringResource(2132017652),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0.7f)),
            contentAlignment = Alignment.Center,
        ) {
            RemoteImage(
                url = advertisementContentSection.contentLine1,
                contentDescription = stringResource(2132017652),
                modifier = Modifier
                    .widthIn(800.dp, 800.dp)
                    .background(Color.White),
                contentScale = ContentScale.Crop,
            )
        }
        Box(
            Modifier
                .padding(top = 64.dp, end = 16.dp)
                .wrapContentHeight()
                .clip(CircleShape)
                .background(Color.White)
                .border(1.dp, ColorPalette.border, CircleShape)
                .width(100.dp)
                .height(48.dp),
            contentAlignment = Alignment.TopEnd,
        ) {
            RemoteImage(
                url = advertisementContentSection.logoImageUrl,
                contentDescription = stringResource(2132017652),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        Box(
            Modifier
                .fillMaxSize()
                .background(GradientBoxes.gradientBrush(0f to Color.Transparent, 0.6f to Color.Transparent, 1f to Color.White))
                .padding(16.dp, 38.dp),
            contentAlignment = Alignment.BottomStart,
        ) {
            advertisementContentSection.title?.let {
                Text(
                    it.uppercase(),
                    color = advertisementContentSection.config?.primaryColor?.let { color ->
                        Color(AndroidColor.parseColor(color))
                    } ?: Color.Black,
                    fontStyle = FontStyle.Italic,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
    // The second block appears only when contentLine2 is non-null. Its background uses the primary
    // color or white, and both texts use the on-primary color or black. A null sectionHeader still
    // lays out an empty text line, so the 16 dp spacing stays.
    advertisementContentSection.contentLine2?.let { c ->
        val background = advertisementContentSection.config?.primaryColor?.let { color ->
            Color(AndroidColor.parseColor(color))
        } ?: Color.White
        Column(
            Modifier
                .background(background)
                .padding(16.dp, 34.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                c,
                Modifier
                    .fillMaxWidth()
                    .widthIn(200.dp, 500.dp),
                color = advertisementContentSection.config?.onPrimaryColor?.let { color ->
                    Color(AndroidColor.parseColor(color))
                } ?: Color.Black,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                advertisementContentSection.sectionHeader ?: "",
                Modifier
                    .fillMaxWidth()
                    .widthIn(200.dp, 500.dp),
                color = advertisementContentSection.config?.onPrimaryColor?.let { color ->
                    Color(AndroidColor.parseColor(color))
                } ?: Color.Black,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Draws a background image behind every section, then a stack of section blocks spaced 48 dp
 * apart. Each block uses DataContent with a title built from the section's count slot and a body
 * chosen by element type.
 */
@Composable
fun SectionsList(
    navigator: NavigationController,
    jalriliaContext: AppConfig,
    applicationState: ApplicationState,
    sport: JalriliaSport? = null,
    advertisementContentSection: AdvertisementItem,
    sections: Set<CollectionKey>,
    sectionsData: Map<CollectionKey, UiState<ResourcePaginated<ContentBase>>>,
    showNestedContent: Boolean = false,
) {
    Box {
        // matchParentSize sizes this image to the Box, which is measured by the column, so it
        // spans the full height of all sections.
        RemoteImage(
            url = advertisementContentSection.backgroundImageUrl,
            contentDescription = stringResource(2132017652),
            modifier = Modifier
                .matchParentSize()
                .background(Color.White),
            contentScale = ContentScale.Crop,
        )
        // Capped at 310 dp, so this image covers only the top of the list area above the
        // background image.
        RemoteImage(
            url = advertisementContentSection.sectionImage,
            contentDescription = stringResource(2132017652),
            modifier = Modifier
                .fillMaxSize()
                .heightIn(0.dp, 310.dp)
                .background(Color.White),
            contentScale = ContentScale.Crop,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(48.dp)
        ) {
            // Sorting by ordinal makes the order follow the enum declaration, whatever order the
            // set iterates in.
            for (section in sections.sortedBy { it.ordinal }) {
                sectionsData[section]?.let { sectionData ->
                    DataContent(
                        jalriliaContext,
                        sectionData,
                        countContent = {
                            val isSelection = section == CollectionKey.SELECTION_OF_THE_WEEK
                            val author = advertisementContentSection.author
                            SectionTitle(
                                title = stringResource(section.titleRes),
                                onClick = if (isSelection) null else {
                                    ContentCategoryClickAction(navigator, section, author)
                                },
                                color = if (isSelection) Color.White else Color.Black,
                                author = if (isSelection) null else author,
                                iconRes = if (isSelection) null else 2131232050,
                                showNestedContent = showNestedContent,
                            )
                        },
                        onValue = { t ->
                            if (t.isNotEmpty() && t[0] is TrainingState) {
                                VideoCarousel(
                                    userContext = applicationState.userContext,
                                    listVideo = t.filterIsInstance<TrainingState>(),
                                    cardSize = CardSize.LARGE,
                                    onCardClicked = TrainingStateClickAction(navigator, sport ?: JalriliaSport.ALL),
                                )
                            } else if (t.isNotEmpty() && t[0] is PlaylistState) {
                                PlaylistList(
                                    t.filterIsInstance<PlaylistState>(),
                                    PlaylistClickAction(navigator)
                                )
                            }
                        },
                        loadingContent = {},
                        emptyContent = {},
                    )
                }
            }
        }
    }
}
