/*
 * Splash screen that starts the SDK and then hands off to MainActivity. onCreate sets orientation,
 * saves the notification extras and builds the view: the TV flavor plays an intro video, other
 * builds show the logo, spinners, a progress bar and optional build info. Unless skipped,
 * onPostResume calls init, which initializes and configures AdsManager with logListener and then
 * calls startApplication to set applicationReady. The SDK reports back through logListener: close
 * sets initDone and posts to SplashHandler, which runs the one-time startup once both flags are
 * set. Startup either loads the user with the stored token or resets and calls goToMainActivity.
 */
package com.jalrilia.trainingapps.helper

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import app.auth2.AuthInterceptor
import com.adjust.sdk.Adjust
import com.jalrilia.training.analytics.ScreenTag
import app.core.AuthSessionStore
import app.core.BaseApplication
import app.core.DeviceType2
import com.jalrilia.tunturiroutes.MainActivity
import app.ErrorType
import dagger.hilt.android.AndroidEntryPoint
import app.device2.DeviceRepository
import java.lang.ref.WeakReference
import javax.inject.Inject
import app.play.listeners.AppConfig
import app.play.listeners.CloseAppClickListener
import app.play.listeners.CloseDialogClickListener
import app.play.listeners.DialogConfirmListener
import app.play.listeners.HiltSplashActivity
import app.play.listeners.LaunchIntentOnCompletion
import app.play.listeners.MarketLinkClickListener
import app.play.listeners.MediaCompletionListener
import app.play.listeners.OpenStoreOnClickListener
import app.play.listeners.ProgressBarUtils
import app.play.listeners.RetryInitClickListener
import app.play.listeners.ShowNeutralDialogRunnable
import app.play.listeners.ShowTwoButtonDialogRunnable
import app.play.listeners.SplashStartupHelper
import app.play.listeners.VideoPlayerState
import preferences.PreferencesHelper
import app.core2.AdsManager
import app.core2.AppUtils
import app.core2.ResistanceConstants
import app.core2.LogListener
import app.state.UserContext
import app.analytics.LogDispatcher
import checksum.UnitFormatter
import app.feed.UserRepository

@AndroidEntryPoint
class SplashScreenActivity : HiltSplashActivity() {
    /**
     * The app.play.listeners AppConfig singleton, a different type from the injected
     * jalriliaContext.
     */
    private val appConfig: AppConfig = AppConfig.getInstance()
    /**
     * When true, onPostResume returns before init, so the SDK is not started from this activity.
     */
    @JvmField
    var skipInit = false

    @Inject
    lateinit var jalriliaContext: app.core.AppConfig
    /**
     * Set only in the TV branch; when non-null, goToMainActivity ties the launch to the intro
     * video.
     */
    var videoController: VideoPlayerState? = null

    @Inject
    lateinit var tokenManager: AuthSessionStore
    val sdkManager: AdsManager = AdsManager.getInstance()
    /**
     * Set by startApplication; startup needs this and initDone together.
     */
    private var applicationReady = false
    /**
     * Set by flush, close and sdkCallback.onCancel.
     */
    private var initDone = false
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the activity.
     */
    val messageHandler: SplashHandler = SplashHandler(this)
    /**
     * Counts handler messages since the last init; the third message without both flags set shows
     * the error dialog.
     */
    private var messageCount = 0
    /**
     * Makes sure the startup block in handleMessage runs only once.
     */
    private var servicesStarted = false

    var fromNotification: Boolean = false
    var notificationUrlScheme: String? = null

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var appDataStore: DeviceRepository
    /**
     * Another name for the injected appDataStore.
     */
    val deviceRepository: DeviceRepository get() = appDataStore

    @Inject
    lateinit var authInterceptor: AuthInterceptor

    @Inject
    lateinit var userContext: UserContext
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Probes a required drawable; if it is missing, the activity finishes and opens
        // DrawablesValidator.
        try {
            resources.getDrawable(R.drawable.logo_roa)
        } catch (ex: Resources.NotFoundException) {
            finish()
            startActivity(Intent(this, DrawablesValidator::class.java))
        }
        // Phones are locked to portrait except in the TV flavor, and tablets stay free.
        if (!resources.getBoolean(R.bool.isTablet)) {
            val flavorType = (application as BaseApplication).getBuildConfig().flavorType
            if (flavorType != DeviceType2.JALRILIA_TV) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // NOTIFICATION PUSH
        val pendingIntent = intent
        // Only the non-video branch of goToMainActivity passes these extras on to
        // MainActivity.
        fromNotification =
            pendingIntent.getBooleanExtra("extra_from_notification", false)
        notificationUrlScheme =
            pendingIntent.getStringExtra("extra_notification_url_scheme")

        val deviceType = appConfig.deviceType
        // An unset device type makes the application run onConfigure and then onRelease before the
        // layout is inflated.
        if (deviceType == null) {
            (application as BaseApplication).onConfigure()
            (application as BaseApplication).onRelease()
        }
        setContentView(R.layout.activity_splashscreen)
        // This flavor test uses the injected config, while the orientation test above reads
        // BaseApplication's build config.
        if (jalriliaContext.flavorType == DeviceType2.JALRILIA_TV) {
            // video view
            val videoView = findViewById<VideoView>(R.id.videoView)!!
            val packageName = packageName
            // The lambda makes a ProgressBar, found by a numeric id, visible.
            val videoController =
                VideoPlayerState(videoView, packageName) { findViewById<ProgressBar>(2131362225)!!.setVisibility(View.VISIBLE) }
            val uri =
                Uri.parse("android.resource://$packageName${'/'}${R.raw.jalrilia_intro_video}")
            videoView.setVideoURI(uri)
            videoView.setOnCompletionListener(MediaCompletionListener(videoController))
            videoView.start()
            this.videoController = videoController
            videoView.setVisibility(View.VISIBLE)
        } else {
            val currentDeviceType = appConfig.deviceType
            if (currentDeviceType != null) {
                // spinner_fw is shown only when deviceType is "training".
                if (currentDeviceType == "training") {
                    findViewById<View>(R.id.spinner_fw)!!.setVisibility(View.VISIBLE)
                }
            }
            findViewById<View>(R.id.imageView)!!.setVisibility(View.VISIBLE)
            findViewById<View>(R.id.textSDKVersion)!!.setVisibility(View.VISIBLE)
            findViewById<View>(R.id.startText)!!.setVisibility(View.VISIBLE)
            findViewById<View>(R.id.spinner)!!.setVisibility(View.VISIBLE)
            // Assigned only in this branch, so updateProgress does nothing in the TV flavor.
            progressBar = findViewById<ProgressBar>(R.id.progressBar)
            val buildVersion = findViewById<TextView>(R.id.buildVersion)!!
            val buildConfig = (application as BaseApplication).getBuildConfig()
            val versionTxt: String?
            val printBuildInfo = buildConfig.printBuildInfo
            // When printBuildInfo is false, buildVersion keeps the text from the layout.
            if (printBuildInfo) {
                val android_version =
                    if (printBuildInfo) buildConfig.androidVersion else ""
                val sdk_version = if (printBuildInfo) buildConfig.sdkVersion else ""
                versionTxt = getString(
                    R.string.buildVersion,
                    buildConfig.gitHash,
                    android_version,
                    buildConfig.regionGitHash,
                    sdk_version
                )
                buildVersion.setText(versionTxt)
            }
            updateProgress(5)
        }
    }


    override fun onPostResume() {
        super.onPostResume()

        // Also skips the start for "trainer" and "fitness" devices.
        if (skipInit) {
            return
        }
        if ("trainer" != appConfig.deviceType && "fitness" != appConfig.deviceType) {
            // init the application
            init()
        }
    }

    /**
     * Resetting messageCount lets a retry count toward the three-message error threshold from zero
     * again.
     */
    fun init() {
        messageCount = 0
        updateProgress(25)
        val language = baseContext.resources.configuration.locale.language
        // initialize comes before configure; both receive the same tokenManager, and the listener
        // comes only with initialize.
        sdkManager.initialize(
            this,
            tokenManager,
            logListener,
            language
        )

        // These go to configure in the order name, model, serial.
        val clientId = appConfig.name
        val deviceId = appConfig.model
        val manufacturer = appConfig.serial
        val language1 = baseContext.resources.configuration.locale.language

        sdkManager.configure(
            this,
            tokenManager,
            authInterceptor,
            clientId,
            deviceId,
            manufacturer,
            language1
        )
        // Dev builds replace the SDK's base URL after configure.
        if (AppUtils.isDevBuild(this)) {
            sdkManager.baseUrl = "https://api.devserver.example/v3/"
        }
        // Sets applicationReady at once, so the handler then waits only for initDone.
        this.logListener.startApplication()
    }

    private val logListener = object : LogListener {
        // Marks initDone but posts no message, so startup goes on only if a later message reaches
        // the handler; the dialog offers a market link or confirm.
        public override fun flush() {
            this@SplashScreenActivity.initDone = true

            showAlertDialog(
                getString(R.string.dialog_title_api_update),
                getString(2132017836),
                getString(R.string.dialog_generic_update_button),
                getString(2132018113),
                MarketLinkClickListener(this@SplashScreenActivity),
                DialogConfirmListener(this@SplashScreenActivity),
                android.R.drawable.ic_dialog_info
            )

        }

        // Maps SDK levels to error dialogs, and only levels 3 and 5 pass the description through.
        // For example, level 3 with "x" shows ACCESS_DENIED_API formatted with "x", and level 9
        // falls to the default.
        public override fun log(level: Int, description: String?) {

            when (level) {
                0 -> showErrorDialog(ErrorType.UNABLE_START_JALRILIA_API, null)
                1 -> showErrorDialog(ErrorType.APPLICATION_BLOCKED, null)
                2 -> showErrorDialog(
                    ErrorType.APPLICATION_TOKEN_EXPIRED,
                    null
                )

                3 -> showErrorDialog(ErrorType.ACCESS_DENIED_API, description)
                4 -> showErrorDialog(
                    ErrorType.APPLICATION_API_INCOMPATIBLE_VERSION,
                    null
                )

                5 -> showErrorDialog(
                    ErrorType.UNABLE_INITIALIZE_APPLICATION,
                    description
                )

                else -> showErrorDialog(ErrorType.UNABLE_INITIALIZE_APPLICATION, null)
            }
        }

        // Marks SDK init done and wakes the handler with an empty message.
        public override fun close() {
            this@SplashScreenActivity.initDone = true
            Message.obtain(this@SplashScreenActivity.messageHandler).sendToTarget()
        }

        // Also called again from showErrorDialog; progress goes to 37 before the session starts.
        fun startApplication() {

            this@SplashScreenActivity.updateProgress(37)
            this@SplashScreenActivity.applicationReady = true
            val versionName = (application as BaseApplication).getBuildConfig().versionName
            val crashlyticsEnabled =
                (application as BaseApplication).getBuildConfig().crashReportingEnabled
            sdkManager.startSession(versionName, crashlyticsEnabled)
        }
    }

    private val sdkCallback = object : UpdateDialog.UpdateListener {
        override fun onSuccess() {
        }

        public override fun onCancel() {
            // Same effect as close: marks init done and posts to the handler.
            this@SplashScreenActivity.initDone = true
            Message.obtain(this@SplashScreenActivity.messageHandler).sendToTarget()
        }

        public override fun onError() {
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity alive.
     */
    class SplashHandler(activity: SplashScreenActivity) : Handler() {
        // disable the warning of the memory leak
        val activityRef: WeakReference<SplashScreenActivity> = WeakReference(activity)

        public override fun handleMessage(msg: Message) {
            val activity = activityRef.get()!!

            // Progress reaches 50 for every message, even those that do nothing else.
            activity.updateProgress(50)

            // For example, a third message while initDone is still false gives count 3 and shows
            // the error dialog.
            val count = ++activity.messageCount

            if (activity.applicationReady && activity.initDone) {
                if (!activity.servicesStarted) {
                    // All the internal services are already running. Go for starting the app activities
                    activity.servicesStarted = true

                    val applicationContext = activity.applicationContext
                    ResistanceConstants.userInfoRequest = activity.userRepository
                    ResistanceConstants.userSession = activity.userContext
                    // appContext is set only the first time, and later launches keep the first
                    // value.
                    if (ResistanceConstants.appContext == null) {
                        ResistanceConstants.appContext = applicationContext.applicationContext
                    }
                    ResistanceConstants.refreshUser()
                    ResistanceConstants.refreshUser()
                    activity.updateProgress(60)

                    // With a token, SplashStartupHelper is installed as the session listener
                    // before loadUser, so it receives the result; without a token the user state
                    // is reset and the app opens at once.
                    if (activity.tokenManager.getAccessToken() != null) {
                        ResistanceConstants.sessionListener = SplashStartupHelper(activity)
                        ResistanceConstants.loadUser(activity.tokenManager.getAccessToken()!!)
                    } else {
                        activity.updateProgress(75)
                        ResistanceConstants.reset()
                        activity.goToMainActivity()
                    }
                }
            } else {
                if (count >= 3) {
                    activity.showErrorDialog(
                        ErrorType.UNABLE_INITIALIZE_APPLICATION,
                        activity.getString(R.string.pref_title_adv_forget_api)
                    )
                }
            }
        }
    }

    fun updateProgress(percentage: Int) {
        val progressBar = progressBar
        if (progressBar != null) {
            // Smooth animation is used only on API 24 and above; older versions jump straight to
            // the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ProgressBarUtils.setProgressSmooth(progressBar, percentage)
            } else {
                progressBar.setProgress(percentage)
            }
        }
    }

    /**
     * errorType must be non-null. The message resource is formatted with extraMessage, and a null
     * argument prints as "null" for a %s placeholder.
     */
    fun showErrorDialog(errorType: ErrorType?, extraMessage: String?) {
        val errorTitle: String? = getString(errorType!!.titleRes)
        val errorMessage = String.format(getString(errorType.messageRes), extraMessage)
        errorType.toString()
        if (errorTitle == null) {
            // If there is no fatal error, then re initialize the application
            logListener.startApplication()
        } else if (!isFinishing) {
            // Access-denied and permission errors get one OK button that closes, an incompatible
            // API gets update and close-app buttons, and all other errors get a retry button that
            // restarts init; runOnUiThread runs at once when already on the UI thread.
            if (errorType == ErrorType.ACCESS_DENIED_API || errorType == ErrorType.PERMISSIONS_DENIED) {
                // Finish the activity after press OK button
                runOnUiThread(
                    ShowNeutralDialogRunnable(
                        this,
                        errorTitle,
                        errorMessage,
                        getString(R.string.dialog_generic_ok_button),
                        CloseDialogClickListener(this)
                    )
                )
            } else if (errorType == ErrorType.APPLICATION_API_INCOMPATIBLE_VERSION) {
                // Show two buttons and then request to upgrade the application
                showAlertDialog(
                    errorTitle,
                    errorMessage,
                    getString(R.string.dialog_generic_update_button),
                    getString(R.string.dialog_generic_ok_button),
                    OpenStoreOnClickListener(this),
                    CloseAppClickListener(this),
                    android.R.drawable.ic_dialog_alert
                )
            } else {
                // No fatal error. Transient problem
                runOnUiThread(
                    ShowNeutralDialogRunnable(
                        this,
                        errorTitle,
                        errorMessage,
                        getString(R.string.dialog_generic_retry_button),
                        RetryInitClickListener(this)
                    )
                )
            }
        }
    }


    fun goToMainActivity() {
        val preferences = PreferencesHelper.getPreferences(this)
        // Falls back to "metric" when no unit preference is stored.
        val units = preferences.getString("unit", "metric")
        val unitFormatter = UnitFormatter.getInstance()
        unitFormatter.setUnitSystem(units)
        updateProgress(100)

        val goMainIntent = Intent()
        goMainIntent.setClass(
            this@SplashScreenActivity,
            MainActivity::class.java
        )
        val videoController = videoController
        if (videoController != null) {
            val listener = LaunchIntentOnCompletion(this, goMainIntent)
            // When the flag is already set, the launch listener fires right away with a throwaway
            // player; otherwise the flag is set and the launch waits for the video to complete.
            if (videoController.playing) {
                val completedPlayer = MediaPlayer()
                listener.onCompletion(completedPlayer)
                completedPlayer.release()
            } else {
                videoController.playing = true
                videoController.view.setOnCompletionListener(listener)
            }
        } else {
            // Clears any pending SDK listener before leaving the splash screen.
            if (sdkManager.pendingListener != null) {
                sdkManager.pendingListener = null
            }
            goMainIntent.putExtra("extra_from_notification", fromNotification)
            goMainIntent.putExtra(
                "extra_notification_url_scheme",
                notificationUrlScheme
            );
            // Start the app
            startActivity(goMainIntent)
            // finish removes the splash screen from the back stack, so back from MainActivity does
            // not return here.
            finish()
        }
    }

    public override fun onPause() {
        super.onPause()
        Adjust.onPause()
    }

    /**
     * Adjust resume and a screen-view log happen on every resume, not just the first.
     */
    public override fun onResume() {
        super.onResume()
        Adjust.onResume()
        LogDispatcher.logScreenView(this, ScreenTag.SPLASHSCREEN)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The results for request code 101 are read here, and every request is passed on to super.
        when (requestCode) {
            101 -> if (grantResults.size > 0) {
                val granted = grantResults[0]
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Shows a two-button dialog on the UI thread only if the activity is not finishing, all four
     * texts are non-null and non-empty, and iconId is 0 or more; for example, an empty cancel text
     * means no dialog and no callback.
     */
    fun showAlertDialog(
        dialogTitle: String?,
        errorMArobash: String?,
        okMesagibase: String?,
        cancelMArobash: String?,
        okCommand: DialogInterface.OnClickListener?,
        cancelCommand: DialogInterface.OnClickListener?,
        iconId: Int
    ) {
        if (!isFinishing && dialogTitle != null && dialogTitle != "" && errorMArobash != null && errorMArobash != "" && okMesagibase != null && okMesagibase != "" && cancelMArobash != null && cancelMArobash != "" && iconId > -1) {
            runOnUiThread(
                ShowTwoButtonDialogRunnable(
                    this,
                    dialogTitle,
                    errorMArobash,
                    okMesagibase,
                    okCommand,
                    cancelMArobash,
                    cancelCommand,
                    iconId
                )
            )
        }
    }


    /**
     * Stays null in the TV flavor, where updateProgress then does nothing.
     */
    private var progressBar: ProgressBar? = null
}
