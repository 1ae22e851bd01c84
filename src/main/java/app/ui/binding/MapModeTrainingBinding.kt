/*
 * Binds a training-session screen to a MapModeTrainingViewModel through two LiveData Booleans.
 * paused sets the play/pause button's tint and is passed to setTextHighlight for each metric text
 * view, while finished picks the button's icon. The view model's LiveData reach onFieldChange() as
 * slots 0 and 1, which set dirty bits under the object lock, and setViewModel() and
 * invalidateAll() set bits 2 and 3. executeBindings() takes and clears all bits at once,
 * re-registers observers for the values it reads, and rewrites the paused group, the finished
 * group or both, according to masks 0xd and 0xe.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import app.image.setTextHighlight

/**
 * Flag bits are 0 paused, 1 finished, 2 viewModel and 3 full rebind. Slot 0 of onFieldChange() feeds bit 0 and
 * slot 1 feeds bit 1.
 */
class MapModeTrainingBinding : TrainingBinding {
    /**
     * mapBindings() builds an 89-slot array from the root and places each view listed in VIEW_IDS
     * at its slot. The private constructor then casts the slots it needs to the types the parent
     * class expects.
     */
    constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: View
    ) : this(bindingComponent, root, mapBindings(bindingComponent, root, 89, null, VIEW_IDS)) {
    }

    /**
     * Each cast must match the view type found at that slot, or construction fails with a
     * ClassCastException. The argument order follows the parent constructor's parameters, not the
     * slot numbers. Reordering either side can hand a view of the same type to the wrong parameter
     * without any error.
     */
    private constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: View,
            bindings: Array<Any?>
    ) : super(bindingComponent,
            root,
            bindings[76] as ImageButton,
            bindings[88] as ImageButton,
            bindings[81] as ConstraintLayout,
            bindings[5] as ImageButton,
            bindings[72] as ImageView,
            bindings[0] as ConstraintLayout,
            bindings[40] as TabLayout,
            bindings[59] as TextView,
            bindings[51] as ProgressBar,
            bindings[50] as ProgressBar,
            bindings[46] as ConstraintLayout,
            bindings[49] as ImageButton,
            bindings[2] as TextView,
            bindings[48] as ImageButton,
            bindings[53] as ConstraintLayout,
            bindings[75] as TextView,
            bindings[3] as TextView,
            bindings[55] as ConstraintLayout,
            bindings[60] as ImageButton,
            bindings[58] as ImageButton,
            bindings[1] as TextView,
            bindings[8] as TextView,
            bindings[30] as TextView,
            bindings[9] as TextView,
            bindings[24] as TextView,
            bindings[25] as TextView,
            bindings[32] as TextView,
            bindings[34] as TextView,
            bindings[36] as TextView,
            bindings[38] as TextView,
            bindings[28] as TextView,
            bindings[29] as TextView,
            bindings[86] as TextView,
            bindings[12] as TextView,
            bindings[10] as TextView,
            bindings[19] as TextView,
            bindings[37] as TextView,
            bindings[20] as TextView,
            bindings[26] as TextView,
            bindings[11] as TextView,
            bindings[27] as TextView,
            bindings[17] as TextView,
            bindings[35] as TextView,
            bindings[18] as TextView,
            bindings[85] as TextView,
            bindings[15] as TextView,
            bindings[33] as TextView,
            bindings[16] as TextView,
            bindings[21] as TextView,
            bindings[22] as TextView,
            bindings[23] as TextView,
            bindings[4] as TextView,
            bindings[6] as TextView,
            bindings[7] as TextView,
            bindings[13] as TextView,
            bindings[31] as TextView,
            bindings[14] as TextView,
            bindings[39] as ViewPager) {
        // Tags are cleared on the button, the root layout and each text view that
        // executeBindings() passes to setTextHighlight, in the same order as there.
        btnPlayPause.setTag(null)
        lytRoot.setTag(null)
        tvCourse.setTag(null)
        tvDistance.setTag(null)
        tvDistanceDetail.setTag(null)
        tvDuration.setTag(null)
        tvHeartRate.setTag(null)
        tvPower.setTag(null)
        tvTotalAscend.setTag(null)
        tvTotalDescend.setTag(null)
        tvTotalTurns.setTag(null)
        tvUserCoordinates.setTag(null)
        tvUserDetails.setTag(null)
        tvWindSpeed.setTag(null)
        tvTotalDistance.setTag(null)
        tvTotalDuration.setTag(null)
        tvDirection.setTag(null)
        tvStandDistance.setTag(null)
        tvSettingsDirection.setTag(null)
        tvSettingsAltitude.setTag(null)
        tvSettingsCoordinates.setTag(null)
        tvAltitude.setTag(null)
        tvCoordinates.setTag(null)
        tvStartDuration.setTag(null)
        tvSettingsDistance.setTag(null)
        tvRemainingDuration.setTag(null)
        tvAscend.setTag(null)
        tvGradient.setTag(null)
        tvDescend.setTag(null)
        tvSpeed.setTag(null)
        tvAvgSpeed.setTag(null)
        tvClimb.setTag(null)
        tvAltitudeGain.setTag(null)
        tvTotalGradient.setTag(null)
        tvTotalSpeed.setTag(null)
        tvCadence.setTag(null)
        tvCalories.setTag(null)
        tvResistance.setTag(null)
        tvElapsedTime.setTag(null)
        setRootTag(root)
        // invalidateAll() replaces the initial -1 with the full-rebind bit alone, so the first
        // pass writes both groups once every view is in place.
        invalidateAll()
    }

    // bit 0: paused, bit 1: finished, bit 2: viewModel, bit 3: full rebind
    private var dirtyFlags: Long = -1L

    /**
     * Only fieldId 0 counts as a change. Any other fieldId, or a slot other than 0 or 1, returns
     * false and leaves the flags untouched. Slot 1 sets the finished bit inline rather than
     * through a helper.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onLoadingChanged(fieldId)
            }
            1 -> {
                var changed = false
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                        changed = true
                    }
                }
                return changed
            }
        }
        return false
    }

    /**
     * This stays true while any bit is set, including one from a change that arrives during
     * executeBindings(), since that method clears the flags before it reads the model.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Mask 0xd is paused, viewModel and full rebind, and 0xe is finished, viewModel and full
     * rebind. For example, a change to finished alone leaves flag 0x2. The outer test passes, but
     * 0x2 and 0xd is zero, so paused and the tint keep their defaults. Only the icon block then
     * runs, because the tint and text block tests the same 0xd mask and is skipped.
     */
    override fun executeBindings() {
        // Copying and clearing happen in one locked step. A change that lands while views are
        // being written sets a fresh bit for a later pass instead of being lost.
        var flag = synchronized(this) {
            val dirty = dirtyFlags
            dirtyFlags = 0L
            dirty
        }
        val model = viewModel
        var finished = false
        var paused: Boolean
        var tintColor: Int
        if ((flag and 0xfL) != 0L) {
            val pausedFlag = flag and 0xdL
            if (pausedFlag != 0L) {
                // A null model gives a null LiveData, which safeUnbox reads as false, so the
                // screen shows the not-paused state.
                val pausedData = model?.paused
                // Slot 0 here must match the slot that onFieldChange() sends to onLoadingChanged, which sets
                // bit 0. Renumbering one side breaks the other.
                updateLiveDataRegistration(0, pausedData)
                paused = safeUnbox(pausedData?.value)
                if (pausedFlag != 0L) {
                    flag = flag or if (paused) 32L else 16L
                }
                // The tint comes from one of two colour resources chosen by paused, resolved
                // through the button's context.
                tintColor = getColorFromResource(btnPlayPause, if (paused) 2131100626 else 2131100629)
            } else {
                paused = false
                tintColor = 0
            }
            if ((flag and 0xeL) != 0L) {
                val finishedData = model?.finished
                // Slot 1 must match branch 1 of onFieldChange(), which sets bit 1.
                updateLiveDataRegistration(1, finishedData)
                // finished stays false when the model, its LiveData or the value is null, and
                // false selects the second icon below.
                finished = safeUnbox(finishedData?.value)
            }
        } else {
            paused = false
            tintColor = 0
        }

        // The tint and all the setTextHighlight calls use the same paused value from this pass, so
        // they update together.
        if ((flag and 0xdL) != 0L) {
            // setImageTintList needs API 21, so older devices keep the button's current tint while
            // the text views still update.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                this.btnPlayPause.setImageTintList(ColorStateList.valueOf(tintColor))
            }
            // Each of the 37 calls below gets the same paused value, so all of these text views
            // switch state at once.
            setTextHighlight(tvCourse, paused)
            setTextHighlight(tvDistance, paused)
            setTextHighlight(tvDistanceDetail, paused)
            setTextHighlight(tvDuration, paused)
            setTextHighlight(tvHeartRate, paused)
            setTextHighlight(tvPower, paused)
            setTextHighlight(tvTotalAscend, paused)
            setTextHighlight(tvTotalDescend, paused)
            setTextHighlight(tvTotalTurns, paused)
            setTextHighlight(tvUserCoordinates, paused)
            setTextHighlight(tvUserDetails, paused)
            setTextHighlight(tvWindSpeed, paused)
            setTextHighlight(tvTotalDistance, paused)
            setTextHighlight(tvTotalDuration, paused)
            setTextHighlight(tvDirection, paused)
            setTextHighlight(tvStandDistance, paused)
            setTextHighlight(tvSettingsDirection, paused)
            setTextHighlight(tvSettingsAltitude, paused)
            setTextHighlight(tvSettingsCoordinates, paused)
            setTextHighlight(tvAltitude, paused)
            setTextHighlight(tvCoordinates, paused)
            setTextHighlight(tvStartDuration, paused)
            setTextHighlight(tvSettingsDistance, paused)
            setTextHighlight(tvRemainingDuration, paused)
            setTextHighlight(tvAscend, paused)
            setTextHighlight(tvGradient, paused)
            setTextHighlight(tvDescend, paused)
            setTextHighlight(tvSpeed, paused)
            setTextHighlight(tvAvgSpeed, paused)
            setTextHighlight(tvClimb, paused)
            setTextHighlight(tvAltitudeGain, paused)
            setTextHighlight(tvTotalGradient, paused)
            setTextHighlight(tvTotalSpeed, paused)
            setTextHighlight(tvCadence, paused)
            setTextHighlight(tvCalories, paused)
            setTextHighlight(tvResistance, paused)
            setTextHighlight(tvElapsedTime, paused)
        }
        // The icon depends only on finished, while paused affects only the tint and text.
        if ((flag and 0xeL) != 0L) {
            // A true value selects the first drawable. False, which includes a null value, selects
            // the second.
            if (finished) {
                this.btnPlayPause.setImageResource(2131231261)
            } else {
                this.btnPlayPause.setImageResource(2131231262)
            }
        }
    }

    /**
     * This assigns rather than ORs, which drops any pending bits. That is harmless because 0x8 is
     * in both masks, so the next pass rewrites every bound view anyway.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun setViewModel(viewModel: MapModeTrainingViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // The field is set before the bit, so the next executeBindings() reads the new model.
            dirtyFlags = dirtyFlags or 0x4L
        }
        // Id 20 is the property id reported for the view model. The fragment binding uses the same
        // number for its own viewModel variable.
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    /**
     * This marks bit 0, the slot that executeBindings() registers for paused, not a loading value.
     */
    fun onLoadingChanged(fieldId: Int): Boolean {
        // Any fieldId other than 0 is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * mapBindings() reads this table when the constructor builds the 89-slot array. The
         * constructor casts some of these slots, such as 39 for the ViewPager and 40 for the
         * TabLayout, and leaves the others unread.
         */
        val VIEW_IDS: SparseIntArray = SparseIntArray()

        init {
            VIEW_IDS.put(R.id.rviInfo, 39)
            VIEW_IDS.put(R.id.tlLayers, 40)
            VIEW_IDS.put(R.id.playBar, 41)
            VIEW_IDS.put(R.id.btnBack, 42)
            VIEW_IDS.put(R.id.lytSettingsDistance, 43)
            VIEW_IDS.put(R.id.lytSettingsDirection, 44)
            VIEW_IDS.put(R.id.lytSettingsAltitude, 45)
            VIEW_IDS.put(R.id.lytSettingsTime, 46)
            VIEW_IDS.put(R.id.lytSettingsBtRace, 47)
            VIEW_IDS.put(R.id.btnSettingsTimeDecl, 48)
            VIEW_IDS.put(R.id.btnSettingsTimeIncl, 49)
            VIEW_IDS.put(R.id.tvSettingsTime, 50)
            VIEW_IDS.put(R.id.pbCurrentEnergy, 51)
            VIEW_IDS.put(R.id.btnSettingsBtRaceDecl, 52)
            VIEW_IDS.put(R.id.btnSettingsBtRaceIncl, 53)
            VIEW_IDS.put(R.id.lytSettingsController, 54)
            VIEW_IDS.put(R.id.btnSettingsTrainerDecl, 55)
            VIEW_IDS.put(R.id.tvSettingsSetupHeartRate, 56)
            VIEW_IDS.put(R.id.tvSettingsSetupPower, 57)
            VIEW_IDS.put(R.id.btnSettingsTrainerIncl, 58)
            VIEW_IDS.put(R.id.pbDistance, 59)
            VIEW_IDS.put(R.id.lytListDistance, 60)
            VIEW_IDS.put(R.id.tvListDistanceTitle, 61)
            VIEW_IDS.put(R.id.rbServiceSupport, 62)
            VIEW_IDS.put(R.id.rbServiceUnsupported, 63)
            VIEW_IDS.put(R.id.rbServiceUnknown, 64)
            VIEW_IDS.put(R.id.rbMeasurementSupport, 65)
            VIEW_IDS.put(R.id.rbMeasurementUnsupported, 66)
            VIEW_IDS.put(R.id.rbMeasurementUnknown, 67)
            VIEW_IDS.put(R.id.tvListRouteDistance, 68)
            VIEW_IDS.put(R.id.tvHumidity, 69)
            VIEW_IDS.put(R.id.tvWindDirection, 70)
            VIEW_IDS.put(R.id.ivWeather, 71)
            VIEW_IDS.put(R.id.ivWindDirection, 72)
            VIEW_IDS.put(R.id.tvTemperature, 73)
            VIEW_IDS.put(R.id.ivControllerIcon, 74)
            VIEW_IDS.put(R.id.tvControlPower, 75)
            VIEW_IDS.put(R.id.btnControlAutomatic, 76)
            VIEW_IDS.put(R.id.ivAccelerometer, 77)
            VIEW_IDS.put(R.id.ivPin, 78)
            VIEW_IDS.put(R.id.tvPasskey, 79)
            VIEW_IDS.put(R.id.tvMove, 80)
            VIEW_IDS.put(R.id.ivAutomatic, 81)
            VIEW_IDS.put(R.id.tvDirection, 82)
            VIEW_IDS.put(R.id.btnDirection, 83)
            VIEW_IDS.put(R.id.tvDirectionUnit, 84)
            VIEW_IDS.put(R.id.tvStandDistance, 85)
            VIEW_IDS.put(R.id.btnStand, 86)
            VIEW_IDS.put(R.id.tvStandDistanceUnit, 87)
            VIEW_IDS.put(R.id.btnDeviceAutomatic, 88)
        }
    }

}
