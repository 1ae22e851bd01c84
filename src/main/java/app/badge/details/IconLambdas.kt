package app.badge.details

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

object IconLambdas {
    /**
     * A null contentDescription keeps accessibility services from announcing this icon.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Q.f_2.a(),
            contentDescription = null
        )
    }
}
