/*
 * Renders the password recovery screen: a logo, a title, an email field and a submit button inside
 * a vertically scrolling layout. RecoverPasswordScreen collects the view model's request and input
 * flows and feeds the input into CreateAccountForm. Each edit the form reports is written to the
 * view model's input state. Pressing the button hands the current input, a resolved message and
 * the shared displayInfo flag to recoverPassword. The request state then decides the field errors,
 * whether the button is enabled and when an analytics event is logged.
 */
package account.ui

import analytics.AppEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.R
import com.jalrilia.Resource
import com.jalrilia.successNotEmptyView
import com.jalrilia.account.CreateAccountException
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.RecoverPasswordViewModel
import com.jalrilia.training.analytics.ScreenTag
import app.analytics.LoggerHolder
import navigation.NavigationController
import app.ui.theme.ColorPalette
import app.ui.Button
import app.ui.DecoratedTextField
import app.ui.FocusableButton

/**
 * Stateless form that holds no input of its own. It draws the email field from formData and
 * errors, and reports every keystroke as a new CreateAccountInput through onFormChange. With the
 * default no-op callback, those reports are dropped.
 */
@Composable
fun CreateAccountForm(
    errors: Map<FormField, FieldError> = emptyMap(),
    formData: CreateAccountInput,
    onFormChange: (CreateAccountInput) -> Unit = NoOpFormAction.instance,
    displayInfo: MutableState<Boolean>
) {
    // One flag drives the icon tint, the error state and the supporting text together. For
    // example, errors = {EMAIL to some error} gives ErrorTint and the format message, while an
    // empty map gives black and an empty string.
    val hasEmailError = errors.contains(FormField.EMAIL) && (errors[FormField.EMAIL] != null)
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The field is given formData.email, so what it shows depends on the caller passing an
        // updated formData back after onFormChange. Each edit copies the whole input and replaces
        // only email.
        DecoratedTextField(
            label = stringResource(id = R.string.email_label),
            trailingIcon = {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_email),
                    contentDescription = null,
                    tint = if (hasEmailError) ColorPalette.ErrorTint else Color.Black
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            text = formData.email,
            isError = hasEmailError,
            supportingText = if (hasEmailError) stringResource(R.string.email_format_message) else "",
            onTextChanged = { onFormChange(formData.copy(email = it)) }
        )
        // Visibility follows displayInfo, a state the caller owns and also passes to
        // recoverPassword. The row therefore shows or hides without this form changing it.
        AnimatedVisibility(visible = displayInfo.value) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_information),
                        contentDescription = "",
                        tint = Color(0XFFECB65C)
                    )
                    Text(
                        text = stringResource(id = R.string.check_email_txt),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

}

/**
 * Screen entry point. The view model comes from Hilt unless one is passed in, and navigator is
 * used only by the overlaid icon button.
 */
@Composable
fun RecoverPasswordScreen(
    navigator: NavigationController,
    model: RecoverPasswordViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every new request state. This keeps the errors, the
    // button's enabled flag and the success block current.
    val requestState by model.requestStateFlow.collectAsState()
    // The form reads from inputStateFlow, while edits are written to model.inputState. The typed
    // text appears only if those two reflect the same state.
    val formData by model.inputStateFlow.collectAsState()
    // This string is resolved during composition because stringResource is composable and cannot
    // be called inside the button's click lambda.
    val recoverPasswordTxt = stringResource(id = R.string.recover_password_txt)
    // The flag is remembered across recompositions and starts false, so the info row stays hidden
    // until something sets it to true.
    val displayInfo = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val safeLogger = LoggerHolder.current


    // A Unit key runs this once when the screen enters composition, not on each recomposition.
    LaunchedEffect(key1 = Unit){
        safeLogger.logScreenView(context, ScreenTag.SIGN_UP)
    }

    requestState.successNotEmptyView { _ ->
        val context = LocalContext.current
        // Keyed on Unit, this logs once each time the success content enters composition. It does
        // not log again on later recompositions while that content stays shown.
        LaunchedEffect(key1 = Unit) {
            safeLogger.logEvent(context, AppEvent.RECOVER_PASSWORD)
        }
    }

    // The Box lets the icon button sit on top of the scrolling column at the top-start corner.
    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.weight(1f, true))
            // The width stays between 200 and 400 dp, so the form does not stretch across wide
            // screens.
            Column(
                modifier = Modifier
                    .widthIn(200.dp, 400.dp)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Image(
                    painter = rememberVectorPainter(ImageVector.vectorResource(id = R.drawable.ic_logo_auth)),
                    contentDescription = null,
                    modifier = Modifier.size(66.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                Text(
                    text = stringResource(id = R.string.recover_password_title),
                    modifier = Modifier.padding(top = 22.dp, bottom = 29.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The repeated casts are needed because requestState is a delegated property,
                // which Kotlin cannot smart-cast. Loading, success or any other exception yield an
                // empty map, so the old field errors clear as soon as a new request starts.
                CreateAccountForm(
                    // Field errors come from a failed request carrying a CreateAccountException
                    errors = if (requestState is Resource.Error &&
                        (requestState as Resource.Error).exception is CreateAccountException
                    ) {
                        ((requestState as Resource.Error).exception as CreateAccountException).fieldErrors
                    } else emptyMap(),
                    formData = formData,
                    onFormChange = { model.inputState.value = it },
                    displayInfo = displayInfo
                )
            }
            Spacer(Modifier.weight(1f, true))
            Column(
                modifier = Modifier
                    .widthIn(200.dp, 400.dp)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 42.dp
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The button is disabled while the request is Loading, which blocks a second
                // submission until the current one finishes.
                Button(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(48.dp),
                    text = stringResource(id = R.string.recover_password_button),
                    enabled = requestState !is Resource.Loading
                ) {
                    // The view model gets the formData snapshot from this composition and the
                    // pre-resolved message. It also gets the displayInfo state, so it can show the
                    // info row.
                    model.recoverPassword(
                        form = formData,
                        error = recoverPasswordTxt,
                        displayInfo = displayInfo
                    )
                }
            }
        }
        FocusableButton(
            iconRes = R.drawable.ic_google,
            iconTint = Color.White,
            onClick = { navigator.isEnabled() },
            contentDescription = stringResource(id = R.string.back),
            modifier = Modifier.padding(start = 16.dp, top = 58.dp),
            backgroundColor = ColorPalette.BackLink
        )
    }
}
