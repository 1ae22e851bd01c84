/*
 * Builds the search intro screen as a lazy column that shows recent searches and then popular
 * searches, each section drawn through the UiState helpers for loading, error, empty and success.
 * SearchIntroScreen reads the view model's intro state with lifecycle awareness. On first
 * composition it asks the view model to fetch intro items and starts collecting the video
 * repository's results list. Every term row is drawn by TermChipLayout through two wrappers:
 * DeletableTermChip passes a delete callback and TermChip does not. For SCENIC content the screen
 * adds a map card and a divider at the top of the list, plus a floating bottom button.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.stringResource
import app.ui.theme.LocalThemeColors
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem
import app.ui.OptionalLabel
import androidx.compose.runtime.Composable
import com.jalrilia.R
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.Button
import com.jalrilia.UiState
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoading
import com.jalrilia.onSuccess
import com.jalrilia.search.intro.SearchIntroScreenViewModel
import com.jalrilia.training.JalriliaContent
import image.RemoteImage
import kotlinx.coroutines.flow.launchIn
import app.ui.theme.ColorPalette
import app.ui.layout.CenterInViewport
import search.intro.SearchIntroComposables.headerContent
import search.intro.SearchIntroComposables.subtitleContent
import search.intro.SearchIntroComposables.titleContent

/**
 * Groups reusable lazy-item contents as vals. SearchIntroScreen imports the header, title and
 * subtitle contents directly, while the footer and header lambda classes pass dividerContent and
 * emptyContent to item().
 */
internal object SearchIntroComposables {

    /**
     * A 1dp divider in the theme's divider color, shown below the map card only for SCENIC
     * content.
     */
    val headerContent: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider(thickness = 1.dp, color = LocalThemeColors.current.divider)
    }

    /**
     * Section title above the recent searches, with 8dp vertical padding.
     */
    val titleContent: @Composable (LazyItemScope.() -> Unit) = {
        AuthorListItem(
            title = stringResource(R.string.history),
            padding = PaddingValues(vertical = 8.dp),
        )
    }

    /**
     * Renders the same OptionalLabel as dividerContent; SearchIntroHeaderLambda uses it.
     */
    val emptyContent: @Composable (LazyItemScope.() -> Unit) = {
        OptionalLabel()
    }

    /**
     * Section title above the popular searches, padded like the history title.
     */
    val subtitleContent: @Composable (LazyItemScope.() -> Unit) = {
        AuthorListItem(
            title = stringResource(R.string.search_subtitle),
            padding = PaddingValues(vertical = 8.dp),
        )
    }

    /**
     * Used by SearchIntroFooterLambda.
     */
    val dividerContent: @Composable (LazyItemScope.() -> Unit) = {
        OptionalLabel()
    }
}

/**
 * Full-width rounded card with a whole-box click target, a cropped image band across the top, and
 * an uppercased white label at the bottom start.
 */
@Composable
fun ExploreTheMapButton(onExploreTheMapClick: () -> Unit) {
    // Clipping comes before clickable so that the click ripple stays inside the 8dp rounded
    // corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(8.dp))
            .clickable { onExploreTheMapClick() },
    ) {
        // The image is decorative (null description). Crop fills the 96dp-high band without
        // distortion and cuts off whatever overflows.
        RemoteImage(
            model = R.drawable.img_explore_the_map_end,
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopStart).fillMaxWidth().height(96.dp),
            contentScale = ContentScale.Crop,
        )

        // The padding sits inside the fixed width, so 120dp minus the 24dp start padding leaves
        // 96dp for the text. Longer labels wrap onto more lines.
        Text(
            text = stringResource(R.string.scenic_cta_explore_the_map).uppercase(),
            modifier = Modifier.width(120.dp).align(Alignment.BottomStart).padding(start = 24.dp, bottom = 20.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Recent-search row with ic_recent as its leading icon. Because a delete callback is supplied,
 * TermChipLayout also shows the trailing remove icon.
 */
@Composable
fun DeletableTermChip(
    term: String,
    onTermClick: (String) -> Unit,
    onDeleteTermClick: (String) -> Unit,
) = TermChipLayout(term = term, iconId = R.drawable.ic_recent, onTermClick = onTermClick, onDeleteTermClick = onDeleteTermClick)

/**
 * Popular-search row. It passes no delete callback, so TermChipLayout leaves out the remove icon.
 */
@Composable
fun TermChip(
    term: String,
    onTermClick: (String) -> Unit,
) = TermChipLayout(term = term, iconId = R.drawable.ic_videos, onTermClick = onTermClick)

/**
 * The view model defaults to a Hilt-provided instance, and callers may pass their own. Term taps
 * leave through onTermClick, and both map entries call onExploreTheMapClick.
 */
@Composable
fun SearchIntroScreen(
    modifier: Modifier = Modifier,
    content: JalriliaContent = JalriliaContent.DEFAULT,
    model: SearchIntroScreenViewModel = hiltViewModel(),
    onExploreTheMapClick: () -> Unit,
    onTermClick: (String) -> Unit,
) {
    // Recomposes whenever the intro state changes. Collection pauses while the lifecycle is below
    // STARTED.
    val screenState by model.introStateFlow.collectAsStateWithLifecycle()
    // Resolved here because stringResource is composable and the LazyColumn builder lambda is not.
    // recentTitle later prefixes the recent-term item keys.
    val recentTitle = stringResource(R.string.search_screen_intro_recent_header)
    val popularTitle = stringResource(R.string.search_screen_intro_popular_header)
    // The effect runs when the screen enters composition, and the collection is launched in the
    // effect's scope. It therefore stops when this composable leaves composition and starts again
    // when it re-enters.
    LaunchedEffect(Unit) {
        // Starts the intro load before collection begins. Collection failures go to
        // SearchIntroErrorHandler2 and each emitted value goes to SearchIntroResultsUpdate, both
        // built around the view model.
        model.fetchIntroItems()
        // Collects the repository results in the effect's scope
        model.videoRepository.getResultsList()
            .catch { SearchIntroErrorHandler2(model).run { invoke(it) } }
            .onEach { SearchIntroResultsUpdate(model)(it) }
            .cancellable()
            .launchIn(this)
    }
    // The outer Box lets the SCENIC bottom button float over the list instead of scrolling with
    // it.
    Box(modifier = Modifier.fillMaxSize()) {
        // Rows appear top to bottom in the order the builder calls below run, with 16dp outer
        // padding and 16dp gaps. Alignment.End places narrower items against the end edge.
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background, shape = RectangleShape),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.End,
            content = {
                if (content == JalriliaContent.SCENIC) {
                    // SCENIC only: the map card leads the list and the divider follows it.
                    item {
                        ExploreTheMapButton(onExploreTheMapClick)
                    }

                    item {
                        headerContent()
                    }
                }

                item {
                    // The recent-term rows further down are keyed as recentTitle, an underscore,
                    // then the term; for example, a header "Recent" and the term "cats" give
                    // "Recent_cats". LazyColumn keys must be unique, so each term may appear only
                    // once in the list.
                    titleContent()
                }

                screenState.recentSearch.onLoading(false) { searchIntroHeaderRowLoading() }
                screenState.recentSearch.onError {
                    // The error is passed on for display, and a retry tap calls
                    // retryRecentSearches.
                    searchIntroHeaderRowError(
                        error = it,
                        onErrorClick = model::retryRecentSearches,
                    )
                }

                screenState.recentSearch.onEmpty { searchIntroHeaderRowEmpty() }
                screenState.recentSearch.onSuccess { recentTerms ->
                    items(recentTerms, key = { "${recentTitle}_$it" }) { term ->
                        DeletableTermChip(
                            term = term,
                            onTermClick = onTermClick,
                            onDeleteTermClick = model::removeRecentSearchTerm,
                        )
                    }
                }

                item {
                    // The popular section starts here. Its rows have no explicit key, so they are
                    // keyed by position. Its empty state also receives a callback that calls
                    // retryPopularSearches.
                    subtitleContent()
                }

                screenState.popularSearch.onLoading(false) { searchIntroFooterRowLoading() }
                screenState.popularSearch.onError { searchIntroFooterRowError(error = it, onErrorClick = model::retryPopularSearches) }
                screenState.popularSearch.onEmpty { searchIntroFooterRowEmpty() { model.retryPopularSearches() } }
                screenState.popularSearch.onSuccess { popularTerms ->
                    items(popularTerms) { term ->
                        TermChip(
                            term = term,
                            onTermClick = onTermClick
                        )
                    }
                }
            },
        )

        // The Box draws later children on top, so this SCENIC call-to-action sits over the list,
        // aligned to the bottom centre.
        if (content == JalriliaContent.SCENIC) {
            // Width is bounded by the maxWidth and minWidth arguments (700 and 400) given to
            // CenterInViewport.
            CenterInViewport(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 40.dp, vertical = 28.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                maxWidth = 700,
                minWidth = 400,
            ) {
                // Triggers the same action as the map card at the top of the list, shown with a
                // search icon at 50dp high.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    text = stringResource(R.string.scenic_cta_explore_the_map),
                    icon = R.drawable.ic_search,
                    onClick = { onExploreTheMapClick() },
                )
            }
        }
    }
}

/**
 * Shared row for both chip kinds. Tapping anywhere on the row reports the term, and the presence
 * of a delete callback decides whether a trailing remove icon appears.
 */
@Composable
fun TermChipLayout(
    term: String,
    iconId: Int,
    onTermClick: (String) -> Unit,
    onDeleteTermClick: ((String) -> Unit)? = null,
) {
    Column(
        modifier = Modifier.clickable { onTermClick(term) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading icon is decorative and tinted swatch5, the same colour as the text.
            Image(
                painter = rememberVectorPainter(ImageVector.vectorResource(id = iconId)),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp).size(24.dp),
                colorFilter = ColorFilter.tint(ColorPalette.swatch5),
            )

            // weight(1f) gives the text whatever width remains after the 24dp icons. Long terms
            // are therefore cut to one line with an ellipsis instead of pushing the remove icon
            // out of the row.
            Text(
                text = term,
                modifier = Modifier.weight(1f),
                color = ColorPalette.swatch5,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )

            if (onDeleteTermClick != null) {
                // The remove icon has its own clickable, which takes taps on the icon before the
                // row's clickable does. Deleting a term therefore does not also select it.
                Image(
                    painter = rememberVectorPainter(ImageVector.vectorResource(id = R.drawable.ic_close)),
                    contentDescription = stringResource(R.string.descr_remove),
                    modifier = Modifier.padding(start = 8.dp).size(24.dp).clickable { onDeleteTermClick(term) },
                    colorFilter = ColorFilter.tint(ColorPalette.swatch5),
                )
            }
        }
        // Separator under each row, 16dp below its content, in the surface colour.
        HorizontalDivider(modifier = Modifier.padding(top = 16.dp), color = MaterialTheme.colorScheme.surface)
    }
}
