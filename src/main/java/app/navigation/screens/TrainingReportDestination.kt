/*
 * Declares the destination that shows a training report for a TrainingDetailsModel carried as a
 * navigation argument. The argument's nav type and argsFrom both go through
 * TrainingDetailsModelKeys.property, so the model is declared and read through the same type.
 * Content then hands the decoded model and the navigator to showTrainingLog.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.TrainingDetailsModelKeys
import com.jalrilia.training.TrainingDetailsModel
import me.showTrainingLog

object TrainingReportDestination : Destination<TrainingReportDestination.NavArgs> {
    override val baseRoute = "training_report_screen"
    override val route = "training_report_screen/{training}"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments
        get() = listOf(
            navArgument(NavArgs::training.name) {
                type = TrainingDetailsModelKeys.property
            }
        )
    override val deepLinks = emptyList<NavDeepLink>()
    /**
     * When safeGet yields null, the missing argument is reported with a RuntimeException instead
     * of being replaced by a default model.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        training = TrainingDetailsModelKeys.property.safeGet(bundle, NavArgs::training.name)
            ?: throw RuntimeException("'${NavArgs::training.name}' argument is mandatory, but was not present!")
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        showTrainingLog(
            training = navArgs.training,
            navController = navigator
        )
    }

    data class NavArgs(val training: TrainingDetailsModel)
}
