/*
 * Serves as the content lambda of a lazy list, adding items according to the current authors
 * UiState. The empty and error handlers each add a single message item, the success handler adds
 * one selectable row per author with dividers between rows, and the loading handler adds two
 * placeholder rows. Each row reads stateHolder to show its checked state. On toggle it writes back
 * a state copied from the constructor's planningState, with a rebuilt invited id list.
 */
package multiplayer.planning

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ErrorState
import app.ui.NoContentMessage
import app.ui.theme.ColorPalette
import androidx.compose.material3.HorizontalDivider
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoading
import com.jalrilia.onSuccess
import com.jalrilia.common.AuthorUiState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState

import androidx.compose.foundation.lazy.LazyListScope

internal class PlanningListBuilder(
    private val showEmptyState: MutableState<Boolean>,
    private val authorsResult: State<UiState<ResourcePaginated<AuthorUiState>>>,
    private val viewModel: MultiplayerInvitationsViewModel,
    private val stateHolder: MutableState<MultiplayerPlanningState>,
    private val planningState: MultiplayerPlanningState,
): (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        authorsResult.value.onEmpty {
            lazyScope.item {
                NoContentMessage(viewModel.jalriliaContext)
            }
        }
        authorsResult.value.onError {
            lazyScope.item {
                ErrorState(viewModel.jalriliaContext)
            }
        }
        authorsResult.value.onSuccess { items ->
            val partnerItems = items.data
            // Rows are keyed by author id so they keep their identity when the list changes. Lazy
            // list keys must be unique, so ids in data must not repeat.
            lazyScope.itemsIndexed(
                items = partnerItems, key = { _, it -> it.id }) { index, item ->
                val checked = stateHolder.value.invitedUserIds.contains(item.id)
                UserSelectionItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 16.dp, end = 4.dp, bottom = 16.dp),
                    user = item,
                    selected = checked,
                    onSelectionChanged = {
                        val validatedInvitedUserIds: MutableList<Int> =
                            stateHolder.value.invitedUserIds.toMutableList()
                        if (!it) {
                            // Unchecking removes this author's id and checking appends it.
                            // inviteAllMyFollowers is then true only when the list size matches
                            // the loaded author count. For example, with 4 authors and 3 ids,
                            // checking the fourth gives 4 == 4 and sets it to true.
                            validatedInvitedUserIds.remove(item.id)
                        } else {
                            validatedInvitedUserIds.add(item.id)
                        }
                        val inviteAllMyFollowers =
                            validatedInvitedUserIds.size == partnerItems.size
                        stateHolder.value = planningState.copy(
                            inviteAllMyFollowers = inviteAllMyFollowers,
                            invitedUserIds = validatedInvitedUserIds
                        )
                    }
                )
                // Dividers go only between rows. With 3 authors, indices 0 and 1 get one and the
                // last row does not.
                if (index < partnerItems.lastIndex) {
                    HorizontalDivider(
                        color = ColorPalette.swatch1
                    )
                }
            }
        }
        // The current showEmptyState flag is passed to onLoading. When that handler runs, it adds
        // exactly two placeholder rows.
        authorsResult.value.onLoading(showEmptyState.value) {
            lazyScope.items(count = 2) {
                ProgressPlaceholder()
            }
        }
    }
}
