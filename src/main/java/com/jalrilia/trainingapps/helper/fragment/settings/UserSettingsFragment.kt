/*
 * Serves six settings screens from one fragment class, choosing the screen by the layout id passed
 * under "fragmentSettingsKey" and defaulting to the main page. onCreateView inflates that layout
 * once, caches it in rootView and wires that page's controls. Most controls write straight to the
 * default SharedPreferences, and the notification switches edit a list handed to AccessControl.
 * Main-page rows navigate by asking BottomNavigationActivity to show this fragment again with
 * another layout id in its arguments. pageName records which page was built: onDestroy uses it to
 * push training, notification and user settings through SettingsUpdater for pages other than main
 * and user, reporting results through saveResultCallback toasts, and the companion opens, keeps
 * and dismisses the report-issue dialog.
 */
package com.jalrilia.trainingapps.helper.fragment.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.BuildConfig
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.SplashScreenActivity

import java.util.Calendar

import unnamed.AccessControl
import app.analytics.LogDispatcher
import unnamed.AppHelper
import unnamed.ApplicationParams
import unnamed.CrashReporter
import unnamed.DialogHolder
import unnamed.IssueReporter
import unnamed.ReportIssueDialog
import unnamed.ReportIssueFailedRunnable
import unnamed.ReportIssueShowListener
import unnamed.SaveCallback
import unnamed.SettingsUpdater

/**
 * Because rootView is cached, an instance only ever shows the page it inflated first. Most
 * handlers cast activity to BottomNavigationActivity, so hosting this fragment in any other
 * activity throws when those handlers run.
 */
class UserSettingsFragment : Fragment() {

    /**
     * Set on the first onCreateView and never cleared, so later calls return the same view with
     * the listeners already bound. The SeekBar listeners and the master notification switch read
     * it with !!, which holds because they are only attached once it exists.
     */
    private var rootView: View? = null
    /**
     * Stays null if the layout id matches none of the six branches; onDestroy then pushes nothing,
     * while onResume still calls setupActionBar because null is not "main".
     */
    private var pageName:String? = null

    /**
     * Assigned at the top of every onCreateView, before the cached-view return, so every handler
     * below finds it initialised.
     */
    private lateinit var preferences: SharedPreferences

    /**
     * Starts empty and is replaced on the notifications page by
     * AccessControl.getNotificationTypes(). bindNotificationSwitch reads this same object to check
     * the switches, edits it in place and hands it to setNotificationTypes after each change.
     */
    private var notificationTypes: ArrayList<String> = ArrayList()

    /**
     * Picks the page from the arguments, inflates it, then runs exactly one branch to bind that
     * page's controls. Each page except main also shows the back arrow through setupActionBar.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val ac = AccessControl

        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Inflate the layout for this fragment
        if(rootView != null)
            // A repeat call skips inflation, listener binding, the page-specific
            // LogDispatcher.setPage and setupActionBar, and hands back the view built the first
            // time.
            return  rootView!!

        // Without arguments, or without the key in them, the main page is used.
        var fragmentId = R.layout.fragment_settings_page_1
        if(arguments != null)
        {
            fragmentId = requireArguments().getInt("fragmentSettingsKey", R.layout.fragment_settings_page_1)
        }

        // Inflated with attachToRoot false so that the fragment machinery attaches the returned
        // view itself.
        rootView = inflater.inflate(fragmentId, container, false)

        if(fragmentId == R.layout.fragment_settings_page_1)
        {
            pageName = "main"
            LogDispatcher.setPage("Settings")
            // One Bundle shared by all main-page handlers. Each handler overwrites
            // "fragmentSettingsKey" just before navigating, so the value put last is the one sent;
            // tapping Trainings after Help sends page_2_trainings.
            val args = Bundle()

            // The extra section is revealed and its click bound only for admin or contest roles;
            // for other users it keeps the visibility from the layout and has no listener.
            if( AccessControl.roles.contains(AccessControl.TypeRole.ROLE_ADMIN) ||  AccessControl.roles.contains(AccessControl.TypeRole.ROLE_CONTEST)) {
                rootView!!.findViewById<TextView>(R.id.settingsExtraTextView).visibility = View.VISIBLE
                rootView!!.findViewById<ConstraintLayout>(R.id.settingsExtraContainer).visibility = View.VISIBLE

                // bind click
                rootView!!.findViewById<View>(R.id.settingsSharredModeView).setOnClickListener {
                    // Toggles demo mode. Leaving demo calls postLogin and reopens the settings
                    // fragment, while entering demo calls postLogout and goes to the home
                    // fragment; both paths write "demo_user" before showing the toast.
                    if( ac.getIsDemoMode() ) {

                        // demo -> login
                        ac.setIsDemoMode(false)
                        preferences.edit().putString("demo_user", "1" ).apply()
                        Toast.makeText(context,"Demo mode disabled", Toast.LENGTH_SHORT).show()

                        (requireActivity() as BottomNavigationActivity).postLogin()
                        (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.UserSettingsFragment)
                    }
                    else {

                        // login -> demo
                        ac.setIsDemoMode(true)
                        preferences.edit().putString("demo_user", "1" ).apply()
                        Toast.makeText(context,"Demo mode enabled", Toast.LENGTH_SHORT).show()

                        (requireActivity() as BottomNavigationActivity).postLogout()
                        (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.HomeFragment)
                    }

                }
            }

            // Equipment axes
            rootView!!.findViewById<View>(R.id.settingsManageEquipmentView).setOnClickListener{
                AppHelper.buildAxesDialog(context).show()
            }
            rootView!!.findViewById<View>(R.id.settingsManageUserView).setOnClickListener {

                // In demo mode the user page is never opened; the tap sends the user to the home
                // fragment instead.
                if(ac.getIsDemoMode())
                {
                    (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.HomeFragment)
                }

                else {
                    args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_user)
                    (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.UserSettingsFragment, args)
                }
            }
            rootView!!.findViewById<View>(R.id.settingsRemoteDisplayView).setOnClickListener {

                // The intent is built from AccessControl's context but started through the hosting
                // activity.
                val intent = Intent(ac.context, ExtenalDisplayActivity::class.java)
                requireActivity().startActivity(intent)
            }
            rootView!!.findViewById<View>(R.id.settingsTrainingView).setOnClickListener {
                args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_trainings)
                (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.UserSettingsFragment, args)
            }
            rootView!!.findViewById<View>(R.id.settingsNotificationsView).setOnClickListener {
                args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_notifications)
                (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.UserSettingsFragment, args)
            }
            rootView!!.findViewById<View>(R.id.settingsHelpView).setOnClickListener {
                args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_help)
                (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.UserSettingsFragment, args)
            }
            rootView!!.findViewById<View>(R.id.settingsAboutView).setOnClickListener {
                args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_about)
                (requireActivity() as BottomNavigationActivity).goToFragment(DestinationFragment.UserSettingsFragment, args)
            }
            rootView!!.findViewById<View>(R.id.settingsRateAppView).setOnClickListener{
                // Points at the store listing of this app's own package, read from AccessControl's
                // context.
                val uri = Uri.parse("market://details?id=" + ac.context!!.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + ac.context!!
                                .packageName)
                        )
                    )
                }
            }
            rootView!!.findViewById<View>(R.id.settingsSharingView).setOnClickListener{

                // embed referral id (userId) to sharing url as get param
                val userID = AccessControl.getUserId()
                // The user id becomes the rid query parameter, so user 42 shares a link ending in
                // "?rid=42".
                val urlWithReferrerCode = "https://share.example/a?rid=${userID}"

                // create intent to show chooser
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                intent.putExtra(Intent.EXTRA_TEXT, urlWithReferrerCode)

                // show chooser
                val chooser = Intent.createChooser(intent, getString(R.string.user_settings_social_share))
                // The chooser lets the user pick the target app, titled with the share string, for
                // a plain-text message carrying the app name as subject and the link as text.
                startActivity(chooser)
            }
        }
        else if(fragmentId == R.layout.fragment_settings_page_2_user)
        {
            // The user page only offers sign-out, drawn underlined through paintFlags.
            pageName = "user"

            LogDispatcher.setPage("Settings - User")
            setupActionBar()

            rootView!!.findViewById<TextView>(R.id.settingsSignOutView).paintFlags = Paint.UNDERLINE_TEXT_FLAG

            rootView!!.findViewById<TextView>(R.id.settingsSignOutView).setOnClickListener {

                // Sign-out clears the user id to -1 and leaves demo mode before handing over to
                // the sign-in start (SplashScreenActivity) with LOGOUT.
                AccessControl.setUserId(-1)
                AccessControl.setIsDemoMode(false)

                (activity as BottomNavigationActivity).postLogout()

                // The splash activity gets action LOGOUT. The slide transition is set right after
                // startActivity so it applies to that launch, and finish removes this activity so
                // Back does not return to the settings.
                val intent = Intent(context, SplashScreenActivity::class.java)
                intent.putExtra("action", "LOGOUT")
                activity!!.startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                activity!!.finish()
            }
        }
        else if(fragmentId == R.layout.fragment_settings_page_2_trainings)
        {
            // Each control on the trainings page is saved to preferences as soon as it changes.
            pageName = "training"
            LogDispatcher.setPage("Settings - trainings")
            setupActionBar()

            //region Sensitivity
            rootView!!.findViewById<SeekBar>(R.id.settingsProfileSpeedResistanceSeekBar).setOnSeekBarChangeListener(resistanceChangeListener)
            // The listener is attached before max and progress are set, so setting progress fires
            // onProgressChanged and fills the label. Saving happens only in onStopTrackingTouch,
            // so loading never writes back.
            rootView!!.findViewById<SeekBar>(R.id.settingsProfileSpeedResistanceSeekBar).max = 31
            // Maps the stored rate r to progress r*2+1, truncated; the default 2.0 gives 5, and
            // the listener maps 5 back to 5*0.5-0.5 = 2.0. Max 31 caps the rate at 15.0.
            rootView!!.findViewById<SeekBar>(R.id.settingsProfileSpeedResistanceSeekBar).progress = ((preferences.getFloat("play_settings_reistance_change_rate_float", 2f)) * 2 + 1).toInt()

            rootView!!.findViewById<SeekBar>(R.id.settingsProfileMaximumSlopeSeekBar).setOnSeekBarChangeListener(maxSlopeChangeListener)
            // The stored value is the raw progress: 0 means none, and p means p-1 percent, so the
            // default 16 shows "15 %".
            rootView!!.findViewById<SeekBar>(R.id.settingsProfileMaximumSlopeSeekBar).max = 16
            rootView!!.findViewById<SeekBar>(R.id.settingsProfileMaximumSlopeSeekBar).progress = preferences.getInt("play_settings_max_slope_int", 16)

            //endregion Sensitivity

            //region app config
            // allows user to see other avatars running on the same content
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsMateSwitch).isChecked = !preferences.getBoolean("enableGhosts", true)
            // The switch shows the opposite of enableGhosts. Checked means ghosts are off, so the
            // default true shows unchecked, and the handler stores the negation back.
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsMateSwitch).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("enableGhosts", !isChecked).apply()
            }

            // For each switch the stored state is set before the listener is attached, so that
            // initial isChecked assignment causes no write.
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsAlternateServerSwitch).isChecked = preferences.getBoolean("alternate_server", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsAlternateServerSwitch).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("alternate_server", isChecked).apply()

            }
            // The alternate-player switch is hidden and has no listener, so it never changes any
            // preference.
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsAlternateVideoPlayerSwitch).visibility = View.GONE
            // Default false for this and the following switches, so a fresh install starts with
            // each of them off.
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsUsesOSMPlayerSwitch).isChecked = preferences.getBoolean("use_osm", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsUsesOSMPlayerSwitch).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("use_osm", isChecked).apply()
            }
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsMuteSoundSwitch).isChecked = preferences.getBoolean("muteVideoSounds", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsMuteSoundSwitch).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("muteVideoSounds", isChecked).apply()
            }

            rootView!!.findViewById<Switch>(R.id.settingsTrainingsMuteSoundCoachingSwitch).isChecked = preferences.getBoolean("muteCoachingSounds", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingsMuteSoundCoachingSwitch).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("muteCoachingSounds", isChecked).apply()
            }

            rootView!!.findViewById<Switch>(R.id.settingsTrainingResistanceSoundMuteSwitch).isChecked = preferences.getBoolean("play_settings_mute_resistance_sound", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingResistanceSoundMuteSwitch).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("play_settings_mute_resistance_sound", isChecked).apply()
            }

            rootView!!.findViewById<Switch>(R.id.settingsTrainingSwitchMainMetric).isChecked = preferences.getBoolean("main_metric_display", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingSwitchMainMetric).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("main_metric_display", isChecked).apply()
            }

            // external display
            rootView!!.findViewById<Switch>(R.id.settingsTrainingExternalDisplaySwitch).isChecked = preferences.getBoolean("enableExternalDisplay", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingExternalDisplaySwitch).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("enableExternalDisplay", isChecked).apply()
            }

            // preview video disabled
            rootView!!.findViewById<Switch>(R.id.settingsTrainingDisablePreviewVideo).isChecked = preferences.getBoolean("play_settings_disable_preview_video", false)
            rootView!!.findViewById<Switch>(R.id.settingsTrainingDisablePreviewVideo).setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean("play_settings_disable_preview_video", isChecked).apply()
            }



            //region Tooltip need api Oreo needed
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // tooltipText exists only from API 26, which the version check guards; older
                // devices get no tooltip.
                rootView!!.findViewById<TextView>(R.id.textViewMainMetric).tooltipText = getString(R.string.user_settings_main_metric_tooltip)

            }
            //endregion

        }
        else if(fragmentId == R.layout.fragment_settings_page_2_notifications)
        {
            // Master switch first, then one switch per notification type. The types are loaded
            // before the binds below so that the switches reflect the stored list.
            pageName = "notifications"
            LogDispatcher.setPage("Settings - Notifications")
            setupActionBar()

            //region notification types
            // notificationTypes : follow, new_video, comment_video, comment_playlist, like_video, join_multi
            notificationTypes = AccessControl.getNotificationTypes()

            // enable or disable notification or on or off

            rootView!!.findViewById<Switch>(R.id.enableNotificationSwitch).isChecked = preferences.getBoolean("notifications_enabled", true)
            // Shows or hides the per-type container and stores notifications_enabled. The per-type
            // list is left unchanged when notifications are turned off.
            rootView!!.findViewById<Switch>(R.id.enableNotificationSwitch).setOnCheckedChangeListener { _, isChecked ->

                if(isChecked) {
                    rootView!!.findViewById<LinearLayout>(R.id.notificationsSettingsContainer).visibility = View.VISIBLE
                }
                else {
                    rootView!!.findViewById<LinearLayout>(R.id.notificationsSettingsContainer).visibility = View.GONE
                }

                preferences.edit().putBoolean("notifications_enabled", isChecked).apply()
            }

            // in case is enable or disable hide all a setting
            if(rootView!!.findViewById<Switch>(R.id.enableNotificationSwitch).isChecked == false)
                // The listener was attached after isChecked was set, so the hidden state for a
                // disabled master switch has to be applied here by hand.
                rootView!!.findViewById<LinearLayout>(R.id.notificationsSettingsContainer).visibility = View.GONE


            // Each name must match the strings in the list from getNotificationTypes exactly, or
            // the switch starts unchecked and adds a second spelling.
            bindNotificationSwitch(rootView!!.findViewById<Switch>(R.id.enableFollowingMeSwitch), "follow")
            bindNotificationSwitch(rootView!!.findViewById<Switch>(R.id.enableAddNewVideoSwitch), "new_video")
            bindNotificationSwitch(rootView!!.findViewById<Switch>(R.id.enableCommentsMyVideoSwitch), "comment_video")
            bindNotificationSwitch(rootView!!.findViewById<Switch>(R.id.enableCommentsMyPlaylistSwitch), "comment_playlist")
            bindNotificationSwitch(rootView!!.findViewById<Switch>(R.id.enableLikeVideoSwitch), "like_video")
            bindNotificationSwitch(rootView!!.findViewById<Switch>(R.id.enableJoinMultiSwitch), "join_multi")

            //endregion notification types

        }
        else if(fragmentId == R.layout.fragment_settings_page_2_help)
        {
            pageName = "help"
            LogDispatcher.setPage("Settings - Help")
            setupActionBar()

            rootView!!.findViewById<View>(R.id.settingsReportBugView).setOnClickListener{
                // The dialog is built in the companion; it receives this fragment so that it can
                // get a context and report failure back.
                showReportIssueDialog(this)
            }
            rootView!!.findViewById<View>(R.id.settingsWebSupportView).setOnClickListener {
                // Opens the support URL from resources through activity?.startActivity, so nothing
                // happens once the fragment is detached.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_support_url)))
                activity?.startActivity(intent)
            }

            //region Debug area
            if (AccessControl.roles.contains(AccessControl.TypeRole.ROLE_ADMIN)) {
                // The backend switcher is revealed only for the admin role, and only then is its
                // click bound.
                rootView!!.findViewById<ConstraintLayout>(R.id.switchProdDebugLayout).visibility = View.VISIBLE

                rootView!!.findViewById<ConstraintLayout>(R.id.switchProdDebugLayout).setOnClickListener {
                    // The popup is anchored on the tapped layout and inflated from
                    // server_switch_menu.
                    val popup = PopupMenu(requireContext(), it)
                    popup.menuInflater.inflate(R.menu.server_switch_menu, popup.menu)

                    popup.setOnMenuItemClickListener { menuItem ->

                        when (menuItem.itemId) {
                            // Stores an int under BuildConfig.PREF_KEY_Backend: Prod 0, Dev 1,
                            // Remote 3, Local 2, so the numbers do not follow the menu order.
                            R.id.item01Prod   -> { preferences.edit().putInt(BuildConfig.PREF_KEY_Backend, 0).apply()}
                            R.id.item02Dev    -> { preferences.edit().putInt(BuildConfig.PREF_KEY_Backend, 1).apply()}
                            R.id.item03Remote -> { preferences.edit().putInt(BuildConfig.PREF_KEY_Backend, 3).apply()}
                            R.id.item04Local  -> { preferences.edit().putInt(BuildConfig.PREF_KEY_Backend, 2).apply()}
                        }

                       (activity as BottomNavigationActivity).postLogout()

                        val intent = Intent(context, SplashScreenActivity::class.java)
                        intent.putExtra("action", "LOGOUT")
                        requireContext().startActivity(intent)
                        requireActivity().finish()         // disable back press on login screen
                        true

                    }
                    // Show the popup menu.
                    popup.show()
                }
            }
            //endregion Debug area

            // region DB storage
            rootView!!.findViewById<View>(R.id.saveDBView).setOnClickListener {
            }
            //endregion DB storage

        }
        else if(fragmentId == R.layout.fragment_settings_page_2_about)
        {
            pageName = "about"
            LogDispatcher.setPage("Settings - About")
            setupActionBar()
            rootView!!.findViewById<TextView>(R.id.settingsAboutCopyrightTextView).text = String.format(resources.getString( if(!ApplicationParams.getInstance().isOwnBrand()) R.string.powered_by else R.string.copyright_jalrilia  ), Calendar.getInstance().get(Calendar.YEAR))

            // bind terms of service
            rootView!!.findViewById<TextView>(R.id.settingsTermsTextView).setOnClickListener{

                // Built from BuildConfig.URI_HOST plus a fixed path and opened in a Custom Tab
                // whose default colour scheme comes from an empty params builder.
                val url = BuildConfig.URI_HOST +("/terms.php")
                val builder = CustomTabsIntent.Builder()
                val options = CustomTabColorSchemeParams.Builder().build()
                builder.setDefaultColorSchemeParams(options)
                val intent = builder.build()
                intent.launchUrl(requireContext(), Uri.parse(url))
            }
            // Bind privacy policy
            rootView!!.findViewById<TextView>(R.id.settingsPrivacyTextView).setOnClickListener{
                // Same Custom Tab setup as the terms link, with only the path changed.
                val url = BuildConfig.URI_HOST +("/privacy.php")
                val builder = CustomTabsIntent.Builder()
                val options = CustomTabColorSchemeParams.Builder().build()
                builder.setDefaultColorSchemeParams(options)
                val intent = builder.build()
                intent.launchUrl(requireContext(), Uri.parse(url))
            }
            try {
                // Reads the versionName of this app's own package; a NameNotFoundException is
                // caught below and leaves the layout's default text in place.
                val versionName = requireContext().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
                // "%1s" is a plain string conversion with minimum width 1, so the label reads
                // "<version_title> <versionName>".
                rootView!!.findViewById<TextView>(R.id.settingsVersionTextView).text = String.format(resources.getString( R.string.version_title)+ " %1s", versionName)

                // mark development builds
                if(AppHelper.isDevMode(context))
                    // Reformats the label already set, so a development build shows
                    // "<version_title> <versionName> DEV".
                    rootView!!.findViewById<TextView>(R.id.settingsVersionTextView).text = String.format("%1s DEV", rootView!!.findViewById<TextView>(R.id.settingsVersionTextView).text)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return rootView
    }

    /**
     * Runs when the fragment itself is destroyed, not just its view. The context check skips the
     * push once the fragment is detached, and pageName skips it for main, user and unknown pages.
     */
    override fun onDestroy() {

        // update user options
        val context = context
        if(context != null && pageName != null && pageName != "main" && pageName != "user") {

            // save updated settings
            val dal = SettingsUpdater(saveResultCallback, context)
            // Training, notification and user settings are pushed in that order, all through the
            // same saveResultCallback.
            dal.pushTrainingSettings()
            dal.pushNotificationSettings()
            dal.pushUserSettings()
        }

        super.onDestroy()
    }

    override fun onResume() {
        // Called after the page-specific setPage in onCreateView, so on every show this generic
        // name is the last one set.
        LogDispatcher.setPage("User settings fragment")
        val activity = activity
        // Uses a safe cast, so a host other than BottomNavigationActivity just keeps its toolbar
        // actions here.
        if(activity != null )
            (activity as? BottomNavigationActivity)?.hideToolbarActions()

        // Every page but main gets the back arrow, including one with a null pageName.
        if(pageName!= "main")
            setupActionBar()

        super.onResume()
    }


    /// CONVENIENCE

    private val maxSlopeChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Progress 0 shows the none string, and any other p shows p-1 followed by a literal
        // percent sign, so progress 1 shows "0 %".
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            rootView!!.findViewById<TextView>(R.id.settingsProfileMaximumSlopeTextView).text = if (progress == 0) resources.getString(R.string.settings_none) else String.format("%1s %%", progress - 1)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Stores the raw progress only when the drag ends; 16 is used only if the SeekBar
            // argument is null.
            preferences.edit().putInt("play_settings_max_slope_int", seekBar?.progress ?: 16).apply()
        }
    }

    private val resistanceChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Progress p shows p*0.5-0.5 as a Float, so 5 shows "2.0 % <per second>", and 0 shows
            // the none string.
            rootView!!.findViewById<TextView>(R.id.settingsProfileSpeedResistanceTextView).text = if (progress==0) resources.getString(R.string.preferences_gradual_slope_none) else String.format("%1s %% %2s", (progress.toFloat()*0.5f - 0.5f), getString(R.string.settings_per_second))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Stores the same p*0.5-0.5 value shown in the label, which onCreateView turns back
            // into progress with *2+1.
            preferences.edit().putFloat("play_settings_reistance_change_rate_float", (seekBar!!.progress.toFloat()*0.5f - 0.5f)).apply()
        }
    }

    /**
     * Shared by the three pushes in onDestroy. Both callbacks show a toast only while a context is
     * still available.
     */
    private val saveResultCallback = object : SaveCallback {

        override fun onSuccess() {
            val context = context
            if(context != null)
                Toast.makeText(context, R.string.success_save_title, Toast.LENGTH_SHORT).show()
        }
        override fun onError(what: SettingsUpdater.ErrorType) {
            // Also returns when the fragment is no longer added, because getString below needs an
            // attached fragment.
            if(context == null || !isAdded) return
            // The arguments are 702 and the error type's ordinal. The appended "-%1s" takes the
            // next argument in order after any placeholders in the resource text.
            Toast.makeText(
                context,
                String.format( getString(R.string.an_error_occured_error_code)+"-%1s", 702, what.ordinal),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun setupActionBar() {
        // The host must be a BottomNavigationActivity, or the cast throws. The back arrow is shown
        // only when an action bar exists.
        val actionBar = (activity as BottomNavigationActivity).supportActionBar
        if(actionBar != null)
            (activity as BottomNavigationActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }



    /**
     * Starts checked when the name is in notificationTypes, so bind only after that list is
     * loaded. Each toggle edits the list and hands the whole list to AccessControl.
     */
    private fun bindNotificationSwitch(switchView: Switch, notificationName: String) {

        switchView?.isChecked = notificationTypes.contains(notificationName)
        switchView?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {


                // The contains checks keep a name from being added twice; remove drops only its
                // first occurrence.
                if(isChecked && !notificationTypes.contains(notificationName))
                    notificationTypes.add(notificationName)
                else if(!isChecked && notificationTypes.contains(notificationName))
                    notificationTypes.remove(notificationName)

                AccessControl.setNotificationTypes(notificationTypes)
            }
        })
    }



    /**
     * rootView is not cleared here, which is what lets a later onCreateView return the cached
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * A getter that always returns false.
         */
        @JvmStatic
        val isUnsupported: Boolean get() = false

        /** Leaving the settings drops the report-issue dialog that may still be kept open. */
        @JvmStatic
        fun clearPendingChanges() {
            // Safe calls make this a no-op when no dialog, or no built AlertDialog, is held; the
            // holder is cleared either way.
            DialogHolder.currentDialog?.dialog?.dismiss()
            DialogHolder.currentDialog = null
        }

        /**
         * Shows a dialog to report an issue to the team.
         */
        private fun showReportIssueDialog(fragment: UserSettingsFragment) {

            // Any exception in building or showing the dialog, including requireContext on a
            // detached fragment, lands in the catch below.
            try
            {
                val context = fragment.requireContext()
                // Init report dialog
                val reportDialog = ReportIssueDialog(context, IssueReporter(context))
                // A known user number is prefilled and the field is locked; an empty or null
                // number leaves it editable.
                if(AccessControl.getUserNumber()!= null && AccessControl.getUserNumber().length != 0) {
                    reportDialog.userField.setText(AccessControl.getUserNumber())
                    reportDialog.userField.isEnabled = false
                }
                // Set fixed subject
                val lang = context.getString(R.string.dialog_report_issue_subject)
                // The same localised subject fills the visible field and the dialog's subject
                // property.
                reportDialog.subjectField.setText(lang)
                reportDialog.subject = lang

                // Showing the dialog
                val dialogBuilder = reportDialog.builder
                // With no builder nothing is shown, yet the dialog is still stored in
                // DialogHolder, where clearPendingChanges finds a null dialog and only clears the
                // holder.
                if(dialogBuilder != null)
                {
                    // The AlertDialog is kept on reportDialog so that the show listener and
                    // clearPendingChanges can reach it.
                    reportDialog.dialog = dialogBuilder.create()

                    // set on show listener
                    reportDialog.dialog.setOnShowListener(ReportIssueShowListener(reportDialog))

                    // show dialog on screen
                    reportDialog.dialog.show()
                }

                // Keep a reference to the current dialog
                DialogHolder.currentDialog = reportDialog
            }
            catch (e: Exception)
            {
                // capture bug by crash analytics
                Log.e("FIREBUG", "addNonFatal: ", e)
                // The failure is recorded as a non-fatal, then ReportIssueFailedRunnable runs on
                // the UI thread, but only while the fragment still has an activity.
                CrashReporter.getInstance().recordException(e)
                fragment.activity?.runOnUiThread(ReportIssueFailedRunnable(fragment))
            }
        }
    }//end_class companion
}
