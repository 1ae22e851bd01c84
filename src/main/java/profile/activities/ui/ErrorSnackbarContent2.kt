/*
 * Adapts a Throwable into a composable call: invoking it renders ErrorState with the view model's
 * errorState and the given error, and the incoming changed flags are not forwarded.
 */
package profile.activities.ui

import androidx.compose.runtime.Composer
import app.ui.ErrorState
import com.jalrilia.profile.activities.UserActivitiesPageViewModel

class ErrorSnackbarContent2(
    val viewModel: UserActivitiesPageViewModel,
) : Function3<Throwable, Composer, Int, Unit> {
    public override operator fun invoke(
        e: Throwable,
        composer: Composer,
        changed: Int,
    ) {
        ErrorState(
            errorState = viewModel.errorState,
            it = e,
            null,
            composer,
            64,
            4,
        )
    }
}
