package rename

import androidx.compose.runtime.Composable
import app.dialog.InputDialog
import com.jalrilia.R

/**
 * The equipment name dialog, shown while [visible]: [name] is the edited text, [onConfirm] gets
 * the name to keep.
 */
@Composable
fun RenameEquipmentDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    name: String,
    onNameChange: (String) -> Unit,
    onConfirm: (String) -> Unit,
) {
    if (visible) InputDialog(R.string.rename_equipment, name, onNameChange, onDismiss, onConfirm)
}
