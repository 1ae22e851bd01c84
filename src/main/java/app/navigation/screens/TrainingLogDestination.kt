package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.jalrilia.trainingLog.ResultExportTrainingNav
import me.TrainingLogRoute

object TrainingLogDestination : ResultCallback<TrainingLogDestination.NavArgs> {
    override val routeTemplate = "training_log_screen/{trainingId}"
    override val name = "training_log_screen"
    override val style: fg.c_2
        get() = fg.c_2.c_3.a
    override val namedArgs
        get() = listOf(
            navArgument(NavArgs::trainingId.name) {
                type = ag.d_2.m
            }
        )
    /**
     * Both patterns map the id query parameter onto the trainingId placeholder, so
     * "trainingLog?id=42" opens training 42.
     */
    override val deepLinks
        get() = listOf(
            navDeepLink { uriPattern = "com.example.app://trainingLog?id={trainingId}" },
            navDeepLink { uriPattern = "com.example.partner://trainingLog?id={trainingId}" },
        )
    /**
     * Throws when trainingId is absent or not an Int.
     */
    override fun parseArguments(bundle: Bundle?): NavArgs = NavArgs(
        trainingId = (bundle?.get(NavArgs::trainingId.name) as? Int) ?: throw RuntimeException(
            "'${NavArgs::trainingId.name}' argument is mandatory, but was not present!"
        )
    )

    /**
     * Fills routeTemplate by hand: id 7 gives "training_log_screen/7", so name and the template's
     * prefix must stay equal.
     */
    fun trainingRoute(id: Int): fg.t_2 = fg.v_2.a("$name/$id")

    @Composable
    override fun renderContent(scope: eg.b_2<NavArgs>) {
        TrainingLogRoute(
            trainingId = scope.f().trainingId,
            navigator = scope.d(),
            resultRecipient = dg.i_2.d(
                scope.c(),
                ExportTrainingDestination::class.java,
                ResultExportTrainingNav::class.java
            )
        )
    }

    data class NavArgs(val trainingId: Int)
}
