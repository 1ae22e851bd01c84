package app.search

import Q.c_2
import W.E0_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

/**
 * Clear icon, tinted with the d member instead of the A used by other icons.
 */
val searchBarLambda: @Composable () -> Unit = {
    Icon(
        imageVector = c_2.a(),
        contentDescription = stringResource(R.string.clear),
        tint = E0_2.a_5.current.d
    )
}
