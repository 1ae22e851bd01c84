/*
 * Composable search pill: a rounded row with a search icon and label. Tapping it runs
 * ApplySearchAction over the shared sport, filter and option states, which starts a video fetch
 * with the current selection.
 */
package app.mapsearch

import com.jalrilia.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport

class MapSearchContent(
    private val viewModel: MapSearchViewModel,
    private val filterViewModel: FilterViewModel,
    private val filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>,
): @Composable () -> Unit {
    @Composable
    override fun invoke (): Unit {
        // Modifier order sets the layout. The outer 16dp padding stays outside the rounded
        // background, and the clickable area matches the background's bounds. The inner 20dp by
        // 8dp padding spaces the icon and text inside it. A fresh ApplySearchAction is built on
        // each recomposition, but it reads the states only when clicked, so a tap always uses the
        // values current at that moment.
        Row(modifier = Modifier.padding(horizontal = 16.dp).background(MaterialTheme.colorScheme.secondaryContainer, shape = RoundedCornerShape(64.dp)).clickable(onClick = ApplySearchAction(viewModel, filterViewModel, filterOptionsState, sportState, filtersState)).padding(horizontal = 20.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription marks the icon as decorative; the text beside it carries
            // the label.
            Icon(painterResource(R.drawable.ic_action_search), contentDescription = null)
            Text(text = stringResource(R.string.search), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
