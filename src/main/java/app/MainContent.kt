package app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.analytics.LogDispatcher
import app.connectivity.ui.ConnectivityBanner
import app.core.AppConfig
import app.dialog2.NotificationPermissionPrompt
import app.loading.animatedLogo
import app.state.ApplicationState
import app.ui.BottomNavigationBar
import app.ui.theme.AppTheme
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import app.socket.RemoteSocketProvider
import com.jalrilia.MainViewModel
import com.jalrilia.MigrationStateLoader
import com.jalrilia.Resource
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.compose.screens.onboarding.connexionSteps.LocalEquipmentConnectionState
import com.ramcosta.composedestinations.DestinationsNavHost
import scaffold.ScaffoldState
import session.LocalUser

/**
 * The main activity's Compose root: the theme with the given colours around the main screen,
 * which shows the loading screen until every start-up checkpoint has settled.
 */
@Composable
fun MainContent(loadingContent: ColorScheme, refreshCallback: RefreshCallback) {
    val viewModel: MainViewModel = hiltViewModel()
    val mainState = viewModel.applicationStateFlow.collectAsState()
    // Settled: no checkpoint still idle or loading (a failed one counts: one with a cause shows its
    // error screen below, the others are flows the screens handle), or
    // no user could be retrieved (the steps after it never start; the loading destination signs in).
    val isReady = rememberUpdatedState(mainState.value.checkpoints.values.none { it is Resource.Idle || it is Resource.Loading } || mainState.value.userRetrieved)
    // The start-up chain (migration, then the version check, the user, ...) runs once per view
    // model; the connectivity banner restarts it on reconnection.
    LaunchedEffect(viewModel) {
        if (mainState.value.checkpoints[AdvertisementAnalyticsEvent.MIGRATE] is Resource.Idle) MigrationStateLoader(viewModel)()
    }
    // A session begins (a sign-in or sign-up while no user could be retrieved) or ends (the session store
    // cleared the user: a log out, a 401): the start-up chain runs again from the version check, as at the start.
    val retrieval = mainState.value.checkpoints[AdvertisementAnalyticsEvent.RETRIEVE_USER]
    val signedIn = mainState.value.userContext.apiLoadedUser != null
    val sessionChanged = (retrieval is Resource.Error && signedIn) || (retrieval is Resource.Success && !signedIn)
    LaunchedEffect(sessionChanged) { if (sessionChanged) viewModel.checkApplicationVersion() }
    // The screens read the equipment's connection (content details, equipment management) from the main view model's,
    // which follows the current profile's equipment once started.
    val equipment = viewModel.state.collectAsState()
    LaunchedEffect(viewModel) { viewModel.startConnection() }
    AppTheme.ProvideTheme(colors = loadingContent) {
        // A checkpoint failed with a cause (the version check, the subscription): its error screen,
        // with a retry or the store link, in place of the main screen.
        val cause = mainState.value.initializationCause
        // The screens reach the notifications socket that the user's retrieval opens (RemoteSocketProvider).
        val socket = viewModel.uiState.collectAsState()
        CompositionLocalProvider(LocalEquipmentConnectionState provides equipment.value, RemoteSocketProvider provides (socket.value ?: RemoteSocketProvider.current)) {
        if (cause != null) ComposableContentLambda(cause, viewModel, mainState.value)() else MainScreenContent(viewModel, isReady, mainState)
        }
    }
}

/** The start-up progress: the logo and the share of checkpoints done. */
@Composable
fun LoadingScreen(viewModel: MainViewModel, state: ApplicationState) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        animatedLogo()
        LinearProgressIndicator(progress = { state.loadingProgress }, modifier = Modifier.padding(24.dp))
    }
}

/** The main screen once loaded: the bottom bar, the snackbar host and the body. */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun MainScaffold(viewModel: MainViewModel, uiState: ApplicationState, analytics: LogDispatcher) {
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    val navController = rememberNavController(bottomSheetNavigator)
    val scaffoldState = remember(bottomSheetNavigator) { ScaffoldState(bottomSheetNavigator) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Links (the activity's own, those that arrive while it runs: ApplicationState.deeplink) open
    // once a user is there (NavigateToUriEffect acts while this is true).
    val loading = rememberUpdatedState(!uiState.userRetrieved)
    val padding = viewModel.paddingState.collectAsState()
    // No user could be retrieved, or the onboarding is not completed: the loading destination
    // (MainScreen.Launch) signs in or shows the onboarding first; then it goes on to the browse screen.
    if (uiState.userRetrieved || uiState.onBoardingChecked) LaunchedEffect(Unit) { navController.navigate(app.navigation.screens.LoadingScreen.route) }
    CompositionLocalProvider(LocalUser provides uiState.userContext.apiLoadedUser) {
    Scaffold(
        bottomBar = { BottomNavigationBar(navController) },
        snackbarHost = ScaffoldContentLambda(snackbarHostState, uiState),
        content = MainScreenContent2(
            uiState = uiState,
            viewModel = viewModel,
            navController = navController,
            scaffoldState = scaffoldState,
            analytics = analytics,
            showMessage = snackbarHostState,
            loading = loading,
            context = LocalContext.current,
            uriHandler = LocalUriHandler.current,
            padding = padding
        )
    )
    }
}

/** The navigation host alone (the TV flavour), inside the padding the user set. */
@Composable
fun NavigationHost(navigator: NavHostController, padding: ApplicationPaddingState) {
    DestinationsNavHost(
        navGraph = NavigationPhases.rootPhase,
        modifier = Modifier.padding(horizontal = padding.horizontal.dp, vertical = padding.vertical.dp),
        navController = navigator
    )
}

/** The navigation host in a sheet layout with rounded top corners, for the bottom sheet destinations. */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun RoundedSheet(uiState: ApplicationState, deviceInfo: AppConfig, navigation: NavHostController, scaffoldState: ScaffoldState) {
    ModalBottomSheetLayout(
        bottomSheetNavigator = scaffoldState.bottomSheetNavigator,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    ) {
        AdvertisementReminderLambda(navigation, uiState, deviceInfo)()
    }
}

/**
 * What lies over the home screens: the connectivity banner, which reports the network state, and the
 * notification permission prompt while the stored settings still ask for it (once answered it is not
 * asked again; put off, it is asked at the next start), once a user is there (not over the login).
 */
@Composable
fun HomeOverlays(viewModel: MainViewModel, uiState: ApplicationState, analytics: LogDispatcher, navigation: NavHostController) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        ConnectivityBanner(onVisibilityChanged = OnLoadingChangedLambda(viewModel))
    }
    val notifications by produceState<NotificationsModel?>(null, viewModel) { value = LoadPreferencesContinuation(viewModel).invokeSuspend() as NotificationsModel }
    NotificationPermissionPrompt(enabled = notifications?.askPermission == true && uiState.userContext.apiLoadedUser != null, onPermissionActionUpdated = PermissionResultHandler(viewModel))
}
