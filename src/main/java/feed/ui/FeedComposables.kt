/*
 * Shared composable lambdas that feed lists and columns plug in as content: a verified icon,
 * progress-dot separators, a label, an activity card, an 80dp spacer and two empty column slots.
 */
package feed.ui

import app.ui.ContentCards
import app.ui.OptionalLabel
import app.ui.drawProgressDots
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory

val iconContent: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_verified_label), contentDescription = stringResource(
            R.string.verified_label_description
        ), tint = MaterialTheme.colorScheme.onSecondaryContainer
    )
}

/**
 * Index 0 draws nothing, so dots appear only before the second and later items.
 */
val spacerContent: @Composable (Int) -> Unit = { index ->
    if (index > 0) drawProgressDots(sizeInDp = 24.dp)
}


/**
 * Each get() here builds a new lambda on every access, whereas the plain val properties keep one
 * instance.
 */
inline val itemPlaceholder: @Composable LazyItemScope.() -> Unit get() = { OptionalLabel() }

inline val activityCard: @Composable LazyItemScope.() -> Unit
    get() = {
        ContentCards.contentCard(ContentType.ACTIVITY_COMPLETED, JalriliaContentCategory.FEED)
    }

/**
 * The 80dp padding applies on all sides of an empty Spacer, so it takes up 160dp in each
 * direction.
 */
val spacer80: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.padding(80.dp)) }

/**
 * Both column lambdas compose no content.
 */
inline val emptyCard: @Composable ColumnScope.() -> Unit
    get() = {

    }

inline val cardPlaceholder: @Composable ColumnScope.() -> Unit
    get() = {


    }
