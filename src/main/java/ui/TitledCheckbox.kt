package ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/** A checkbox followed by its [title]; [onValueChange] gets the new checked state. */
@Composable
fun titledCheckbox(title: String, checked: Boolean, onValueChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onValueChange)
        Text(text = title)
    }
}
