// Stand-in for androidx.tv:tv-material3's ImmersiveList (see Surfaces.kt): the background shows
// the item of the list that has focus (the last one focused while focus is elsewhere), with the
// list laid over it.
package androidx.tv.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

/** The receiver of an immersive list's list: each item says which background index it stands for. */
interface ImmersiveListScope {
    fun Modifier.immersiveListItem(index: Int): Modifier
}

@ExperimentalTvMaterial3Api
@Composable
fun ImmersiveList(
    background: @Composable BoxScope.(index: Int, listHasFocus: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    listAlignment: Alignment = Alignment.BottomEnd,
    list: @Composable ImmersiveListScope.() -> Unit,
) {
    var focusedIndex by remember { mutableIntStateOf(0) }
    var listHasFocus by remember { mutableStateOf(false) }
    val scope = remember {
        object : ImmersiveListScope {
            override fun Modifier.immersiveListItem(index: Int): Modifier =
                onFocusChanged { if (it.hasFocus) focusedIndex = index }
        }
    }
    Box(modifier) {
        background(focusedIndex, listHasFocus)
        Box(Modifier.align(listAlignment).onFocusChanged { listHasFocus = it.hasFocus }) {
            scope.list()
        }
    }
}
