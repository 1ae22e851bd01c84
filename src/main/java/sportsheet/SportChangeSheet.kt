package sportsheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.jalrilia.training.JalriliaSport
import eldetia.showSports
import kotlinx.collections.immutable.toImmutableList

/**
 * The screen's [content] under a modal sheet that lists [sports] with [selectedSport] marked; a
 * pick goes to [onSportSelected]. The caller's [sheetState] opens and closes the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SportChangeSheet(
    sports: Collection<JalriliaSport>,
    selectedSport: JalriliaSport,
    onSportSelected: (JalriliaSport) -> Unit,
    sheetState: ModalBottomSheetState,
    content: @Composable () -> Unit,
) {
    ModalBottomSheetLayout(
        sheetContent = { showSports(sports.toImmutableList(), selectedSport, onSportSelected) },
        sheetState = sheetState,
        content = content,
    )
}
