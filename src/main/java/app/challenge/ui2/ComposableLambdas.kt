/*
 * Holds composable lambdas for a challenge screen: one calls LoadingSkeleton, two show multiplayer
 * content cards for the community and others categories, and two lay out horizontal lazy rows of
 * four items. Each row builds its items by calling an item lambda declared in this object, so
 * changing an item lambda changes the row that uses it.
 */
package app.challenge.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.ContentCards
import app.ui.LoadingSkeleton
import app.ui.showSectionHeader
import app.challenge.ui3.EventStatusView
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import app.ui.TrainingReporter

object ComposableLambdas {
  internal val EmptyStateLambda: @Composable () -> Unit = {
    LoadingSkeleton()
  }

  internal val CommunityLambda: @Composable () -> Unit = {
    ContentCards.contentCard(
      ContentType.MULTIPLAYER,
      JalriliaContentCategory.MULTIPLAYER_COMMUNITY
    )
  }

  /**
   * The LazyItemScope receiver lets this lambda be called from inside an items block, using that
   * block's scope.
   */
  internal val ItemLambda: @Composable LazyItemScope.(Int) -> Unit = {
    EventStatusView.drawEmptyState()
  }

  internal val ButtonLambda: @Composable () -> Unit = {
    LazyRow(
      contentPadding = PaddingValues(16.dp),
      horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
      // Emits a fixed four items, whatever the data.
      items(4) {
        // A lambda with a receiver is invoked with the receiver first, so the item scope goes in
        // before the index.
        ItemLambda.invoke(this, it)
      }
    }
  }

  internal val EventItemLambda: @Composable LazyItemScope.(Int) -> Unit = {
    showSectionHeader(TrainingReporter.EVENT)
  }

  internal val OutlinedButtonLambda: @Composable () -> Unit = {
    LazyRow(
      horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
      // Same pattern as ButtonLambda, with no content padding.
      items(4) { index ->
        EventItemLambda.invoke(this, index)
      }
    }
  }

  internal val OthersLambda: @Composable () -> Unit = {
    ContentCards.contentCard(ContentType.MULTIPLAYER, JalriliaContentCategory.MULTIPLAYER_OTHERS)
  }
}
