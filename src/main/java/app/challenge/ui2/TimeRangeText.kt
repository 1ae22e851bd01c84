package app.challenge.ui2

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.challenge.ui3.formatDateTime
import java.util.Date

/** An event's dates, from [startDate] to [endDate] (both in seconds), as "start - end". */
@Composable
fun TimeRangeText(context: Context, startDate: Long, endDate: Long, tint: Color) {
    Text(
        text = "${formatDateTime("dd/MM", Date(startDate * 1000))} - ${formatDateTime("dd/MM", Date(endDate * 1000))}",
        color = tint,
        maxLines = 1,
        style = MaterialTheme.typography.bodyMedium
    )
}
