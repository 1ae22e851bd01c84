package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.filter.ui.CountryOption
import app.filter.ui.LandscapeOption
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.metric.UnitType
import filter.toLabel

/** A country of the browse lists: its picture with its name; a click reports the country. */
@Composable
fun CountryItem(country: CountryOption, onCountryClick: (CountryOption) -> Unit) =
    country.id.numberOptionButton(country.backgroundRes, titleRes = country.titleRes, onClick = { onCountryClick(country) })

/** A landscape of the browse lists, as a large option button; a click reports the landscape. */
@Composable
fun LandscapeItem(landscape: LandscapeOption, onLandscapeClick: (LandscapeOption) -> Unit) =
    largeNumberOptionButton(landscape.id, landscape.backgroundRes, landscape.titleRes, { onLandscapeClick(landscape) })

/** An option button for the option with this id: [backgroundRes] under its title; a click passes the id. */
@Composable
fun Int.numberOptionButton(backgroundRes: Int, titleRes: Int, onClick: (Int) -> Unit) =
    OptionButton(CardSize.SMALL, backgroundRes, null, stringResource(titleRes)) { onClick(this) }

/** The large form of [numberOptionButton]. */
@Composable
fun largeNumberOptionButton(id: Int, backgroundRes: Int, titleRes: Int, onClick: (Int) -> Unit) =
    OptionButton(CardSize.MEDIUM, backgroundRes, null, stringResource(titleRes)) { onClick(id) }

/** A filter option as a card: its picture or icon, and its label in the profile's units. */
@Composable
fun BaseFilterOption<*, *>.filterItemCard(profileUnitType: UnitType, onClick: () -> Unit) =
    OptionButton(CardSize.SMALL, backgroundRes, iconRes, toLabel(profileUnitType), onClick)

@Composable
private fun OptionButton(size: CardSize, backgroundRes: Int?, iconRes: Int?, title: String, onClick: () -> Unit) {
    FocusableCard(modifier = Modifier.size(size.width.dp, size.imageHeight.dp).clickable(onClick = onClick)) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
            if (backgroundRes != null) Image(
                painter = painterResource(backgroundRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            if (iconRes != null) Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).size(ICON_SIZE),
            )
            Text(
                text = title,
                modifier = Modifier.padding(8.dp),
                color = if (backgroundRes != null) Color.White else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}

private val ICON_SIZE: Dp = 32.dp
