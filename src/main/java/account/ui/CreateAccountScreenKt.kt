/*
 * Builds the account sign-up screen in Compose: a stateless form composable, a route composable
 * that wires it to a view model, and a small lookup helper for per-field errors. Each edit flows
 * from the form through onFormChange into the view model's input flow, which re-emits and
 * recomposes the form with the new value. Field errors are read from the request state only when
 * it is an error carrying a CreateAccountException. Once the request succeeds, the route saves the
 * username and password through the platform credential manager, logs a sign-up event and
 * navigates back.
 */
package account.ui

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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.hilt.navigation.compose.hiltViewModel
import analytics.AppEvent
import analytics.AnalyticsParam
import com.jalrilia.Resource
import com.jalrilia.successView
import com.jalrilia.account.CreateAccountException
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.CreateAccountViewModel
import com.jalrilia.common.Country
import com.jalrilia.training.analytics.ScreenTag
import app.ErrorType
import app.ActionTypes
import common.WebPage
import app.ui.DecoratedTextField
import app.ui.FocusableButton
import app.ui.PasswordField
import app.ui.Button
import components.TermsCheckbox
import app.ui.device.CountrySelector
import event.errorEvent
import app.analytics.LoggerHolder
import navigation.Navigator
import app.ui.theme.ColorPalette
import timber.log.Timber

/**
 * Stateless form with no local state: every edit sends a copy of formData with one field replaced
 * to onFormChange, so the caller must feed the updated input back in or the field will not change.
 * For example, typing "a" into an empty username field sends formData.copy(username = "a").
 */
@Composable()
fun CreateAccountContent(
    modifier: Modifier = Modifier,
    errors: Map<FormField, FieldError> = emptyMap(),
    formData: CreateAccountInput,
    localeCountryCode: String,
    countryList: Resource<List<Country>>,
    onFormChange: (CreateAccountInput) -> Unit = {}
) {
        // Username and e-mail share a single error state
        val showUsername = findError(errors, FormField.USERNAME) != null || findError(errors, FormField.EMAIL) != null
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Country selection stores only the selected country's id on the input. The index
                // argument is ignored, and localeCountryCode is passed as the initially current
                // country.
                CountrySelector(
                    items = countryList,
                    localCurrentCountry = localeCountryCode,
                    onItemSelected = { _: Int, country: Country -> onFormChange(formData.copy(countryId = country.id)) }
                )
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Both the username and email fields use showUsername, so an error on either
                    // key marks both fields with the same message. For example, errors = {EMAIL:
                    // e} turns both icons to the error tint and shows the shared supporting text
                    // under each field.
                    DecoratedTextField(
                        label = stringResource(2132019345),
                        leadingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(2131232049),
                                contentDescription = null,
                                tint = if (showUsername) ColorPalette.ErrorTint else Color.DarkGray
                            )
                        },
                        text = formData.username,
                        isError = showUsername,
                        supportingText = if (showUsername) stringResource(2132019638) else "",
                        onTextChanged = { s: String -> onFormChange(formData.copy(username = s)) }
                    )
                    DecoratedTextField(
                        label = stringResource(2132018107),
                        leadingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(2131231741),
                                contentDescription = null,
                                tint = if (showUsername) ColorPalette.ErrorTint else Color.DarkGray
                            )
                        },
                        text = formData.email,
                        isError = showUsername,
                        supportingText = if (showUsername) stringResource(2132019638) else "",
                        onTextChanged = { s: String -> onFormChange(formData.copy(email = s)) }
                    )
                }
            }
            // The message comes from the PASSWORD entry's messageRes. When there is no PASSWORD
            // entry, isError is false and the supporting text is empty.
            PasswordField(
                label = stringResource(2132018131),
                text = formData.password,
                onTextChanged = { s: String -> onFormChange(formData.copy(password = s)) },
                isError = findError(errors, FormField.PASSWORD) != null,
                supportingText = findError(errors, FormField.PASSWORD)?.let { stringResource(it.messageRes) } ?: ""
            )
            // The confirmation field reads the same PASSWORD key, so one password error highlights
            // both password fields with the same text.
            PasswordField(
                label = stringResource(2132018095),
                text = formData.confirmPassword,
                onTextChanged = { s: String -> onFormChange(formData.copy(confirmPassword = s)) },
                isError = findError(errors, FormField.PASSWORD) != null,
                supportingText = findError(errors, FormField.PASSWORD)?.let { stringResource(it.messageRes) } ?: ""
            )
        }
}

/**
 * Connects CreateAccountViewModel to the screen: it collects the request, input and country-list
 * flows, derives field errors, forwards edits and submits, and runs the success side effects.
 */
@Composable()
fun CreateAccountRoute(
    navigator: Navigator,
    model: CreateAccountViewModel = hiltViewModel()
) {
    val monitoring = LoggerHolder.current
    val context = LocalContext.current
    val platform = CredentialManager.create(context)

    // collectAsState recomposes this function whenever one of the three flows emits, which keeps
    // the form, the error highlights and the button state current.
    val formState = model.requestStateFlow.collectAsState()
    val formDataState = model.inputStateFlow.collectAsState()
    val resultState = model.resultStateFlow.collectAsState()

    // Keyed on Unit, so the screen view is logged once each time the route enters composition
    // rather than on every recomposition.
    LaunchedEffect(Unit) {
        monitoring.logScreenView(context, ScreenTag.SIGN_UP)
    }

    // Runs once the account request has succeeded
    formState.value.successView { _ ->
        LaunchedEffect(context) {
            // Reads the input as it is when the effect starts, which is the input that was
            // submitted. Any failure while saving the credential is only logged, so the navigation
            // below still happens.
            val input = formDataState.value
            try {
                platform.createCredential(context, CreatePasswordRequest(input.username, input.password))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        // Logged once each time the success state is entered, not on every recomposition.
        val currentContext = LocalContext.current
        LaunchedEffect(Unit) {
            val signUpEvent = AppEvent.SIGN_UP
            // The parameters are set on the event object before logEvent is called, so they must
            // be assigned first to be included in the log.
            signUpEvent.params = setOf(AnalyticsParam("method", "jalrilia"))
            monitoring.logEvent(currentContext, signUpEvent)
        }
        // Leaves the screen as part of the success branch. The credential save and the analytics
        // event run in the effects started just above.
        navigator.navigateBack()
    }

    val uriHandler = LocalUriHandler.current
    Box {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Together with the matching spacer below, this splits the spare vertical space evenly
            // around the form block.
            Spacer(Modifier.weight(1f))
            // Width is clamped between 200dp and 400dp, so the form stays readable on both narrow
            // and wide screens.
            Column(
                modifier = Modifier.widthIn(200.dp, 400.dp).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(2131231731),
                    contentDescription = null,
                    modifier = Modifier.size(66.dp),
                    colorFilter = ColorFilter.tint(Color.Red)
                )
                // String.format places the second string resource into the placeholder of the
                // first.
                Text(
                    text = String.format(stringResource(2132017610), stringResource(2132017341)),
                    modifier = Modifier.padding(top = 22.dp, bottom = 29.dp),
                    color = Color.Red,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                val formValue: CreateAccountInput = formDataState.value
                val requestValue = formState.value
                // Field errors exist only when the request state is Resource.Error wrapping a
                // CreateAccountException. Any other state, such as Loading, gives an empty map,
                // which clears every highlight.
                val errors: Map<FormField, FieldError> =
                    if (requestValue is Resource.Error && requestValue.exception is CreateAccountException) {
                        (requestValue.exception as CreateAccountException).fieldErrors
                    } else {
                        emptyMap()
                    }
                // The locale's country code preselects the country, and each edit is routed to
                // model.onInputChanged.
                CreateAccountContent(
                    errors = errors,
                    formData = formValue,
                    localeCountryCode = model.locale.country,
                    countryList = resultState.value,
                    onFormChange = { input: CreateAccountInput -> model.onInputChanged(input) }
                )
            }
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.widthIn(200.dp, 400.dp).padding(start = 16.dp, end = 16.dp, bottom = 42.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val state = formState.value
                // Runs the same extraction again so the terms checkbox can read its CHECK_BOX
                // error.
                val checkBoxErrors: Map<FormField, FieldError> =
                    if (state is Resource.Error && state.exception is CreateAccountException) {
                        (state.exception as CreateAccountException).fieldErrors
                    } else {
                        emptyMap()
                    }
                TermsCheckbox(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    text = stringResource(2132018834),
                    linkText = stringResource(2132018835),
                    checked = formDataState.value.checkBox,
                    isError = findError(checkBoxErrors, FormField.CHECK_BOX) != null,
                    onCheckedChange = { checked: Boolean ->
                        model.onInputChanged(formDataState.value.copy(checkBox = checked))
                    },
                    onLinkClick = {
                        try {
                            // The terms URL uses the current locale's language. If openUri throws,
                            // the error is logged and an error message is shown through the model.
                            // The link analytics event is skipped in that case because it follows
                            // openUri in the try block.
                            uriHandler.openUri(WebPage.TERMS_OF_USE.url(Locale.current.language, null))
                            val linkEvent = ActionTypes.openLinkAction
                            linkEvent.params = setOf(AnalyticsParam("value", "TERMS_OF_USE"))
                            monitoring.logEvent(context, linkEvent)
                        } catch (e: Exception) {
                            Timber.e(e)
                            model.showMessage(errorEvent(ErrorType.ERROR_ON_OPENING_URI))
                        }
                    }
                )
                // Disabled while the request is Loading, so a submission in progress cannot be
                // repeated. Each click submits the current input snapshot.
                Button(
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    text = stringResource(2132018829),
                    enabled = formState.value !is Resource.Loading,
                    onClick = { model.createAccount(formDataState.value) }
                )
            }
        }
        // Placed inside the Box after the scrolling column, so it is drawn over the top-left
        // corner and stays fixed while the form scrolls.
        FocusableButton(
            iconRes = 2131231247,
            iconTint = Color.Red,
            contentDescription = stringResource(2132018086),
            onClick = { navigator.navigateBack() },
            modifier = Modifier.padding(start = 16.dp, top = 58.dp)
        )
    }
}

/**
 * Returns the error for key when the map contains it, otherwise null. For example,
 * findError(mapOf(PASSWORD to e), EMAIL) returns null, and callers treat any non-null result as
 * the field being in error.
 */
fun findError(map: Map<FormField, FieldError>, key: FormField): FieldError? {
    var returnValue: FieldError? = null
    if (map.containsKey(key)) {
        returnValue = map.get(key);
    }
    return returnValue;
}
