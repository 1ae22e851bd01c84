/*
 * Shows a menu of training cards. It inflates its layout once, loads a banner image into each card
 * and wires each card to a top-level function that takes the fragment as owner and navigates with
 * the fragment's NavController. The fragment shares a SubscriptionViewModel with its activity.
 * startCyroRio combines that state with the current equipment and VipSettings to pick one outcome:
 * open the training screen in FREE_RIDE mode, start the subscription flow, or show a VIP alert.
 * startInterval opens the interval programs only for controllable equipment or a supported device,
 * and otherwise shows an info dialog.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import app.core.TrainingMode
import equipment.EquipmentManager
import unnamed.ApplicationParams
import unnamed.DeviceUtils
import unnamed.FragmentCallbacks
import unnamed.GlideHelper
import unnamed.InfoDialog
import unnamed.LearnMoreListener
import unnamed.SoloViewModel
import unnamed.SubscriptionViewModel
import unnamed.VipCancelListener
import unnamed.VipSettings
import unnamed.VipTryListener

class BrowseSoloFragment : Fragment(), FragmentCallbacks {
    var rootView: View? = null
    lateinit var viewModelSubscription: SubscriptionViewModel
    /**
     * Holds the VIP alert built in startCyroRio; each time that alert is built it replaces the
     * previous one.
     */
    var dialog: AlertDialog? = null

    private val handler = Handler(Looper.getMainLooper())


    /*
        Actions
     */

    val videoMultiClickListener = View.OnClickListener { startMultiplayerFragment(this@BrowseSoloFragment) }
    /**
     * Each listener passes the fragment itself as owner, so every helper acts on this fragment's
     * NavController and context.
     */
    val intervalsClickListener = View.OnClickListener { startInterval(this@BrowseSoloFragment) }
    val coachingClickListener = View.OnClickListener { startVideoCoachingFragment(this@BrowseSoloFragment) }

    /*
        Workers
    */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // the view is built once and reused
        rootView?.let { return it }
        rootView = inflater.inflate(R.layout.fragment_browse_solo, container, false)
        // On this early return rootView is already cached but has no banners or listeners and
        // viewModelSubscription is not set, so a later onCreateView returns this same view.
        if (activity == null || requireActivity().isFinishing) {
            return rootView
        }

        val viewModel = activity?.let { ViewModelProvider(it).get(SoloViewModel::class.java) }
        // Scoped to the activity, so the subscription state is shared with other fragments of that
        // activity. startCyroRio reads this lateinit field, so it must be set before any card can
        // be tapped.
        viewModelSubscription = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        // load banner
        rootView?.apply {
            GlideHelper.setImage(findViewById(R.id.videoSoloVideosBannerImageView), R.drawable.exporttablette_ecransolo_mobile01, null)
            GlideHelper.setImage(findViewById(R.id.videoSoloCoachingBannerImageView), R.drawable.exporttablette_ecransolo_mobile03, null)
            GlideHelper.setImage(findViewById(R.id.videoSoloSessionsTrainingBannerImageView), R.drawable.exporttablette_ecransolo_mobile02, null)
            GlideHelper.setImage(findViewById(R.id.cyroRioTrainingBannerImageView), R.drawable.banner_cyrorio, null)

            // Listener
            findViewById<CardView>(R.id.soloVideoCard).setOnClickListener {
                navigateToBrowseVideo(this@BrowseSoloFragment)
            }

            val cardMultiVideo = findViewById<CardView>(R.id.videoMultiCardView)
            cardMultiVideo.setOnClickListener(videoMultiClickListener)

            findViewById<CardView>(R.id.soloIntervalsCard).setOnClickListener(intervalsClickListener)

            findViewById<CardView>(R.id.soloCoachingCard).setOnClickListener(coachingClickListener)

            rootView!!.findViewById<CardView>(R.id.soloCyroRioCard).setOnClickListener {
                startCyroRio(this@BrowseSoloFragment)
            }
        }

        return rootView
    }

    /**
     * rootView is not cleared here, which is what lets onCreateView return the same view when the
     * fragment comes back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
    Menu actions
 */

// cyrorio
fun startCyroRio(owner: BrowseSoloFragment) {
    // Both navigation paths below pass this mode under the "training_mode" key as a Serializable.
    val trainingMode = TrainingMode.FREE_RIDE
    val currentProfile = EquipmentManager.getInstance().equipment
    // Without equipment the user only gets a toast and nothing else runs.
    if (currentProfile == null) {
        Toast.makeText(owner.context, owner.getString(R.string.add_equipment_message), Toast.LENGTH_LONG).show()
    } else {
        // when a subscription is required, users without one need an active trial
        if (ApplicationParams.getInstance().isEnabled() && !owner.viewModelSubscription.subscribed.value!!) {
            // In this branch subscribed is already false (the !! above throws if it is null), so
            // only trial decides the outcome. For example, trial true opens training, while trial
            // false or null launches the subscription flow through a cast of the activity to
            // BottomNavigationActivity.
            val isSubscribed = owner.viewModelSubscription.subscribed.value
            val isTrial = owner.viewModelSubscription.trial.value
            if (isSubscribed == true || isTrial == true) {
                owner.findNavController().navigate(
                    R.id.action_browse_dest_to_trainingActivity2,
                    Bundle().apply { putSerializable("training_mode", trainingMode) }
                )
            } else {
                (owner.activity as BottomNavigationActivity).launchSubscriptionFlow()
            }
            // Returning here skips the VIP check entirely whenever the subscription gate applies.
            return
        }

        // The alert appears only when state() is exactly false; true, or null if state() is
        // nullable, falls through to plain navigation.
        if (VipSettings.vipModeEnabled && VipSettings.state() == false) {
            owner.context?.let { context ->
                val builder = AlertDialog.Builder(context)
                val view = View.inflate(context, R.layout.dialog_alerte_vip_mode, null)
                view.findViewById<Button>(R.id.buttonCancel).setOnClickListener(
                    VipCancelListener(
                        context,
                        owner
                    )
                )
                view.findViewById<Button>(R.id.buttonTry).setOnClickListener(
                    VipTryListener(
                        context,
                        owner
                    )
                )
                builder.setView(view)
                // Back presses and outside taps do not dismiss the alert, so its two buttons are
                // the way out.
                builder.setCancelable(false)
                owner.dialog = builder.create()
                // A transparent window background lets the custom layout draw its own shape
                // instead of the default dialog frame.
                owner.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                owner.dialog?.show()
            }
        } else {
            owner.findNavController().navigate(
                R.id.action_browse_dest_to_trainingActivity2,
                Bundle().apply { putSerializable("training_mode", trainingMode) }
            )
        }
    }
}

fun navigateToBrowseVideo(owner: BrowseSoloFragment) {
    // This is the same NavController lookup that the findNavController extension used by the other
    // helpers performs.
    val controller = NavHostFragment.findNavController(owner)
    controller.navigate(R.id.action_browse_dest_to_browseVideoFragment)
}

fun startInterval(owner: BrowseSoloFragment) {
    // A fragment without a context, such as a detached one, ignores the tap.
    val context = owner.context ?: return

    val e = EquipmentManager.getInstance().equipment
    // Missing equipment counts as not controllable. For example, with no equipment and an
    // unsupported device the info dialog is shown.
    val isCapable = e?.isControllable ?: false

    if (isCapable || DeviceUtils.isFeatureSupported(context)) {
        // navigate throws if this action id is not reachable from the current destination in the
        // navigation graph.
        owner.findNavController().navigate(R.id.action_play_dest_to_intervalTrainingProgramFragment)
    } else {
        val dialog = InfoDialog(context)
        dialog.setMessage(R.string.equipment_incompatible_feature)
        dialog.setPositiveButton(R.string.general_ok)
        // Only the neutral button gets a listener, which opens more information; the positive OK
        // button just closes the dialog.
        dialog.setNeutralButton(R.string.feed_learn_more, null, LearnMoreListener(context))
        dialog.show()
    }
}

fun startVideoCoachingFragment(owner: BrowseSoloFragment) {
    owner.findNavController().navigate(R.id.action_play_dest_to_listVideoCoaching)
}

fun startMultiplayerFragment(owner: BrowseSoloFragment) {
    owner.findNavController()
        .navigate(R.id.action_browse_dest_to_multiplayer_join_fragment)
}
