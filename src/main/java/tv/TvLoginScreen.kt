/*
 * Draws the TV sign-in form as a centred column of e-mail field, password field and login button,
 * all driven by LoginViewModel. It reads formState and uiState; each keystroke writes a changed
 * copy of the form back through updateForm, and the button sends the current form to login with
 * the JALRILIA provider.
 */
package tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.authentication.AuthProvider
import app.ui.DecoratedTextField
import app.ui.PasswordField
import com.jalrilia.UiState
import com.jalrilia.login.LoginViewModel
import components.PrimaryButton

/**
 * The sign-in of the TV flavor, which replaces the whole login layout: the account's e-mail and
 * password and the login button (no provider buttons, guest or sign-up on a TV).
 */
@Composable
fun TvLoginScreen(viewModel: LoginViewModel) {
    // Both flows are collected with the lifecycle, so collection pauses while the screen is below
    // STARTED; each new value recomposes the form.
    val form = viewModel.formState.collectAsStateWithLifecycle().value
    val state = viewModel.uiState.collectAsStateWithLifecycle().value
    // Only Loading disables the button, so a second login can't be sent while one runs; the fields
    // stay editable.
    val enabled = state !is UiState.Loading
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Shared by all three controls so they keep a width between 200 and 400 dp.
        val fieldModifier = Modifier.widthIn(min = 200.dp, max = 400.dp)
        // An Error state marks both fields at once, as it is not tied to either field.
        DecoratedTextField(
            modifier = fieldModifier,
            label = stringResource(2132018826),
            text = form.username,
            isError = state is UiState.Error,
            onTextChanged = { viewModel.updateForm(form.copy(username = it)) },
        )
        PasswordField(
            modifier = fieldModifier,
            label = stringResource(2132018131),
            text = form.password,
            isError = state is UiState.Error,
            onTextChanged = { viewModel.updateForm(form.copy(password = it)) },
        )
        // fillMaxWidth inside the width bounds makes the button as wide as it may be, up to 400
        // dp.
        PrimaryButton(
            modifier = fieldModifier.fillMaxWidth().height(48.dp),
            text = stringResource(2132018821),
            enabled = enabled,
            onClick = { viewModel.login(AuthProvider.JALRILIA, form) },
        )
    }
}
