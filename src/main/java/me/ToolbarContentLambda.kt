/*
 * Draws a chart from the captured session's chartData each time it composes.
 */
package me

import androidx.compose.runtime.Composable
import app.chart.ChartContent
import app.dto.TrainingDetailsSessionModel

class ToolbarContentLambda(private val session: TrainingDetailsSessionModel) {
    @Composable
    operator fun invoke() {
        ChartContent(session.chartData())
    }
}
