/*
 * Draws the sign-in screen, with a title, email and password fields and a sign-in button, and
 * reports it once to analytics. Typed text goes into one saved form state, and both the button and
 * the keyboard's Done action send that current form to the view model's login. The view model's
 * request state drives the fields' error outline and the button's loading or success look. Focus
 * changes on the fields and the button toggle a shared flag that slides the title out and back in.
 */
package app.login.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.R
import com.jalrilia.UiState as RequestState
import com.jalrilia.login.LoginInput
import com.jalrilia.login.LoginViewModel
import com.jalrilia.training.analytics.ScreenTag
import app.analytics.LoggerHolder
import app.authentication.AuthProvider
import app.ui.LoaderState as ButtonState
import app.ui.LoadingButton
import app.ui.modifier.textInputBehavior

/**
 * Every field on this screen uses these colors: a focused border takes the theme's primary color,
 * an unfocused one the error color, and placeholders the onError color.
 */
@Composable
fun textFieldColors(): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    textColor = MaterialTheme.colors.secondaryVariant,
    backgroundColor = MaterialTheme.colors.secondary,
    cursorColor = MaterialTheme.colors.secondaryVariant,
    focusedBorderColor = MaterialTheme.colors.primary,
    unfocusedBorderColor = MaterialTheme.colors.error,
    focusedLabelColor = MaterialTheme.colors.primary,
    unfocusedLabelColor = MaterialTheme.colors.onSecondary,
    placeholderColor = MaterialTheme.colors.onError,
)

@Composable
fun LoginScreen(
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val applicationMonitoring = LoggerHolder.current
    val context = LocalContext.current

    // Header stays visible while no input has focus
    val loginFocused = remember { mutableStateOf(true) }

    // rememberSaveable keeps the form across recomposition and, where the value can be saved,
    // across recreation. Each edit replaces the whole InputForm with a copy, so username and
    // password always change through this one state.
    val inputForm = rememberSaveable(init = InitialInputForm)
    var editedForm: LoginInput.InputForm? = null

    // Collection runs only while the lifecycle is at least started, and each new value recomposes
    // the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the screen view is logged once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        applicationMonitoring.logScreenView(context, ScreenTag.SIGN_IN)
    }

    // The Box stacks the centered form and the footer row in the same space.
    Box {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Bound to the shared focus flag, so the title slides and fades out while a field or
            // the button has focus.
            AnimatedVisibility(
                loginFocused.value,
                enter = slideInVertically() + fadeIn(),
                exit = slideOutVertically() + fadeOut(),
            ) {
                Text(text = stringResource(R.string.app_name))
            }
            // Read here so both fields' keyboard actions can move or clear focus.
            val focusManager = LocalFocusManager.current

            // Each field, and the button below, installs the same remembered focus listener,
            // keeping one lambda instance across recompositions; a gained focus sets the flag
            // false and a lost focus sets it true.
            Column {
                // Login
                OutlinedTextField(
                    value = inputForm.value.username,
                    onValueChange = {
                        val form = inputForm.value.copy(username = it)
                        editedForm = form
                        inputForm.value = form
                    },
                    modifier = Modifier
                        .onFocusChanged(remember<(FocusState) -> Unit> { { loginFocused.value = !it.isFocused } })
                        .textInputBehavior(),
                    label = { Text(text = stringResource(R.string.login_email)) },
                    isError = uiState is RequestState.Error,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                    singleLine = true,
                    maxLines = 1,
                    colors = textFieldColors(),
                )
                // A Spacer has no size of its own, so 8dp of padding on each side gives a 16dp gap
                // between the two fields.
                Spacer(Modifier.padding(8.dp))

                // Password
                OutlinedTextField(
                    value = inputForm.value.password,
                    onValueChange = {
                        val form = inputForm.value.copy(password = it)
                        editedForm = form
                        inputForm.value = form
                    },
                    modifier = Modifier
                        .onFocusChanged(remember<(FocusState) -> Unit> { { loginFocused.value = !it.isFocused } })
                        .textInputBehavior(),
                    label = { Text(text = stringResource(R.string.login_password_ups)) },
                    isError = uiState is RequestState.Error,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            viewModel.login(AuthProvider.JALRILIA, inputForm.value)
                        },
                        onNext = { focusManager.moveFocus(FocusDirection.Down) },
                    ),
                    singleLine = true,
                    maxLines = 1,
                    colors = textFieldColors(),
                )
            }

            // Button
            LoadingButton(
                modifier = Modifier.onFocusChanged(remember<(FocusState) -> Unit> { { loginFocused.value = !it.isFocused } }),
                state = when (uiState) {
                    is RequestState.Success -> ButtonState.SUCCESS
                    is RequestState.Loading -> ButtonState.LOADING
                    else -> ButtonState.IDLE
                },
                labelRes = R.string.login_signInButton,
                enabled = true,
                onClick = { viewModel.login(AuthProvider.JALRILIA, inputForm.value) },
            )
        }

        // Drawn after the form, so it sits over it within the Box.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The full-height sliver stretches the row to the available height, letting
            // Alignment.Bottom and Arrangement.End put the footer text in the bottom-right corner.
            Spacer(Modifier.fillMaxHeight().width(0.5.dp))
            // The footer color is fixed to red, not taken from the theme.
            Text(
                text = stringResource(R.string.powered_by),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.Red,
            )
        }
    }
}
