package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.TrainingDetailsModelKeys
import com.jalrilia.training.TrainingDetailsModel
import me.showTrainingLog

object TrainingReportDestination : ResultCallback<TrainingReportDestination.NavArgs> {
    override val routeTemplate = "training_report_screen/{training}"
    override val name = "training_report_screen"
    override val style: fg.c_2
        get() = fg.c_2.c_3.a
    override val namedArgs
        get() = listOf(
            navArgument(NavArgs::training.name) {
                // The same TrainingDetailsModelKeys.property declares the type here and reads the
                // value in parseArguments, so the two must stay paired.
                type = TrainingDetailsModelKeys.property
            }
        )
    override val deepLinks = emptyList<NavDeepLink>()
    /**
     * A null from safeGet throws, so the screen never renders without a training.
     */
    override fun parseArguments(bundle: Bundle?): NavArgs = NavArgs(
        training = TrainingDetailsModelKeys.property.safeGet(bundle, NavArgs::training.name)
            ?: throw RuntimeException("'${NavArgs::training.name}' argument is mandatory, but was not present!")
    )

    @Composable
    override fun renderContent(scope: eg.b_2<NavArgs>) {
        showTrainingLog(
            training = scope.f().training,
            navigator = scope.d()
        )
    }

    data class NavArgs(val training: TrainingDetailsModel)
}
