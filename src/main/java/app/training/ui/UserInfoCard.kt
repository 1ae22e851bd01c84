/*
 * Renders a centred greeting line and then the user's name inside the calling column. The name
 * uses a non-blank profile full name, or else the API-loaded username, so a null user gives an
 * empty name line.
 */
package app.training.ui

import com.jalrilia.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.state.UserContext
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography

/**
 * Displays user's welcome message.
 */
internal class UserInfoCard(
    private val user: UserContext?
) {

    /**
     * As a ColumnScope extension, this can only be invoked with a ColumnScope receiver, though
     * that receiver is not otherwise used here.
     */
    @Composable
    operator fun ColumnScope.invoke()
    {
        // The sides and bottom have 16dp of padding and the top has 24dp, and the two texts sit
        // 8dp apart.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The greeting uses a fixed palette colour, while the name below follows the theme's
            // text colour.
            Text(
                text = stringResource(R.string.have_a_nice_day),
                color = ColorPalette.swatch5,
                style = LocalTypography.current.bodyLarge
            )

            // Falls back to the username when the profile name is missing or blank
            val userName = user?.userProfile?.about?.fullName
                ?.takeIf { it.isNotBlank() }
                ?: user?.apiLoadedUser?.username.orEmpty()

            Text(
                text = userName,
                color = LocalThemeColors.current.textColor,
                style = LocalTypography.current.titleMedium
            )
        }

    } // invoke

} // UserInfoCard
