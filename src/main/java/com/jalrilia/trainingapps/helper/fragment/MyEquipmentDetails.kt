/*
 * A screen that shows and edits the stored equipment profile (name, stride coefficient, wheel
 * circumference and sensor rows) and also shows live readings pushed to it through the
 * EquipmentDataListener callbacks. onCreateView binds the layout, takes the EquipmentManager
 * singleton and its profile, and sets up views by primary equipment type, demo flag and port
 * availability. onResume rebuilds the sensor rows and starts the presenter. onPause copies the
 * edited name and wheel value back into the profile and inserts it into the database only when
 * needsSave is set. The lateinit fields are first set in onCreateView, so nothing may read them
 * before that. Every listener callback posts its work through runOnUiThread, so it can be called
 * from any thread.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import app.analytics.LogDispatcher
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.equipment.details.BackOrToggleClickListener
import app.equipment.details.CadenceSensorClickListener
import app.equipment.details.EquipmentStatusRunnable
import app.equipment.details.EquipmentTextRunnable
import app.equipment.details.KeyboardDoneListener
import app.equipment.details.PowerSensorClickListener
import app.equipment.details.ProfileNavigationClickListener
import app.equipment.details.ProgressSeekBarListener
import app.equipment.details.RowingStrokesCheckListener
import app.equipment.details.SensorRemoveDialogListener
import app.equipment.details.SetDetailTextRunnable
import app.equipment.details.SetFormattedValueRunnable
import app.equipment.details.SetHeaderValueRunnable
import app.equipment.details.SetLabelValueRunnable
import app.equipment.details.SetNoteTextRunnable
import app.equipment.details.SetPlaceholderTextRunnable
import app.equipment.details.SetSecondaryTextRunnable
import app.equipment.details.SetTitleTextRunnable
import app.equipment.details.SetUnitValueRunnable
import app.equipment.details.ShowTalteRixPreviewRunnable
import app.equipment.details.ValueInputClickListener
import presenter.DataPresenter
import presenter.EquipmentDataListener
import logging.AppLogger
import app.play.callbacks.ExpandClickListener
import app.play.callbacks.FragmentActionClickListener
import app.play.callbacks.FragmentUpdateRunnable
import app.play.listeners.AppConfig
import app.play.listeners.WheelCircumferenceLoader
import preferences.PreferencesHelper
import app.serial.SerialBikeEquipment
import strings.StringChecks
import wheel.WheelSizeAdapter
import app.ui.binding.SettingsFormBinding
import checksum.UnitFormatter
import com.adjust.sdk.Adjust
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.equipment.Equipment2
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import com.jalrilia.metric.UnitType
import com.jalrilia.training.analytics.ScreenTag
import equipment.EquipmentManager

class MyEquipmentDetails : Fragment(), EquipmentDataListener {
    lateinit var binding: SettingsFormBinding
    lateinit var profileManagerInstance: EquipmentManager

    lateinit var jalriliaProfile: JalriliaProfile

    /**
     * Decides in onPause whether the profile is written to the database; onPause sets it when the
     * typed name is non-empty or the wheel value differs from the stored one. It is public, so
     * code outside this class can set it too.
     */
    var needsSave = false
    /**
     * -1 marks "no wheel chosen yet": onPause ignores any value <= 0, so if the spinner never
     * reports a selection the stored circumference is left as it was.
     */
    var wheelValue = -1F

    /**
     * Copied from the demo flag in onCreateView; when true, the port check is skipped and the
     * account and profile groups are hidden.
     */
    private var isOffline = false

    private lateinit var equipmentDataPresenter: DataPresenter

    lateinit var preferences: SharedPreferences

    /**
     * Reloads the circumference list and indexes it by the spinner position, which relies on the
     * loader returning entries in the same order the adapter was built from; the !! throws if the
     * loader returns null. Selections made from code, such as the one in onCreateView, also arrive
     * here; wheelValue then equals the stored value, so onPause sees no change. The label reads,
     * for example, "<strTrainMyWheel> - 2100.0", because the value is a Float.
     */
    private val wheelSelectionListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            wheelValue = WheelCircumferenceLoader(requireContext()).loadWheelCircumferences()!!.get(position).value

            binding.labelPref24.text = String.format("%1s - %2s", getString(R.string.strTrainMyWheel), wheelValue)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {
        }
    }

    /**
     * The context check drops readings that arrive while the fragment is detached; the other
     * callbacks with the same guard follow this pattern, each handing its message to a different
     * runnable.
     */
    override fun setHeartRate(message: String?) {
        if (context != null) {
            activity?.runOnUiThread(SetNoteTextRunnable(this, message))
        }
    }

    override fun setPowerAsAdditional() {
        if (context != null) {
            activity?.runOnUiThread(FragmentUpdateRunnable(1, this))
        }
    }

    override fun setAdditionalCadence(message: String?) {
        if (context != null) {
            activity?.runOnUiThread(SetLabelValueRunnable(this, message))
        }
    }

    override fun setHeartRateAsAdditional() {
        if (context != null) {
            activity?.runOnUiThread(EquipmentTextRunnable(this))
        }
    }

    override fun setAdditionalHeartRate(message: String?) {
        if (context != null) {
            activity?.runOnUiThread(SetUnitValueRunnable(this, message))
        }
    }

    override fun setAdditionalPower(message: String?) {
        if (context != null) {
            activity?.runOnUiThread(SetHeaderValueRunnable(this, message))
        }
    }

    override fun setPower(message: String?) {
        if (context != null) {
            activity?.runOnUiThread(SetTitleTextRunnable(this, message))
        }
    }

    override fun setViewSpm() {
        if (context != null) {
            activity?.runOnUiThread(SetPlaceholderTextRunnable(this))
        }
    }

    /**
     * Unlike most callbacks here, this one posts without a context check; it is skipped only when
     * there is no activity.
     */
    override fun setSpeed(message: String?) {
        activity?.runOnUiThread(SetFormattedValueRunnable(this, message))
    }

    override fun setCadence(message: String?) {
        if (context != null) {
            activity?.runOnUiThread(SetDetailTextRunnable(this, message))
        }
    }

    /**
     * Runs from onResume and from the no-port path in onCreateView, and re-attaches the icon click
     * listeners on every call. Each sensor row shows the entry's name and model plus its action
     * icon when that equipment is present; otherwise the icon is hidden and the labels read "not
     * specified".
     */
    fun updateProfileViews() {
        if (profileManagerInstance.secondaryEquipment != null) {
            binding.labelPref4.setText(profileManagerInstance.firstEntry.name)
            binding.labelPref5.text = profileManagerInstance.firstEntry.model
            binding.iconPref2.setOnClickListener(FragmentActionClickListener(this, 1))
            binding.iconPref2.setVisibility(View.VISIBLE)
        } else {
            binding.iconPref2.setVisibility(View.GONE)
            binding.labelPref4.text = ""

            binding.labelPref5.text = context?.getString(R.string.strNotSpecified)

            binding.labelPref3.text = context?.getString(R.string.strNotSpecified)
        }

        // Exact string comparison: if the sport name is neither "cycling" nor "running", the top,
        // bottom and middle panels are all hidden.
        if (profileManagerInstance.getSportName() == "cycling") {
            // The cycling branch and the running branch both write labelPref11 and labelEmail, but
            // the sport name can match only one of them, so the two never overwrite each other.
            if (profileManagerInstance.tertiaryEquipment != null) {
                binding.labelPref8.text = profileManagerInstance.thirdEntry.name
                binding.labelPref7.text = profileManagerInstance.thirdEntry.model
                binding.iconPref3.setOnClickListener(PowerSensorClickListener(this))
                binding.iconPref3.setVisibility(View.VISIBLE)

                binding.labelPref16.text = context?.getString(R.string.strNotSpecified)
            } else {
                binding.iconPref3.setVisibility(View.GONE)
                binding.labelPref8.text = ""

                binding.labelPref7.text = context?.getString(R.string.strNotSpecified)

                binding.labelPref6.text = context?.getString(R.string.strNotSpecified)
            }

            if (profileManagerInstance.cadenceEquipment != null) {
                binding.labelAddress.text = profileManagerInstance.secondEntry.name
                binding.labelPhone.text = profileManagerInstance.secondEntry.model
                binding.iconProfile.setOnClickListener(CadenceSensorClickListener(this))
                binding.iconProfile.setVisibility(View.VISIBLE)

                binding.labelPref11.text = context?.getString(R.string.strNotSpecified)
            } else {
                binding.iconProfile.setVisibility(View.GONE)
                binding.labelAddress.text = ""

                binding.labelPhone.text = context?.getString(R.string.strNotSpecified)

                binding.labelEmail.text = context?.getString(R.string.strNotSpecified)
            }
        } else {
            binding.panelBottom.setVisibility(View.GONE)
            binding.panelTop.setVisibility(View.GONE)
        }

        // Running uses auxiliaryEquipment with fourthEntry and hides nothing; every other sport
        // loses the middle panel.
        if (profileManagerInstance.getSportName() == "running") {
            if (profileManagerInstance.auxiliaryEquipment != null) {
                binding.labelPref2.text = profileManagerInstance.fourthEntry.name
                binding.labelPref1.text = profileManagerInstance.fourthEntry.model
                binding.iconPref1.setOnClickListener(ExpandClickListener(this, 1))
                binding.iconPref1.setVisibility(View.VISIBLE)

                binding.labelPref11.text = context?.getString(R.string.strNotSpecified)
            } else {
                binding.iconPref1.setVisibility(View.GONE)
                binding.labelPref2.text = ""
                binding.labelPref1.text = context?.getString(R.string.strNotSpecified)

                binding.labelEmail.text = context?.getString(R.string.strNotSpecified)
            }
        } else {
            binding.panelMiddle.setVisibility(View.GONE)
        }
    }

    /**
     * Nothing is shown while detached. The positive button hands the entity to
     * SensorRemoveDialogListener; the cancel button has no listener and only closes the dialog.
     */
    fun showConfirmDialog(entity: EquipmentEntity) {
        val context = context
        if (context != null) {
            AlertDialog.Builder(context)
                    .setTitle(R.string.m_are_you_sure).setPositiveButton(R.string.strDelete, SensorRemoveDialogListener(this, context, entity))
                    .setNegativeButton(R.string.strCancel, null)
                    .show()
        }
    }

    override fun setDeviceName(message: String?) {
        activity?.runOnUiThread(SetSecondaryTextRunnable(this, message))
    }

    /**
     * binding, profileManagerInstance and jalriliaProfile must be set before any other step,
     * because the rest of this method, updateProfileViews and onPause all read them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_equipment_details_v2, container, false)

        binding = SettingsFormBinding.bind(view)

        profileManagerInstance = EquipmentManager.getInstance()
        jalriliaProfile = profileManagerInstance.profile
        isOffline = AppConfig.getInstance().isJalriliaDemo

        if (context != null) {
            // The presenter is only built here; onResume starts it.
            equipmentDataPresenter = DataPresenter(this)
        }

        // Keeps the soft keyboard closed when the screen opens, even though searchInput is an
        // editable field.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        setHasOptionsMenu(true)

        // Wrapping this in run lets return@run leave the equipment setup early while the
        // unit-label code below still runs.
        run {
            // equipment found
            if (profileManagerInstance.primaryEquipment != null) {
                // The current name goes in as a hint, not as text, so an untouched field stays
                // empty and onPause keeps the existing name.
                binding.searchInput.setHint(jalriliaProfile.name)
                if (AppConfig.getInstance().isJalriliaDemo) {
                    binding.searchInput.isEnabled = false
                } else {
                    binding.searchInput.setOnEditorActionListener(KeyboardDoneListener(this))
                }
                binding.labelPref17.text = jalriliaProfile.manufacturerName
                binding.labelPref18.text = jalriliaProfile.modelName
                binding.labelPref19.text = profileManagerInstance.findCurrentEntry().model

                // The seek bar listener is attached before setProgress, so this initial progress
                // value also reaches the listener.
                if (profileManagerInstance.primaryEquipment?.type == Equipment2.EquipmentType2.TYPE_TREADMILL
                        || profileManagerInstance.primaryEquipment?.type == Equipment2.EquipmentType2.TYPE_STRIDE
                ) {
                    binding.volumeSeekBar.setOnSeekBarChangeListener(ProgressSeekBarListener(this))

                    binding.volumeSeekBar.setProgress(jalriliaProfile.strideEffortCoefficient)
                }
                // The wheel spinner appears only for a home trainer when the configured device
                // type equals "training"; any other device type, or null, leaves it hidden.
                if (profileManagerInstance.findCurrentEntry().equipmentType == "TYPE_HOME_TRAINER") {
                    val appConfig = AppConfig.getInstance()
                    val deviceType = appConfig.deviceType
                    if (deviceType != null) {
                        if (deviceType.equals("training")) {
                            val context = context

                            if (context != null) {
                                val lWheelCircumferences = WheelCircumferenceLoader(context).loadWheelCircumferences()
                                val wheelSizeAdapter = WheelSizeAdapter(context, lWheelCircumferences)
                                val listOfWheelEntities = WheelCircumferenceLoader(context).loadWheelCircumferences()
                                binding.unitSpinner.adapter = wheelSizeAdapter

                                binding.labelPref24.text = String.format("%1s - %2s", getString(R.string.strTrainMyWheel), jalriliaProfile.wheelCircumference)
                                binding.unitSpinner.onItemSelectedListener = wheelSelectionListener
                                // select the spinner entry matching the saved wheel circumference
                                for ((i, labeledFloat) in listOfWheelEntities!!.withIndex()) {
                                    if (jalriliaProfile.wheelCircumference == labeledFloat.value) {
                                        binding.unitSpinner.setSelection(i)
                                        break
                                    }
                                }
                                binding.labelPref24.visibility = View.VISIBLE
                                binding.unitSpinner.visibility = View.VISIBLE
                                binding.resetButton.visibility = View.VISIBLE
                                // The reset button gets the same adapter the spinner uses, so it
                                // acts on the same list of entries.
                                binding.resetButton.setOnClickListener(ValueInputClickListener(this, wheelSizeAdapter))
                            }
                        }
                    }
                    // Shows a fixed weight of 10 in metric units; in imperial mode it shows
                    // Math.round(10 * 2.204623) = round(22.04623) = 22. The label then reads "22"
                    // followed by the formatter's weight unit.
                    val weightValue = UnitFormatter.getInstance().run {
                        if (UnitFormatter.getUnitType() === UnitType.IMPERIAL) Math.round(10.0f *
                                2.204623).toString() else 10.toString()
                    }
                    binding.labelPref10.text = String.format(
                            "%1s %2s", weightValue, UnitFormatter.getInstance().format(UnitFormatter.MetricType.WEIGHT)
                    )
                    binding.labelPref10.visibility = View.VISIBLE
                    binding.labelPref9.visibility = View.VISIBLE
                }

                // When not in demo mode and the port is unavailable, the more button is made
                // INVISIBLE (it still takes up layout space), save is wired and the sensor rows
                // are filled. In every other case, demo mode or an available port, the account and
                // profile groups are hidden and the more button gets the toggle listener.
                if (!isOffline) {
                    if (!SerialBikeEquipment.PortChecker.isPortAvailable()) {
                        binding.moreButton.visibility = View.INVISIBLE
                        binding.saveButton.setOnClickListener(ProfileNavigationClickListener(this))
                        updateProfileViews()
                        return@run
                    }
                }
                binding.groupAccount.visibility = View.GONE
                binding.groupProfile.visibility = View.GONE
                binding.moreButton.setOnClickListener(BackOrToggleClickListener(this, 0))
            }
        }

        val primaryEquipment = profileManagerInstance.primaryEquipment
        if (primaryEquipment != null) {
            // The branch depends on the enum's declaration order, so reordering EquipmentType2
            // changes which labels each type gets. The !! throws if the type is null. Ordinals not
            // listed leave labelPref22 and iconPref5 as the layout defines them.
            when (primaryEquipment.type!!.ordinal) {
                // cycling equipment types
                0, 1, 2 -> {
                    if (UnitFormatter.getCyclingMode() === UnitModeCycling.KMH) {
                        binding.labelPref22.text = UnitFormatter.getInstance().format(UnitFormatter.MetricType.SPEED)
                        binding.iconPref5.setImageResource(R.drawable.ic_action_speed)
                    } else {
                        binding.labelPref22.text = resources.getString(R.string.strPace)
                        binding.iconPref5.setImageResource(R.drawable.ic_action_stopwatch)
                    }
                }
                // running equipment types
                3, 5, 6 -> {
                    // KMH shows the speed unit; any other running mode shows the distance unit,
                    // the unit a pace is given per.
                    val modeText: String = if (UnitFormatter.getRunningMode() === UnitModeRunning.KMH) {
                        UnitFormatter.getInstance().format(UnitFormatter.MetricType.SPEED)
                    } else {
                        String.format("%1s", UnitFormatter.getInstance().format(UnitFormatter.MetricType.DISTANCE_K))
                    }
                    binding.labelPref22.text = modeText
                    binding.iconPref5.setImageResource(R.drawable.ic_action_speed)
                }
                // rowing
                4 -> {
                    val speedFormatted = UnitFormatter.getInstance().format(UnitFormatter.MetricType.SPEED_ROWING)
                    binding.labelPref22.text = speedFormatted
                    binding.iconPref5.setImageResource(R.drawable.ic_action_speed)
                    binding.toggleSwitch.visibility = View.VISIBLE
                    // preferences is assigned only in this rowing branch, so it is initialized
                    // only for rowing equipment.
                    preferences = PreferencesHelper.getPreferences(requireContext())
                    val rowingSpeedByStrokes: Boolean = preferences.getBoolean("rowing_speed_by_strokes", false)
                    binding.toggleSwitch.isChecked = rowingSpeedByStrokes
                    // The listener is attached after isChecked is set from preferences, so
                    // restoring the stored value does not trigger it.
                    binding.toggleSwitch.setOnCheckedChangeListener(RowingStrokesCheckListener(this))
                }
                else -> {
                }
            }
        } else if (UnitFormatter.getCyclingMode() === UnitModeCycling.KMH) {
            binding.labelPref22.text = UnitFormatter.getInstance().format(UnitFormatter.MetricType.SPEED)
            binding.iconPref5.setImageResource(R.drawable.ic_action_speed)
        } else {
            binding.labelPref22.text = resources.getString(R.string.strPace)
            binding.iconPref5.setImageResource(R.drawable.ic_action_stopwatch)
        }
        return binding.root
    }


    /**
     * Runs before super.onPause. The profile is only changed in memory and then written once, if
     * anything changed.
     */
    override fun onPause() {
        // Confirm Profile name
        if (StringChecks.isEmpty(binding.searchInput.getText()).not()) {
            jalriliaProfile.name = binding.searchInput.getText().toString()
            needsSave = true
        }

        // Confirm wheel size
        if (wheelValue > 0) {
            if (wheelValue != jalriliaProfile.wheelCircumference) {
                jalriliaProfile.wheelCircumference = wheelValue
                needsSave = true
            }
        }
        // Always reset in memory, but it reaches the database only when needsSave is set by the
        // name or wheel checks above.
        jalriliaProfile.bikeTypeId = 0

        // Save the profile when something changed
        if (needsSave) {
            val context = context
            if (context != null) {
                // The whole profile is passed to insert, so every field, including bikeTypeId, is
                // written at once.
                JalriliaDatabase.getInstance(context).getJalriliaProfileDao().insert(jalriliaProfile)
                AppLogger.Companion.i("Profile saved to database")
            }
        }
        // Adjust's onPause here is paired with its onResume in onResume.
        Adjust.onPause()
        super.onPause()
    }

    /**
     * The save listener and sensor rows are re-applied on every resume, so they reflect equipment
     * that changed while this screen was in the background.
     */
    override fun onResume() {
        LogDispatcher.logScreenView(requireContext(), ScreenTag.EQUIPMENT_DETAILS)

        Adjust.onResume()
        if (activity != null) {
            binding.saveButton.setOnClickListener(ProfileNavigationClickListener(this))
            updateProfileViews()
        }
        val equipment = profileManagerInstance.primaryEquipment
        // Virtual equipment never starts the presenter. A missing primary equipment still does.
        if (equipment == null || !profileManagerInstance.isSimulated()) {
            // equipmentDataPresenter is lateinit and is created in onCreateView only when a
            // context exists.
            equipmentDataPresenter.start()
        }
        super.onResume()
    }

    override fun setTalteRixView() {
        val context = context
        if (context != null) {
            // The runnable receives the context captured here, not one looked up when it runs.
            activity?.runOnUiThread(ShowTalteRixPreviewRunnable(this, context))
        }
    }

    /**
     * The status, which may be null, is passed unchanged to EquipmentStatusRunnable on the UI
     * thread.
     */
    override fun onPrimaryStatusChanged(status: DataPresenter.ConnectionStatus?) {
        if (context != null) {
            activity?.runOnUiThread(EquipmentStatusRunnable(this, status))
        }
    }

    override fun setCadenceAsAdditional() {
        if (context != null) {
            // As for heart rate: the cadence comes from an additional sensor, so the primary
            // equipment's cadence label says no sensor is selected and the sensor's row invites one.
            activity?.runOnUiThread {
                // Checked again inside the posted block because the fragment can be detached
                // between posting and running, and resources or getString would then fail.
                if (isAdded) {
                    binding.labelEmail.text = resources.getString(R.string.unselected_sensor)
                    binding.labelPref11.text = getString(R.string.add_equipment)
                }
            }
        }
    }
}
