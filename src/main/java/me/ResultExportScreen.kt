/*
 * Lets the user pick platforms from the list parsed out of the incoming navigation argument and
 * returns the choice to the previous screen. The selection lives in a saveable snapshot list, and
 * each checkbox row adds or removes its platform. The Export button is enabled only while that
 * list is non-empty; it joins the platform names with '|' into a new ResultExportTrainingNav and
 * navigates back with it. "Later" navigates back with no result.
 */
package me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.trainingLog.ResultExportTrainingNav
import java.util.Locale
import app.dto.Platform
import com.ramcosta.composedestinations.result.ResultBackNavigator
import app.ui.AuthorListItem
import app.ui.Button
import app.ui.TextButton
import ui.titledCheckbox

@Composable
fun ResultExportScreen(listPlatformAvailable: ResultExportTrainingNav, resultBack: ResultBackNavigator<ResultExportTrainingNav>) {

    // The selection is saved as plain platform names and, on restore, matched by name against
    // freshly parsed platforms; names with no match are dropped, so restored entries are instances
    // from the available list.
    val platformList = rememberSaveable(
        saver = listSaver<SnapshotStateList<Platform>, String>(
            save = { list -> list.map { it.platform } },
            restore = { names ->
                val available = listPlatformAvailable.parsePlatforms()
                names.mapNotNull { name -> available.firstOrNull { it.platform == name } }.toMutableStateList()
            },
        )
    ) { mutableStateListOf<Platform>() }

    // The background is applied before the padding, so the secondaryContainer colour with 16dp
    // rounded top corners also fills the padded area.
    Column(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.secondaryContainer,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp),
    ) {
        AuthorListItem(
            title = stringResource(R.string.me_exportTrainingSubtitle),
            padding = PaddingValues(0.dp),
        )
        Spacer(modifier = Modifier.padding(vertical = 8.dp))
        LazyColumn() {
            // The platforms are parsed again from the navigation argument each time this runs.
            // Each row gets one checkbox titled with the platform name, its first character
            // title-cased in the default locale, e.g. "abc" is shown as "Abc".
            items(listPlatformAvailable.parsePlatforms()) { platform ->
                Row {
                    // Per-row checked flag. It is kept in saved state, as is the selection list
                    // above.
                    val checked = rememberSaveable { mutableStateOf(false) }
                    // Checking appends the platform and unchecking removes its first equal
                    // occurrence, so the list order follows the order in which boxes were checked.
                    titledCheckbox(
                        title =
                            platform.platform.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
                        checked = checked.value,
                        onValueChange = {
                            checked.value = it
                            if (checked.value) platformList.add(platform) else platformList.remove(
                                platform
                            )
                        })
                }
            }
        }
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // "Later" goes back without a result, so the receiver gets a cancelled result, meaning
            // nothing to export.
            TextButton(
                onClick = { resultBack.navigateBack(false) },
                label = stringResource(R.string.me_actionLater),
            )
            // The platforms field becomes the selected names joined by '|', e.g. checking a and
            // then b gives "a|b".
            Button(
                onClick = {
                    val result = ResultExportTrainingNav()
                    result.platforms = platformList.joinToString(
                        separator = "|",
                        transform = PlatformNameGetter,
                    )
                    resultBack.navigateBack(result, false)
                },
                enabled = platformList.isNotEmpty(),
                text = stringResource(R.string.me_action_export),
            )
        }
    }
}
