/*
 * Renders two country-flag composables from Material 3 pieces, keeping no state of their own.
 * showFlagCard draws a bordered white card that forwards every tap to the caller and holds a flag
 * beside an icon whose rotation mirrors isSet. showCountryHeader draws a flag and, except at TOP10
 * size, a name, but only for a Country whose code is present.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jalrilia.common.Country
import com.jalrilia.common.Lang
import countryflag.CountryFlag
import app.ui.theme.ColorPalette
import app.analytics.LoggerHolder
import coil.compose.rememberAsyncImagePainter

/**
 * Show flag card
 */
@Composable
fun showFlagCard(
    modifier: Modifier,
    localCurrentCountry: String,
    countryCode: String?,
    isSet: Boolean,
    onSetFlagClicked: () -> Unit
) {
    // A tap anywhere on the card only calls onSetFlagClicked; the icon turns only once the caller
    // passes a new isSet.
    Card(
        modifier = modifier
            .border(BorderStroke(2.dp, ColorPalette.border), RoundedCornerShape(8.dp))
            .clickable { onSetFlagClicked() },
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null or empty countryCode falls back to localCurrentCountry: null becomes ""
                // via orEmpty, then ifEmpty swaps it, so null or "" with local "FR" shows the "FR"
                // flag, while "DE" shows "DE".
                Image(
                    painter = CountryFlag.flagPainter(countryCode.orEmpty().ifEmpty { localCurrentCountry }),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                // Rotated 180 degrees when isSet is true and upright otherwise.
                Icon(
                    painter = painterResource(2131231246),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(if (isSet) 180f else 0f),
                    tint = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
        }
    }
}

/**
 * Show country header
 */
@Composable
fun showCountryHeader(
    country: Country,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = ColorPalette.text,
    lang: Lang? = null,
    cardSize: CardSize = CardSize.MEDIUM
) {
    // Read during composition and captured by the flag's onError callback.
    val appLogger = LoggerHolder.logger.current
    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val code = country.code
        // With no code the Row stays empty: no flag and no name, even if an image or lang is set.
        if (code != null) {
            // A non-null image is loaded asynchronously and takes priority; Image returns Unit, so
            // the elvis branch runs only when image is null, and CountryFlag then draws the flag
            // by code.
            country.image?.let {
                Image(
                    painter = rememberAsyncImagePainter(it),
                    contentDescription = "Drapeaux " + country.name,
                    modifier = Modifier.size(16.dp)
                )
            } ?: CountryFlag.showFlag(
                countryCode = code,
                onError = { appLogger.report(it) }
            )
            // TOP10 shows the flag alone; other sizes add lang's native name when lang is given,
            // else the country name.
            if (cardSize != CardSize.TOP10) {
                Text(
                    text = lang?.nativeName ?: country.name,
                    modifier = Modifier
                        .padding(start = 6.dp),
                    color = color,
                    style = textStyle
                )
            }
        }
    }
}
