/*
 * Builds the code-entry part of the add-device screen. It has a numeric text field whose value
 * comes from the view model's qrCodeState and whose edits go back through onQrCodeChanged. When
 * the qrScanner feature is enabled for model.config, it also shows an "or" separator and a button
 * that opens the scanner activity. Typed codes are validated only when the user presses Done.
 * Scanned codes are validated by the launcher's result callback in the screen.
 */
package app.dialog

import app.R
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import features.Features
import app.ui.LabeledButton
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

@Composable
internal fun RemoteDeviceAddForm(
    model: RemoteDeviceAddViewModel,
    qrCodeState: State<String>,
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    scannerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // The field is controlled, so it always shows qrCodeState.value. A keystroke appears only
    // after onQrCodeChanged updates that state and it is collected again. Borders are transparent,
    // so the 1dp shadow with 8dp corners is the only outline, and the Done key hides the keyboard
    // and triggers validation.
    OutlinedTextField(
        value = qrCodeState.value,
        onValueChange = ManualCodeSubmitHandler(model),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 48.dp, end = 16.dp, bottom = 16.dp)
            .shadow(1.dp, RoundedCornerShape(8.dp)),
        label = { QrCodeFieldLabel() },
        leadingIcon = { QrCodeFieldIcon() },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = DismissAndCancelAction(keyboardController, model)
        ),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent
        ),
    )

    // Add QR scan button
    if (Features.qrScanner.isEnabled(model.config, null)) {
        // The separator row is drawn only together with the scan button. The whole block is
        // skipped when the feature check returns false.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both dividers have weight 1f, so they share the width left after the centred text
            // equally, and the text sits in the middle of the row.
            HorizontalDivider(modifier = Modifier.weight(1f, fill = true))
            Text(
                stringResource(R.string.screen_projection_or_qr_code),
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )
            HorizontalDivider(modifier = Modifier.weight(1f, fill = true))
        }
        // Tapping the button builds a new Intent for ActivityQRScanner on each click and passes it
        // to scannerLauncher.
        LabeledButton(
            modifier = Modifier
                .padding(16.dp)
                .height(48.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.scan_qr_code),
            icon = 2131232320,
            onClick = QrScannerLauncherAction(context, scannerLauncher)
        )
    }
}
