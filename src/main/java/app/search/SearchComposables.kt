/*
 * Composable slot lambdas for a search screen: a title text, a search icon and a filter action
 * icon. Both icons use the outline tint and take their content descriptions from string resources,
 * so each lambda reads the current MaterialTheme and resources when it is invoked.
 */
package app.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

val titleLambda: @Composable () -> Unit = {
    Text(text = stringResource(R.string.search_title))
}

/**
 * Tinted with outline, unlike the clear icon in the search bar, which uses onPrimaryContainer.
 */
val searchIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = stringResource(R.string.search),
        tint = MaterialTheme.colorScheme.outline
    )
}

/**
 * Filter action icon, built from Icons.Filled.FilterList.
 */
val actionLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.FilterList,
        contentDescription = stringResource(R.string.filter),
        tint = MaterialTheme.colorScheme.outline
    )
}
