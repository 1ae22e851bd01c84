/*
 * Lays out the Health Connect permissions dialog inside the caller's Box. It has a 100 dp top
 * strip holding a cancel button, a scrollable column with an image, an uppercase title and four
 * paragraphs, and a continue button pinned to the bottom centre. Each way out runs the caller's
 * callback first and then sets isDialogVisible to false, so the dialog hides itself whichever path
 * the user takes.
 */
package app.dialog2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.SmallTextButton
import components.PrimaryButton
import image.RemoteImage
import java.util.Locale

/**
 * Contenido del diálogo de Health Connect.
 */
@Composable
fun BoxScope.DialogContent(
    onDismiss: () -> Unit,
    isDialogVisible: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    run {
        // A tap anywhere in the top strip uses this handler, which calls onDismiss and then hides
        // the dialog.
        val handleDismiss: () -> Unit = {
            onDismiss()
            isDialogVisible.value = false
        }

        // Calls onConfirm before clearing isDialogVisible, so the callback runs while the state
        // still reads true.
        val handleConfirm: () -> Unit = {
            onConfirm()
            isDialogVisible.value = false
        }

        // Does the same as handleDismiss, but is bound to the cancel button itself.
        val handleCancel: () -> Unit = {
            onDismiss()
            isDialogVisible.value = false
        }

        // A full-width strip 100 dp tall, with 24 dp kept free at the end, that dismisses the
        // dialog on any tap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 24.dp)
                .height(100.dp)
                .clickable(onClick = handleDismiss)
        ) {
            SmallTextButton(
                label = stringResource(R.string.DIALOG_CANCEL),
                onClick = handleCancel
            )
        }

        // The 80 dp bottom padding keeps room beneath the last paragraph for the button pinned to
        // the bottom of the Box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 33.dp, end = 16.dp, bottom = 80.dp)
                .verticalScroll(rememberScrollState())
        ) {
            RemoteImage(R.drawable.activity_info, null, Modifier.fillMaxWidth().height(160.dp))
            Spacer(modifier = Modifier.height(12.dp))
            // Locale.ROOT makes the uppercase title independent of the casing rules of the device
            // language.
            Text(
                text = stringResource(R.string.HEALTH_CONNECT_ALL_PERMISSIONS_TITLE).uppercase(Locale.ROOT),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontStyle = FontStyle.Italic,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.displaySmall
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The four paragraphs are drawn in order through label, 16 dp apart, with one more 16
            // dp gap after the last.
            label(R.string.HEALTH_CONNECT_ALL_PERMISSIONS_PARAGRAPH_1)
            Spacer(modifier = Modifier.height(16.dp))
            label(R.string.HEALTH_CONNECT_ALL_PERMISSIONS_PARAGRAPH_2)
            Spacer(modifier = Modifier.height(16.dp))
            label(R.string.HEALTH_CONNECT_ALL_PERMISSIONS_PARAGRAPH_3)
            Spacer(modifier = Modifier.height(16.dp))
            label(R.string.HEALTH_CONNECT_ALL_PERMISSIONS_PARAGRAPH_4)
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Botón anclado en la parte inferior del contenedor
        PrimaryButton(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 33.dp)
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            text = stringResource(R.string.DIALOG_CONTINUE),
            onClick = handleConfirm
        )
    }
}
