/*
 * Draws one language row's content: a flag for the code's primary part, the full code as a
 * single-line label that is ellipsized when too long, and a weighted spacer.
 */
package app.settings.language

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import countryflag.CountryFlag
import java.util.Locale

@Composable
internal fun RowScope.LanguageCheckItemContent(
    languageCode: String
) {
    // The flag is looked up by the lowercase primary part of the language code
    val code = languageCode
        .split("-")
        .first()
        .lowercase(Locale.ROOT)

    // For example "pt-BR" gives "pt", while a code with no hyphen is used whole.
    CountryFlag.showFlag(code)

    Text(
        languageCode,
        Modifier.padding(start = 8.dp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.labelLarge
    )

    // The weight pushes anything after this row content to the far end.
    Spacer(modifier = Modifier.width(8.dp).weight(1f))
}
