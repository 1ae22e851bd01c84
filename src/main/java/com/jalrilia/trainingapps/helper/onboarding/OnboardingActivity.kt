/*
 * Hosts the onboarding screens as fragments in one container and routes network,
 * equipment-discovery, ZalreTo, permission, activity-result and back events to whichever screen
 * currentFragment holds, chosen by fragment type. Screens are added through showFragment, which
 * first dismisses the shared loadingDialog. onCreate picks the first screen from intent extras, or
 * starts the Geonaute web view login when that is enabled and the login screen was chosen;
 * onActivityResult then acts on the web view's result codes. When a profile is selected,
 * openMainScreen registers the device, clears two stored preference keys, starts
 * BottomNavigationActivity and finishes this activity. loadingDialog exists only after onCreate,
 * so every method that dismisses or shows it must run after that.
 */
package com.jalrilia.trainingapps.helper.onboarding

import com.jalrilia.trainingapps.helper.R
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.StrictMode
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.adjust.sdk.Adjust
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.GeonauthWebviewActivity
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentDiscoveryFragment

import org.json.JSONException
import org.json.JSONObject

import unnamed.ApplicationParams
import unnamed.BackStackTransaction
import unnamed.BitgymPermissionListener
import unnamed.CompletionFragment
import unnamed.ConnectFragment
import unnamed.DeviceListener
import unnamed.DeviceRegistrar
import unnamed.DeviceTypeFragment
import unnamed.EquipmentBitgymFragment
import unnamed.EquipmentFragment
import unnamed.EquipmentListener
import unnamed.GeonauteAuth
import unnamed.GeonauthFlow
import unnamed.LoginCodeTask
import unnamed.LoginFragment
import unnamed.NetworkListener
import unnamed.NetworkMonitor
import unnamed.NewPasswordFragment
import unnamed.SearchTypeFragment
import unnamed.SessionStore
import unnamed.StringHelper
import unnamed.TransactionBuilder
import unnamed.WelcomeFragment

/**
 * Displays welcome screen, login screen, device discovery screen and more.<br></br>
 */
class OnboardingActivity : AppCompatActivity(), EquipmentListener, NetworkListener, DeviceListener {

    /**
     * Created once in onCreate and reused for every loading message; showFragment,
     * resetToFragment, onProfileSelected and openMainScreen all dismiss it, so calling them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: ProgressDialog

    /**
     * Set only by startGeonauthLogin and held as a plain field, so it is null after the activity
     * is recreated, and onActivityResult then ignores a request 120 result.
     */
    var geonauthFlow: GeonauthFlow? = null
    /**
     * The screen that events are routed to. showFragment sets it to the fragment it adds, and
     * onCreate restores it from the container after a recreate. onBackPressed replaces it with a
     * fresh, unattached instance of the screen expected next, which serves only later type checks.
     * It is null until a screen is shown or restored.
     */
    var currentFragment: Fragment? = null
    /*********** Equipment Connection API  */

    override fun onNetworkLost(state: NetworkMonitor.State) {
        val message = "STOP ! Network was $state"
    }

    /**
     * Only the discovery screen reacts when the network returns, by going back to its searching
     * state; on any other screen the event has no effect.
     */
    override fun onNetworkAvailable(state: NetworkMonitor.State) {
        val message = "START ! Network is $state"
        if (currentFragment is EquipmentDiscoveryFragment) {
            (currentFragment as EquipmentDiscoveryFragment).showSearching()
        }
    }

    /**
     * Hides the soft keyboard attached to the window that holds the given view.
     */
    fun closeKeyboard(v: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)

    }

    override fun onFlagChanged(flag: Boolean) {

    }

    override fun onDeviceFound(foundDevice: FoundDevice) {
        val message = "Item found: $foundDevice"

        // The discovery fragment receives the device on the main thread via runOnUiThread. The
        // Talterix fragment is called on whatever thread delivered this callback. Devices found
        // while any other screen is current are dropped.
        if (currentFragment is EquipmentDiscoveryFragment) {
            // Direcly dispatch device to current fragment
            runOnUiThread {
                (currentFragment as? EquipmentDiscoveryFragment)?.addFoundDevice(
                    foundDevice
                )
            }
        } else if (currentFragment is EquipmentBitgymFragment) {
            dispatchFoundDevice(foundDevice)
        }
    }

    /**
     * Only the discovery screen sets up its ZalreTo button; readiness reported while another
     * screen is shown is not kept for later.
     */
    override fun onZalreToReady() {
        if (currentFragment is EquipmentDiscoveryFragment) {
            (currentFragment as EquipmentDiscoveryFragment).setupZalreToButton()
        }
    }

    /**
     * The dependency name and package are not passed on, because the discovery screen's prompt
     * takes no arguments; other screens ignore the event.
     */
    override fun onZalreToInstallPromptNeeded(dependencyName: String, dependencyPackageName: String) {
        if (currentFragment is EquipmentDiscoveryFragment) {
            (currentFragment as EquipmentDiscoveryFragment).setupZalreToInstallPrompt()
        }
    }

    /**
     * commit() writes synchronously, so currentProfileId is stored before openMainScreen starts
     * the main activity and finishes this one; the lint suppression covers that use of commit over
     * apply.
     */
    @SuppressLint("ApplySharedPref")
    override fun onProfileSelected(profileId: Long, index: Int) {
        dismissLoading()
        PreferenceManager.getDefaultSharedPreferences(baseContext).edit()
            .putLong("currentProfileId", profileId)
            .commit()
        openMainScreen()
    }

    /**
     * Unlike onDeviceFound, which posts to the UI thread for the discovery screen, this calls the
     * discovery screen's onDeviceFound or the Talterix screen's addFoundDevice on the caller's
     * thread. Nothing happens on other screens.
     */
    fun dispatchFoundDevice(foundDevice: FoundDevice) {
        if (currentFragment is EquipmentDiscoveryFragment) {
            (currentFragment as EquipmentDiscoveryFragment).onDeviceFound(foundDevice)
        } else if (currentFragment is EquipmentBitgymFragment) {
            (currentFragment as EquipmentBitgymFragment).addFoundDevice(foundDevice)
        }
    }

    /**
     * Adds a new instance of the named fragment class on top of the container's current content
     * and records the transaction under stackName, the name resetToFragment later pops by. The
     * loading dialog is dismissed first, even when the activity is finishing and nothing is added.
     */
    fun showFragment(fragmentName: String, args: Bundle?, stackName: String?) {
        dismissLoading()
        if (isFinishing) return
        // Fragment.instantiate builds the class from its fully qualified name with its no-argument
        // constructor; a name that is not a Fragment subclass throws here, and currentFragment
        // keeps its previous value.
        currentFragment = Fragment.instantiate(this, fragmentName, args)

        // Add the fragment to the container and record it in the back stack
        val transaction: TransactionBuilder = BackStackTransaction(supportFragmentManager)
        transaction.addOperation(R.id.fragmentContainer, currentFragment!!, null, 1)
        transaction.addToBackStack(stackName)
        if (!supportFragmentManager.T()) {
            transaction.commit()
        } else {
            transaction.commitAllowingStateLoss()
        }

    }

    /**
     * Does nothing when the dialog is not showing, so each screen change can call it without
     * tracking whether a loading message is up.
     */
    fun dismissLoading() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Gathers the stored FCMToken (null if none was saved), the user id, the ANDROID_ID and the
     * app version and passes them to DeviceRegistrar.register. It then removes the activity_main
     * and activity_level preference keys, starts BottomNavigationActivity and finishes this
     * activity, so Back from the main screen does not return to onboarding.
     */
    fun openMainScreen() {
        // Fetch Firebase Registration token
        val token = PreferenceManager.getDefaultSharedPreferences(
            baseContext
        )
            .getString("FCMToken", null)

        // Get user ID
        var userId = -1
        // userId stays -1 when no session is logged in, and the registrar receives that value.
        if (SessionStore.isLoggedIn()) {
            userId = SessionStore.currentUserId
        }

        // Get unique id
        val deviceId = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Stays empty when the package lookup fails, and the empty version is still registered.
        var appVersion = ""
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            appVersion = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val registrar = DeviceRegistrar()
        registrar.register(baseContext, token, userId, deviceId, appVersion)

        // Clear last used main activity
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Both removals use apply(), so they are written asynchronously while the new activity
        // starts.
        if (prefs.contains("activity_main")) {
            prefs.edit().remove("activity_main").apply()
        }

        // Clear last used level
        if (prefs.contains("activity_level")) {
            prefs.edit().remove("activity_level").apply()
        }

        val i = Intent(baseContext, BottomNavigationActivity::class.java)
        startActivity(i)
        dismissLoading()
        finish()
    }

    /**
     * Shows a loading dialog with the given message.
     * @param withMessage Message of the dialog.
     */
    fun showLoading(withMessage: String) {
        // The same dialog is reused, so a second call while it is showing only swaps the message.
        // Because it is not cancelable, Back does not close it.
        loadingDialog.setMessage(withMessage)
        loadingDialog.setCancelable(false)
        loadingDialog.isIndeterminate = true
        loadingDialog.show()
    }

    /**
     * When back button is pressed, we reset everything in the fragment stack until the specified fragment is reached
     * @param targetFragmentName fragment to show and keep in stack
     * @param args arguments associated with fragment
     */
    fun resetToFragment(targetFragmentName: String, args: Bundle?) {
        // Pops the back stack entry named targetFragmentName together with every entry above it;
        // if no entry has that name, nothing is popped. The new fragment is then recorded under
        // EquipmentFragment's name, not the target's. For example, resetToFragment with
        // EquipmentFragment's name pops the EquipmentFragment entry that an earlier reset
        // recorded, plus anything added after it. It then adds a fresh EquipmentFragment under
        // that same name, so repeated resets do not stack copies.
        dismissLoading()
        supportFragmentManager.popBackStack(
            targetFragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        // popBackStack only enqueues the pop, and the add committed by showFragment is enqueued
        // after it, so the pop runs first.
        showFragment(targetFragmentName, args, EquipmentFragment::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // We force portrait orientation on devices that are not tablets
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_onboarding)

        // Created before any screen is shown, because showFragment dismisses it first thing.
        loadingDialog = ProgressDialog(this)

        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        // This runs only on first creation. After a recreate, currentFragment is taken from the
        // restored fragment container.
        if (savedInstanceState == null) {
            val args = Bundle()

            // A scheme containing lostPassword opens NewPasswordFragment. Since lostPassword also
            // contains st, that check must come first. A scheme containing st opens LoginFragment,
            // and both of these branches pass the scheme as extra_intent_filter_url_scheme. Any
            // other non-empty scheme opens LoginFragment with no arguments. Without a scheme, a
            // non-blank targetFragment extra is used as the class name as given; otherwise
            // LoginFragment is used.
            val name: String = if (intent.getStringExtra("extra_notification_url_scheme") != null && intent.getStringExtra(
                    "extra_notification_url_scheme"
                )!!.isNotEmpty()) {
                val scheme = intent.getStringExtra("extra_notification_url_scheme")!!
                if (scheme.contains("lostPassword")) {
                    args.putString(
                        "extra_intent_filter_url_scheme", scheme
                    )
                    NewPasswordFragment::class.java.name
                } else if (scheme.contains("st")) {
                    args.putString(
                        "extra_intent_filter_url_scheme", scheme
                    )
                    LoginFragment::class.java.name
                } else {
                    LoginFragment::class.java.name
                }
            } else if (intent.getStringExtra("targetFragment") != null && intent.getStringExtra(
                    "targetFragment"
                )!!.trim().isNotEmpty()
            ) {
                intent.getStringExtra("targetFragment")!!
            } else {
                LoginFragment::class.java.name
            }

            // When Geonaute login is on, the web view replaces the login screen and no fragment is
            // shown yet, so currentFragment stays null and any scheme argument put in args goes
            // unused.
            if (ApplicationParams.getInstance().isGeonauteLoginEnabled()
                && name == LoginFragment::class.java.name
            ) {
                startGeonauthLogin()
            } else {
                showFragment(name, args, null)
            }
        } else {
            // The container keeps its fragment across recreation, but currentFragment is a plain
            // field and must be read back from it.
            currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        }
    }

    /**
     * Builds a GeonauthFlow bound to this activity, prepares the shared GeonauteAuth instance and
     * launches GeonauthWebviewActivity with request code 120, whose result onActivityResult
     * handles. Each call replaces geonauthFlow and sets the auth listener again.
     */
    fun startGeonauthLogin() {
        geonauthFlow = GeonauthFlow(this).apply {
            auth = GeonauteAuth.getInstance().apply {
                if (appContext == null) {
                    appContext = context!!.applicationContext
                }
                // Cached user info is read from the geonauteUserInfo preference only when none is
                // held in memory; JSON that fails to parse is logged and skipped.
                if (userInfo == null) {
                    val prefs =
                        PreferenceManager.getDefaultSharedPreferences(appContext)
                    if (prefs.contains("geonauteUserInfo")) {
                        val jsonUserInfo =
                            prefs.getString("geonauteUserInfo", null)
                        try {
                            if (jsonUserInfo != null) {
                                userInfo = JSONObject(jsonUserInfo)
                                loadUserInfo()
                            }
                        } catch (e: JSONException) {
                            Log.e(
                                "KINOGEONAUTE",
                                "CATCH initInfo " + e.message
                            )
                        }
                    }
                }
                listener = callback
            }

            // The launch goes through the flow's context cast to OnboardingActivity, so the result
            // comes back to that activity's onActivityResult.
            val intent = Intent(context, GeonauthWebviewActivity::class.java)
            (context as OnboardingActivity).startActivityForResult(intent, 120)
        }
    }

    /** confirmation box when user is on "main" fragments  */
    fun confirmClose() {
        // Yes closes the activity and with it the onboarding; No only dismisses the box and leaves
        // the current screen as it is.
        AlertDialog.Builder(this)
            .setMessage(resources.getString(R.string.general_close))
            .setPositiveButton(resources.getString(R.string.general_yes)) { di, _ ->
                di.dismiss()
                finish()
            }
            .setNegativeButton(resources.getString(R.string.general_no)) { di, _ ->
                di.dismiss()
            }
            .create().show()
    }

    /**
     * Handles request 120 from the Geonaute web view only while that login is enabled. Each result
     * code below has its own branch, and codes without one are ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 120: request code of the Geonaute login web view
        if (ApplicationParams.getInstance().isGeonauteLoginEnabled() && requestCode == 120) {
            if (geonauthFlow != null) {
                val errorString: String?
                val loginCode = data?.getStringExtra("login_code")

                when (resultCode) {
                    // Cancelling the web view finishes the activity the flow is bound to, which
                    // ends onboarding.
                    Activity.RESULT_CANCELED -> {
                        (geonauthFlow!!.context as Activity).finish()
                    }
                    // On success, clears btwin_need_to_reconnect and runs LoginCodeTask with the
                    // login_code extra, which is null when the result carries no data.
                    123 -> {
                        PreferenceManager.getDefaultSharedPreferences(
                            geonauthFlow!!.context
                        )
                            .edit()
                            .putBoolean("btwin_need_to_reconnect", false)
                            .apply()
                        LoginCodeTask(
                            geonauthFlow!!.auth, loginCode
                        ).start()
                    }
                    // Shows the login_error extra in a long toast; with no data the text reads
                    // error: null.
                    124 -> {
                        errorString = data?.getStringExtra("login_error")
                        Toast.makeText(
                            geonauthFlow!!.context,
                            "error: $errorString",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Clears the stored session and the auth token; no screen is shown or changed
                    // here.
                    125 -> {
                        SessionStore.clearSession()
                        geonauthFlow!!.auth.removeToken()
                    }
                    // Shows the generic error-code toast only when the result data asks for it
                    // through login_show_toast.
                    126 -> {
                        if (data?.getBooleanExtra(
                                "login_show_toast", false
                            )!!
                        ) {
                            geonauthFlow!!.context?.let { context ->
                                val message =
                                    context.getString(R.string.an_error_occured_error_code)
                                StringHelper.formatAndShowToast(
                                    arrayOf(160),
                                    1,
                                    message,
                                    "java.lang.String.format(format, *args)",
                                    context,
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                    }
                }

            }
        } else {
            // Other request codes, and every result while Geonaute login is off, reach the fragment
            // shown in the container only if it is a LoginFragment; otherwise they are dropped.
            val shownFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            if (shownFragment is LoginFragment) {
                shownFragment.onActivityResult(
                    requestCode, resultCode, data
                )
            }
        }
    }



    /**
     * Only request code 0 is handled, and each permission in the result is checked against its own
     * grant entry, so a request for both location and camera can trigger both branches.
     */
    public override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty array comes back when the request was interrupted, and then nothing is resumed
        // or shown.
        if (permissions.isNotEmpty()) {
            if (requestCode == 0) {
                for (i in permissions.indices) {
                    // Coarse location matters only to the discovery screen: a grant resumes its
                    // connections, and a denial shows its permission dialog.
                    if (permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // Case user authorizes to access location

                            if (currentFragment is EquipmentDiscoveryFragment) {
                                (currentFragment as EquipmentDiscoveryFragment).resumeConnections()
                            }
                        } else {
                            // Case where permission is denied -> should show alert
                            if (currentFragment is EquipmentDiscoveryFragment) {
                                (currentFragment as EquipmentDiscoveryFragment).showLocationPermissionDialog()
                            }
                        }
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        // A granted camera permission either resumes the discovery screen's
                        // connections or notifies the Talterix screen, depending on which one is
                        // shown.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            if (currentFragment is EquipmentDiscoveryFragment) {
                                (currentFragment as EquipmentDiscoveryFragment).resumeConnections()
                            }

                            if (currentFragment is EquipmentBitgymFragment) {
                                (currentFragment as EquipmentBitgymFragment).onCameraPermissionGranted()
                            }
                        } else {
                            if (currentFragment is EquipmentBitgymFragment) {
                                // A denied camera permission prompts only on the Talterix screen;
                                // its OK button hands control to BitgymPermissionListener for that
                                // fragment.
                                val b = AlertDialog.Builder((currentFragment as EquipmentBitgymFragment).context)
                                    .setTitle(
                                        (currentFragment as EquipmentBitgymFragment)
                                            .resources.getString(R.string.onboardingEquipment_popUpPermissionTitle)
                                    )
                                    .setMessage(
                                        (currentFragment as EquipmentBitgymFragment)
                                            .resources.getString(R.string.onboardingEquipmentTalterix_popUpPermissionNeededMessage)
                                    )
                                    .setNeutralButton(
                                        (currentFragment as EquipmentBitgymFragment)
                                            .resources.getString(R.string.general_ok),
                                        BitgymPermissionListener(
                                            currentFragment as EquipmentBitgymFragment
                                        )
                                    )
                                b.show()
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * The login, new-password, profile and welcome screens ask before closing. Each other known
     * screen sets currentFragment to the screen Back should reveal and then calls
     * supportFragmentManager.Z(). Unknown screens call Z() with currentFragment unchanged.
     */
    override fun onBackPressed() {
        val entryCount = supportFragmentManager.backStackEntryCount.toString()
        if (currentFragment != null) {
            if (currentFragment is LoginFragment || currentFragment is NewPasswordFragment ||
                currentFragment is OnboardingProfileFragment || currentFragment is WelcomeFragment
            ) {
                confirmClose()

            } else if (currentFragment is ConnectFragment ||
                currentFragment is CompletionFragment
            ) {
                // Go back to login screen
                currentFragment = Fragment.instantiate(
                    this@OnboardingActivity,
                    LoginFragment::class.java.name
                )
                supportFragmentManager.Z()
            } else if (currentFragment is DeviceTypeFragment) {
                // On the device type screen with no fixed equipment, device type or connection,
                // currentFragment becomes SearchTypeFragment. If any of the three is fixed, the
                // search type screen is skipped and resetToFragment rebuilds the equipment screen.
                if (!ApplicationParams.getInstance().hasFixedEquipment()
                    && !ApplicationParams.getInstance().hasFixedDeviceType()
                    && !ApplicationParams.getInstance().hasFixedConnection()
                ) {
                    currentFragment = Fragment.instantiate(this, SearchTypeFragment::class.java.name)
                    supportFragmentManager.Z()
                } else {
                    // Go back to equipment fragment
                    resetToFragment(EquipmentFragment::class.java.name, null)
                }
            } else if (currentFragment is SearchTypeFragment) {
                currentFragment = Fragment.instantiate(
                    this@OnboardingActivity,
                    EquipmentFragment::class.java.name
                )
                supportFragmentManager.Z()
            } else if (currentFragment is EquipmentDiscoveryFragment) {
                currentFragment = Fragment.instantiate(
                    this@OnboardingActivity,
                    DeviceTypeFragment::class.java.name
                )
                supportFragmentManager.Z()

            } else if (currentFragment is EquipmentFragment) {

                // hasProfile is nullable, and null counts as no profile. So Back from the
                // equipment screen leads to the profile screen unless a profile is known to exist,
                // in which case it asks before closing.
                if (SessionStore.hasProfile != null && SessionStore.hasProfile!!) {
                    confirmClose()
                } else {
                    currentFragment = Fragment.instantiate(
                        this@OnboardingActivity,
                        OnboardingProfileFragment::class.java.name
                    )
                    supportFragmentManager.Z()
                }

            } else {
                supportFragmentManager.Z()
            }
        } else {
            // currentFragment is null when no fragment has been shown in the container.
            finish()
        }
    }

    /**
     * The Adjust SDK's session tracking needs these resume and pause calls paired with the
     * activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        Adjust.onResume()
    }

    override fun onPause() {
        super.onPause()
        Adjust.onPause()
    }

}
