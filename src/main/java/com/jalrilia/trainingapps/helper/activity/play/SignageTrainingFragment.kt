/*
 * Drives a sign overlay on the training screen made of a background image, a text and an icon, all
 * held in a data binding that onCreateView inflates. Each show method first sets all three alphas
 * to zero through hideViews, then styles the views and fades them back in through the shared
 * ViewAnimations helper. Resistance signs take a white or a dark style depending on whether a
 * power meter controls the resistance. Distance updates only appear while the sign is toggled on,
 * and the halfway and last-kilometre messages are one-shot flags kept across calls. Methods that
 * touch the binding need onCreateView to have run first, and only updateDistance checks for that.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import animation.ViewAnimations
import app.play.callbacks.HideSignageView
import app.ui.binding.BaseImageTextBinding
import checksum.UnitFormatter

class SignageTrainingFragment : Fragment() {
    var active = false
    var started = false
    var paused = false
    lateinit var binding: BaseImageTextBinding
    val animator = ViewAnimations
    /**
     * Set after the first high-cadence hide, so onCadenceChanged posts HideSignageView at most
     * once for each fragment instance.
     */
    var warningShown = false

    /**
     * Zeroes the alpha of all three sign views so that the fades which follow start from fully
     * transparent; showMessage relies on this to keep the icon hidden.
     */
    fun hideViews() {
        binding.imageViewSignageResistance.alpha = 0f
        binding.textViewSignageResistance.alpha = 0f
        binding.imageViewResistance.alpha = 0f
    }

    fun showResistanceAnimated(
        resistance: String,
        controlledByPowerMeter: Boolean,
        resistanceValue: Float
    ) {
        binding.textViewSignageResistance.text = resistance
        hideViews()
        // With power-meter control the sign is white with black text and the black icon; otherwise
        // it uses the dark background with white text and the white icon.
        if (controlledByPowerMeter) {
            binding.imageViewSignageResistance.background = resources.getDrawable(R.drawable.signage_white)
            binding.imageViewResistance.setImageDrawable(
                resources.getDrawable(R.drawable.ic_signage_reglage_manuel_black)
            )
            binding.textViewSignageResistance.setTextColor(resources.getColor(R.color.black))
        } else {
            binding.imageViewSignageResistance.background = resources.getDrawable(R.drawable.signage_bg)
            binding.imageViewResistance.setImageDrawable(
                resources.getDrawable(R.drawable.ic_signage_reglage_manuel_white)
            )
            binding.textViewSignageResistance.setTextColor(resources.getColor(R.color.white))
        }
        // Unlike showResistance, the target passed here is resistanceValue rather than 1f; the
        // other arguments are the same.
        animator.animateAlphaOnUiThread(binding.imageViewSignageResistance, 1000L, 1, requireContext(), resistanceValue)
        animator.animateAlphaOnUiThread(binding.textViewSignageResistance, 1000L, 1, requireContext(), resistanceValue)
        animator.animateAlphaOnUiThread(binding.imageViewResistance, 1000L, 1, requireContext(), resistanceValue)
    }

    /**
     * Styles the sign like showResistanceAnimated, except that both branches use the same icon
     * drawable and the fade target is fixed at 1f.
     */
    fun showResistance(resistance: String, controlledByPowerMeter: Boolean) {
        binding.textViewSignageResistance.text = resistance
        hideViews()
        if (controlledByPowerMeter) {
            binding.imageViewSignageResistance.background = resources.getDrawable(R.drawable.signage_white)
            binding.imageViewResistance.setImageDrawable(resources.getDrawable(R.drawable.ic_signage_reglage_manuel))
            binding.textViewSignageResistance.setTextColor(resources.getColor(R.color.black))
        } else {
            binding.imageViewSignageResistance.background = resources.getDrawable(R.drawable.signage_bg)
            binding.imageViewResistance.setImageDrawable(resources.getDrawable(R.drawable.ic_signage_reglage_manuel))
            binding.textViewSignageResistance.setTextColor(resources.getColor(R.color.white))
        }
        animator.animateAlphaOnUiThread(binding.imageViewSignageResistance, 1000L, 1, requireContext(), 1f)
        animator.animateAlphaOnUiThread(binding.textViewSignageResistance, 1000L, 1, requireContext(), 1f)
        animator.animateAlphaOnUiThread(binding.imageViewResistance, 1000L, 1, requireContext(), 1f)
    }

    fun onCadenceChanged(cadence: Int) {
        // A cadence of 31 or more posts the hide; exactly 30 does not, and once warningShown is
        // set every later call does nothing.
        if (!warningShown && cadence > 30) {
            (context as Activity).runOnUiThread(
                HideSignageView(
                    this
                )
            )
            warningShown = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val controller = requireActivity() as TrainingActivity
        // Inflates with a clone of the inflater bound to this fragment's context, without
        // attaching to container; the !! turns a null result into an exception here rather than
        // later.
        binding = DataBindingUtil.inflate<BaseImageTextBinding>(
            inflater.cloneInContext(context),
            2131558525,
            container,
            false
        )!!
        // Lets bound expressions observe LiveData through this fragment's lifecycle.
        binding.lifecycleOwner = this

        return binding.root
    }

    /** Set once the last-kilometre and the halfway signs have shown: each shows once a training. */
    var lastKilometerShown = false
    /**
     * Shared by checkHalfDistance and checkHalfDuration, so whichever condition is met first shows
     * the halfway sign and the other never shows it.
     */
    var halfwayShown = false

    /** Turns the live distance sign on or off (challenge mode turns it on at the start). */
    fun onToggle() {
        // Switching off hides every sign view at once; switching on shows nothing until the next
        // updateDistance call.
        started = !started
        if (!started) hideViews()
    }

    /** Shows the ridden [distance] (metres) on the sign while it is on. */
    fun updateDistance(distance: Int) {
        // Ignores updates while the sign is off or before onCreateView has run, so callers may
        // call it on every tick.
        if (!started || !::binding.isInitialized) return
        val formatter = UnitFormatter.getInstance()
        binding.textViewSignageResistance.text = formatter.formatDistance(distance, false) + formatter.distanceUnit(distance)
        // Sets the alpha straight to 1 with no fade, overriding the zero that hideViews may have
        // left.
        binding.textViewSignageResistance.alpha = 1f
    }

    /** Shows the last-kilometre sign once the ridden distance (display units) reaches [trigger]. */
    fun checkLastKilometer(session: TrainingPlayManager, trigger: Float) {
        // The ridden distance is converted to display units before the comparison, so trigger must
        // be in the same units; the flag is set before the message, so the sign shows only once.
        if (!lastKilometerShown && UnitFormatter.getInstance().convertDistance(session.currentData().userDistance) >= trigger) {
            lastKilometerShown = true
            showMessage(getString(R.string.signage_last_kilometer))
        }
    }

    /** Shows the halfway sign once the ridden distance (display units) reaches [half]. */
    fun checkHalfDistance(session: TrainingPlayManager, half: Float) {
        if (!halfwayShown && UnitFormatter.getInstance().convertDistance(session.currentData().userDistance) >= half) {
            halfwayShown = true
            showMessage(getString(R.string.signage_halfway))
        }
    }

    /** Shows the halfway sign once [elapsedTime] reaches half the video's [duration] (seconds). */
    fun checkHalfDuration(duration: Int, elapsedTime: Int) {
        // This is integer division: a 125 s video gives 62, so the sign shows from elapsedTime 62
        // on, while a duration of 0 or 1 shows it on the first call.
        if (!halfwayShown && elapsedTime >= duration / 2) {
            halfwayShown = true
            showMessage(getString(R.string.signage_halfway))
        }
    }

    /**
     * Only the background image and the text fade back in; the resistance icon stays at the zero
     * alpha that hideViews set.
     */
    private fun showMessage(text: String) {
        hideViews()
        binding.textViewSignageResistance.text = text
        animator.animateAlphaOnUiThread(binding.imageViewSignageResistance, 1000L, 1, requireContext(), 1f)
        animator.animateAlphaOnUiThread(binding.textViewSignageResistance, 1000L, 1, requireContext(), 1f)
    }

    override fun onDestroy() {
        active = false
        super.onDestroy()
    }
}
