/*
 * Draws a white, rounded, full-width card that explains two problems and offers ways to act on
 * them. It shows a title, then two icon-and-text rows separated by a divider, then up to three
 * actions. The help and relaunch actions call the caller's callbacks with no arguments. The
 * settings action passes the caller the same location-settings intent that was checked against the
 * package manager. Beyond that intent, which is rebuilt on every composition, the screen holds no
 * state of its own.
 */
package app.onboarding3

import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material.icons.filled.PowerOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.material3.HorizontalDivider as SectionDivider
import app.ui.theme.scaledSize

@Composable
fun LocationSettingsPrompt(packageManager: PackageManager, onGettingHelp: () -> Unit, onGoToSettings: (Intent) -> Unit, onRelaunchDiscovery: () -> Unit) {
  // The intent is built from the raw settings action string. This one instance is both resolved
  // below and handed to onGoToSettings, so the caller receives exactly the intent that was found
  // to be launchable.
  val locationSettingsIntent: Intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
  Column(
    modifier = Modifier.background(Color.White, RoundedCornerShape(scaledSize(8))).fillMaxWidth().padding(scaledSize(16)),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = stringResource(2132018687),
      modifier = Modifier.fillMaxWidth(),
      color = Color.Black,
      fontSize = 18.sp,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.titleMedium,
    )
    // This spacer adds scaledSize(16), and the first row's top padding adds scaledSize(8).
    // Together they give a gap of scaledSize(16)+scaledSize(8) below the title.
    Spacer(Modifier.height(scaledSize(16)))
    Row(modifier = Modifier.padding(top = scaledSize(8)), horizontalArrangement = Arrangement.spacedBy(scaledSize(8)), verticalAlignment = Alignment.Top) {
      Icon(
        imageVector = Icons.Filled.PowerOff,
        contentDescription = null,
        tint = Color.Black,
      )
      // fillMaxWidth makes this text take the width left over after the icon and its spacing, so
      // centring happens within that leftover space.
      Text(
        text = stringResource(2132018754),
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
      )
    }
    // The caller's callback is wrapped in a new lambda on each composition instead of being passed
    // directly.
    GettingHelpAction({ onGettingHelp() })
    SectionDivider()
    Row(modifier = Modifier.padding(top = scaledSize(8)), horizontalArrangement = Arrangement.spacedBy(scaledSize(8)), verticalAlignment = Alignment.Top) {
      Icon(
        imageVector = Icons.Filled.LocationOff,
        contentDescription = null,
        tint = Color.Black,
      )
      // Unlike the first row's text, this text has no fillMaxWidth, so it only takes the width its
      // own content needs.
      Text(
        text = stringResource(2132018753),
        color = Color.Black,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
      )
    }
    // The settings shortcut is only offered when some activity can handle the intent.
    if (locationSettingsIntent.resolveActivity(packageManager) != null) {
      // The button gets an empty trailing content lambda, and its action hands off the intent that
      // resolved above.
      ActionTextButton(onAction = { onGoToSettings(locationSettingsIntent) }) {}
    }
    // This gap of scaledSize(42) is the largest on the card and sets the relaunch action apart
    // from everything above it.
    Spacer(Modifier.height(scaledSize(42)))
    RelaunchDiscoveryAction({ onRelaunchDiscovery() })
  }
}
