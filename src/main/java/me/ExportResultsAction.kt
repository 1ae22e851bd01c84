/*
 * Click handler for exporting results. Guests are sent to the offers screen. Other users have the
 * flag cleared in a coroutine and are taken to the export bottom sheet. The current platform list
 * is joined into the nav object, serialized, and appended to the sheet route as one path segment.
 */
package me

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.navigation.screens.ExportTrainingBottomSheetScreen
import app.navigation.screens.OffersScreen
import app.args.ResultExportTrainingNavKeys
import com.jalrilia.trainingLog.ResultExportTrainingNav
import app.dto.Platform
import navigation.NavigationController
import navigation.compose.RouteFactory

class ExportResultsAction(
    private val isGuest: Boolean,
    private val navigator: NavigationController,
    private val scope: CoroutineScope,
    private val flagState: MutableState<Boolean>,
    private val listState: State<List<Platform>>
) : () -> Unit {
    override fun invoke() {
        if (isGuest) {
            navigator.navigateTo(OffersScreen)
        } else {
            // The reset is launched and not awaited, so the navigation below does not wait for it.
            scope.launch {
                flagState.updateBooleanState(false)
            }
            val nav = ResultExportTrainingNav()
            // Platform values "a" and "b" become "a|b", and an empty list gives an empty field.
            // The list is read at click time.
            nav.platforms = listState.value.joinToString(
                separator = "|",
                transform = Platform::platform
            )
            val encoded = ResultExportTrainingNavKeys.property.serializeValue(nav)
            navigator.navigateTo(
                RouteFactory.fromPath(ExportTrainingBottomSheetScreen.route + "/" + encoded)
            )
        }
    }
}
