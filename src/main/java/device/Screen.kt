package device

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.jalrilia.R

/** True while the screen is turned sideways. */
@Composable
fun isLandscape(): Boolean = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

/** True on a tablet, as the isTablet resource of the screen size says. */
@Composable
fun isTablet(): Boolean = LocalContext.current.resources.getBoolean(R.bool.isTablet)
