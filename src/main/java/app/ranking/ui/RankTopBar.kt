package app.ranking.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.ContentType
import com.jalrilia.R
import navigation.NavigationController

/** The ranking screen's bar: back, and the rankings title. [contentType] is the ranked content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RankTopBar(navigator: NavigationController, contentType: ContentType) {
    TopAppBar(
        title = { Text(stringResource(R.string.tab_titles)) },
        navigationIcon = {
            IconButton(onClick = { navigator.navigateBack() }) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
    )
}
