/*
 * Shows lists of trainings and events as swipeable Compose screens: a focus-aware carousel of
 * trainings, a pager of trainings over a backdrop thumbnail, a pager of events, and a loading
 * placeholder. Each pager keeps a local position that a snapshotFlow collector copies from the
 * pager's current page. That position picks the backdrop and decides what a click on the whole
 * area reports. Any page past the list end maps to 0, and the position is checked against the list
 * size before indexing, so an empty list shows no backdrop and ignores clicks. Chosen items go
 * back to the caller through the TrainingState or EventUIState callbacks.
 */
package app.ui

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import carousel.Carousel
import carousel.CarouselState
import carousel.rememberCarouselState
import components.PrimaryButton
import coil.compose.AsyncImage
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.challenge.EventUIState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import device.isLandscape
import device.isTablet
import event.EventCard
import theme.DefaultFocusColor
import theme.IndicatorActiveColor
import theme.IndicatorInactiveColor
import app.ui.theme.scaledSize
import thumbnail.TrainingThumbnail
import thumbnail.thumbnailBlurRadius

/**
 * Builds one carousel slide per training. Carousel gets list.size as its count and calls the slide
 * lambda with each position. A slide stacks the thumbnail, the training info and a start button,
 * and the button passes that slide's TrainingState to onStateChange.
 */
@Composable
internal fun TrainingCarousel(
    list: List<TrainingState> = emptyList(),
    isLocked: Boolean = false,
    activeContent: JalriliaContent,
    onStateChange: (TrainingState) -> Unit = {},
) {

    // Holds the last focus state reported for the carousel as a whole. It stays null until the
    // first focus event.
    var gestureType: FocusState? by remember { mutableStateOf(null) }

    // This modifier goes on the Carousel, not on a slide, so gestureType follows the focus of the
    // whole carousel and is shared by every slide's thumbnail check.
    val elementGestureDetection = Modifier.onFocusChanged {
        gestureType = it
    }

    val carouselState: CarouselState = rememberCarouselState()

    // The fade-in and fade-out both run for 1000 ms at the same time, which gives a cross-fade
    // between slides.
    val targetEnter = fadeIn(
        animationSpec = tween(
            durationMillis = 1000
        )
    ) togetherWith fadeOut(
        animationSpec = tween(
            durationMillis = 1000
        )
    )
    // Has the same fades as targetEnter, so leaving a slide looks the same as entering one.
    val targetExit = fadeIn(
        animationSpec = tween(
            durationMillis = 1000
        )
    ) togetherWith fadeOut(
        animationSpec = tween(
            durationMillis = 1000
        )
    )

    Carousel(
        list.size,
        elementGestureDetection,
        carouselState,
        targetEnter = targetEnter,
        targetExit = targetExit
    ) { position ->

        val trainingState = list[position]

        // Each slide remembers its own color. It switches to white while that slide's thumbnail
        // box has focus and falls back to DefaultFocusColor when focus leaves.
        var focusColor by remember { mutableStateOf(DefaultFocusColor) }

        val modifierThumb = Modifier
            .fillMaxWidth()
            .height(scaledSize(500))
            .onFocusChanged {
                focusColor = if (it.isFocused) Color.White else DefaultFocusColor
            }

        Box(modifier = modifierThumb, contentAlignment = Alignment.BottomCenter) {
            if (position < list.size) {
                // Scenic and coaching covers stay sharp only while the carousel is not focused
                TrainingThumbnail(
                    trainingState,
                    if (!isLocked) {
                        // Worked cases: when locked, the flag is true. When unlocked and the
                        // content is not scenic or coaching, it is true. When unlocked and the
                        // content is scenic or coaching, it is true only once a focus state exists
                        // and is unfocused. A null gestureType gives null == false, which is
                        // false, so it is false before the first focus event.
                        if (trainingState.contentType == ContentType.SCENIC || trainingState.contentType == ContentType.COACHING) gestureType?.isFocused == false else true
                    } else true,
                    isCarousel = true
                )
            }
            TrainingInfo(
                content = activeContent,
                trainingState = trainingState,
                isCarousel = true
            )

            // Sits at the bottom-left of the slide, 24 scaled units from the start edge, at 48 by
            // 256 scaled units.
            PrimaryButton(
                Modifier
                    .padding(start = scaledSize(24))
                    .size(height = scaledSize(48), width = scaledSize(256))
                    .align(Alignment.BottomStart),
                text = stringResource(R.string.mtrn_start)
            ) {
                onStateChange.invoke(trainingState)
            }
        }
    }
}

/**
 * Fills a fixed 500 dp area with SkeletonBar placeholders. Three stacked bars of 200, 150 and 300
 * dp come first, then a row of three columns with two 100 dp bars each.
 */
@Composable
internal fun LoadingSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(500.dp),
        verticalArrangement = Arrangement.Center
    ) {
        SkeletonBar(200.dp, PaddingValues(16.dp))
        SkeletonBar(150.dp, PaddingValues(16.dp))
        SkeletonBar(300.dp, PaddingValues(horizontal = 16.dp, vertical = 32.dp))

        // Each column has weight(1f), so the three columns split the row's width into equal
        // thirds.
        Row {

            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {

                SkeletonBar(100.dp, PaddingValues(horizontal = 16.dp, vertical = 4.dp))
                SkeletonBar(100.dp, PaddingValues(horizontal = 16.dp, vertical = 4.dp))
            }

            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {

                SkeletonBar(100.dp, PaddingValues(horizontal = 16.dp, vertical = 4.dp))
                SkeletonBar(100.dp, PaddingValues(horizontal = 16.dp, vertical = 4.dp))
            }

            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {

                SkeletonBar(100.dp, PaddingValues(horizontal = 16.dp, vertical = 4.dp))
                SkeletonBar(100.dp, PaddingValues(horizontal = 16.dp, vertical = 4.dp))
            }
        }
        // The spacer has no size of its own, so its 16 dp padding on every side gives 32 dp of
        // blank space at the bottom.
        Spacer(modifier = Modifier.padding(16.dp))
    }
}

/**
 * When active, shows the selected event's blurred thumbnail behind a pager of EventCards. When
 * inactive, shows the sport's icon with an EventCard given no event. The page indicator is drawn
 * in both cases.
 */
@Composable
internal fun EventPicker(
    isActive: Boolean,
    activeSport: JalriliaSport,
    list: List<EventUIState> = emptyList(),
    clickOnEvent: (EventUIState) -> Unit,
) {

    val iteratePagerState = rememberPagerState()
    // Mirrors the pager's current page. It is read by the backdrop and the click handler.
    var position by remember { mutableIntStateOf(0) }

    // Runs during composition so a shrunk list never leaves the position out of range. For
    // example, position 4 with a new three-item list (lastIndex 2) resets to 0. For an empty list
    // lastIndex is -1, so the position stays 0.
    if(position > list.lastIndex)
        position = 0


    val contentModifier = Modifier
        .background(Color.Black, RectangleShape)
        .fillMaxWidth()
        .height(500.dp)

    // Builds on contentModifier, so the black background, full width and 500 dp height all apply,
    // and the whole area takes the click.
    val thumbnailModifier = contentModifier
        .clip(RectangleShape)
        .clickable {
            // Clicks are ignored while inactive or when no event is at the position (an empty
            // list). When active, they report the event at the last collected page.
            if(isActive && position < list.size)
                clickOnEvent(list[position])
        }

    Box(
        modifier = thumbnailModifier
    ) {
        // Keep the selected position in sync with the visible page
        LaunchedEffect(iteratePagerState, list) {
            // Keyed on the pager state and the list, so this collector restarts when either changes.
            // snapshotFlow emits only when currentPage changes.
            snapshotFlow { iteratePagerState.currentPage }.collect { page ->
                position = if (page >= list.size) 0 else page
            }
        }

        if (isActive) {
            if (position < list.size) {
            // The blur radius comes from the selected event's sport and is applied equally on both
            // axes.
            val blurRadius = thumbnailBlurRadius(list[position].sport)
            // If loading the thumbnail fails, the sport's placeholderRes is drawn instead.
            AsyncImage(
                model = list[position].thumbnail,
                error = painterResource(list[position].sport.placeholderRes),
                contentDescription = stringResource(R.string.cont_thumbnail),
                modifier = Modifier.fillMaxSize()
                    .blur(radiusX = blurRadius, radiusY = blurRadius),
                contentScale = ContentScale.Crop
            )
            }

            // Has one page per event and shares iteratePagerState with the collector and the
            // indicator. The pager's page changes are what move the position.
            HorizontalPager(
                count = list.size,
                state = iteratePagerState
            ) { page ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(620.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    EventCard(
                        eventState = list[page],
                    )
                }
            }


        } else {
            // In the inactive state no event is listed: the backdrop is the sport's icon resource
            // and the card gets a null event.
            AsyncImage(
                model = activeSport.iconResId,
                contentDescription = stringResource(R.string.cont_thumbnail),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )


            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(620.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                EventCard(eventState = null)
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Reads the same iteratePagerState as the pager, so its dots follow swipes. It is
            // drawn whether or not the picker is active.
            HorizontalPagerIndicator(
                pagerState = iteratePagerState,
                modifier = Modifier.padding(16.dp),
                activeColor = IndicatorActiveColor,
                inactiveColor = IndicatorInactiveColor,
                indicatorWidth = 16.dp,
                indicatorHeight = 4.dp,
                spacing = 8.dp,
                indicatorShape = RoundedCornerShape(32.dp)
            )
        }
    }
}

/**
 * Pages through trainings over a backdrop thumbnail of the current one. A click anywhere on the
 * area reports the training at the current position to onStateChange. The area is 400 dp tall on a
 * tablet in landscape and 500 dp tall otherwise.
 */
@Composable
internal fun TrainingPager(
    list: List<TrainingState> = emptyList(),
    showCover: Boolean = false,
    activeContent: JalriliaContent,
    onStateChange: (TrainingState) -> Unit = {},
) {

    val iteratePagerState = rememberPagerState()
    var position by remember { mutableStateOf(0) }

    val contentModifier = Modifier
        .background(Color.Black, RectangleShape)
        .fillMaxWidth()
        .height(if (isTablet() && isLandscape()) 400.dp else 500.dp)
        .clip(RectangleShape)
        .clickable {
            // Clicks are ignored when the list is empty, because position 0 is then not below
            // list.size.
            if (position < list.size)
                onStateChange.invoke(list[position])
        }

    Box(
        modifier = contentModifier
    ) {
        // Keep the selected position in sync with the visible page
        LaunchedEffect(iteratePagerState, list) {
            // A page at or past the list end maps to 0, the same as in EventPicker.
            snapshotFlow { iteratePagerState.currentPage }.collect { page ->
                position = if (page >= list.size) 0 else page
            }
        }

        if (position < list.size) {
            // The second argument is true when showCover is set or the content is neither scenic
            // nor coaching. For example, a scenic training with showCover false passes false.
            TrainingThumbnail(
                list[position],
                showCover || !(list[position].contentType == ContentType.SCENIC || list[position].contentType == ContentType.COACHING)
            )
        }

        HorizontalPager(
            count = list.size,
            state = iteratePagerState
        ) { page ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(500.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Each page shows the info of its own training, which can differ from the backdrop
                // while a swipe is between pages.
                TrainingInfo(
                    content = activeContent,
                    trainingState = list[page]
                )
            }
        }


        // The indicator is hidden for a single training or an empty list, since there is nothing
        // to page through.
        if (list.size > 1) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                HorizontalPagerIndicator(
                    pagerState = iteratePagerState,
                    modifier = Modifier.padding(16.dp),
                    activeColor = IndicatorActiveColor,
                    inactiveColor = IndicatorInactiveColor,
                    indicatorWidth = 16.dp,
                    indicatorHeight = 4.dp,
                    spacing = 8.dp,
                    indicatorShape = RoundedCornerShape(32.dp)
                )
            }
        }
    }
}
