package me

import util.url.UrlEncoder
import app.navigation.types.TrainingDetailsNavType
import com.jalrilia.training.TrainingDetailsModel
import navigation.NavigationController
import navigation.compose.RouteFactory

class OpenReportAction(
    private val navigator: NavigationController,
    private val training: TrainingDetailsModel
) :
    () -> Unit {
    override fun invoke() {
        val route = RouteFactory.fromPath(
            "training_report_screen/" + UrlEncoder.encode(TrainingDetailsNavType.adapter.serialize(training))
        )
        navigator.navigateTo(route)
    }
}
