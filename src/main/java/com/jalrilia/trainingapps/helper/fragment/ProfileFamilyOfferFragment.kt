/*
 * Builds the family offer screen from FamilyOfferBinding. One row gets a dismiss listener, and
 * four child cells get FamilyMemberClickListener with slot indices 0 to 3. switchAccount changes
 * the signed-in account: it stores the chosen username in shared preferences, logs out of
 * analytics, UserManager and Batch, and restarts the app at SplashScreenActivity. The view model
 * only carries those preferences.
 */
package com.jalrilia.trainingapps.helper.fragment

import analytics.AppEvent
import app.analytics.LogDispatcher
import app.equipment.details.DetailsFragment
import app.equipment.details.FamilyMemberClickListener
import app.equipment.details.FamilyOfferDismissListener
import app.remotedisplay.Analytics
import binding.FamilyOfferBinding
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.batch.android.Batch
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.SplashScreenActivity
import logging.AppLogger
import preferences.PreferencesHelper
import unnamed.UserManager

/**
 * Display the family offer.
 */
class ProfileFamilyOfferFragment : DetailsFragment() {

    /**
     * viewModels creates the view model lazily on first access, so requireContext() runs only once
     * the fragment is attached.
     */
    private val viewModel: ProfileFamilyOfferViewModel by viewModels {
        viewModelFactory { initializer { ProfileFamilyOfferViewModel(PreferencesHelper.getPreferences(requireContext())) } }
    }

    override fun getScreenTag() = ScreenTag.USER_PROFILE_FAMILY_MANAGER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FamilyOfferBinding = FamilyOfferBinding.inflate(inflater, container, false)

        binding.rowSeven.setOnClickListener(FamilyOfferDismissListener(this, binding))
        // Each child cell passes null plus its zero-based slot, so the second cell is slot 1.
        binding.cellClickChild1View.setOnClickListener(FamilyMemberClickListener(null, 0, this))
        binding.cellClickChild2View.setOnClickListener(FamilyMemberClickListener(null, 1, this))
        binding.cellClickChild3View.setOnClickListener(FamilyMemberClickListener(null, 2, this))
        binding.cellClickChild4View.setOnClickListener(FamilyMemberClickListener(null, 3, this))

        return binding.root
    }

    /**
     * A null user only logs an error, and nothing is switched.
     */
    fun switchAccount(user: UserObject?) {

        if (user != null) {
            LogDispatcher.instance.logEvent(requireContext(), AppEvent.ACCOUNT_SWITCH)

            // Requires the host to be BottomNavigationActivity; any other host makes this cast
            // throw ClassCastException.
            val context = requireActivity() as BottomNavigationActivity

            val username = user.username
            // With no signed-in user this is "", so any non-empty username counts as a different
            // account.
            val currentUsername = UserManager.user?.username ?: ""

            // Only switch when another account than the current one was picked
            if (username != currentUsername) {
                // The username is saved before logout, and apply() writes it asynchronously.
                viewModel.sharedPreference.edit().putString(
                    "switch_account_username",
                    username
                ).apply()

                Analytics.logout(context, UserManager.deviceIdentifier)

                UserManager.logout()

                Batch.User.editor().setIdentifier(null)

                // The splash screen starts and the current activity finishes, so back navigation
                // does not return to the old session.
                context.startActivity(Intent(context, SplashScreenActivity::class.java))
                context.finish()
            }
        } else {
            AppLogger.error("switchAccount : user parameter is null")
        }
    }
}
