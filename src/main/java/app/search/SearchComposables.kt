package app.search

import Q.f_2
import W.E0_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

val titleLambda: @Composable () -> Unit = {
    Text(text = stringResource(R.string.search_title))
}

/**
 * Search and filter icons share one tint, and their descriptions come from string resources.
 */
val searchIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = stringResource(R.string.search),
        tint = E0_2.a_5.current.A
    )
}

/**
 * Filter action icon, built from f_2.a().
 */
val actionLambda: @Composable () -> Unit = {
    Icon(
        imageVector = f_2.a(),
        contentDescription = stringResource(R.string.filter),
        tint = E0_2.a_5.current.A
    )
}
