package app.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.format.DurationFormatting
import app.metrics.DateTimeFormatting
import app.ui.theme.scaledSize
import app.ui.theme.swatch1
import app.util.bytes.Bytes
import app.ranking.ui.RankType
import com.jalrilia.ranking.RankUIState
import java.text.SimpleDateFormat
import java.util.Date

@Composable
fun RankItemContent(
    selectionEnabled: Boolean = false,
    item: RankUIState?,
    color: Color = Color.Black,
    valueContent: @Composable RowScope.(Color) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The offset is 106dp for a filled row with selection on, 90dp for a filled row, and 16dp
        // for an empty slot.
        Spacer(
            modifier = Modifier.width(
                if (selectionEnabled && item != null) 106.dp else if (item == null) 16.dp else 90.dp
            )
        )
        RankNameText(item, color)
        valueContent(color)
    }
}

@Composable
fun RowScope.RankNameText(item: RankUIState?, color: Color = Color.Black) {
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(start = scaledSize(0), end = scaledSize(16))
            .weight(1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A ranked item with no user shows an empty name; a null item shows the empty-slot text
        // instead.
        if (item != null) {
            Text(
                text = item.user?.fullname ?: "",
                color = color,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Justify,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        } else {
            Text(
                text = stringResource(R.string.ranking_empty_slot),
                color = color,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Justify
            )
        }
    }
}

@Composable
fun AgeGroupCell(item: RankUIState?, position: Int) {
    RankBadge(
        label = "",
        rank = position,
        backgroundColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    )

    Box(
        modifier = Modifier
            .clip(CircleShape)
            .width(55.dp)
            .border(1.dp, MaterialTheme.colorScheme.primaryContainer, CircleShape)
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        // Compute age group using user birthdate
        val bdate = item?.user?.birthdate

        val ageGroup = if (bdate.isNullOrEmpty()) {
            "-"
        } else {
            // Age in whole years, estimated from the date part of the birthdate
            val approxYears = run {
                // Only the date before any 'T' is parsed, so a timestamp like
                // "1990-05-01T00:00:00" is read as 1990-05-01; a string with no 'T' is parsed
                // whole.
                val datePart = bdate.substringBefore('T')
                val df = SimpleDateFormat("yyyy-MM-dd")
                val d = df.parse(datePart)
                // If parsing yields null, the epoch stands in as the birth time.
                val birth = d?.time ?: 0L
                val now = Date().time
                // Whole days are divided by 365 with leap days ignored, e.g. 10,000 days gives 27
                // years.
                val diff = now - birth
                (diff / (1000L * 60 * 60 * 24) / 365)
            }

            // Branches are tried in order, so an age of exactly 20 matches the first range and
            // "20-24" only covers 21 to 24.
            when (approxYears) {
                in 0L..20L -> "-20"
                in 20L..24L -> "20-24"
                in 25L..34L -> "25-34"
                in 35L..44L -> "35-44"
                in 45L..54L -> "45-54"
                in 55L..64L -> "55-64"
                else -> "65+"
            }
        }

        Text(
            text = ageGroup,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun RowScope.RankValueRow(
    selectionEnabled: Boolean,
    rankType: RankType,
    item: RankUIState?
) {
    // Empty slots get no value column, so the name column takes the whole row.
    if (item == null) return
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(scaledSize(16)),
        horizontalAlignment = Alignment.End
    ) {
        // Render single stat according to rankType
        val valueText = formatRankValue(rankType, item.rankValue.toInt())

        Text(
            text = valueText,
            modifier = Modifier.wrapContentWidth(),
            color = swatch1,
            textAlign = TextAlign.Justify,
            style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
        )

        // The activity date is shown only for duration ranks and only while selection is off.
        if (rankType == RankType.DURATION) {
            // activityDate is multiplied by 1000, so it is held in seconds and passed on in
            // milliseconds; zero or negative values show no date.
            if (item.activityDate > 0 && !selectionEnabled) {
                Text(
                    text = DateTimeFormatting.formatDateTime(
                        LocalContext.current as Context,
                        item.activityDate * 1000,
                        false
                    ),
                    modifier = Modifier.wrapContentWidth(),
                    color = Color.Black,
                    textAlign = TextAlign.Justify,
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Composable
fun formatRankValue(rankType: RankType, intValue: Int?): String {
    // A null value renders as "--" for every rank type.
    if (intValue == null) return "--"
    return when (rankType) {
        RankType.DURATION -> DurationFormatting.formatDuration(intValue)
        RankType.DISTANCE -> Bytes.formatDistance(intValue, false)
        RankType.ELEVATION -> Bytes.formatElevation(intValue)
        // The count is both the plural quantity and the format argument.
        RankType.VIDEOS -> "$intValue ${pluralStringResource(R.plurals.feature_videos, intValue, intValue)}"
        // Country ranks are formatted the same way as duration ranks.
        RankType.COUNTRY -> DurationFormatting.formatDuration(intValue)
    }
}
