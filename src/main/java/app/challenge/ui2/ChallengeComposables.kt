/*
 * Holds one object of Compose lambdas that callers hand to other composables as slot content.
 * Several render nothing at all, while the rest build an icon card, an event title with rules
 * text, a centered card heading, an error filler and a bottom sheet header. No state is shared
 * between them: each reads only string resources and the theme, and eventStateContent also reads
 * the EventUIState it is given. The two lambdas with a ColumnScope receiver can only be invoked
 * from inside a Column-scoped slot.
 */
package app.challenge.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalrilia.R
import com.jalrilia.challenge.EventUIState
import app.ui.AuthorListItem
import app.ui.PaddedEmptyText
import app.ui.expandableText
import app.ui.card.ContentCard
import app.ui.theme.ColorPalette

/**
 * Object vals are created once, so every caller receives the same lambda instance.
 */
object ChallengeComposables {
    // Composable lambdas shared by the challenge screens
    val emptyContentA: @Composable () -> Unit = { }

    // Fixed-size card listing the icons
    val iconListContent: @Composable () -> Unit = {
        val icons = listOf(
            R.drawable.ic_bike_disabled,
            R.drawable.ic_bike,
            R.drawable.ic_run_disabled,
            R.drawable.ic_run,
            R.drawable.ic_buy
        )
        Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // CardDefaults.cardColors and MaterialTheme.colorScheme are composable reads, so the
            // colors are built inside the Box content rather than when the lambda is declared.
            val bg = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
            // The card is a fixed 400 by 400 dp whatever the screen size, and IconRowContent
            // receives the five drawables in the order they are listed above.
            ContentCard(
                modifier = Modifier.size(400.dp, 400.dp),
                colors = bg,
                content = { IconRowContent(icons) }
            )
        }
    }

    /**
     * These placeholders fill a slot without emitting any UI.
     */
    val emptyContentF: @Composable () -> Unit = { }
    val emptyContentG: @Composable () -> Unit = { }
    val emptyContentH: @Composable () -> Unit = { }
    val emptyContentI: @Composable () -> Unit = { }
    val emptyContentJ: @Composable () -> Unit = { }

    /**
     * The title string is the same for every state, and only the rules text comes from the state.
     * The value 3 and the toggle flag are handed to expandableText.
     */
    val eventStateContent: @Composable (EventUIState) -> Unit =  { state ->
        
        // Title
        AuthorListItem(
            title = stringResource(R.string.find_event_and_join)
        )
        
        // Rules content
        expandableText(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            text = state.rules,
            maxLines = 3,
            showToggle = true
        )
    }
    
    val emptyContentL: @Composable () -> Unit = { }
    
    
    // Card content: centered, upper-cased rules title
    val cardTitleContent: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.event_rules).uppercase(),
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp).fillMaxWidth(1f),
            color = ColorPalette.CardTitle,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
    }

    /**
     * PaddedEmptyText gets 400 dp, the same size as the icon card, so an error can occupy the same
     * space as the card.
     */
    val errorContent: @Composable () -> Unit =  {
        PaddedEmptyText(400.dp)
    }

    // Bottom sheet content: subscribe title above a scrollable column
    val bottomSheetContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Zero padding is used here because the enclosing Column already adds 16 dp
            // horizontally and 32 dp vertically.
            AuthorListItem(
                title = stringResource(R.string.event_subscribe),
                padding = PaddingValues(0.dp)
            )

            // rememberScrollState keeps the scroll position across recompositions of the sheet.
            Column(
                modifier = Modifier.fillMaxHeight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Vertical padding of 8 dp on an empty Spacer gives 16 dp of height, 8 above plus
                // 8 below.
                Spacer(modifier = Modifier.padding(vertical = 8.dp))
            }
        }

    }
}
