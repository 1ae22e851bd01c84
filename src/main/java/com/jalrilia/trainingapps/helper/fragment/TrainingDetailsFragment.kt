/*
 * Shows one training activity: a map (Google Maps or osmdroid, chosen when the view is created), a
 * set of charts and a ranking list. onCreateView inflates the binding once, clears chart data left
 * in the view model and configures every chart. onViewCreated then sets up the chosen map, passes
 * the activity id from the arguments to the view model, and registers observers and click
 * listeners, each constructed with this fragment. Menu items open share, visibility and delete
 * dialogs, and the rank filter dialog reads and writes the "answers" shared preferences. The
 * lifecycle callbacks forward pause, resume, low-memory and destroy events to whichever map view
 * was chosen.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.RemoteException
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.jalrilia.trainingapps.helper.BottomNavigationActivity

import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint

import unnamed.ActivityObserver
import unnamed.ChartAccessibility
import unnamed.ChartBuilder
import unnamed.ChartColor
import unnamed.ChartCsv
import unnamed.ChartExporting
import unnamed.ChartLegend
import unnamed.ChartOptions
import unnamed.ChartSettings
import unnamed.ChartTitle
import unnamed.ChartTooltip
import unnamed.ChartValuesObserver
import unnamed.ChartXAxis
import unnamed.ChartYAxis
import org.osmdroid.views.CustomZoomButtonsController
import unnamed.DataAvailabilityObserver
import androidx.databinding.DataBindingUtil
import org.osmdroid.config.Configuration
import org.osmdroid.config.DefaultConfigurationProvider
import unnamed.DeleteConfirmListener
import unnamed.DeletedObserver
import unnamed.DismissDialogListener
import unnamed.DownloadButtonListener
import unnamed.FavoriteButtonListener
import unnamed.FilterButtonListener
import unnamed.FilterButtonsListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.FollowClickHandler
import unnamed.FollowUserRequest
import unnamed.FragmentTrainingDetailsBinding
import com.google.android.gms.maps.GoogleMap
import unnamed.LayerButtonListener
import unnamed.LoadingErrorObserver
import unnamed.MapDataObserver
import unnamed.MapUtils
import com.google.android.gms.maps.MapsInitializer
import com.afollestad.materialdialogs.MaterialDialog
import androidx.activity.OnBackPressedCallback
import com.google.android.gms.maps.OnMapReadyCallback
import unnamed.ProfileClickHandler
import com.jalrilia.trainingapps.helper.R
import unnamed.RadioFilterListener
import unnamed.RankAdapter
import unnamed.RankMaterialSelectedListener
import unnamed.RankMaterialsObserver
import unnamed.RanksObserver
import unnamed.RequestListener
import com.google.android.gms.maps.model.RuntimeRemoteException
import unnamed.ScrollToRanksButtonListener
import unnamed.SensorButtonListener
import unnamed.StatusButtonsListener
import unnamed.SubscriptionViewModel
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import unnamed.TrackPointsObserver
import unnamed.TrainingDetailsViewModel
import unnamed.TrainingSessionsObserver
import unnamed.UnitHelper
import unnamed.UpdateChartsTask
import unnamed.VideoRecordingButtonListener
import androidx.lifecycle.ViewModelProvider
import unnamed.ZoomToBoundsTask
import com.afollestad.materialdialogs.customview.customView
import androidx.navigation.fragment.findNavController

/**
 * Implements OnMapReadyCallback so that getMapAsync in onViewCreated can pass this fragment;
 * onMapReady then stores the map in gmap.
 */
class TrainingDetailsFragment : Fragment(), OnMapReadyCallback {
    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException, as with every lateinit field here.
     */
    lateinit var viewModel: TrainingDetailsViewModel
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance for every fragment
     * hosted by that activity, unlike viewModel, which is scoped to this fragment.
     */
    lateinit var viewModelSubscription: SubscriptionViewModel
    lateinit var adapter: RankAdapter

    /**
     * Set once in the first onCreateView and never cleared in this class. Every use dereferences
     * it with !!, so it must not be read before the view is first created.
     */
    var binding: FragmentTrainingDetailsBinding? = null
    /**
     * Assigned only in onMapReady. The lifecycle callbacks forward to mMapVIew only after checking
     * ::gmap.isInitialized, that is, only once the Google map has been delivered.
     */
    lateinit var gmap: GoogleMap
    lateinit var mMapVIew: MapView
    /**
     * While this is null, zoomToBoundsOnUi does nothing.
     */
    var boundsBuilder: LatLngBounds.Builder? = null
    /**
     * Assigned only in the osmdroid branch of onViewCreated, when useGoogleMaps is false.
     */
    lateinit var mMapViewOsm: org.osmdroid.views.MapView

    var boundingBox: BoundingBox? = null
    lateinit var polylineDecodedOSM: List<GeoPoint>
    /**
     * Read from the "extraActivityId" argument. Bundle.getInt returns 0 when the key is missing,
     * and the field stays null when there are no arguments at all; the value is passed to
     * viewModel.activityId in either case.
     */
    var activityId: Int? = null
    var needsRefresh = false

    var latLngs: MutableList<LatLng> = mutableListOf()

    /**
     * Because the flag lives in the companion object, all instances of this fragment share one
     * value. Each onCreateView overwrites it, and the lifecycle methods and onMapReady read it to
     * choose which map view to use.
     */
    companion object {
        var useGoogleMaps = false;
    }

    /**
     * A click on a top-ranked entry opens that user's profile through openProfileFragment.
     */
    val topRankSource = ProfileClickHandler({
        openProfileFragment(it.user.id)
    })

    /**
     * Handles follow/unfollow clicks on the other rank entries. The click counts as handled as
     * soon as the request has been sent.
     */
    val otherRankSource = FollowClickHandler({

        val action = "on update follow user id : ${it}."
        val user = it.user

        // The request sends the inverted follow state. The local flag is flipped right away,
        // without waiting for the response. onSuccess only refreshes the adapter, and onError
        // restores the flag before refreshing.
        val followed = !user.isFollowed
        user.isFollowed = followed
        val request = FollowUserRequest(user.id, followed, 0, object : RequestListener {
            override fun onError(errorId: Int) {
                user.isFollowed = !followed
                adapterListener.onError(errorId)
                adapter.notifyDataSetChanged()
            }

            override fun onSuccess(responseId: Int) {
                adapterListener.onSuccess(responseId)
            }
        })
        // The request is prepared, given its headers and then executed, in that order.
        request.prepare()
        request.addHeaders()
        request.execute()
    })

    /**
     * Navigates with the clicked user's id under "profile_user_id", and sets "from_search" to
     * false because this screen is not a search result.
     */
    private fun openProfileFragment(profileId: Int) {
        findNavController().navigate(R.id.action_trainingDetailsFragment2_to_profile, Bundle().apply {
            putInt("profile_user_id", profileId)
            putBoolean("from_search", false)
        })
    }

    /**
     * Shared request listener. onError shows a toast only while the fragment still has a context,
     * so a response that arrives after detaching does not touch a missing context. onSuccess
     * redraws the rank list.
     */
    val adapterListener = object : RequestListener {
        override fun onError(errorId: Int) {
            if (context != null) {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onSuccess(responseId: Int) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * One builder instance configures every line chart and both CyroRio charts in onCreateView.
     */
    val chartBuilder = ChartBuilder()

    /**
     * Options for the distance-based charts. Each one is passed to the builder together with its
     * chart view and unit label.
     */
    var speedOptions = ChartOptions()
    var powerOptions = ChartOptions()
    var cadenceOptions = ChartOptions()
    var altitudeOptions = ChartOptions()
    var heartRateOptions = ChartOptions()

    /**
     * Options for the same five metrics plotted against time. They are built separately so that
     * each chart view keeps its own options object.
     */
    var speedTimeOptions = ChartOptions()
    var powerTimeOptions = ChartOptions()
    var cadenceTimeOptions = ChartOptions()
    var altitudeTimeOptions = ChartOptions()
    var heartRateTimeOptions = ChartOptions()

    /**
     * Unlike the others, these options are assembled field by field in onCreateView instead of
     * through chartBuilder.
     */
    var powerProfileOptions = ChartOptions()
    var cyroRioTimeOptions = ChartOptions()
    var cyroRioDistanceOptions = ChartOptions()

    /**
     * Hides both elevation charts, the collapsable container, the rank filter button, the progress
     * bar and two text views in one step. It requires the binding to exist.
     */
    fun hideChartViews() {
        binding!!.hcElevation.isVisible = false
        binding!!.hcElevationTime.isVisible = false
        binding!!.collapsableContainer.isVisible = false
        binding!!.textView40.isVisible = false
        binding!!.imageButtonFilter.isVisible = false
        binding!!.progressBar3.isVisible = false
        binding!!.textView16.isVisible = false
    }

    /**
     * Posts ZoomToBoundsTask to the UI thread, but only while the fragment is attached and bounds
     * have been collected. The cast assumes the fragment's context is its host Activity.
     */
    fun zoomToBoundsOnUi() {
        if (context != null && boundsBuilder != null) {
            (context as Activity).runOnUiThread(ZoomToBoundsTask(this))
        }
    }

    /**
     * Posts UpdateChartsTask to the UI thread whenever the fragment is attached. There is no
     * bounds check here, unlike zoomToBoundsOnUi.
     */
    fun updateChartsOnUi() {
        if (context != null) {
            (context as Activity).runOnUiThread(UpdateChartsTask(this))
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the binding already exists, the view saved from the earlier creation is returned as
        // it is. The view model, chart options and adapter are then set up only
        // once per fragment instance. onDestroyView never clears the binding, so this path is
        // taken when the fragment's view is created again.
        if (binding != null) {
            return binding!!.root
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_training_details, container, false) as FragmentTrainingDetailsBinding
        // The training view model is scoped to this fragment, while the subscription view model on
        // the next line is scoped to the activity.
        viewModel = ViewModelProvider(this).get(TrainingDetailsViewModel::class.java)
        viewModelSubscription = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        binding!!.viewModel = viewModel

        // Marks the screen as loading before any data arrives. While this stays true, the
        // back-press callback registered in onViewCreated swallows back presses.
        viewModel.isLoading.i(true)

        (Configuration.getInstance() as DefaultConfigurationProvider).load(requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()))

        // The map choice is made again each time the view is created, and the companion flag
        // stores it for the lifecycle methods.
        Companion.useGoogleMaps = MapUtils.isGoogleMapsEnabled(requireContext())

        // The filter icon turns yellow when either stored query is a non-empty string. For
        // example, querySexRank "" with queryAgeRank missing gives "" for both (the default is
        // ""), so the icon is left unchanged.
        var sharedPreferences = requireActivity().getSharedPreferences("answers", Application.MODE_PRIVATE)
        if (sharedPreferences.getString("querySexRank", "") != ""
            || sharedPreferences.getString("queryAgeRank", "") != "") {
            binding!!.imageButtonFilter.setImageResource(R.drawable.btn_circle_filtered_yellow)
        }

        // Empties the value lists and chart entry lists the view model may still hold before the
        // charts are built. The safe call skips any value list that was never set.
        viewModel.cadenceValues.d()?.clear()
        viewModel.heartRateValues.d()?.clear()
        viewModel.timeValues.d()?.clear()
        viewModel.distanceValues.d()?.clear()
        viewModel.elevationValues.d()?.clear()
        viewModel.powerValues.d()?.clear()
        viewModel.speedValues.d()?.clear()

        viewModel.cadenceEntries.clear()
        viewModel.elevationEntries.clear()
        viewModel.heartRateEntries.clear()
        viewModel.speedEntries.clear()
        viewModel.powerEntries.clear()

        // Created once per binding, with the profile and follow handlers that the rank rows use
        // for clicks.
        adapter = RankAdapter(topRankSource, otherRankSource)

        binding!!.recyclerViewTopRank.adapter = adapter

        // Each chart gets a view, a title string, its own options object and a unit label. Speed
        // and elevation units come from UnitHelper; the other labels are fixed strings.
        chartBuilder.buildChart(binding!!.hcSpeed, getString(R.string.csv_speed), speedOptions, UnitHelper.getInstance().getUnitString(UnitHelper.UNIT_STRING.SPEED))
        chartBuilder.buildChart(binding!!.hcPower, getString(R.string.csv_power), powerOptions, getString(R.string.misc_watts))
        chartBuilder.buildChart(binding!!.hcCadence, getString(R.string.csv_cadence), cadenceOptions, getString(R.string.cadence_unit_cycling))
        // Both CyroRio charts use a separate builder method. true is passed with the time view and
        // false with the distance view.
        chartBuilder.buildCyroRioChart(binding!!.hcCyroRioTime, cyroRioTimeOptions, requireContext(), true)
        chartBuilder.buildCyroRioChart(binding!!.hcCyroRioDistance, cyroRioDistanceOptions, requireContext(), false)

        chartBuilder.buildChart(binding!!.hcElevation, getString(R.string.csv_altitude), altitudeOptions, UnitHelper.getInstance().elevationUnit)

        chartBuilder.buildChart(binding!!.hcHearTrate, getString(R.string.playVideo_dashboard_heart_rate), heartRateOptions, "bpm")

        chartBuilder.buildChart(binding!!.hcSpeedTime, getString(R.string.csv_speed), speedTimeOptions, UnitHelper.getInstance().getUnitString(UnitHelper.UNIT_STRING.SPEED))
        chartBuilder.buildChart(binding!!.hcPowerTime, getString(R.string.csv_power), powerTimeOptions, getString(R.string.misc_watts))
        chartBuilder.buildChart(binding!!.hcCadenceTime, getString(R.string.csv_cadence), cadenceTimeOptions, getString(R.string.sensor_type_bike_cadence))
        chartBuilder.buildChart(binding!!.hcElevationTime, getString(R.string.csv_altitude), altitudeTimeOptions, UnitHelper.getInstance().elevationUnit)
        chartBuilder.buildChart(binding!!.hcHearTrateTime, getString(R.string.playVideo_dashboard_heart_rate), heartRateTimeOptions, getString(R.string.sensor_type_heart_rate))

        // The power profile is a column chart with a transparent background and no legend.
        val title = getString(R.string.nativeviews_powerprofile)
        val bgColor = "transparent"
        val xTitle = ""
        val yTitle = getString(R.string.misc_watts)
        // The 27 fixed duration categories for the x axis run from 1s to 5h: eight in seconds,
        // fourteen in minutes and five in hours.
        val timeLabels = arrayOf("1s", "3s", "5s", "10s", "15s", "20s", "30s", "45s", "1m", "2m", "3m", "4m", "5m", "6m", "7m", "8m", "9m", "10m", "15m", "20m", "30m", "45m", "1h", "2h", "3h", "4h", "5h")

        val columnConfig = ChartSettings()
        columnConfig.setType("column")
        columnConfig.setBackgroundColor(ChartColor(bgColor))

        val chartTitle = ChartTitle()
        chartTitle.setText(title)

        val chartLegend = ChartLegend()
        chartLegend.setEnabled(false)

        val xAxis = ChartXAxis()
        val xTitleAxis = ChartTitle()
        xTitleAxis.setText(xTitle)
        xAxis.setTitle(xTitleAxis)
        xAxis.setCategories(arrayListOf(*timeLabels))

        val yAxis = ChartYAxis()
        val yTitleAxis = ChartTitle()
        yTitleAxis.setText("")
        // The y axis title is left empty, and the watts label is shown in the tooltip suffix
        // instead.
        yAxis.setTitle(yTitleAxis)

        val accessibility = ChartAccessibility()
        accessibility.setEnabled(false)

        val csv = ChartCsv()
        csv.setEnabled(false)

        // The tooltip is shared across series, and every value gets a space plus the watts label
        // appended as its suffix.
        val lineWidthOptions = ChartTooltip()
        lineWidthOptions.setShared(true)
        lineWidthOptions.setValueSuffix(" $yTitle")

        val exportingOptions = ChartExporting()
        exportingOptions.setEnabled(false)

        powerProfileOptions.setChart(columnConfig)
        powerProfileOptions.setTitle(chartTitle)
        powerProfileOptions.setLegend(chartLegend)
        powerProfileOptions.setXAxis(arrayListOf(xAxis))
        powerProfileOptions.setYAxis(arrayListOf(yAxis))
        powerProfileOptions.setTooltip(lineWidthOptions)
        // Exporting, CSV and accessibility are all turned off for this chart.
        powerProfileOptions.setExporting(exportingOptions)
        powerProfileOptions.setCsv(csv)
        powerProfileOptions.setAccessibility(accessibility)

        binding!!.hcProfilPower.setOptions(powerProfileOptions)
        binding!!.hcProfilPower.d(powerProfileOptions)
        binding!!.hcProfilPower.setWillNotDraw(true)

        // Lets the layout's data-binding expressions observe LiveData in viewModel for as long as
        // this fragment's lifecycle lasts.
        binding!!.lifecycleOwner = this
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates the share menu resource. Its items are handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_share, menu)
    }

    /**
     * Three independent checks match the share, status and delete items, and each opens its own
     * non-cancelable custom dialog. Every path returns the superclass result, so a handled item is
     * still reported the same way as an unhandled one.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.shareMenu) {
            val dialog = MaterialDialog(requireContext())
            dialog.f = false

            dialog.customView(R.layout.dialog_share_activity)
            viewModel.shareSources.d().toString()

            var listSourcesToDisplay: MutableList<String> = mutableListOf()

            var items = viewModel.shareSources.d()

            if (items.isNullOrEmpty()) {
                return super.onOptionsItemSelected(item)
            }

            // No dialog is shown until shareSources holds at least one source. "geonaute" is shown as
            // "Decathlon coach", and every other name has its first letter capitalized.
            for (item in items!!) {

                if (item.name == "geonaute") {
                    listSourcesToDisplay.add("Decathlon coach")
                } else {
                    listSourcesToDisplay.add(item.name.capitalize())
                }
            }

            val spinner = dialog.findViewById<Spinner>(R.id.sharableSpinner) as Spinner
            spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, listSourcesToDisplay)
            (spinner.adapter as ArrayAdapter<String>).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // The first entry is selected at the start, so pressing Apply without touching the
            // spinner shares to the first source. The value sent is the display label, not the raw
            // name; for example, "abc" is sent as "Abc".
            var selectedItem = spinner.getItemAtPosition(0).toString()

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    selectedItem = parent?.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            // Apply shares to the selected source and then closes the dialog.
            dialog.findViewById<Button>(R.id.buttonShareApply).setOnClickListener { view ->
                viewModel.shareTraining(selectedItem)
                dialog.dismiss()
            }

            dialog.show()
        }

        if (item.itemId == R.id.statusMenu) {
            val dialog = MaterialDialog(requireContext())
            dialog.f = false

            dialog.customView(R.layout.dialog_status_visibility)

            // Any value other than "private", including null, is treated as public. For example, a
            // null status highlights the public card and is stored as "public".
            if (viewModel.visibilityStatus.d() == "private") {
                highlightPrivateStatus(dialog)
                viewModel.visibilityStatus.i("private")
            } else {
                highlightPublicStatus(dialog)
                viewModel.visibilityStatus.i("public")
            }

            // The indices 0, 1 and 2 go with the private, public and apply buttons, which share
            // one listener type.
            dialog.findViewById<Button>(R.id.buttonStatusPrivate).setOnClickListener(StatusButtonsListener(0, this, dialog))
            dialog.findViewById<Button>(R.id.buttonStatusPublic).setOnClickListener(StatusButtonsListener(1, this, dialog))
            dialog.findViewById<Button>(R.id.buttonApply).setOnClickListener(StatusButtonsListener(2, this, dialog))
            dialog.show()
        }

        if (item.itemId == R.id.deleteMenu) {
            val dialog = MaterialDialog(requireContext())
            dialog.f = false

            dialog.customView(R.layout.dialog_delete_activity)

            // Yes goes to DeleteConfirmListener, and No only dismisses the dialog.
            dialog.findViewById<Button>(R.id.buttonDeleteActivityYes).setOnClickListener(DeleteConfirmListener(this, dialog))
            dialog.findViewById<Button>(R.id.buttonDeleteActivityNo).setOnClickListener(DismissDialogListener(dialog))
            dialog.show()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Forwards destroy to whichever map view was chosen. The Google map view is destroyed only if
     * onMapReady has already run.
     */
    override fun onDestroy() {
        useGoogleMaps.let {
            if (it) {
                if (::gmap.isInitialized) {
                    mMapVIew.onDestroy()
                }
            } else { // osmMap
                mMapViewOsm.onDetach()
            }
        }

        super.onDestroy()
    }

    /**
     * Pauses the chosen map view before the superclass pause. The Google map view is paused only
     * once the map has been delivered.
     */
    override fun onPause() {
        if (useGoogleMaps) {
            if (::gmap.isInitialized) {
                mMapVIew.onPause()
            }
        } else {
            mMapViewOsm.onPause()
        }
        super.onPause()
    }

    /**
     * Only the Google map view receives low-memory events.
     */
    override fun onLowMemory() {
        if (useGoogleMaps && ::gmap.isInitialized) {
            mMapVIew.onLowMemory()
        }
        super.onLowMemory()
    }

    /**
     * Resumes the chosen map view before calling the superclass, using the same gmap check as
     * onPause.
     */
    override fun onResume() {
        if (useGoogleMaps) {
            if (::gmap.isInitialized) {
                mMapVIew.onResume()
            }
        } else { // osmMap
            mMapViewOsm.onResume()
        }

        // Leaves a breadcrumb in the Crashlytics log for each resume of this screen.
        FirebaseCrashlytics.getInstance().log("On resume training")
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses are swallowed while isLoading is true; a null value counts as not loading.
        // The callback disables itself before calling onBackPressed again, so the second dispatch
        // skips it and reaches the default handling. It is tied to viewLifecycleOwner, so it is
        // removed when the view is destroyed and added again each time the view is created.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.isLoading.d() != true) {
                    this.isEnabled = false;
                    activity?.onBackPressed();
                }

            }
        })

        // In the Google branch, the map view is created without saved state, resumed at once, and
        // asked for its map, which arrives later in onMapReady; only this branch shows the layer
        // button. The osmdroid branch uses MAPNIK tiles and hides osmdroid's built-in zoom
        // buttons.
        Companion.useGoogleMaps.let {
            if (it) {
                mMapVIew = binding!!.mapView
                mMapVIew.onCreate(null)
                mMapVIew.onResume()
                mMapVIew.getMapAsync(this)

                binding!!.mapView.visibility = View.VISIBLE
                binding!!.layerImageButton.visibility = View.VISIBLE
            } else {
                binding!!.mapviewOSM.visibility = View.VISIBLE
                mMapViewOsm = binding!!.mapviewOSM
                mMapViewOsm.setTileSource(TileSourceFactory.MAPNIK)
                mMapViewOsm.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            }
        }

        // When the arguments include a videoType, the bottom navigation is left as it is.
        // Otherwise a BottomNavigationActivity host hides it.
        val bundle = arguments
        if (bundle != null) {
            activityId = bundle.getInt("extraActivityId");

            if (bundle.getString("videoType", null) != null) {
                val mIdVideo = bundle.getInt("videoId")
                val mVideoType = bundle.getString("videoType")
            } else {
                if (activity is BottomNavigationActivity) {
                    (activity as BottomNavigationActivity).setBottomNavigationVisible(false)
                }
            }
        }

        // The activity id is handed to the view model before any observer is registered. Every
        // observer is bound to viewLifecycleOwner, so it is removed with the view and registered
        // again on the next onViewCreated.
        viewModel.activityId.i(activityId)
        viewModel.activityId.observe(viewLifecycleOwner, ActivityObserver(this))
        viewModel.loadingError.observe(viewLifecycleOwner, LoadingErrorObserver(this))
        viewModel.isDeleted.observe(viewLifecycleOwner, DeletedObserver(this))
        viewModel.mapData.observe(viewLifecycleOwner, MapDataObserver(this))
        viewModel.trackPoints.observe(viewLifecycleOwner, TrackPointsObserver(this))
        // The integer tags select the series: ChartValuesObserver uses 0 to 5 for distance, speed,
        // elevation, power, heart rate and cadence, and DataAvailabilityObserver uses 0 for power
        // and 1 for cadence.
        viewModel.distanceValues.observe(viewLifecycleOwner, ChartValuesObserver(0, this))
        viewModel.hasPowerData.observe(viewLifecycleOwner, DataAvailabilityObserver(0, this))
        viewModel.hasCadenceData.observe(viewLifecycleOwner, DataAvailabilityObserver(1, this))
        viewModel.speedValues.observe(viewLifecycleOwner, ChartValuesObserver(1, this))
        viewModel.elevationValues.observe(viewLifecycleOwner, ChartValuesObserver(2, this))
        viewModel.powerValues.observe(viewLifecycleOwner, ChartValuesObserver(3, this))
        viewModel.heartRateValues.observe(viewLifecycleOwner, ChartValuesObserver(4, this))
        viewModel.cadenceValues.observe(viewLifecycleOwner, ChartValuesObserver(5, this))
        viewModel.trainingSessions.observe(viewLifecycleOwner, TrainingSessionsObserver(this))
        viewModel.rankMaterials.observe(viewLifecycleOwner, RankMaterialsObserver(this))
        viewModel.ranks.observe(viewLifecycleOwner, RanksObserver(this))

        // Each button listener receives this fragment, so it can reach the fragment's public
        // fields and methods.
        binding!!.buttonSensor.setOnClickListener(SensorButtonListener(this))
        binding!!.layerImageButton.setOnClickListener(LayerButtonListener(this))
        binding!!.buttonFavorite.setOnClickListener(FavoriteButtonListener(this))
        binding!!.buttonDownload.setOnClickListener(DownloadButtonListener(this))
        binding!!.buttonVideoRecording.setOnClickListener(VideoRecordingButtonListener(this))
        binding!!.imageButtonFilter.setOnClickListener(FilterButtonListener(this))
        binding!!.buttonScrollToRanks.setOnClickListener(ScrollToRanksButtonListener(this))
    }

    /**
     * Tints the public card with the accent colour and gives it black text, and turns the private
     * card dark grey with white text. highlightPrivateStatus does the exact mirror.
     */
    fun highlightPublicStatus(dialog: MaterialDialog) {
        (dialog.findViewById<View>(R.id.cardViewStatutsPublic) as CardView).background.setTint(
        resources.getColor(R.color.accentColor))

        dialog.findViewById<TextView>(R.id.textViewPublic).setTextColor(
            resources.getColor(R.color.black)
        )

        dialog.findViewById<TextView>(R.id.textViewPublicDescription).setTextColor(
            resources.getColor(R.color.black)
        )

        (dialog.findViewById<View>(R.id.cardViewStatutsPrivate) as CardView).background.setTint(
        resources.getColor(R.color.kinoDarkGrey))

        dialog.findViewById<TextView>(R.id.textViewPrivate).setTextColor(
            resources.getColor(R.color.white)
        )

        dialog.findViewById<TextView>(R.id.textViewPrivateDescription).setTextColor(
            resources.getColor(R.color.white)
        )
    }

    /**
     * Mirror of highlightPublicStatus: the private card gets the accent tint and black text, and
     * the public card is dark grey with white text.
     */
    fun highlightPrivateStatus(dialog: MaterialDialog) {
        (dialog.findViewById<View>(R.id.cardViewStatutsPrivate) as CardView).background.setTint(
        resources.getColor(R.color.accentColor))

        dialog.findViewById<TextView>(R.id.textViewPrivate).setTextColor(
            resources.getColor(R.color.black)
        )

        dialog.findViewById<TextView>(R.id.textViewPrivateDescription).setTextColor(
            resources.getColor(R.color.black)
        )

        (dialog.findViewById<View>(R.id.cardViewStatutsPublic) as CardView).background.setTint(
        resources.getColor(R.color.kinoDarkGrey))

        dialog.findViewById<TextView>(R.id.textViewPublic).setTextColor(
            resources.getColor(R.color.white)
        )

        dialog.findViewById<TextView>(R.id.textViewPublicDescription).setTextColor(
            resources.getColor(R.color.white)
        )
    }

    /**
     * The spinner is filled from rankMaterials, which must already hold a list, because the !!
     * throws on null. Both radio groups are restored from the checked ids stored in "answers",
     * with 0 as the default.
     */
    fun showFilterDialog() {
        val dialog = MaterialDialog(requireContext())
        dialog.f = false

        dialog.customView(R.layout.dialog_filter_rank)
        val spinner = dialog.findViewById<Spinner>(R.id.rankMaterielSpinner)

        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, viewModel.rankMaterials.d()!!)
        (spinner.adapter as ArrayAdapter<String>).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        var sharedPreferences = requireActivity().getSharedPreferences("answers", Application.MODE_PRIVATE)
        dialog.findViewById<RadioGroup>(R.id.filterRankBySex).check(sharedPreferences.getInt("radioButtonSexChecked", 0))
        dialog.findViewById<RadioGroup>(R.id.filterAllAge).check(sharedPreferences.getInt("radioButtonAgeChecked", 0))

        // Changes to the spinner and the radio groups are handled by listeners that receive the
        // same preferences object; RadioFilterListener uses 0 for the sex group and 1 for the age
        // group.
        spinner.onItemSelectedListener = RankMaterialSelectedListener(this, sharedPreferences)

        dialog.findViewById<RadioGroup>(R.id.filterRankBySex).setOnCheckedChangeListener(RadioFilterListener(0, sharedPreferences))

        dialog.findViewById<RadioGroup>(R.id.filterAllAge).setOnCheckedChangeListener(RadioFilterListener(1, sharedPreferences))

        // Apply uses tag 0 and Remove uses tag 1. The two calls pass the dialog and the
        // preferences in opposite order, so each is resolved against a different constructor
        // signature.
        dialog.findViewById<Button>(R.id.buttonApply).setOnClickListener(FilterButtonsListener(0, this, dialog, sharedPreferences))

        dialog.findViewById<Button>(R.id.buttonRemove).setOnClickListener(FilterButtonsListener(1, this, sharedPreferences, dialog))

        dialog.show()
    }

    /**
     * Acts only when Google Maps was chosen. It initializes the Maps SDK, stores the map in gmap
     * so the lifecycle checks pass, and then applies two UI settings.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        useGoogleMaps.let {
            if (it) {
                MapsInitializer.initialize(context)
                gmap = googleMap
                // Each settings call rethrows a RemoteException as the unchecked
                // RuntimeRemoteException from the Maps model package.
                try {
                    googleMap.uiSettings.a.L0(false)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                try {
                    gmap.uiSettings.a.b0(false)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }
    }
}
