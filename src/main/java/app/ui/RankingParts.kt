package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import com.jalrilia.ranking.RankUIState

/** The app logo at the given size, in front of a rank value in the ranking header. */
@Composable
fun LogoPainterImage(size: Dp) {
    Image(
        painter = painterResource(id = R.drawable.ic_logo),
        contentDescription = null,
        modifier = Modifier.size(size)
    )
}

/** The ranked user's gender icon and age ("-" when the age is unknown). */
@Composable
fun RankUserInfo(rankState: RankUIState?, genderIcon: Int) {
    Icon(
        painter = painterResource(genderIcon),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSecondaryContainer
    )
    Text(
        text = rankState?.user?.age?.takeIf { it > 0 }?.toString() ?: "-",
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        style = MaterialTheme.typography.bodyMedium
    )
}

/** A round badge with a label and a rank position, e.g. in front of an age group cell. */
@Composable
fun RankBadge(label: String, rank: Int, backgroundColor: Color, contentColor: Color) {
    Box(
        modifier = Modifier
            .background(backgroundColor, CircleShape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "$label$rank", color = contentColor, style = MaterialTheme.typography.bodyMedium)
    }
}
