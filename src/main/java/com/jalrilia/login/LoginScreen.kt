/*
 * Builds the login screen and connects its controls to LoginViewModel. LoginRoute collects the
 * view model's application, login and form flows, starts the auto-login and screen-view effects
 * through ViewModelHost, and picks the TV screen or LoginLayout. LoginLayout places the credential
 * form, an optional guest button and the social provider buttons, and disables the form and
 * provider buttons while the login state is Loading. Activity-based providers report back through
 * a ResultErrorCallback, which logs in with ProviderData or shows an error. Web-view providers
 * instead set webViewConnexionState, which LoginRoute reads after the layout to show
 * ProviderWebView.
 */
package com.jalrilia.login

import analytics.AnalyticsParam
import analytics.AppEvent
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.credentials.CredentialManager
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.state.ApplicationState
import activityresult.ActivityLauncher
import activityresult.FlaggedResult
import activityresult.UserData as GuestType
import activityresult.ResultErrorCallback
import com.jalrilia.UiState
import com.jalrilia.successView
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trainingapps.helper.onboarding.connection.DecathlonConnectionManager
import com.jalrilia.trainingapps.helper.onboarding.connection.GoogleConnectionManager
import app.ui.OrSignInWithDivider
import app.ui.DecoratedTextField
import app.ui.TextButton
import app.ui.PasswordField
import components.PrimaryButton
import app.core.DeviceType2
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.navigation.screens.RecoverPasswordScreen
import app.navigation.screens.CreateAccountScreen
import app.devicedata.ErrorMessages
import fe.Feature
import app.analytics.LocalApplicationMonitoring
import logging.Logger
import navigation.NavigationController
import app.authentication.AuthProvider
import theme.AppColors
import tv.TvLoginScreen
import webauth.ProviderWebView
import webauth.StravaConnectionManager
import java.util.Locale

/**
 * Entry composable for the login destination. It turns view-model flows into Compose state with
 * collectAsStateWithLifecycle, so collection stops while the lifecycle is below STARTED.
 */
@Composable
fun LoginRoute(
    navigator: NavigationController,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val monitoring = LocalApplicationMonitoring.current
    val applicationState = viewModel.applicationState.collectAsStateWithLifecycle()
    val loginState = viewModel.uiState.collectAsStateWithLifecycle()
    val inputForm = viewModel.formState.collectAsStateWithLifecycle()
    val savedForm = viewModel.savedFormStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // A CredentialManager is created from the current context on each recomposition. That instance
    // is handed to both the auto-login effect and the form sync coroutine.
    val credentialManager = CredentialManager.create(context)
    // The flag is remembered so it survives recomposition. It starts as (false, null), so no web
    // view shows until WebProviderButton sets it.
    val webViewConnexionState = remember {
        mutableStateOf(FlaggedResult(false, null))
    }
    // The callback object is rebuilt on each recomposition and shared by every provider button and
    // ProviderWebView. onFailure only logs and shows a message and leaves webViewConnexionState as
    // it is.
    val callback = object : ResultErrorCallback {
        override fun onMessage(provider: AuthProvider, serializedData: String) {
            // The web view flag is cleared before login, so the next recomposition drops
            // ProviderWebView while the view model handles the serialized provider data.
            webViewConnexionState.value = FlaggedResult(false, null)
            Logger.info("Successfully authenticated with provider $provider")
            viewModel.login(provider, LoginInput.ProviderData(serializedData))
        }

        override fun onFailure(provider: AuthProvider, error: Throwable?) {
            Logger.error(error, "Failed to authenticate with provider $provider")
            viewModel.showMessage(ErrorMessages.error("Failed to authenticate with provider $provider"))
        }
    }

    // ViewModelHost draws nothing. It only launches effects, and it receives the application state
    // value read in this composition.
    ViewModelHost(
        viewModel = viewModel,
        credentialManager = credentialManager,
        applicationState = applicationState.value,
        applicationMonitoring = monitoring,
    )

    // The lambda receives the AuthProvider carried by the login state. Its effects run while that
    // branch is in the composition.
    loginState.value.successView { provider ->
        LaunchedEffect(context) {
            FormSyncCoroutine(viewModel, credentialManager, context, inputForm, savedForm).run()
        }
        val eventContext = LocalContext.current
        // Keyed on provider, so one LOGIN event is logged per provider that succeeds. A
        // recomposition with the same provider does not log it again.
        LaunchedEffect(provider) {
            val event = AppEvent.LOGIN
            event.params = setOf(AnalyticsParam("method", provider.trackingName))
            monitoring.logEvent(eventContext, event)
        }
    }

    // The TV flavor gets its own screen, and the web-view check below still runs after it.
    if (viewModel.jalriliaContext.flavorType == DeviceType2.JALRILIA_TV) {
        TvLoginScreen(viewModel)
    } else {
        LoginLayout(
            navigator = navigator,
            viewModel = viewModel,
            callback = callback,
            applicationState = applicationState.value,
            webViewConnexionState = webViewConnexionState,
            formData = inputForm.value,
            loginState = loginState.value,
        )
    }

    val webViewState = webViewConnexionState.value
    // Only WebProviderButton sets the visible flag, and SocialButtons creates one only for
    // TECHNOGYM. Any other provider reaching this point throws.
    if (webViewState.success) {
        // request is the provider stored by WebProviderButton when it set the flag.
        val provider = webViewState.request
        // Only the Technogym provider has a web view login
        if (provider != AuthProvider.TECHNOGYM) {
            throw NotImplementedError("Provider web view $provider not implemented")
        }
        // ProviderWebView gets the same callback, so a successful message clears the flag and
        // removes the web view.
        ProviderWebView(LocalContext.current, callback).Content()
    }
}

/**
 * ViewModelHost hosts the side effects that must start once the login screen is shown, apart from
 * the layout.
 */
@Composable
fun ViewModelHost(
    viewModel: LoginViewModel = hiltViewModel(),
    credentialManager: CredentialManager,
    applicationState: ApplicationState,
    applicationMonitoring: ApplicationMonitoring,
) {
    val context = LocalContext.current

    // The key is the flow object, not its value, so this effect is not restarted when the
    // application state changes. AutoLoginEffect keeps the snapshot captured when the effect
    // launched.
    LaunchedEffect(viewModel.applicationState) {
        AutoLoginEffect(
            applicationState = applicationState,
            model = viewModel,
            credentialManager = credentialManager,
            context = context,
        )()
    }
    // A Unit key logs the SIGN_IN screen view once each time this composable enters the
    // composition.
    LaunchedEffect(Unit) {
        applicationMonitoring.logScreenView(context, ScreenTag.SIGN_IN)
    }
}

/**
 * Stateless layout. All input comes from parameters, and every action goes back to viewModel or
 * navigator.
 */
@Composable
fun LoginLayout(
    navigator: NavigationController,
    viewModel: LoginViewModel,
    callback: ResultErrorCallback,
    applicationState: ApplicationState,
    webViewConnexionState: MutableState<FlaggedResult>,
    formData: LoginInput.InputForm,
    loginState: UiState<AuthProvider>,
) {
    // Orientation is read from the current configuration, so a rotation recomposes this layout and
    // can switch branches below.
    val orientation = LocalConfiguration.current.orientation

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weighted spacers above and below split the leftover height and push the content
        // toward the middle.
        Spacer(Modifier.weight(1f))
        Column(
            modifier = Modifier.padding(16.dp).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.weight(1f))
            // The drawable is tinted white whatever its own colors are, and its width is capped at
            // 350 dp.
            Image(
                painter = rememberVectorPainter(ImageVector.vectorResource(2131231733)),
                contentDescription = null,
                modifier = Modifier.sizeIn(maxWidth = 350.dp).padding(top = 32.dp, bottom = 48.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )
            // The side-by-side row needs both landscape and the TECHNOGYM_GUEST flag. In landscape
            // with the flag off, the else branch stacks the form and providers as in portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE &&
                Feature.TECHNOGYM_GUEST.isEnabled(viewModel.jalriliaContext, applicationState.featureFlags)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(Modifier.weight(1f))
                    // False only while loginState is Loading. It gates the form and the provider
                    // buttons, but GuestButton takes no enabled flag and stays clickable.
                    val enabled = loginState !is UiState.Loading
                    LoginForm(
                        modifier = Modifier.widthIn(min = 200.dp, max = 400.dp).padding(horizontal = 0.dp, vertical = 16.dp),
                        enabled = enabled,
                        isError = loginState is UiState.Error,
                        formData = formData,
                        onFormChange = { viewModel.updateForm(it) },
                        onLoginClick = { viewModel.login(AuthProvider.JALRILIA, formData) },
                        navigator = navigator,
                    )
                    Spacer(Modifier.weight(1f))
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Guest login button
                        GuestButton(
                            onClickConnectGuest = {
                                viewModel.guestLogin(GuestType.TECHNOGYM)
                            },
                        )
                        // In this branch, ProviderSection sits in the column to the right of the
                        // form, under the guest button.
                        ProviderSection(
                            jalriliaContext = viewModel.jalriliaContext,
                            callback = callback,
                            applicationState = applicationState,
                            isEvent = enabled,
                            viewmodel = viewModel,
                            webViewConnexionState = webViewConnexionState,
                        )
                    }
                    Spacer(Modifier.weight(1f))
                }
            } else {
                // Same gating as the landscape branch: Loading disables the form and the provider
                // buttons.
                val enabled = loginState !is UiState.Loading
                LoginForm(
                    modifier = Modifier.widthIn(min = 200.dp, max = 400.dp).padding(horizontal = 0.dp, vertical = 16.dp),
                    enabled = enabled,
                    isError = loginState is UiState.Error,
                    formData = formData,
                    onFormChange = { viewModel.updateForm(it) },
                    onLoginClick = { viewModel.login(AuthProvider.JALRILIA, formData) },
                    navigator = navigator,
                )
                // Guest login button
                if (Feature.TECHNOGYM_GUEST.isEnabled(viewModel.jalriliaContext, applicationState.featureFlags)) {
                    GuestButton(
                        onClickConnectGuest = {
                            viewModel.guestLogin(GuestType.TECHNOGYM)
                        },
                    )
                }
                Spacer(Modifier.weight(1f))
                ProviderSection(
                    jalriliaContext = viewModel.jalriliaContext,
                    callback = callback,
                    applicationState = applicationState,
                    isEvent = enabled,
                    viewmodel = viewModel,
                    webViewConnexionState = webViewConnexionState,
                )
            }
        }
        Spacer(Modifier.weight(1f))
        // A white footer with a fixed height of 107 dp holds the password-recovery link and the
        // optional build title.
        Column(
            modifier = Modifier.fillMaxWidth().height(107.dp).background(Color.White, RectangleShape),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextButton(
                    label = stringResource(2132018819),
                    onClick = { navigator.navigate(RecoverPasswordScreen) },
                )
            }
            ScreenTitle(viewModel.jalriliaContext)
        }
    }
}


@Composable
fun ScreenTitle(jalriliaContext: AppConfig) {
    // The title row is omitted entirely unless the build info is printed.
    if (jalriliaContext.printBuildInfo) {
        // Produces "androidVersion - sdkVersion - gitHash". The inner printBuildInfo test always
        // holds inside this block, so the Android version is always the first part, as in "A - S -
        // H".
        val title: String = "${if (jalriliaContext.printBuildInfo) jalriliaContext.androidVersion else ""} - ${jalriliaContext.sdkVersion} - ${jalriliaContext.gitHash}"

        Text(
            text = title,
            color = AppColors.infoText,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * A square 48 dp button that starts the provider's activity through manager. It routes both
 * activity results and incoming URL schemes back to that same manager.
 */
@Composable
fun ProviderButton(
    context: Context,
    applicationState: ApplicationState,
    provider: AuthProvider,
    manager: ActivityLauncher,
    icon: Int,
    buttonDescription: String,
    backgroundColor: Color,
    enabled: Boolean = true,
    padding: PaddingValues = PaddingValues(12.dp),
) {
    // Each button registers its own launcher, and the result is forwarded together with this
    // button's provider.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        manager.onResult(provider, result)
    }
    // Runs once per composition of this button. If the context chain holds no Activity,
    // handleUrlScheme receives null. Every ProviderButton on screen passes the same intent extra
    // to its own manager.
    LaunchedEffect(Unit) {
        manager.handleUrlScheme(context.findActivity()?.intent?.getStringExtra("extra_notification_url_scheme"))
    }
    // Re-runs whenever the OAuth callback (oauth2CallbackToken, the app link it was opened with) changes. A null value is skipped, so clearing it triggers
    // nothing.
    LaunchedEffect(applicationState.oauth2CallbackToken) {
        val urlScheme = applicationState.oauth2CallbackToken
        if (urlScheme != null) {
            manager.handleUrlScheme(urlScheme)
        }
    }

    // The button only hands the launcher to manager, which decides what intent to start.
    Button(
        onClick = {
            manager.launch(launcher)
        },
        modifier = Modifier.size(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(10),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor),
        contentPadding = padding,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = buttonDescription,
            modifier = Modifier.size(48.dp),
        )
    }
}

/**
 * Renders the divider and SocialButtons only when at least one of the four provider features is
 * enabled. The check uses viewmodel.jalriliaContext, which is the same object LoginLayout passes
 * as jalriliaContext.
 */
@Composable
fun ProviderSection(
    jalriliaContext: AppConfig,
    callback: ResultErrorCallback,
    applicationState: ApplicationState,
    isEvent: Boolean = true,
    viewmodel: LoginViewModel,
    webViewConnexionState: MutableState<FlaggedResult>,
) {
    // This list only drives the any-check and membership tests. SocialButtons lays out the buttons
    // in its own fixed order: GOOGLE, STRAVA, DECATHLON, TECHNOGYM.
    val socialTypeEntries = listOf(Feature.DECATHLON, Feature.GOOGLE, Feature.STRAVA, Feature.TECHNOGYM)
    // isEnabled is called here with only the config, without applicationState.featureFlags.
    val hasSocial = socialTypeEntries.any { entry ->
        entry.isEnabled(viewmodel.jalriliaContext)
    }

    if (hasSocial) {
        Column(
            modifier = Modifier.widthIn(min = 200.dp, max = 400.dp).padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Lowercasing with Locale.ROOT keeps the result independent of the device locale. For
            // example, a Turkish locale would otherwise change how "I" is lowercased.
            OrSignInWithDivider(text = stringResource(2132018315).lowercase(Locale.ROOT))
            SocialButtons(
                socialTypeEntries = socialTypeEntries,
                applicationContext = jalriliaContext,
                applicationState = applicationState,
                authProviderManager = callback,
                isEvent = isEvent,
                webViewConnexionState = webViewConnexionState,
            )
        }
    }
}

/**
 * A full-width 48 dp primary button that calls onClickConnectGuest when clicked. It has no enabled
 * parameter.
 */
@Composable
fun GuestButton(
    onClickConnectGuest: () -> Unit,
) {
    Column(
        modifier = Modifier.widthIn(min = 200.dp, max = 400.dp).padding(horizontal = 0.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            text = stringResource(2132018171),
            onClick = { onClickConnectGuest() },
        )
    }
}

/**
 * Holds no text of its own. Each edit builds a copy of formData and hands it to onFormChange. With
 * the default NoOpFormHandler the fields never change, because their text always comes from
 * formData.
 */
@Composable
fun LoginForm(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    formData: LoginInput.InputForm,
    onFormChange: (LoginInput.InputForm) -> Unit = NoOpFormHandler,
    onLoginClick: () -> Unit,
    navigator: NavigationController,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The focus manager drives the IME actions: Next moves focus down from username to
        // password, and Done clears it.
        val focusManager = LocalFocusManager.current
        // Uses an email keyboard with a Next action, so the keyboard moves straight to the
        // password field.
        DecoratedTextField(
            label = stringResource(2132018826),
            leadingIcon = {
                Icon(
                    imageVector = ImageVector.vectorResource(2131232049),
                    contentDescription = null,
                    tint = if (isError) AppColors.error else Color.Black,
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            text = formData.username,
            isError = isError,
            onTextChanged = { onFormChange(formData.copy(username = it)) },
        )
        // On Done, focus is cleared first and login fires only if enabled. Keyboard submission
        // therefore respects the Loading state like the button does.
        PasswordField(
            label = stringResource(2132018131),
            text = formData.password,
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus(false)
                    if (enabled) onLoginClick()
                },
                onNext = { focusManager.moveFocus(FocusDirection.Down) },
            ),
            onTextChanged = { onFormChange(formData.copy(password = it)) },
            isError = isError,
        )

        // Login button
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            text = stringResource(2132018821),
            enabled = enabled,
            onClick = { onLoginClick() },
        )

        // Sign-up button
        TextButton(
            label = stringResource(2132018817),
            color = Color.White,
            textDecoration = TextDecoration.Underline,
            onClick = { navigator.navigate(CreateAccountScreen) },
        )
    }
}

/**
 * Shows one button per provider that is both in socialTypeEntries and enabled for
 * applicationContext. The connection managers are constructed inline, so a new one is created on
 * each recomposition of this row.
 */
@Composable
fun SocialButtons(
    socialTypeEntries: List<Feature>,
    applicationContext: AppConfig,
    applicationState: ApplicationState,
    authProviderManager: ResultErrorCallback,
    isEvent: Boolean,
    webViewConnexionState: MutableState<FlaggedResult>,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // firstOrNull with an equality test returns the entry itself or null, so this acts as a
        // membership check.
        val googleConnection = socialTypeEntries.firstOrNull { it == Feature.GOOGLE }
        if (googleConnection != null && googleConnection.isEnabled(applicationContext)) {
            val context = LocalContext.current
            // The GOOGLE manager casts the composition's context with an unchecked as, which
            // throws ClassCastException unless that context is itself an Activity.
            ProviderButton(
                context = context,
                applicationState = applicationState,
                provider = AuthProvider.GOOGLE,
                manager = GoogleConnectionManager(LocalContext.current as Activity, authProviderManager),
                icon = 2131231222,
                buttonDescription = stringResource(2132018815),
                backgroundColor = Color.White,
                enabled = isEvent,
            )
        }

        // The same membership-and-enabled test as above, applied to STRAVA. The STRAVA manager
        // also receives the app config.
        val stravaConnection = socialTypeEntries.firstOrNull { it == Feature.STRAVA }
        if (stravaConnection != null && stravaConnection.isEnabled(applicationContext)) {
            val context = LocalContext.current
            ProviderButton(
                context = context,
                applicationState = applicationState,
                provider = AuthProvider.STRAVA,
                manager = StravaConnectionManager(authProviderManager, LocalContext.current, applicationContext),
                icon = 2131232297,
                buttonDescription = stringResource(2132018816),
                backgroundColor = Color(0xFFFC4C00),
                enabled = isEvent,
            )
        }

        // The DECATHLON button uses 2 dp padding instead of the default 12 dp, so its image nearly
        // fills the 48 dp button.
        val decathlonConnection = socialTypeEntries.firstOrNull { it == Feature.DECATHLON }
        if (decathlonConnection != null && decathlonConnection.isEnabled(applicationContext)) {
            val context = LocalContext.current
            val decathlonContext = LocalContext.current
            ProviderButton(
                context = context,
                applicationState = applicationState,
                provider = AuthProvider.DECATHLON,
                manager = DecathlonConnectionManager(decathlonContext, authProviderManager),
                icon = 2131232162,
                buttonDescription = stringResource(2132018816),
                backgroundColor = Color(0xFF3643BA),
                enabled = isEvent,
                padding = PaddingValues(2.dp),
            )
        }

        // TECHNOGYM uses WebProviderButton. It launches no activity and only sets the state that
        // LoginRoute reads.
        val technogymConnection = socialTypeEntries.firstOrNull { it == Feature.TECHNOGYM }
        if (technogymConnection != null && technogymConnection.isEnabled(applicationContext)) {
            WebProviderButton(
                webViewConnexionState,
                provider = AuthProvider.TECHNOGYM,
                icon = 2131232438,
                buttonDescription = stringResource(2132018816),
                backgroundColor = AppColors.technogym,
                enabled = isEvent,
                padding = PaddingValues(start = 2.dp, top = 0.dp, end = 2.dp, bottom = 0.dp),
            )
        }
    }
}

/**
 * A 96 dp button, twice the size of ProviderButton. A click records the provider in shared state
 * instead of starting an activity.
 */
@Composable
fun WebProviderButton(
    webViewConnexionState: MutableState<FlaggedResult>,
    provider: AuthProvider,
    icon: Int,
    buttonDescription: String,
    backgroundColor: Color,
    enabled: Boolean = true,
    padding: PaddingValues = ButtonDefaults.ContentPadding,
) {
    Button(
        onClick = { webViewConnexionState.value = FlaggedResult(true, provider) },
        modifier = Modifier.size(96.dp),
        enabled = enabled,
        shape = RoundedCornerShape(10),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor),
        contentPadding = padding,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = buttonDescription,
            modifier = Modifier.size(96.dp),
        )
    }
}

/**
 * Walks the baseContext chain and returns the first Activity found. It returns null when the chain
 * ends at a context that is not a ContextWrapper. For example, a ContextThemeWrapper around an
 * Activity resolves in one step.
 */
fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        // The Activity test comes before unwrapping because an Activity is itself a
        // ContextWrapper. Unwrapping first would step past it.
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
