/*
 * Draws a single-line search text field that keeps its own editing state. It reports each edit
 * through onTextChange and each submitted query through onDone. A query is submitted either by a
 * hardware Enter press or by the keyboard's search action, and both also clear focus. A clear
 * button appears only while the text is not empty. It empties the field and reports the empty
 * string to both callbacks.
 */
package app.search

import android.view.KeyEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalFocusManager
import app.util.StringUtils
import com.jalrilia.R

@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    value: String = "",
    onTextChange: ((String) -> Unit)? = null,
    onDone: (String) -> Unit = {}
) {

    // Keyed on value, so a new value from the caller resets the field and puts the cursor at its
    // end. For example, value "run" gives selection TextRange(3). Local edits last until value
    // changes.
    var text by remember(value) {
        mutableStateOf(TextFieldValue(value, TextRange(value.length)))
    }

    val focusManager = LocalFocusManager.current
    // Remembered without keys, so the same requester is kept across recompositions.
    val focusRequester = remember {
        FocusRequester()
    }

    // Each state uses the same colour for container and indicator, so the underline blends into
    // the fill. Focus shows only as the switch between primaryContainer and onPrimaryContainer.
    val colors = MaterialTheme.colorScheme
    TextField(
        value = text,
        onValueChange = {
            text = it
            onTextChange?.invoke(text.text)
        },
        colors = TextFieldDefaults.colors(
            focusedContainerColor = colors.onPrimaryContainer,
            unfocusedContainerColor = colors.primaryContainer,
            focusedIndicatorColor = colors.onPrimaryContainer,
            unfocusedIndicatorColor = colors.primaryContainer
        ),
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .focusRequester(focusRequester)
            .onKeyEvent {
                // Enter submits the query; the event is not consumed
                if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER &&
                    it.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) {
                    // Checking for ACTION_DOWN stops one press from submitting twice, since the
                    // key-up event also reaches this handler.
                    onDone.invoke(text.text)
                    focusManager.clearFocus(false)
                }
                false
            },
        shape = RoundedCornerShape(8.dp),
        singleLine = true,
        maxLines = 1,
        placeholder = titleLambda,
        leadingIcon = searchIconLambda,
        trailingIcon = {
            if(!StringUtils.isNullOrEmpty(text.text)) {
                // On click, the local text is cleared first, then an empty submission is reported,
                // then an empty edit.
                IconButton(onClick = {
                    text = TextFieldValue("")
                    onDone.invoke("")
                    onTextChange?.invoke("")
                }) { Icon(Icons.Filled.Clear, stringResource(R.string.clear), tint = MaterialTheme.colorScheme.outline) }
            }
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(onSearch = {
            onDone.invoke(text.text)
            focusManager.clearFocus(false)
        })
    )
}
