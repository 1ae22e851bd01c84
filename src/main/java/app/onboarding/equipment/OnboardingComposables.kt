/*
 * Holds reusable Compose lambdas for the equipment selection step: the step content, theme-tinted
 * search and clear icons, a centred header, a check-marked row label and a plain text line. They
 * are stored values rather than functions, so callers can pass them straight into slot parameters.
 * Each one reads theme locals or string resources, so it must run inside a composition.
 */
package app.onboarding.equipment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography

/**
 * Composables for onboarding equipment selection screen
 */
object OnboardingComposables {
    
    /**
     * Both this and fallbackComposable render EquipmentStepContent, so the screen looks the same
     * whichever one a caller picks.
     */
    val defaultComposable: @Composable () -> Unit = {
        EquipmentStepContent()
    }
    
    val fallbackComposable: @Composable () -> Unit = {
        EquipmentStepContent()
    }
    
    /**
     * Tint comes from the theme's onBackground, so the icon changes colour with the active scheme,
     * as the clear icon below does.
     */
    val searchIconComposable: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Search,
            contentDescription = "",
            tint = LocalThemeColors.current.scheme.onBackground
        )
    }
    
    val clearIconComposable: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Clear,
            contentDescription = "",
            tint = LocalThemeColors.current.scheme.onBackground
        )
    }
    
    /**
     * Fills the full width with 60dp padding on every side and centres the title above the help
     * line.
     */
    val headerComposable: @Composable () -> Unit = {
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(60.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both lines use fixed white rather than a theme colour, so they do not follow scheme
            // changes.
            val colorWhite = Color.White
            androidx.compose.material3.Text(
                text = stringResource(R.string.select_equipment_title),
                color = colorWhite,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // A 20dp gap separates the 20sp title from the smaller 14sp help text.
            Spacer(modifier = Modifier.height(20.dp))
            androidx.compose.material3.Text(
                text = stringResource(R.string.need_help),
                color = colorWhite,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
    
    /**
     * The RowScope receiver means this must be placed inside a Row. The Boolean only picks the
     * check tint: true gives swatch24 and false gives black. The label always shows the uppercased
     * level-select string in swatch8, followed by a 16dp spacer.
     */
    val checkableItemComposable: @Composable RowScope.(Boolean) -> Unit = { checked ->
        val selectedColor = ColorPalette.swatch24
        val unselectedColor = Color.Black
        val checkColor = if (checked) selectedColor else unselectedColor
        
        androidx.compose.material3.Icon(
            painter = painterResource(id = R.drawable.check_circle),
            contentDescription = "",
            tint = checkColor
        )
        
        val localizeText = stringResource(R.string.level_select_level)
        val newText = localizeText.uppercase()
        val subhead = LocalTypography.current.labelLarge
        androidx.compose.material3.Text(
            text = newText,
            modifier = Modifier.padding(start = 8.dp),
            color = ColorPalette.swatch8,
            style = subhead
        )
        
        Spacer(modifier = Modifier.width(16.dp))
    }
    
    /**
     * Uses default Text styling, unlike the header's explicit colours and sizes.
     */
    val textComposable: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(R.string.turn_on_tv)
        )
    }
}
