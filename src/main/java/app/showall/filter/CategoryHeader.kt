/*
 * Builds a Material 3 top app bar. The title text is chosen by
 * JalriliaContentCategory.categoryHeader from the category and the optional content, and the back
 * button hands control to the navigation controller.
 */
package app.showall.filter

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

/**
 * Top bar of a list screen: the category's title and a back button that goes up.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryHeader(
    navigator: NavigationController,
    contentCategory: JalriliaContentCategory,
    content: JalriliaContent?,
) {
    // A null content is passed through unchanged, and categoryHeader decides the text for that
    // case.
    TopAppBar(
        title = { Text(JalriliaContentCategory.categoryHeader(contentCategory, content)) },
        navigationIcon = {
            IconButton(onClick = { navigator.navigateUp() }) {
                // The auto-mirrored arrow flips in right-to-left layouts, and the localized back
                // string labels the button for screen readers.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
            }
        },
    )
}
