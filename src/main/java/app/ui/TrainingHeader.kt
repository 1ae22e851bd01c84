/*
 * Draws the app header: the splash image, tinted white and fixed at 260dp wide, with the training
 * title below it in upper case, heavy italic and the theme's primary color. The outer column fills
 * the width and centers its content, so the image and title stay horizontally centered on any
 * screen width. Everything comes from resources, so the header has no parameters or state.
 */
package app.ui

import app.ui.theme.AppFontFamily
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Application header: tinted logo with the upper-cased title right below it.
 */
object TrainingHeader {

    @Composable
    fun drawHeader() {
        // fillMaxWidth is what lets CenteredHorizontally center the header across the whole
        // parent, not just within its own content width.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Box wraps the inner column as its only child, so TopEnd matters only if the Box
            // is ever given more room than that column.
            Box(contentAlignment = Alignment.TopEnd) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // ColorFilter.tint uses SrcIn by default, so every opaque pixel of the splash
                    // turns white and only the image's alpha shape remains.
                    Image(
                        painter = painterResource(R.drawable.splash),
                        contentDescription = null,
                        modifier = Modifier.width(260.dp),
                        colorFilter = ColorFilter.tint(Color.White),
                    )
                    // Kotlin's uppercase() is locale-independent, and the -10dp offset moves only
                    // the drawing, so the column still reserves the text's full height below the
                    // image.
                    Text(
                        text = stringResource(R.string.title_training).uppercase(),
                        modifier = Modifier.offset(y = (-10).dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 24.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight(900),
                        fontFamily = AppFontFamily,
                    )
                }
            }
        }
    }
}
