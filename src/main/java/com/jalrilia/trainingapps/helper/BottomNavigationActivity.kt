/*
 * Hosts the app's main screen: a bottom bar of five tabs, each backed by its own navigation graph
 * in a separate NavHostFragment, plus the app bar menu, an offline banner and a video button that
 * jumps to the feed tab. onCreate wires injected repositories into UserManager, builds the tabs on
 * a fresh start, opens the notifications socket, syncs unsent and interval sessions from the local
 * database and registers the remote-display broadcast receiver. onResume and onPause pair the
 * connectivity receiver registration and the socket connect and disconnect, while onResume also
 * sets up Play Billing to detect, acknowledge and sell the subscription. State shared between
 * these paths includes isOnline, the selected NavController held in navControllerLiveData, the
 * inflated menu and the companion-level isSigningOut flag.
 */
package com.jalrilia.trainingapps.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

import com.afollestad.materialdialogs.MaterialDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.trainingapps.helper.fragment.SectionTabsFragment
import com.jalrilia.trainingapps.helper.fragment.VideoDetailsFragment
import com.jalrilia.trainingapps.helper.fragment.WebViewFragment
import com.jalrilia.trainingapps.helper.fragment.settings.DestinationFragment
import com.jalrilia.trainingapps.helper.fragment.settings.UserSettingsFragment
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager
import app.core.AppConfig
import app.device2.DeviceIdentifierProvider
import app.device2.DeviceRepository
import app.data.db.JalriliaActivity
import app.play.listeners.HiltBottomNavigationActivity
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.state.UserContext
import app.subscription.SubscriptionRepository
import javax.inject.Inject

import java.io.IOException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AccountUtils
import unnamed.AppInstance
import app.core2.AppUtils
import unnamed.ApplicationParams
import unnamed.CrashReporter
import unnamed.DeviceInfoSender
import unnamed.ExternalLinkCallback
import unnamed.ExternalLinkDialogResult
import unnamed.ExternalLinkDialogRunner
import unnamed.ExternalLinkLauncher
import unnamed.ExternalLinkType
import unnamed.FeedbackNegativeListener
import unnamed.FeedbackPositiveListener
import unnamed.NavigationGroupHelper
import unnamed.NavigationInterface
import unnamed.NavigationReselectedListener
import unnamed.NavigationSelectedListener
import unnamed.NotificationsRefresher
import unnamed.PermissionHelper
import unnamed.ServiceHandler
import unnamed.ServiceRegistry
import unnamed.SessionSyncHelper
import unnamed.SocketClient
import unnamed.SocketEvent
import unnamed.StartupTasks
import unnamed.StartupTasksCallback
import unnamed.SubscriptionConsumer
import unnamed.SubscriptionViewModel
import checksum.UnitFormatter
import unnamed.UserManager

import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog

/**
 * Implements PurchasesUpdatedListener itself, and the billing client's listener field forwards
 * into that same override, so purchase updates always arrive at onPurchasesUpdated.
 */
class BottomNavigationActivity : HiltBottomNavigationActivity(), PurchasesUpdatedListener {

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var userContext: UserContext

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var deviceRepository: DeviceRepository

    @Inject
    lateinit var deviceIdentifierRepository: DeviceIdentifierProvider

    @Inject
    lateinit var applicationStateHandler: ApplicationStateHandler

    @Inject
    lateinit var profileRepository: ProfileRepository

    /**
     * The order of the constants matters: setupBottomNavigation lists their graphs in this order,
     * and each position becomes a fragment tag through AppUtils.getFragmentTag(index), with index
     * 0 (BROWSE) treated as the first tab. buttonId is the bottom bar menu item id. The second
     * value is passed on as a navigation graph resource, not a string.
     */
    enum class BottomTab(
        val buttonId: Int, val titleResId: Int) {
        BROWSE(R.id.browse, R.navigation.browse),
        SEARCH(R.id.search, R.navigation.search),
        FEED(R.id.home, R.navigation.home),
        PROFILE(R.id.profile, R.navigation.profile),
        PLUS(R.id.plus, R.navigation.plus)
    }

    /**
     * Starts as true and is rewritten on every connectivity broadcast. It decides the banner slide
     * direction and lets registerDeviceInfo run only while a network is present.
     */
    private var isOnline: Boolean = true
    /**
     * Applied as the banner's translationX when an offline slide-in animation ends.
     */
    private var offlineBannerTranslation = 0f
    private lateinit var progressDialog: ProgressDialog
    /**
     * Stays null until setupBottomNavigation finishes. Callers that use ?. do nothing before then.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    private val appInstance = AppInstance.getInstance()
    /**
     * Found and set in setupBottomNavigation. It is the bottom bar's profile item, used as the
     * parent for inflating the badge layout.
     */
    lateinit var profileItem: BottomNavigationItemView
    var badgeImage: ImageView? = null
    lateinit var badge: View
    /**
     * Created by initNotificationsSocket. Every caller checks isInitialized before touching it,
     * because reading an unset lateinit throws.
     */
    lateinit var notificationsServiceSocket: SocketClient
    /**
     * Set by onCreateOptionsMenu. While it is null, the toolbar visibility helpers change nothing.
     */
    var menu: Menu? = null
    /**
     * When true at onResume, triggers a subscription refresh and is then reset to false.
     */
    private var needsSubscriptionRefresh = false
    /**
     * Built by initBillingClient. launchSubscriptionFlow and handlePurchase read it, so they must
     * not run before that call, or the unset lateinit throws.
     */
    private lateinit var billingClient: BillingClient

    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }

    /**
     * Product ids sent in the SKU details query that launchSubscriptionFlow makes before it opens
     * a purchase flow.
     */
    private val subscriptionSkus = listOf("com.tunturi.routes.subscription.monthly")

    /**
     * Because this is a SupervisorJob, one failing child coroutine does not cancel its siblings,
     * such as other purchase acknowledgements.
     */
    private val coroutineJob: CompletableJob = SupervisorJob()
    /**
     * Runs on the main dispatcher. Passing the CoroutineExceptionHandler companion key makes the
     * CoroutineErrorHandler element take the exception-handler slot of this scope's context.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + coroutineJob + CoroutineErrorHandler(
        CoroutineExceptionHandler))

    private lateinit var viewModelSubscription: SubscriptionViewModel

    /**
     * Treats the device as online only when activeNetworkInfo is non-null. The context!! throws if
     * the system delivers a null context.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            this@BottomNavigationActivity.isOnline = activeNetwork != null

            // Slide the offline banner in or out depending on the connection state
            val fromYDelta = when {
                this@BottomNavigationActivity.isOnline -> 0f
                else -> this@BottomNavigationActivity.findViewById<TextView>(R.id.bottomNavBarBannerOffline).height.toFloat()
            }
            val toYDelta = when {
                this@BottomNavigationActivity.isOnline -> this@BottomNavigationActivity.findViewById<TextView>(R.id.bottomNavBarBannerOffline).height.toFloat()
                else -> 0f
            }
            val anim = TranslateAnimation(0f, 0f, fromYDelta, toYDelta)
            anim.setAnimationListener(offlineBannerAnimationListener)
            anim.duration = 300
            this@BottomNavigationActivity.findViewById<TextView>(R.id.bottomNavBarBannerOffline).startAnimation(anim)
            // Device info is re-sent on each connectivity change, and registerDeviceInfo returns
            // at once when the device is offline.
            this@BottomNavigationActivity.registerDeviceInfo()
        }
    }

    /**
     * A TranslateAnimation only moves the drawing, not the view's real properties. This listener
     * therefore sets visibility at the start and end, so the banner neither snaps back into view
     * after sliding out nor stays hidden while sliding in.
     */
    val offlineBannerAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        // Online: the banner is made GONE once it has slid away, and its horizontal offset is
        // reset. Offline: it stays VISIBLE with offlineBannerTranslation applied.
        override fun onAnimationEnd(animation: Animation?) {
            if (this@BottomNavigationActivity.isOnline) {
                this@BottomNavigationActivity.findViewById<TextView>(
                        R.id.bottomNavBarBannerOffline).visibility = View.GONE
                this@BottomNavigationActivity.findViewById<TextView>(
                        R.id.bottomNavBarBannerOffline).translationX = 0f
            } else {
                this@BottomNavigationActivity.findViewById<TextView>(
                        R.id.bottomNavBarBannerOffline).visibility = View.VISIBLE
                this@BottomNavigationActivity.findViewById<TextView>(
                        R.id.bottomNavBarBannerOffline).translationX = this@BottomNavigationActivity.offlineBannerTranslation
            }
        }

        // Only an offline transition needs this. The banner must be VISIBLE before the slide-in
        // begins, or the animation would play on an invisible view.
        override fun onAnimationStart(animation: Animation?) {
            if (!this@BottomNavigationActivity.isOnline) {
                this@BottomNavigationActivity.findViewById<TextView>(
                        R.id.bottomNavBarBannerOffline).visibility = View.VISIBLE
                this@BottomNavigationActivity.findViewById<TextView>(
                        R.id.bottomNavBarBannerOffline).translationY = 0f
            }
        }
    }

    /**
     * A context element keyed by the key it is given. When the scope hands it an uncaught
     * exception, handleException throws that exception again from the handler.
     */
    class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            throw exception
        }
    }

    /**
     * Only the info item follows the flag. The other four items are hidden whatever value is
     * passed, and nothing happens before the menu exists.
     */
    fun setToolbarItemsVisible(visible: Boolean) {
        this.menu?.let {
            it.findItem(R.id.toolbarInfo).isVisible = visible
            it.findItem(R.id.action_more).isVisible = false
            it.findItem(R.id.toolbarNotifications).isVisible = false
            it.findItem(R.id.toolbarAddEquipment).isVisible = false
            it.findItem(R.id.toolbarSave).isVisible = false
        }
    }

    /**
     * Each call builds and connects a fresh client and replaces the previous one. The Play Billing
     * library requires enablePendingPurchases before build.
     */
    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesListener)
            .enablePendingPurchases()
            .build()
        val billingClientStateListener: BillingClientStateListener =
                object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // Only a successful setup reads the cached subscription purchases. A null
                        // list or a non-empty list posts true, and an empty list posts false.
                        // postValue is used because this callback need not run on the main thread.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                            purchasesResult.purchasesList.toString()
                            val purchases = purchasesResult.purchasesList
                            this@BottomNavigationActivity.viewModelSubscription.hasSubscription.postValue(
                                purchases == null || purchases.size != 0)
                            // The same condition marks the user as a subscriber. This path never
                            // sets the flag back to false.
                            if (purchases == null || purchases.size != 0) {
                                UserManager.isSubscriber = true
                                "billing user sub: " + UserManager.getSubscriptionInfo()
                            }
                        }
                    }

                    // Disconnection is ignored here. The next onResume builds and connects a new
                    // client.
                    override fun onBillingServiceDisconnected() {
                    }
                }
        billingClient.startConnection(billingClientStateListener)
    }

    /**
     * Only an OK response with a non-null list is handled. Each purchase gets its own coroutine in
     * the main scope, so the acknowledgements run independently. An IOException is logged, and any
     * other exception goes to the scope's handler.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                purchase.originalJson
                coroutineScope.launch {
                    try {
                        handlePurchase(purchase)
                        purchase.originalJson
                    } catch (e: IOException) {
                        Log.e("PAULBILLING", "error browser $e")
                    }
                }
            }
        }
    }

    /**
     * Order matters here. UserManager and DeviceInfoSender get their repositories first, the
     * layout must be set before any findViewById, and the ViewModel must exist before the
     * subscription observer and billing callbacks use it.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        UserManager.attach(subscriptionRepository, profileRepository)
        DeviceInfoSender.repository = deviceRepository

        // A missing feature name or app key sends the user back to login. The rest of onCreate
        // still runs after this call.
        if (ApplicationParams.getInstance().jalriliaFeatureName == null ||
            ApplicationParams.getInstance().jalriliaAppKey == null) {
            AccountUtils.restartLogin(baseContext)
        }

        setContentView(R.layout.activity_bottom_navigation)

        // The provider is scoped to this activity, so the same SubscriptionViewModel instance
        // survives configuration changes.
        viewModelSubscription = ViewModelProvider(this).get(SubscriptionViewModel::class.java)

        progressDialog = ProgressDialog(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The observer is bound to this activity's lifecycle, so SubscriptionConsumer only
        // receives states while the activity is started.
        viewModelSubscription.subscriptionState.observe(this,
            SubscriptionConsumer(
                this
            )
        )

        // Phones are locked to portrait. Devices where the isTablet resource is true keep free
        // rotation.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Tabs are built here only on a fresh start. After a restore, onRestoreInstanceState
        // builds them with alreadyInitialized = true, so the restored tab is kept instead of
        // forcing FEED.
        if (savedInstanceState == null) {
            setupBottomNavigation(false)
        }

        // Guards against creating a second socket if one already exists for this instance.
        if (!this::notificationsServiceSocket.isInitialized) {
            this.initNotificationsSocket()
        }
        findViewById<ImageView>(R.id.appbarLogo).setImageResource(R.drawable.ic_logo_text)

        // Handler() binds to the main looper of the current thread, so ExternalLinkDialogRunner
        // runs on the UI thread one second after creation.
        Handler().postDelayed(
            ExternalLinkDialogRunner(
                this
            ), 1000)

        // Unit choices are read from default preferences, falling back to the given default when a
        // key has never been saved.
        val sp = androidx.preference.PreferenceManager.getDefaultSharedPreferences(baseContext)
        UnitFormatter.getInstance().setCyclingUnits(sp.getString("cycling_units", "kph"))
        UnitFormatter.getInstance().setRunningUnits(sp.getString("running_units", "kph"))

        appInstance.forActivity(this).configure().start()
        ServiceRegistry.getInstance().init(applicationContext)
        ServiceRegistry.getInstance().handler = ServiceHandler(applicationContext)
        // Registered here and also in onResume. onPause unregisters it.
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        this.registerReceiver(this.connectivityReceiver, filter)

        // The three calls run in this order on one StartupTasks instance: start, then refresh,
        // then register.
        val startupTasks = StartupTasks(StartupTasksCallback(), this)
        startupTasks.start()
        startupTasks.refresh()
        startupTasks.register()

        val helper = SessionSyncHelper()
        // These database reads run synchronously on the main thread during onCreate.
        val database = JalriliaDatabase.getInstance(this)

        // Check for any pending session stats uploads
        val sessions = database.jalriliaSessionV3Dao.unsentSessions

        // Nothing is launched when there are no unsent sessions or the activity is already
        // finishing.
        if (!sessions.isEmpty() && !isFinishing) {

            // First we check if there is anything to sync
            for (session in database.jalriliaSessionV3Dao.unsentSessions) {
                val needsSync: Boolean = !helper.isSynced(database, session)
                if (needsSync) {
                    GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
                        helper.onSyncFailed(this, session, exception)
                    }) {
                        helper.syncSession(this@BottomNavigationActivity, session)
                    }
                }
            }
        }

        // Look for interval activities and sync the interval sessions attached to them
        val query = RoomSQLiteQuery.acquire("SELECT * FROM KinomapActivity WHERE intervalTrainingId>0", 0)
        // Room's helper for queries run outside its suspending transaction handling, called here
        // before the raw query runs.
        database.assertNotSuspendingTransaction()
        // The cursor is not copied into a window first, and no cancellation signal is passed.
        val cursor = query(database, query, false, null)
        val intervalActivities = try {
            // Each lookup throws IllegalArgumentException if the table lacks that column. A schema
            // mismatch therefore aborts onCreate, though the finally block still closes the
            // cursor.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val hashIdIndex = getColumnIndexOrThrow(cursor, "hashId")
            val activityIntIdIndex = getColumnIndexOrThrow(cursor, "activityIntId")
            val jalriliaPrimaryEquipmentIndex = getColumnIndexOrThrow(cursor, "jalriliaPrimaryEquipment")
            val simulationEngineEnabledIndex = getColumnIndexOrThrow(cursor, "simulationEngineEnabled")
            val timezoneOffsetIndex = getColumnIndexOrThrow(cursor, "timezoneOffset")
            val additionalSensorsIndex = getColumnIndexOrThrow(cursor, "additionalSensors")
            val additionalSensorsV3Index = getColumnIndexOrThrow(cursor, "additionalSensorsV3")
            val videoIdIndex = getColumnIndexOrThrow(cursor, "videoId")
            val bikeTypeIndex = getColumnIndexOrThrow(cursor, "bikeType")
            val equipmentIdIndex = getColumnIndexOrThrow(cursor, "equipmentId")
            val equipmentWeightIndex = getColumnIndexOrThrow(cursor, "equipmentWeight")
            val manufacturerIdIndex = getColumnIndexOrThrow(cursor, "manufacturerId")
            val modelIdIndex = getColumnIndexOrThrow(cursor, "modelId")
            val coordUserIndex = getColumnIndexOrThrow(cursor, "coordUser")
            val userIdIndex = getColumnIndexOrThrow(cursor, "userId")
            val wheelCircumferenceIndex = getColumnIndexOrThrow(cursor, "wheelCircumference")
            val trainingModeOrdinalIndex = getColumnIndexOrThrow(cursor, "trainingModeOrdinal")
            val intervalTrainingIdIndex = getColumnIndexOrThrow(cursor, "intervalTrainingId")
            val equipmentModeIndex = getColumnIndexOrThrow(cursor, "equipmentMode")
            val startTimestampIndex = getColumnIndexOrThrow(cursor, "startTimestamp")
            val roomIdIndex = getColumnIndexOrThrow(cursor, "roomId")
            val distanceIndex = getColumnIndexOrThrow(cursor, "distance")
            val durationIndex = getColumnIndexOrThrow(cursor, "duration")
            val workoutLoadIndex = getColumnIndexOrThrow(cursor, "workoutLoad")
            val workoutLoadBonusIndex = getColumnIndexOrThrow(cursor, "workoutLoadBonus")
            val videoResumeTimeIndex = getColumnIndexOrThrow(cursor, "videoResumeTime")
            val avgPowerIndex = getColumnIndexOrThrow(cursor, "avgPower")
            val avgSpeedIndex = getColumnIndexOrThrow(cursor, "avgSpeed")
            val isCompleteIndex = getColumnIndexOrThrow(cursor, "isComplete")
            val geonauteExportStatusIndex = getColumnIndexOrThrow(cursor, "geonauteExportStatus")
            val geonauteExportIdIndex = getColumnIndexOrThrow(cursor, "geonauteExportId")
            val geonauteExportPlatformIdIndex = getColumnIndexOrThrow(cursor, "geonauteExportPlatformId")
            val geonauteExportTimestampIndex = getColumnIndexOrThrow(cursor, "geonauteExportTimestamp")
            val isContestModeIndex = getColumnIndexOrThrow(cursor, "isContestMode")
            val contestModeGenderIndex = getColumnIndexOrThrow(cursor, "contestModeGender")
            val contestModeLastNameIndex = getColumnIndexOrThrow(cursor, "contestModeLastName")
            val contestModeFirstNameIndex = getColumnIndexOrThrow(cursor, "contestModeFirstName")
            val contestModeEmailIndex = getColumnIndexOrThrow(cursor, "contestModeEmail")
            val contestModeOptInIndex = getColumnIndexOrThrow(cursor, "contestModeOptIn")
            val contestModeCustomFieldNameIndex = getColumnIndexOrThrow(cursor, "contestModeCustomFieldName")
            val contestModeCustomFieldValueIndex = getColumnIndexOrThrow(cursor, "contestModeCustomFieldValue")
            val accumulatedKCaloriesIndex = getColumnIndexOrThrow(cursor, "accumulatedKCalories")
            val statsDpiIndex = getColumnIndexOrThrow(cursor, "statsDpi")
            val statsPhysicalSizeIndex = getColumnIndexOrThrow(cursor, "statsPhysicalSize")
            val statsOrientationIndex = getColumnIndexOrThrow(cursor, "statsOrientation")
            val statsExternalModeIndex = getColumnIndexOrThrow(cursor, "statsExternalMode")
            // Pre-sized to the row count so the list does not grow while rows are added.
            val activities = ArrayList<JalriliaActivity>(cursor.count)
            while (cursor.moveToNext()) {
                val intervalActivity = JalriliaActivity()
                // Only id is read as nullable. Boolean columns are stored as integers, so any
                // non-zero value maps to true.
                intervalActivity.id = if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex)
                intervalActivity.hashId = cursor.getString(hashIdIndex)
                intervalActivity.activityIntId = cursor.getInt(activityIntIdIndex)
                intervalActivity.jalriliaPrimaryEquipment = cursor.getString(jalriliaPrimaryEquipmentIndex)
                intervalActivity.simulationEngineEnabled = cursor.getInt(simulationEngineEnabledIndex) != 0
                intervalActivity.timezoneOffset = cursor.getInt(timezoneOffsetIndex)
                intervalActivity.additionalSensors = cursor.getString(additionalSensorsIndex)
                intervalActivity.additionalSensorsV3 = cursor.getString(additionalSensorsV3Index)
                intervalActivity.videoId = cursor.getString(videoIdIndex)
                intervalActivity.bikeType = cursor.getString(bikeTypeIndex)
                intervalActivity.equipmentId = cursor.getLong(equipmentIdIndex)
                intervalActivity.equipmentWeight = cursor.getLong(equipmentWeightIndex)
                intervalActivity.manufacturerId = cursor.getLong(manufacturerIdIndex)
                intervalActivity.modelId = cursor.getLong(modelIdIndex)
                intervalActivity.coordUser = cursor.getString(coordUserIndex)
                intervalActivity.userId = cursor.getString(userIdIndex)
                intervalActivity.wheelCircumference = cursor.getFloat(wheelCircumferenceIndex)
                intervalActivity.trainingModeOrdinal = cursor.getInt(trainingModeOrdinalIndex)
                intervalActivity.intervalTrainingId = cursor.getLong(intervalTrainingIdIndex)
                intervalActivity.equipmentMode = cursor.getInt(equipmentModeIndex)
                intervalActivity.startTimestamp = cursor.getLong(startTimestampIndex)
                intervalActivity.roomId = cursor.getString(roomIdIndex)
                intervalActivity.distance = cursor.getFloat(distanceIndex)
                intervalActivity.duration = cursor.getInt(durationIndex)
                intervalActivity.workoutLoad = cursor.getInt(workoutLoadIndex)
                intervalActivity.workoutLoadBonus = cursor.getInt(workoutLoadBonusIndex)
                intervalActivity.videoResumeTime = cursor.getLong(videoResumeTimeIndex)
                intervalActivity.avgPower = cursor.getInt(avgPowerIndex)
                intervalActivity.avgSpeed = cursor.getFloat(avgSpeedIndex)
                intervalActivity.isComplete = cursor.getInt(isCompleteIndex) != 0
                intervalActivity.geonauteExportStatus = cursor.getInt(geonauteExportStatusIndex)
                intervalActivity.geonauteExportId = cursor.getLong(geonauteExportIdIndex)
                intervalActivity.geonauteExportPlatformId = cursor.getString(geonauteExportPlatformIdIndex)
                intervalActivity.geonauteExportTimestamp = cursor.getLong(geonauteExportTimestampIndex)
                intervalActivity.isContestMode = cursor.getInt(isContestModeIndex) != 0
                intervalActivity.contestModeGender = cursor.getInt(contestModeGenderIndex)
                intervalActivity.contestModeLastName = cursor.getString(contestModeLastNameIndex)
                intervalActivity.contestModeFirstName = cursor.getString(contestModeFirstNameIndex)
                intervalActivity.contestModeEmail = cursor.getString(contestModeEmailIndex)
                intervalActivity.contestModeOptIn = cursor.getInt(contestModeOptInIndex) != 0
                intervalActivity.contestModeCustomFieldName = cursor.getString(contestModeCustomFieldNameIndex)
                intervalActivity.contestModeCustomFieldValue = cursor.getString(contestModeCustomFieldValueIndex)
                intervalActivity.accumulatedKCalories = cursor.getInt(accumulatedKCaloriesIndex)
                intervalActivity.statsDpi = cursor.getInt(statsDpiIndex)
                intervalActivity.statsPhysicalSize = cursor.getFloat(statsPhysicalSizeIndex)
                intervalActivity.statsOrientation = cursor.getInt(statsOrientationIndex)
                intervalActivity.statsExternalMode = cursor.getString(statsExternalModeIndex)
                activities.add(intervalActivity)
            }
            activities
        } finally {
            cursor.close()
            query.release()
        }

        // Every interval session of each matching activity is passed to
        // helper.syncIntervalSession. The call is made directly here, not inside a coroutine.
        for (intervalActivity in intervalActivities) {
            val intervalSessionDao = database.intervalSessionDao
            for (intervalSession in intervalSessionDao.getSessionsForActivity(intervalActivity.id)) {
                helper.syncIntervalSession(this, intervalActivity, intervalSession)
            }
        }

        // Set broadcast receivers
        val intentFilter = IntentFilter()
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach the receiver. onDestroy unregisters it.
        intentFilter.addAction(SocketEvent.DISSOCIATE.action)
        intentFilter.addAction(SocketEvent.DISCONNECT.action)
        intentFilter.addAction(SocketEvent.CHECK_PAIR.action)
        intentFilter.addAction(SocketEvent.HANDSHAKE.action)
        // Video controls
        intentFilter.addAction(SocketEvent.VIDEO_LOADED.action)
        intentFilter.addAction(SocketEvent.VIDEO_LOAD.action)
        intentFilter.addAction(SocketEvent.VIDEO_PLAY.action)
        intentFilter.addAction(SocketEvent.VIDEO_PAUSE.action)
        intentFilter.addAction(SocketEvent.VIDEO_STOP.action)
        intentFilter.addAction(SocketEvent.VIDEO_RESUME.action)
        intentFilter.addAction(SocketEvent.VIDEO_END.action)
        intentFilter.addAction(SocketEvent.VIDEO_SPEED.action)
        intentFilter.addAction(SocketEvent.VIDEO_TIME.action)
        // Broadcaster data
        intentFilter.addAction(SocketEvent.BROADCASTER_DATA.action)
        intentFilter.addAction(SocketEvent.WEB_DISCONNECT.action)
        intentFilter.addAction(SocketEvent.INTERNAL_DISCONNECT.action)
        intentFilter.addAction(SocketEvent.SEND_COMMAND.action)
        LocalBroadcastManager.getInstance(this).registerReceiver(RemoteDisplayManager.receiver, intentFilter)

        // Guest sessions leave the crash reporter's user id unset.
        if (!AccountUtils.isGuestMode(this)) {
            CrashReporter.getInstance().setUserId(UserManager.userId.toString())
        }
    }

    /**
     * Runs after onStart with the restored state. The bottom bar has its previous selection back
     * by then, so the tabs are rebuilt without forcing the FEED tab.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        setupBottomNavigation(true)
    }

    /**
     * Builds one NavHostFragment per tab and leaves only the selected one attached. It then
     * installs the selection, reselection and back-stack listeners, applies deep links and binds
     * the action bar to the selected controller. With alreadyInitialized false, it finally selects
     * FEED.
     */
    fun setupBottomNavigation(alreadyInitialized: Boolean) {
        // Setup is skipped entirely when the activity has no intent, because deep-link handling
        // below needs it.
        intent ?: return

        //Retrieve bottom navigation items.
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val navGraphIds = listOf(
            BottomTab.BROWSE.titleResId,
            BottomTab.SEARCH.titleResId,
            BottomTab.FEED.titleResId,
            BottomTab.PROFILE.titleResId,
            BottomTab.PLUS.titleResId
        )
        val supportFragmentManager = supportFragmentManager
        val containerId = R.id.nav_host_container
        val intent = intent

        val navigationInterface = object : NavigationInterface {
            override fun onTabSelected(selectedTab: BottomTab) {
                this@BottomNavigationActivity.setVideoButtonTint(selectedTab == BottomTab.FEED)
            }
        }

        // The Ref wrappers give the listener objects below shared mutable cells. When one listener
        // changes the selected tag or the first-tab flag, the others see the new value.
        val graphIdToTagMap = SparseArray<String>()
        val selectedNavController = MutableLiveData<NavController>()
        val firstFragmentGraphId = Ref.IntRef()
        firstFragmentGraphId.element = 0

        // The index, not the graph, chooses the fragment tag. AppUtils.obtainNavHostFragment
        // receives the manager, tag, graph and container, so a rebuild after restore looks up
        // fragments under the same tags.
        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = AppUtils.getFragmentTag(index)
            val navHostFragment = AppUtils.obtainNavHostFragment(
                supportFragmentManager, fragmentTag, navGraphId, containerId)

            // This graph id is compared with the bottom bar's selectedItemId, so each menu item id
            // must equal the id of the graph it opens, or no tab is ever attached.
            val graphId = navHostFragment.navController.graph.id
            if (index == 0) {
                // If this is the first tab on the list set the initial one
                firstFragmentGraphId.element = graphId
            }
            // Use the navigation graph id as the key for the fragment tag
            graphIdToTagMap.put(graphId, fragmentTag)

            // Example: the selected item id equals the id of the home graph, so that host is
            // attached and the other four are detached. commitNow applies each change at once, so
            // the lookups that follow see the final state.
            if (bottomNavigationView.selectedItemId == graphId) {
                // This is the selected tab.
                selectedNavController.value = navHostFragment.navController
                // Only the first tab is made the primary navigation fragment at setup. Another
                // selected tab is attached without that role.
                val isPrimary = index == 0
                supportFragmentManager.beginTransaction()
                    .attach(navHostFragment).let { transaction ->
                        if (isPrimary) transaction.setPrimaryNavigationFragment(navHostFragment)
                        transaction
                    }
                    .commitNow()
            } else {
                // Detach the navigation graph fragments of the other tabs.
                supportFragmentManager.beginTransaction()
                    .detach(navHostFragment)
                    .commitNow()
            }
        }

        val selectedItemTag = Ref.ObjectRef<String>()
        selectedItemTag.element = graphIdToTagMap.get(bottomNavigationView.selectedItemId)
        val firstFragmentTag = graphIdToTagMap.get(firstFragmentGraphId.element)
        val isOnFirstFragment = Ref.BooleanRef()
        // True when the restored or current selection is the first tab. The selection listener and
        // the back-stack helper share and update it.
        isOnFirstFragment.element = selectedItemTag.element == firstFragmentTag

        bottomNavigationView.setOnNavigationItemSelectedListener(
            NavigationSelectedListener(
                supportFragmentManager,
                graphIdToTagMap,
                selectedItemTag,
                firstFragmentTag,
                isOnFirstFragment,
                selectedNavController,
                navigationInterface))

        bottomNavigationView.setOnNavigationItemReselectedListener(
            NavigationReselectedListener(
                graphIdToTagMap,
                supportFragmentManager))

        // Select the tab whose graph handles the intent's deep link
        navGraphIds.forEachIndexed { index, navGraphId ->
            val navHostFragment = AppUtils.obtainNavHostFragment(
                supportFragmentManager, AppUtils.getFragmentTag(index), navGraphId, containerId)

            if (navHostFragment.navController.handleDeepLink(intent)) {
                if (bottomNavigationView.selectedItemId != navHostFragment.navController.graph.id) {
                    bottomNavigationView.selectedItemId = navHostFragment.navController.graph.id
                }
            }
        }

        val backStackChangedListener = NavigationGroupHelper(
            bottomNavigationView,
            isOnFirstFragment,
            supportFragmentManager,
            firstFragmentTag,
            firstFragmentGraphId,
            selectedNavController
        )
        supportFragmentManager.addOnBackStackChangedListener(backStackChangedListener)

        // The floating video button acts as a tap on the home item, so the normal selection
        // listener handles the switch.
        findViewById<FloatingActionButton>(R.id.navigationVideo).setOnClickListener(
            NavigationVideoClickListener(
                bottomNavigationView))

        // Whenever the selected controller changes, the action bar is rebound to it. The graph's
        // start destination counts as top level, so no up arrow shows there.
        selectedNavController.observe(this, Observer { navController ->
            setupActionBarWithNavController(navController, AppBarConfiguration(navController.graph))
        })

        this.navControllerLiveData = selectedNavController
        // A fresh start lands on FEED, whose button id is the home item, even though BROWSE is
        // index 0.
        if (!alreadyInitialized) {
            bottomNavigationView.selectedItemId = BottomTab.FEED.buttonId
        }

        //profile badge view
        profileItem = bottomNavigationView.findViewById(BottomTab.PROFILE.buttonId)
        // attachToRoot is false, so profileItem only supplies layout parameters and the badge view
        // is not added to it here.
        badge = LayoutInflater.from(this).inflate(R.layout.profile_icon_layout, profileItem, false)
        badge.findViewById<ImageView>(R.id.badgeImageView)
    }

    /**
     * The button is tinted with the selected color while FEED is the active tab and black
     * otherwise. The tab listener calls this on every switch.
     */
    private fun setVideoButtonTint(isSelected: Boolean) {
        val colorId = if (isSelected) R.color.bottomNavigationSelectedButtonColor else R.color.black

        findViewById<FloatingActionButton>(R.id.navigationVideo).backgroundTintList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    resources.getColorStateList(colorId, null)
                } else {
                    @Suppress("DEPRECATION")
                    resources.getColorStateList(colorId)
                }
    }

    /**
     * The socket listener calls this, possibly off the main thread, so the refresh is posted to
     * the UI thread and skipped once the activity is finishing.
     */
    private fun postNotificationsUpdate(showBadge: Boolean) {
        if (!isFinishing) {
            runOnUiThread(NotificationsRefresher(this, showBadge))
        }
    }

    /**
     * Session teardown happens first, then the splash screen starts and this activity finishes.
     */
    fun signOut() {
        postLogout()
        startActivity(Intent(this, SplashScreenActivity::class.java))
        finish()
    }

    /** Ends the session here: the remote display is unlinked and the user signed out. */
    fun postLogout() {
        // Shared by all instances through the companion object. postLogin resets it.
        isSigningOut = true
        RemoteDisplayManager.dissociate(this)
        UserManager.logout()
    }

    /** A user is signed in again: the notifications socket reconnects and the user is fetched. */
    fun postLogin() {
        // Any previous socket is disconnected and marked disconnected before a new one is created
        // for the now signed-in user's id.
        isSigningOut = false
        if (this::notificationsServiceSocket.isInitialized) {
            this.notificationsServiceSocket.socket?.disconnect()
            this.notificationsServiceSocket.connected = false
        }
        initNotificationsSocket()
        UserManager.fetchUser()
    }

    /**
     * HomeFragment switches tabs by simulating a tap. UserSettingsFragment navigates within
     * whichever tab controller is selected, and does nothing before setup.
     */
    fun goToFragment(destination: DestinationFragment, args: Bundle? = null) {
        when (destination) {
            DestinationFragment.HomeFragment -> selectTab(BottomTab.FEED)
            DestinationFragment.UserSettingsFragment ->
                navControllerLiveData?.value?.navigate(R.id.onboardingProfileFragment2, args)
        }
    }

    /**
     * Only one specific request and result code pair is forwarded. It goes to the primary fragment
     * inside the nav host container, and only when that fragment is a SectionTabsFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forward this result to the section tabs fragment currently displayed
        if (665 == requestCode && 666 == resultCode) {
            val navFragment = supportFragmentManager.findFragmentById(R.id.nav_host_container)
            if (navFragment != null) {
                val primaryFragment = navFragment.childFragmentManager.primaryNavigationFragment
                if (primaryFragment != null && primaryFragment is SectionTabsFragment) {
                    primaryFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Every branch falls through to super, so the return value always comes from the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId) {
            R.id.toolbarInfo -> {

                val fragment = currentFragment

                if(currentFragment != null) {
                    when (fragment) {
                        is WebViewFragment -> {

                            fragment.context?.let { context ->
                                val id = fragment.videoId?.toInt()
                                when {
                                    id != null -> {
                                        val controller = NavHostFragment.findNavController(fragment)
                                        val destination = R.id.action_webViewFragment_to_video
                                        controller.navigate(destination, bundleOf(
                                            "videoId" to id,
                                            "videoType" to fragment.videoType
                                        ))
                                    }
                                    else -> {
                                        Toast.makeText(context,
                                            String.format(context.getString(R.string.an_error_occured_error_code), 110),
                                            Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            R.id.toolbarSignOut -> {
                signOut()
            }
            R.id.toolbarSharing -> {
                showExternalLinkDialog(
                    ExternalLinkType.KEY_SHARING, null)
            }
            R.id.toolbarAddEquipment -> {
                openManageEquipment()
            }
            R.id.toolbarManageAccount -> {
                showExternalLinkDialog(
                    ExternalLinkType.KEY_SUBSCRIBE, null)
            }
            R.id.toolbarNotifications -> {
                // The !! calls throw if the tabs are not set up yet. After navigating, the badge
                // is refreshed with showBadge set to false.
                this.navControllerLiveData!!.value!!.navigate(R.id.action_profile_dest_to_notifications, null)
                if (!this.isFinishing) {
                    this.runOnUiThread(NotificationsRefresher(this, false))
                }
            }
            R.id.toolbarSwitchAccount -> {
                navControllerLiveData?.value?.navigate(R.id.action_profile_dest_to_profileFamilyOfferFragment, null)
            }
            // Toolbar actions are hidden before the settings screen opens, so icons from the
            // previous screen do not stay visible.
            R.id.toolbarUserSettings -> {
                this.hideToolbarActions()
                navControllerLiveData?.value?.navigate(R.id.action_profile_dest_to_onboardingProfileFragment2, null)
            }
            R.id.toolbarSubscription -> {
                launchSubscriptionFlow()
            }
            // The up arrow and the save item both act as back, and both go through onBackPressed's
            // cleanup.
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.toolbarSave -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clicks the home item of the given bar, the same path as a user tap, so the selection
     * listener does the tab switch.
     */
    class NavigationVideoClickListener(val bottomNavigationView: BottomNavigationView): View.OnClickListener {
        override fun onClick(v: View?) {
            bottomNavigationView.findViewById<View>(R.id.home).performClick()
        }
    }

    /**
     * Toolbar actions are hidden and pending settings changes are dropped before default back
     * handling, so leaving a screen discards unsaved settings edits.
     */
    override fun onBackPressed() {
        this.hideToolbarActions()
        UserSettingsFragment.clearPendingChanges()
        super.onBackPressed()
    }

    /**
     * Without the permission, the list is cleared so that only this permission is requested. With
     * it, the download UI opens on a video details screen, and any other current fragment gets an
     * error toast.
     */
    fun checkStoragePermission() {
        val permissionHelper = PermissionHelper(this@BottomNavigationActivity)
        val permissionGranted = permissionHelper.hasPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (!permissionGranted) {
            permissionHelper.permissions?.clear()
            permissionHelper.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionHelper.requestPermissions()
        }
        else if (currentFragment is VideoDetailsFragment) {
            (currentFragment as VideoDetailsFragment).displayDownload()
        }
        else {
            Toast.makeText(this@BottomNavigationActivity,
                String.format(this@BottomNavigationActivity.getString(R.string.an_error_occured_error_code), 107),
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only request code 0 is handled. A grant opens the download on a video details screen. A
     * denial shows a dialog whose Allow button runs checkStoragePermission again, which requests
     * the permission anew.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            0 -> {
                for ((index, permission) in permissions.withIndex()) {
                    if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            if (currentFragment is VideoDetailsFragment) {
                                (currentFragment as VideoDetailsFragment).displayDownload()
                            }
                        }
                        else {
                            val builder = AlertDialog.Builder(this)
                            builder.setTitle(R.string.onboardingEquipment_popUpPermissionTitle)

                            builder.setMessage(R.string.permission_needed_storage_message)

                            builder.setPositiveButton(
                                R.string.general_allow
                            ) { _, _ -> checkStoragePermission() }

                            builder.setNegativeButton(
                                R.string.general_cancel, null
                            )

                            builder.create()
                            builder.show()
                        }
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The receiver registration pairs with the unregister in onPause. Billing is set up only when
     * ApplicationParams enables it.
     */
    override fun onResume() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        this.registerReceiver(this.connectivityReceiver, filter)

        if(ApplicationParams.getInstance().isBillingEnabled()) {
            this.initBillingClient()
        }

        super.onResume()

        // A pending refresh is skipped when the activity is finishing, but the flag is cleared
        // either way.
        if(needsSubscriptionRefresh) {
            if(baseContext != null && !this.isFinishing) {
                viewModelSubscription.refreshSubscription()
            }
            needsSubscriptionRefresh = false
        }

        viewModelSubscription.refreshSubscription()

        if(ApplicationParams.getInstance().isBillingEnabled()) {
            this.initBillingClient()
        }

        val sp = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
        // Shown only when must_show_feedback is true and has_shown_feedback is still false. The
        // shown flag is saved right after show, so the prompt appears once even if the user just
        // dismisses it.
        if (!sp.getBoolean("has_shown_feedback", false) &&
            sp.getBoolean("must_show_feedback", false)) {
            val builder = AppCompatAlertDialog.Builder(this)
            builder.setTitle(this.getString(R.string.dialog_rate_app_title))
            builder.setMessage(this.getString(R.string.dialog_app_feedback_message))
            builder.setNegativeButton(this.getString(R.string.dialog_app_feedback_negative),
                FeedbackNegativeListener(this))
            builder.setPositiveButton(
                    this.getString(R.string.dialog_app_feedback_positive),
                FeedbackPositiveListener.INSTANCE)
            builder.show()
            sp.edit().putBoolean("has_shown_feedback", true).apply()
        }

        this.registerDeviceInfo()

        // An existing socket reconnects after onPause disconnected it. Otherwise a new one is
        // created.
        if (this::notificationsServiceSocket.isInitialized) {
            notificationsServiceSocket.connect()
        } else {
            this.initNotificationsSocket()
        }
    }

    /**
     * Unregistering here balances the registration in onResume. The socket is disconnected and its
     * connected flag cleared, so onResume knows to reconnect.
     */
    override fun onPause() {
        this.unregisterReceiver(this.connectivityReceiver)
        if (this::notificationsServiceSocket.isInitialized) {
            Log.e("SAMSOCK", "DISCONNECT")
            this.notificationsServiceSocket.socket?.disconnect()
            this.notificationsServiceSocket.connected = false
        }
        super.onPause()
    }

    /**
     * Balances the local broadcast registration made in onCreate.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(RemoteDisplayManager.receiver)
        super.onDestroy()
    }

    /**
     * A menu item with an action view does not trigger onOptionsItemSelected on its own. The click
     * listener routes taps on the notifications view back into it.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar, menu)
        menu?.findItem(R.id.toolbarNotifications)?.let { badgedLayout ->
            badgedLayout.actionView?.let {
                it.setOnClickListener {
                    this.onOptionsItemSelected(badgedLayout)
                }
            }
        }
        // The badge image lives inside the notifications item's action view. It is null when the
        // item or its view is missing.
        this.badgeImage = menu?.findItem(R.id.toolbarNotifications)?.actionView?.findViewById(R.id.badgeImageView)
        this.menu = menu
        return true
    }

    fun openManageEquipment() {
        startActivity(Intent(baseContext, ManageEquipmentActivity::class.java))
    }

    /**
     * The dialog can be cancelled by back or an outside touch. Only OK runs
     * ExternalLinkDialogAction with the given key and url.
     */
    fun showExternalLinkDialog(key: ExternalLinkType, url: String?) {
        MaterialDialog(this).apply {
            this.title(R.string.settings_external_link_title)
            this.message(R.string.settings_external_link_message)
            this.positiveButton(R.string.general_ok, click = ExternalLinkDialogAction(this@BottomNavigationActivity, key, url))
            this.cancelable(true)
            this.cancelOnTouchOutside(true)
            this.negativeButton(R.string.general_cancel)
        }.show()
    }

    /**
     * A progress dialog is shown, then UserManager.requestListener is set before fetchUser is
     * called, so the fetch result reaches the ExternalLinkLauncher. The launcher's callback holds
     * this action, the progress dialog and a fresh result object.
     */
    class ExternalLinkDialogAction(val activity: BottomNavigationActivity, val key: ExternalLinkType, val url: String?) :
        (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            val progress = ProgressDialog(activity).apply {
                show()
            }
            val result = ExternalLinkDialogResult()
            val callback = ExternalLinkCallback(
                this,
                progress,
                result
            )
            UserManager.requestListener = ExternalLinkLauncher(callback)
            UserManager.fetchUser()
        }
    }

    /**
     * The socket is built from the current user id, feature name and guest flag, so it must be
     * recreated after a login change. connect is called before the field is assigned.
     */
    fun initNotificationsSocket() {
        val socket = SocketClient(
                UserManager.userId,
                ApplicationParams.getInstance().jalriliaFeatureName,
                AccountUtils.isGuestMode(this),
                object : SocketClient.Listener {
                    // Session expiry restarts login on the UI thread unless the activity is
                    // finishing.
                    override fun onSessionExpired() {
                        if(baseContext != null && !this@BottomNavigationActivity.isFinishing) {
                            this@BottomNavigationActivity.runOnUiThread(Runnable {
                                AccountUtils.restartLogin(baseContext)
                            })
                        }
                    }

                    override fun onNotificationReceived() {
                        postNotificationsUpdate(true)
                    }
                })
        socket.connect()
        this.notificationsServiceSocket = socket
    }

    companion object {

        /**
         * Set by postLogout and cleared by postLogin. It lives in the companion, so its value is
         * shared by every instance of this activity.
         */
        var isSigningOut : Boolean = false
    }

    /**
     * Only purchases that are PURCHASED and not yet acknowledged are handled, so pending purchases
     * are skipped. suspendCoroutine turns the acknowledge callback into a suspension point, and
     * the subscription flags are set once the callback resumes it.
     */
    suspend fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
            withContext(Dispatchers.IO) {
                suspendCoroutine<BillingResult> { continuation ->
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                        continuation.resume(billingResult)
                    }
                }
                viewModelSubscription.hasSubscription.postValue(true)
                viewModelSubscription.purchaseCompleted.postValue(true)
                UserManager.isSubscriber = true
            }
        }
    }

    /**
     * Returns at once when offline. A logged-out user is sent as id -1, and the version name falls
     * back to an empty string when package info is not found.
     */
    fun registerDeviceInfo() {
        if (!this.isOnline) return
        val token = PreferenceManager.getDefaultSharedPreferences(this.baseContext).getString("FCMToken", null)
        val id = if (UserManager.isLoggedIn()) UserManager.userId else -1
        val androidId = Settings.Secure.getString(
            this.contentResolver, Settings.Secure.ANDROID_ID)
        val versionName: String = try {
            this.packageManager.getPackageInfo(this.packageName, 0).versionName } catch (e: PackageManager.NameNotFoundException) { Log.e("Error", e.message ?: "Unknown message"); "" }

        val deviceInfoSender = DeviceInfoSender()
        deviceInfoSender.send(baseContext, token, id, androidId, versionName)
    }

    /**
     * Requires a ready billing client. On an OK reply, a billing flow is launched for each
     * returned SKU, and details!! throws if the reply has no list.
     */
    fun launchSubscriptionFlow() {
        if (billingClient.isReady) {
            val params = ArrayList<String>(subscriptionSkus)
            val skuDetailsResponseListener = SkuDetailsResponseListener { result, details ->
                result.toString()
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (details!!.isNotEmpty()) {
                        // Start a purchase flow for each subscription found
                        for (skuDetails in details) {
                            val flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build()
                            billingClient.launchBillingFlow(this, flowParams)
                        }
                    }
                }
            }
            val querySkuDetailsParams =
                    SkuDetailsParams.newBuilder().setSkusList(params).setType(
                        BillingClient.SkuType.SUBS).build()
            billingClient.querySkuDetailsAsync(querySkuDetailsParams, skuDetailsResponseListener)
        } else {
            // Billing Client was not started or ended connection.
            println("Billing Client not ready")
        }
    }

    /**
     * Returns the first child of the nav host container. It throws if the container holds no
     * NavHostFragment or that host has no child fragments yet.
     */
    val currentFragment : Fragment?
        get() {
            return (this.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).childFragmentManager.fragments[0]
        }

    /**
     * performClick goes through the bottom bar's selection listener, exactly like a user tap.
     */
    fun selectTab(tab: BottomTab) {
        this.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(tab.buttonId).performClick()
    }

    /**
     * The video button is hidden and shown together with the bar, so it never floats over a
     * missing bar.
     */
    fun setBottomBarHidden(hidden: Boolean) {
        val bottomBar = findViewById<FrameLayout>(R.id.bottomNavigation)
        if (hidden) {
            findViewById<FloatingActionButton>(R.id.navigationVideo).hide()
            bottomBar.visibility = View.GONE
        } else {
            findViewById<FloatingActionButton>(R.id.navigationVideo).show()
            bottomBar.visibility = View.VISIBLE
        }
    }

    fun showBottomNavigation() = setBottomBarHidden(false)

    /** The account page on the web, as the app bar's manage-account item opens it. */
    fun openAccountManagement() = showExternalLinkDialog(ExternalLinkType.KEY_SUBSCRIBE, null)

    /**
     * Hides all five contextual toolbar items. Nothing happens before the menu exists.
     */
    fun hideToolbarActions() {
        this.menu?.let {
            it.findItem(R.id.toolbarInfo).isVisible = false
            it.findItem(R.id.action_more).isVisible = false
            it.findItem(R.id.toolbarNotifications).isVisible = false
            it.findItem(R.id.toolbarAddEquipment).isVisible = false
            it.findItem(R.id.toolbarSave).isVisible = false
        }
    }

}
