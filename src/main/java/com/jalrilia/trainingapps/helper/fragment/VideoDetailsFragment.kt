/*
 * Shows the details of one training video, either a section video or a coaching video as chosen by
 * the "videoType" argument, and lets the user start, schedule, download, share, favourite, like or
 * comment on it. Loading runs as a chain of callbacks. onCreateView inflates the layout, shows a
 * progress dialog, builds the chart helper and requests the video. videoObjectListener stores the
 * result in CurrentVideo and requests the quality URLs. tabUrlsListener then requests training
 * sections or coaching intervals, and their listeners call bindVideoDetails to fill every view and
 * dismiss the dialog. State is shared through videoObject, sections, coachingIntervals and the
 * CurrentVideo singleton, and download events arrive through downloadListener between onResume and
 * onPause.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.highsoft.highcharts.core.HIChartView
import app.core.TrainingMode
import app.flags.FlagImageLoader
import app.image.loadImageWithPlaceholder
import app.image.setSportIcon
import com.bumptech.glide.Glide
import com.jalrilia.training.JalriliaSport
import feed.FeedType
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import com.jalrilia.metric.UnitType
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R
import com.tonyodev.fetch2.Download

import checksum.UnitFormatter
import java.lang.ref.WeakReference
import logging.AppLogger
import java.util.EnumMap

import unnamed.ApplicationParams
import unnamed.ChartHelper
import unnamed.CoachingIntervalsCallback
import unnamed.CoachingIntervalsListener
import unnamed.CoachingIntervalsRequest
import unnamed.CurrentVideo
import unnamed.DeviceUtils
import unnamed.DownloadedVideo
import unnamed.ExternalLinkType
import unnamed.FavoriteListener
import unnamed.HeaderButtonHelper
import unnamed.MultiSessionCell
import unnamed.MultiSessionManager
import unnamed.PreviewUrlLoader
import unnamed.ScheduleClickListener
import unnamed.SectionsCallback
import unnamed.SectionsListener
import unnamed.SectionsRequest
import unnamed.SectionsTypeProvider
import unnamed.SubscriptionViewModel
import unnamed.TagsAdapter
import unnamed.UserManager
import unnamed.VideoDownloadListener
import unnamed.VideoDownloadManager
import unnamed.VideoObject
import unnamed.VideoUrlsCallback
import unnamed.VideoUrlsListener
import unnamed.VideoUrlsRequest
import unnamed.VideosListener
import unnamed.VideosRequest
import unnamed.downloadDao

/**
 * rootView survives across onCreateView calls, so coming back to this fragment rebinds cached data
 * instead of repeating the requests. Most helpers below dereference rootView and videoObject with
 * !!, so they may only run after both are set.
 */
class VideoDetailsFragment : Fragment() {
    /**
     * Inflated once in onCreateView. When it is already set, onCreateView returns it unchanged and
     * skips the network requests.
     */
    var rootView: View? = null
    /**
     * Set from CurrentVideo once the video request succeeds. The code casts it to VideoSection or
     * VideoCoaching according to typeVideo, so the two must agree or the casts throw.
     */
    var videoObject: VideoObject? = null
    /**
     * Read from the "videoType" argument in onCreateView. "section" selects the section layout,
     * requests and bindings, and any other value takes the coaching paths. Reading it before
     * onCreateView has set it throws.
     */
    lateinit var typeVideo: String
    /**
     * Holds the loading spinner created in onCreateView and later the quality dialog from
     * displayDownload. bindVideoDetails and showErrorCode dismiss whichever one was assigned last.
     */
    var progressDialog: AlertDialog? = null
    /**
     * Filled by coachingListener and copied into CurrentVideo when the start button is pressed or
     * the view is reused.
     */
    var coachingIntervals: ArrayList<CoachingInterval> = arrayListOf()
    /**
     * Filled by sectionsListener and passed to both the chart helper and CurrentVideo.
     */
    var sections: ArrayList<Section> = arrayListOf()
    /**
     * Only one preview exists at a time: bindVideoDetails releases and removes the old one before
     * adding a new one, and the lifecycle methods pause, resume and release it.
     */
    var previewVideo: PreviewVideo? = null
    var chartHelper: ChartHelper? = null
    lateinit var viewModelSubscription: SubscriptionViewModel
    /**
     * Read from "activity_multi_id" in the arguments, 0 when absent.
     */
    var activityMultiId = 0
    /**
     * Taken from "is_multi_enabled" and mirrored into CurrentVideo.isMultiEnabled. onResume and
     * onDestroy read it back from there. It switches the start button to join mode and shows the
     * multi session cell.
     */
    var multiEnabled = false
    /**
     * A shared manager. onResume attaches it to the activity with downloadListener, and onPause
     * removes the listener.
     */
    val downloadManager: VideoDownloadManager = VideoDownloadManager.getInstance()

    /**
     * Pixel height requested for the static map, whose width stays 640. layoutListener recomputes
     * it from the training image's aspect ratio: a 1080×608 image gives 640 × 0.563, about 360.
     */
    var mapHeight = 640

    //region Listeners
    val tabUrlsListener = object : VideoUrlsListener {
        override fun onVideoUrlsLoaded(tabUrls: EnumMap<VideoObject.Quality, String>) {
            // Add the tab urls to the video object
            videoObject!!.videoUrls.putAll(tabUrls)
            // Section videos load training sections and every other type loads coaching intervals.
            // Both listeners end in bindVideoDetails and a chart draw.
            if (typeVideo == "section") {
                SectionsRequest(sectionsListener).apply {
                    // The request path is built from the video id, so videoObject must be set
                    // before this runs.
                    path = "videos/${videoObject!!.id}/training-sections"
                    responseType = lazy(SectionsTypeProvider(this))
                    callback = SectionsCallback(this)
                }.execute()
            } else {
                CoachingIntervalsRequest(coachingListener, videoObject!!.id.toString()).apply {
                    prepare()
                    callback = CoachingIntervalsCallback(this)
                }.execute()
            }
        }

        // An error at this step starts neither follow-up request, so no sections or intervals are
        // loaded from it.
        override fun onVideoUrlsError() {}
    }

    /**
     * First step of the loading chain: it receives the single video selected by the request built
     * in onCreateView.
     */
    val videoObjectListener = object : VideosListener {
        override fun onVideosError() {
            // Notify the fragment about the error
            if (context == null || !isAdded) {
                return
            }
            showErrorCode(105)
        }

        override fun onVideoLoaded(videoObject: VideoObject) {
            // Stored globally first and then read back into the fragment below, so
            // CurrentVideo.video and videoObject point to the same object.
            CurrentVideo.video = videoObject
            // Rowing section videos get no chart. The chart title, the chart view and the
            // distance/time switch with its two labels are hidden.
            if (typeVideo == "section" && videoObject.sport == "rowing") {
                rootView?.run {
                    findViewById<TextView>(R.id.chartsTitle)?.visibility = View.GONE
                    findViewById<HIChartView>(R.id.videoDetailsHIChartView)?.visibility = View.GONE
                    findViewById<Switch>(R.id.videoDetailsSwitch)?.visibility = View.GONE
                    findViewById<TextView>(R.id.videoDetailsSwitchDistanceText)?.visibility = View.GONE
                    findViewById<TextView>(R.id.videoDetailsSwitchTimeText)?.visibility = View.GONE
                }
            }

            // Populate the tags list
            val tags = videoObject.tags
            // Tags are bound only while a context exists, so a detached fragment skips this step
            // but still continues the chain.
            if (context != null) {
                rootView?.findViewById<RecyclerView>(R.id.tagsListView)?.let { tagsListView ->
                    tagsListView.layoutManager =
                        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
                    val adapter = TagsAdapter(tags)
                    adapter.notifyDataSetChanged()
                    tagsListView.adapter = adapter
                }
            }
            // From here on videoObject is set, which the URL request and every later step depend
            // on.
            this@VideoDetailsFragment.videoObject = CurrentVideo.video
            // Request tab urls
            VideoUrlsRequest(
                this@VideoDetailsFragment.videoObject!!.id,
                tabUrlsListener,
                typeVideo
            ).apply {
                // The callback receives an empty EnumMap keyed by quality, which it fills before
                // reaching tabUrlsListener.
                callback = VideoUrlsCallback(
                    this,
                    EnumMap<VideoObject.Quality, String>(VideoObject.Quality::class.java)
                )
                // prepare is called after the callback is assigned and before execute, the same
                // order used for the coaching request.
                prepare()
            }.execute()
        }

        // Only the single-video callback takes part in this screen's chain.
        override fun onVideosLoaded(videoObject: List<VideoObject>) {}
    }

    /**
     * Third step for section videos: it stores the sections, binds the views, then configures and
     * draws the section chart.
     */
    val sectionsListener = object : SectionsListener {
        override fun onSectionsLoaded(sections: ArrayList<Section>) {
            // An empty list counts as a failure: code 103 is shown and the screen is left.
            if (sections.isNotEmpty()) {
                this@VideoDetailsFragment.sections = sections
                // Binding happens before the chart draw, so the views are filled even if
                // chartHelper is null.
                bindVideoDetails()
                // prepare chart data
                val sectionType = "rowing"
                // Rowing mode is only ever switched on here, never back off.
                if (videoObject!!.sport == sectionType) {
                    chartHelper?.isRowing = true
                }
                chartHelper?.sections = sections
                // Section charts start on a distance axis. The tablet switch in bindVideoDetails
                // can move it to time.
                chartHelper?.isDistanceAxis = true
                chartHelper?.drawSectionChart()
            } else {
                showErrorCode(103)
            }
        }

        // Returns quietly when detached, for the same reason as the video error handler.
        override fun onSectionsError() {
            // Notify the fragment about the error
            if (context == null || !isAdded) {
                return
            }
            showErrorCode(104)
        }
    }

    /**
     * Third step for coaching videos. It mirrors sectionsListener: an empty list gives code 101,
     * an error gives code 102.
     */
    val coachingListener = object : CoachingIntervalsListener {
        override fun onCoachingIntervalsLoaded(coachingIntervals: ArrayList<CoachingInterval>) {
            if (coachingIntervals.isNotEmpty()) {
                this@VideoDetailsFragment.coachingIntervals = coachingIntervals
                bindVideoDetails()
                // The chart helper gets the same list the fragment keeps, then draws the coaching
                // chart.
                chartHelper?.apply {
                    this.coachingIntervals = coachingIntervals
                    drawCoachingChart()
                }
            } else {
                showErrorCode(101)
            }
        }

        override fun onCoachingIntervalsError() {
            if (context == null || !isAdded) {
                return
            }
            showErrorCode(102)
        }
    }

    /**
     * Registered by bindVideoDetails for section videos only. It waits until the training image is
     * laid out, so its real size is known, and then loads a static map with the same aspect ratio.
     */
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            rootView!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView).apply {
                // Height divided by width. A zero width makes this infinity or NaN, which toInt
                // below turns into Int.MAX_VALUE or 0.
                val aspectRatio : Float = this.height.toFloat()/this.width
                // For example, a 720×480 image gives 480/720 ≈ 0.667 and a height of 426.
                mapHeight = (640*aspectRatio).toInt()
            }
            // Glide's into must be called on the main thread. runOnUiThread runs the block at once
            // when already on it, or posts it otherwise.
            activity?.runOnUiThread {
                Glide.with(context!!).asDrawable().run {
                    // The map URL is built from the video slug and the 640×mapHeight size computed
                    // above.
                    load("https://videos.routecast.example/fr/staticmap/${videoObject!!.slug}/roadmap/640x${mapHeight}")
                    apply(RequestOptions().centerCrop())
                        .into(rootView!!.findViewById<ImageView>(R.id.videoDetailsStaticMapImageView))
                }
            }
            // The listener removes itself so the map loads once. Otherwise every later layout pass
            // would reload it.
            rootView!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView)
                .viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        }
    }
    /**
     * Receives the result of a favourite toggle started from the favourite button's click
     * listener.
     */
    val favoritesListener = object : FavoriteListener {
        // Re-enables the favourite container and button so the user can toggle again.
        override fun onFavoriteUpdated() {
            rootView!!.findViewById<ConstraintLayout>(R.id.videoDetailsFavoritesContainer).isEnabled =
                true
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).isEnabled = true
        }

        override fun onFavoriteError() {
            // Notify the fragment about the error
            Toast.makeText(
                context,
                resources.getString(R.string.an_error_occured),
                Toast.LENGTH_LONG
            ).show()
            // We notify the user that something went wrong, revert back changes
            videoObject!!.favorite = !videoObject!!.favorite
            updateFavoriteButton(videoObject!!.favorite)
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).isEnabled = true
        }
    }
    /**
     * Created with this fragment as its argument.
     */
    val playerListener = PlayerListener(this)
    /**
     * Opens a playlist screen. The playlist id depends on the video type, the device mode and the
     * kind of app build.
     */
    val tryFreeRidesListener = View.OnClickListener {
        val navController = findNavController()
        val action = R.id.action_videoDetailsFragment_to_playlistDetailsFragment
        val bundle = Bundle()
        val applicationParams = ApplicationParams.getInstance()
        // Coaching videos pick one of two ids by bike mode. Section videos check the partner app
        // first and then the SDK build, so the partner id wins when both are true. Anything else,
        // including a section video in neither build, gets the last id.
        val videoId: Int = when {
            typeVideo == "coaching" -> {
                if (DeviceUtils.isBikeMode(context)) {
                    7557
                } else {
                    7753
                }
            }
            typeVideo == "section" && applicationParams.isPartnerApp() -> 47
            typeVideo == "section" && applicationParams.isSdk() -> 7522
            else -> 25
        }
        bundle.putInt("playlistId", videoId)
        navController.navigate(action, bundle)
    }
    //endregion

    val downloadListener: VideoDownloadListener = object : VideoDownloadListener {
        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            "Progress = ${download.progress}"
            // Events for other downloads arrive here too; only those whose tag equals this video's
            // id are shown.
            if (videoObject == null || download.tag != videoObject!!.id.toString()) {
                return
            }
            // The progress bar is shown on the first progress event if it is still hidden.
            if (rootView!!.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).isVisible.not()) {
                rootView!!.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).isVisible = true
            }
            // The label shows the percentage and a cancel hint on a second line. "%%" prints a
            // literal percent sign, so 42 becomes "42 %".
            rootView!!.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text = String.format(
                "%s %%\n%s",
                download.progress.toString(),
                requireContext().getString(R.string.general_cancel)
            )
            rootView!!.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).progress = download.progress
        }

        // Shows the progress bar and a loading label before any progress arrives.
        override fun onQueued(download: Download) {
            download.id.toString()
            rootView!!.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).isVisible = true
            rootView!!.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text = context?.getString(R.string.purchaseVideo_loading)
        }

        // After a removal the download button gets a listener with no downloaded video attached.
        override fun onRemoved(download: Download) {
            refreshDownloadListener(null)
        }

        // Switches to the downloaded look only for this video's download.
        override fun onCompleted(download: Download) {
            if (videoObject == null || download.tag != videoObject!!.id.toString()) {
                return
            }
            showDownloadedState()
        }

        // Shows a toast with the error text only while a context exists.
        override fun onError(error: String?) {
            context?.run {
                Toast.makeText(
                    this,
                    String.format(this.getString(R.string.an_error_occured_error_code), error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Paused and failed events leave the screen unchanged.
        override fun onPaused(download: Download) {}

        override fun onFailed(error: String, download: Download) {}
    }

    /**
     * Last step of the loading chain, also called when the view is reused. It fills every view
     * from videoObject, wires the buttons, starts the preview, and dismisses the progress dialog.
     * It needs rootView, a non-null videoObject, and a typeVideo matching the object's subclass.
     */
    fun bindVideoDetails() {
        if (context == null || !isAdded) {
            return
        }

        // A missing title shows code 109 and goes back, and execution continues into the rest of
        // the method.
        if (videoObject?.title == null) {
            showErrorCode(109)
        } else {
            rootView!!.findViewById<TextView>(R.id.videoDetailsTitleTextView).text =
                videoObject?.title
        }

        // Section videos fill duration, distance, elevation and one sport-dependent average cell.
        if (typeVideo == "section") {
            val speed = UnitFormatter.MetricType.SPEED
            if (context != null && isAdded) {
                rootView?.run {
                    // Each figure is shown as a value and a unit from the same formatter, so both
                    // follow the user's unit system.
                    findViewById<TextView>(R.id.duration).text = UnitFormatter.getInstance()
                        .formatDuration((videoObject as VideoSection).duration)
                    findViewById<TextView>(R.id.durationUnit).text = UnitFormatter.getInstance()
                        .getDurationUnit((videoObject as VideoSection).duration)

                    findViewById<TextView>(R.id.distance).text = UnitFormatter.getInstance()
                        .formatDistance((videoObject as VideoSection).distance, true)
                    findViewById<TextView>(R.id.distanceUnit).text = UnitFormatter.getInstance()
                        .getDistanceUnit((videoObject as VideoSection).distance)

                    // The elevation gain is truncated to a whole number before formatting.
                    findViewById<TextView>(R.id.elevationAscent).text = UnitFormatter.getInstance()
                        .formatElevation((videoObject as VideoSection).elevationGain.toInt())
                    findViewById<TextView>(R.id.elevationUnit).text =
                        UnitFormatter.getInstance().getElevationUnit()

                    // Sports other than these three leave the average cell as inflated.
                    when ((videoObject as VideoSection).sport) {
                        JalriliaSport.CYCLING.value -> {
                            // Cyclists in watts mode see average power in watts; every other
                            // cycling mode sees average speed in the formatter's speed unit.
                            if (UnitFormatter.cyclingMode != UnitModeCycling.WATTS) {
                                // Average speed
                                findViewById<TextView>(R.id.averageInfoData).text = UnitFormatter.getInstance()
                                    .formatSpeed(
                                        (videoObject as VideoSection).averageSpeed.toFloat(),
                                        true
                                    )
                                findViewById<TextView>(R.id.averageInfoUnit).text =
                                    UnitFormatter.getInstance().getUnit(speed)
                                findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(
                                    R.drawable.ic_speed_avg
                                )
                            } else {
                                // Average power
                                findViewById<TextView>(R.id.averageInfoData).text =
                                    (videoObject as VideoSection).averagePower.toString()
                                findViewById<TextView>(R.id.averageInfoUnit).text =
                                    this@VideoDetailsFragment.resources.getString(R.string.misc_watts)
                                findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(
                                    R.drawable.ic_watts
                                )
                            }
                        }
                        JalriliaSport.RUNNING.value -> {
                            // Runners in TPK mode see the average speed formatted as a pace, with
                            // the distance-per-k unit; other modes see speed. Both cases use the
                            // same icon.
                            if (UnitFormatter.runningMode != UnitModeRunning.TPK) {
                                // Average speed
                                findViewById<TextView>(R.id.averageInfoData).text = UnitFormatter.getInstance()
                                    .formatSpeed(
                                        (videoObject as VideoSection).averageSpeed.toFloat(),
                                        true
                                    )
                                findViewById<TextView>(R.id.averageInfoUnit).text =
                                    UnitFormatter.getInstance().getUnit(speed)
                                findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(
                                    R.drawable.ic_speed_avg
                                )
                            } else {
                                // Average pace
                                findViewById<TextView>(R.id.averageInfoData).text =
                                    UnitFormatter.formatPace((videoObject as VideoSection).averageSpeed.toFloat())
                                findViewById<TextView>(R.id.averageInfoUnit).text = String.format(
                                    "%s",
                                    UnitFormatter.getInstance()
                                        .getUnit(UnitFormatter.MetricType.DISTANCE_K)
                                )
                                findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(
                                    R.drawable.ic_speed_avg
                                )
                            }
                        }
                        // Rowing always shows a rowing pace with its own speed unit, regardless of
                        // the unit mode.
                        JalriliaSport.ROWING.value -> {
                            // Average rowing pace
                            findViewById<TextView>(R.id.averageInfoData).text =
                                UnitFormatter.formatRowingPace((videoObject as VideoSection).averageSpeed.toFloat())
                            findViewById<TextView>(R.id.averageInfoUnit).text =
                                UnitFormatter.getInstance().getUnit(UnitFormatter.MetricType.SPEED_ROWING)
                            findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(
                                R.drawable.ic_speed_avg
                            )
                        }
                    }

                    // Fixed sizes: 14 for the values and 12 for their units.
                    findViewById<TextView>(R.id.duration).textSize = 14f
                    findViewById<TextView>(R.id.distance).textSize = 14f
                    findViewById<TextView>(R.id.elevationAscent).textSize = 14f
                    findViewById<TextView>(R.id.averageInfoData).textSize = 14f

                    findViewById<TextView>(R.id.durationUnit).textSize = 12f
                    findViewById<TextView>(R.id.distanceUnit).textSize = 12f
                    findViewById<TextView>(R.id.elevationUnit).textSize = 12f
                    findViewById<TextView>(R.id.averageInfoUnit).textSize = 12f

                    this@VideoDetailsFragment.context?.let { fragmentContext ->
                        val sportType = if (multiEnabled && videoObject!!.sport == "running") {
                            MultiSessionManager.currentSession?.sport ?: ""
                        } else {
                            videoObject!!.sport
                        }
                        setSportIcon(findViewById(R.id.videoSportIcon), sportType)
                        val tintColor = fragmentContext.resources.getColorStateList(R.color.kinoLightGrey)
                        findViewById<ImageView>(R.id.durationIcon).imageTintList = tintColor
                        findViewById<ImageView>(R.id.distanceIcon).imageTintList = tintColor
                        findViewById<ImageView>(R.id.averageInfoIcon).imageTintList = tintColor
                        findViewById<ImageView>(R.id.elevationIcon).imageTintList = tintColor
                    }
                }
            }
        } else {
            // Coaching videos show the equipment icon, duration, language, and legend labels that
            // depend on the equipment type.
            val treadmill = VideoCoaching.EquipmentType.TREADMILL
            rootView!!.run {
                setSportIcon(
                    findViewById(R.id.videoSportIcon),
                    (videoObject as VideoCoaching).equipmentType
                )
                findViewById<TextView>(R.id.videoCoachingStatisticsDuration).text =
                    (if (videoObject!!.duration < 60) videoObject!!.duration else videoObject!!.duration / 60).toString()
                findViewById<TextView>(R.id.videoCoachingLanguage).text =
                    (videoObject as VideoCoaching).langName
                findViewById<TextView>(R.id.videoCoachingStatisticsDurationUnit).text =
                    if (videoObject!!.duration < 60)
                        this@VideoDetailsFragment.resources.getString(R.string.general_sec)
                    else
                        this@VideoDetailsFragment.resources.getString(R.string.general_min)

                // Phones get smaller fixed text sizes; tablets keep the layout's sizes.
                if (!this@VideoDetailsFragment.resources.getBoolean(R.bool.isTablet)) {
                    findViewById<TextView>(R.id.videoCoachingStatisticsDuration).textSize =
                        14f
                    findViewById<TextView>(R.id.videoCoachingLanguage).textSize = 14f
                    findViewById<TextView>(R.id.videoCoachingStatisticsDurationUnit).textSize =
                        12f
                    findViewById<TextView>(R.id.videoCoachingLanguage).textSize = 14f
                }

                val tintColor = requireContext()
                    .resources
                    .getColorStateList(R.color.kinoLightGrey)
                findViewById<ImageView>(R.id.videoCoachingStatisticsDurationIcon).imageTintList =
                    tintColor
                findViewById<ImageView>(R.id.videoCoachingStatisticsIcon).imageTintList =
                    tintColor
                // Treadmill videos relabel the legend: incline instead of resistance and speed
                // instead of cadence.
                findViewById<View>(R.id.legendCoaching).findViewById<TextView>(R.id.resistanceTextView).text =
                    this@VideoDetailsFragment.resources.getString(
                        if ((videoObject as VideoCoaching).equipmentType == treadmill.value) {
                            R.string.incline_title
                        } else {
                            R.string.intervalTraining_training_mode_resistance
                        }
                    )
                findViewById<View>(R.id.legendCoaching).findViewById<TextView>(R.id.cadenceTextView).text =
                    this@VideoDetailsFragment.resources.getString(
                        if ((videoObject as VideoCoaching).equipmentType == treadmill.value) {
                            R.string.csv_speed
                        } else {
                            R.string.csv_cadence
                        }
                    )
            }
        }

        // Sets the favourite look and, on tablets, the option label sizes.
        setupOptionsButtons()

        // The subscribe banner starts hidden; showSubscriptionOptions and showTrainingNotAvailable
        // can show it again.
        rootView?.findViewById<TextView>(R.id.bannerSubscribeText)?.visibility = View.GONE

        // The author name and avatar both open the author's profile through click listeners set
        // further down.
        rootView!!.findViewById<TextView>(R.id.videoDetailsNameUserTextView).text =
            videoObject!!.user.username
        if (context != null && isAdded) {
            loadImageWithPlaceholder(
                rootView!!.findViewById(R.id.videoDetailsIconUserImageView),
                videoObject!!.user.avatarUrl
            )

            // Only section videos have a start country; coaching videos hide the flag.
            if (typeVideo == "section") {
                //country flag
                FlagImageLoader.setFlagImage(
                    rootView!!.findViewById(R.id.videoStartCountry),
                    (videoObject as VideoSection).countryCode
                )
            } else {
                //Hide this icon if it's a coaching video
                rootView!!.findViewById<ImageView>(R.id.videoStartCountry).visibility = View.GONE
            }

            // Access gate: the start button is locked only when the user is neither subscribed nor
            // a beta tester, the video is not free, and the user is not its author. The !! calls
            // require both subscription LiveData values to be set by now.
            videoObject?.let { videoObject ->
                if (
                //If the user is not subscribed
                    viewModelSubscription.isSubscribed.value!!.not() &&
                    //and the user is not a beta tester
                    viewModelSubscription.isBetaTester.value!!.not() &&
                    //and it's not a free video
                    videoObject.accessType != VideoObject.AccessType.FREE
                    //and the user is not the author of the video
                    && videoObject.user.id != UserManager.userId) {

                    // A public multi session lifts the lock: the start button is set up and the
                    // trial check still runs.
                    if (multiEnabled && MultiSessionManager.currentSession?.isPublic == true) {
                        setupStartButton()
                        checkTrialAccess()
                        return@let
                    }
                    //The button to start training is hidden
                    rootView!!.findViewById<Button>(R.id.videoDetailsStartButton).visibility = View.GONE
                    rootView!!.findViewById<Button>(R.id.videoDetailsStartButton).isClickable = false
                    rootView!!.findViewById<Button>(R.id.videoDetailsScheduleButton).visibility = View.GONE
                    rootView!!.findViewById<Button>(R.id.videoDetailsScheduleButton).isClickable =
                        false
                    // SDK builds show the subscription buttons; other builds let checkTrialAccess
                    // decide what to show.
                    val isSdkFromTablet = ApplicationParams.getInstance().isSdk()
                    if (isSdkFromTablet.not()) {
                        checkTrialAccess()
                    }else{
                        showSubscriptionOptions()
                    }
                    //If exist, remove padding
                    if (rootView!!.findViewById<ConstraintLayout>(R.id.videoDetailsOptionsCellConstraintsLayout) != null) {
                        rootView!!.findViewById<ConstraintLayout>(R.id.videoDetailsOptionsCellConstraintsLayout)
                            .setPadding(0, 0, 0, 0)
                    }
                } else {
                    // Users with access get the start button, and the trial check can still hide
                    // it.
                    setupStartButton()
                    checkTrialAccess()
                }
            }
            // Only the section layout shows a map, and it waits for the image's layout to size
            // itself.
            if (typeVideo == "section") {
                rootView!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView)
                    .viewTreeObserver
                    .addOnGlobalLayoutListener(layoutListener)
            }
            // The training image replaces the placeholder from onCreateView, with no fade
            // animation.
            Glide.with(requireContext()).load(videoObject!!.imageUrl).centerCrop().run {
                dontAnimate()
                placeholder(R.drawable.ic_image_placeholder)
                into(rootView!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView))
            }

            // Hide preview if preference is enabled
            if (!PreferenceManager.getDefaultSharedPreferences(context!!).getBoolean(
                    "play_settings_disable_preview_video",
                    false
                )
            ) {
                // Runs only when the preview-disabling preference is off. Any earlier preview is
                // released, its handler cleared and its view removed, so rebinding never stacks
                // players.
                val previewContainer = rootView!!.findViewById<LinearLayout>(R.id.testContainer)
                previewVideo?.let {
                    it.exoPlayer.release()
                    it.handler.removeCallbacksAndMessages(null)
                    previewContainer.removeView(it)
                }
                val previewContext = requireContext()
                val previewVideoObject = videoObject!!
                // Add a preview video to the preview container
                val video = PreviewVideo(previewContext)
                video.videoObject = previewVideoObject
                // The SD URL is used when known; otherwise a PreviewUrlLoader runs on a separate
                // thread with the new preview view.
                val sdUrl = previewVideoObject.videoUrls[VideoObject.Quality.SD]
                if (sdUrl != null) {
                    video.videoUrl = sdUrl
                } else {
                    Thread(PreviewUrlLoader(video)).start()
                }
                // The player is prepared and started only when the network check passes; the
                // preview view is added to the container either way.
                if (DeviceUtils.isNetworkAvailable(WeakReference(previewContext), 1)) {
                    val exoPlayer = video.exoPlayer
                    val dataSourceFactory = DefaultDataSourceFactory(
                        video.context,
                        Util.getUserAgent(video.context, video.context.getString(R.string.app_name))
                    )
                    // prepare with resetPosition false and resetState true, using a progressive
                    // source built from the preview's URL.
                    exoPlayer.prepare(
                        ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
                            .createMediaSource(MediaItem.fromUri(Uri.parse(video.videoUrl))),
                        false,
                        true
                    )
                    video.startPreview()
                }
                previewVideo = video
                previewContainer.addView(video)
            }
            // Levels 1 to 5 map to their own icon; any other value falls back to the level 1 icon.
            Glide.with(requireContext()).load(
                when (videoObject!!.level) {
                    1 -> R.drawable.ic_video_level_1
                    2 -> R.drawable.ic_video_level_2
                    3 -> R.drawable.ic_video_level_3
                    4 -> R.drawable.ic_video_level_4
                    5 -> R.drawable.ic_video_level_5
                    else -> R.drawable.ic_video_level_1
                }
            ).into(rootView!!.findViewById<ImageView>(R.id.videoDetailsDifficultImageView))

            // Only "good" and "excellent" get an icon. 0 means none, and the quality view keeps
            // its laid-out state.
            val videoQualityDrawable = when (videoObject!!.quality) {
                "good" -> R.drawable.ic_quality_good
                "excellent" -> R.drawable.ic_quality_stabilized
                else -> 0
            }

            if (videoQualityDrawable != 0) {
                rootView!!.findViewById<TextView>(R.id.videoDetailsQualityImageView)
                    .apply {
                        context.resources.getDrawable(videoQualityDrawable, null)!!.apply {
                            // setCompoundDrawables needs explicit bounds, here a 60×60 pixel
                            // square.
                            bounds = Rect(0, 0, 60, 60)
                        }.run {
                            setCompoundDrawables(this, null, null, null)
                        }
                        text = SpannableStringBuilder().apply {
                            val boldStyleSpan = StyleSpan(Typeface.BOLD)
                            // offSet is 0 because the builder is empty, so the bold span covers
                            // the quality name and its line break but not the title appended after
                            // it.
                            val offSet = length
                            val filter = when (videoObject!!.quality) {
                                "good" -> R.string.filter_quality_good
                                "excellent" -> R.string.filter_quality_excellent
                                else -> R.string.filter_quality_medium
                            }
                            append(getString(filter)).append(System.lineSeparator())
                            setSpan(boldStyleSpan, offSet, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            append(getString(R.string.quality_title))
                        }.let { SpannedString(it) }
                    }
                rootView!!.findViewById<TextView>(R.id.videoDetailsQualityImageView).visibility =
                    View.VISIBLE
            }
        }

        // A blank or whitespace-only description shows a placeholder string. Otherwise the HTML is
        // rendered and its links made clickable.
        if (videoObject!!.description.trim().isNotEmpty()) {
            // The flags overload of Html.fromHtml exists from API 24; older devices use the
            // deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rootView!!.findViewById<TextView>(R.id.videoDetailsDescTextView).text =
                    Html.fromHtml(videoObject!!.description, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
            } else {
                @Suppress("DEPRECATION")
                rootView!!.findViewById<TextView>(R.id.videoDetailsDescTextView).text =
                    Html.fromHtml(videoObject!!.description)
            }

            rootView!!.findViewById<TextView>(R.id.videoDetailsDescTextView).movementMethod =
                LinkMovementMethod.getInstance()
        } else {
            rootView!!.findViewById<TextView>(R.id.videoDetailsDescTextView).text =
                getString(R.string.no_description)
        }

        // On tablets the section switch moves the chart to a time axis when checked and back to
        // distance when unchecked, then redraws.
        if (resources.getBoolean(R.bool.isTablet)) {
            if (typeVideo == "section") {
                rootView!!.findViewById<Switch>(R.id.videoDetailsSwitch)
                    .setOnCheckedChangeListener { _, isChecked ->
                        chartHelper?.isDistanceAxis = !isChecked
                        chartHelper?.drawSectionChart()
                        val chartView =
                            rootView!!.findViewById<HIChartView>(R.id.videoDetailsHIChartView)!!
                        chartView.invalidate()
                    }
            }
        }

        //Share button management
        rootView!!.findViewById<View>(R.id.shareButtonView).setOnClickListener {
            shareVideo()
        }

        // Chooses the download button's look and click listener from the stored download row.
        updateDownloadButton()

        // The favourite and like buttons share VideoDetailsClickListener and are told apart by the
        // number passed in.
        rootView!!.findViewById<View>(R.id.favoriteButtonView)
            .setOnClickListener(VideoDetailsClickListener(3, this))

        rootView!!.findViewById<ImageView>(R.id.videoDetailsIconUserImageView).setOnClickListener {
            navigateToProfile()
        }

        rootView!!.findViewById<TextView>(R.id.videoDetailsNameUserTextView).setOnClickListener {
            navigateToProfile()
        }

        // On phones the like and comment bar gets a white background.
        if (!resources.getBoolean(R.bool.isTablet))
            rootView!!.findViewById<View>(R.id.likeCommentContainerConstraintLayout)
                .setBackgroundColor(resources.getColor(R.color.white))

        rootView!!.findViewById<Button>(R.id.btnLike).setOnClickListener(VideoDetailsClickListener(0, this))
        // The like count and icon are refreshed after the listener is set.
        updateLikeButton()

        rootView!!.findViewById<Button>(R.id.btnComment).setOnClickListener { openComments() }
        updateCommentButton()

        updateSessionsButton()

        // Hide the progress dialog when the data is ready
        if (progressDialog?.isShowing == true) {
            // The loading spinner is closed only once all data is bound.
            progressDialog!!.dismiss()
        }

        // Opens comments at once when the arguments ask for it. openComments removes the flag, so
        // this happens once.
        if (arguments != null && requireArguments().getBoolean("open_comments", false)) {
            openComments()
        }

        // Runs last so the multi session cell reflects the current mode.
        setupMultiVideo()
    }

    //region UI management methods
    fun refreshDownloadListener(downloadedVideo: DownloadedVideo?) {
        setDownloadClickListener(null)
    }

    /**
     * Applies a visibility to the given view and, by default, also to separator3 when hiding. With
     * GONE both are hidden; with VISIBLE only the view changes unless showSeparator is passed as
     * true.
     */
    fun setSeparatorVisibility(
        view: View,
        viewVisibility: Int,
        separatorId: View?,
        showSeparator: Boolean = viewVisibility == View.GONE,
    ) {
        separatorId?.visibility = viewVisibility
        if (showSeparator) {
            view.findViewById<View>(R.id.separator3)?.visibility = viewVisibility
        }
    }

    /**
     * Posts the state change through DownloadStateRunnable to the UI thread; nothing happens while
     * detached.
     */
    fun setDownloadedState(downloaded: Boolean) {
        activity?.runOnUiThread(DownloadStateRunnable(this, downloaded))
    }

    /**
     * Always sets the favourite look. The remaining size changes run only on tablets with a
     * context.
     */
    fun setupOptionsButtons() {
        updateFavoriteButton(videoObject!!.favorite)
        if (context != null && resources.getBoolean(R.bool.isTablet)) {
            rootView!!.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).textSize = 16f
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsDownloadButton).layoutParams.width =
                rootView!!.findViewById<ImageButton>(R.id.videoDetailsDownloadButton).layoutParams.width * 1
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsDownloadButton).layoutParams.height =
                rootView!!.findViewById<ImageButton>(R.id.videoDetailsDownloadButton).layoutParams.height * 1
            rootView!!.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).textSize = 16f
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).layoutParams.width =
                rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).layoutParams.width * 1
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).layoutParams.height =
                rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).layoutParams.height * 1
            rootView!!.findViewById<TextView>(R.id.videoDetailsShareTitleTextView).textSize = 16f
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsShareButton).layoutParams.width =
                rootView!!.findViewById<ImageButton>(R.id.videoDetailsShareButton).layoutParams.width * 1
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsShareButton).layoutParams.height =
                rootView!!.findViewById<ImageButton>(R.id.videoDetailsShareButton).layoutParams.height * 1
        }
    }

    /**
     * Passes the author's user id as "profile_user_id" to the profile screen.
     */
    fun navigateToProfile() {
        findNavController().navigate(
            R.id.action_video_details_fragment_to_profile_fragment,
            Bundle().apply {
                putInt("profile_user_id", videoObject!!.user.id)
            })
    }

    /**
     * Shows the multi group and binds a MultiSessionCell only when multi mode is on and a session
     * exists. With the mode on and no session, the group keeps its current visibility.
     */
    fun setupMultiVideo() {
        rootView?.let { thisView ->
            if (multiEnabled) {
                MultiSessionManager.currentSession?.let { session ->
                    thisView.findViewById<Group>(R.id.cellMultiGroup).visibility = View.VISIBLE
                    MultiSessionCell(session, thisView)
                }
            } else {
                thisView.findViewById<Group>(R.id.cellMultiGroup).visibility = View.GONE
            }
        }
    }

    /**
     * The icon shows whether the user liked the video; the text is the like count in bold,
     * coloured per device type.
     */
    fun updateLikeButton() {
        val likeButton = rootView!!.findViewById<Button>(R.id.btnLike)
        val videoLiked = videoObject!!.liked
        val likesCount = videoObject!!.likesCount
        val color =
            if (resources.getBoolean(R.bool.isTablet)) R.color.onboardingTextFontColorText else R.color.textTitle
        when (videoLiked) {
            true -> {
                likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_liked,
                    0,
                    0,
                    0
                )
            }
            else -> {
                likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_like,
                    0,
                    0,
                    0
                )
            }
        }
        SpannableStringBuilder().apply {
            val boldStyleSpan = StyleSpan(Typeface.BOLD)
            // Both spans run from 0 to the end of the count and its trailing space, so for 12
            // likes the text "12 " is bold and coloured.
            val offSet = length
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(likeButton.context, color))
            val colorOffSet = length
            append(likesCount.toString()).append(' ')
            setSpan(colorSpan, colorOffSet, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(boldStyleSpan, offSet, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.run {
            likeButton.text = SpannedString(this)
        }
    }

    /**
     * Looks up the stored download for this video. State 1 is handled as downloading: it is
     * resumed and the button shows progress. Any other state shows the downloaded look, and no row
     * installs the start-download listener.
     */
    fun updateDownloadButton() {
        context?.let { context ->
            videoObject?.let { videoObject ->
                val database = JalriliaDatabase.getInstance(context)
                val downloadedVideo =
                    database.downloadDao().findByVideoId(videoObject.id.toString())

                if (downloadedVideo != null) {
                    if (downloadedVideo.state == 1) {
                        //Downloading
                        setDownloadedState(downloaded = true)
                        downloadManager.resume(downloadedVideo.request.id)
                        setDownloadClickListener(downloadedVideo)
                    } else {
                        showDownloadedState()
                    }
                } else {
                    //Not downloading yet
                    rootView!!.findViewById<View>(R.id.downloadButtonView).setOnClickListener(
                        DownloadClickListener(context, this)
                    )
                }
            }
        }
    }

    /**
     * Replaces the download button's click listener; does nothing when there is no view.
     */
    fun setDownloadClickListener(downloadedVideo: DownloadedVideo?) {
        rootView?.findViewById<View>(R.id.downloadButtonView)?.setOnClickListener(
            DownloadButtonClickListener(this@VideoDetailsFragment, downloadedVideo)
        )
    }

    /**
     * Same layout as the like button: the icon reflects whether the user commented, and the text
     * is the bold, coloured count.
     */
    fun updateCommentButton() {
        val commentButton = rootView!!.findViewById<Button>(R.id.btnComment)
        val hasCommentedVideo = videoObject!!.commented
        val commentsCount = videoObject!!.commentsCount
        val text =
            if (resources.getBoolean(R.bool.isTablet)) R.color.onboardingTextFontColorText else R.color.textTitle
        when (hasCommentedVideo) {
            true -> commentButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_commented,
                0,
                0,
                0
            )
            else -> commentButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_comment,
                0,
                0,
                0
            )
        }
        SpannableStringBuilder().apply {
            val boldStyleSpan = StyleSpan(Typeface.BOLD)
            val offSet = length
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(commentButton.context, text))
            val colorOffSet = length
            append(commentsCount.toString()).append(' ')
            setSpan(colorSpan, colorOffSet, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(boldStyleSpan, offSet, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.run {
            commentButton.text = SpannedString(this)
        }
    }

    /**
     * Counts below 1000 get the finished-sessions label appended after the number. From 1000 up
     * only the number and a space are shown, so 250 shows the label and 1500 shows "1500 ".
     */
    fun updateSessionsButton() {
        val button = rootView!!.findViewById<Button>(R.id.btnSessionsFinished)
        val sessions = videoObject!!.finishedSessions
        val fragmentResources = resources
        val decorColor =
            if (resources.getBoolean(R.bool.isTablet)) R.color.onboardingTextFontColorText else R.color.textTitle
        SpannableStringBuilder().apply {
            val boldStyleSpan = StyleSpan(Typeface.BOLD)
            val offSet = length
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(button.context, decorColor))
            val colorOffSet = length
            append(sessions.toString()).append(' ')
            setSpan(colorSpan, colorOffSet, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(boldStyleSpan, offSet, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // true if < 1000. Otherwise, just keep the number
            if (sessions < 1000) {
                append(fragmentResources.getString(R.string.train_finished_sessions))
            }
        }.run {
            button.text = SpannedString(this)
        }
        // Tooltip text is available on API >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The label is also set as tooltip, which exists from API 26.
            button.tooltipText = fragmentResources.getString(R.string.train_finished_sessions)
        }
    }

    /**
     * Restores the grey, not-downloaded look and clears the progress. It then calls
     * updateDownloadButton to pick the click listener again from the database.
     */
    fun resetDownloadButton() {
        val fragmentContext = context ?: return
        rootView?.run {
            findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text =
                getString(R.string.download)
            findViewById<ImageButton>(R.id.videoDetailsDownloadButton).apply {
                background = fragmentContext.getDrawable(R.drawable.round_white_with_grey_stroke)
                imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColorStateList(R.color.kinoGrey, null)
                } else {
                    @Suppress("DEPRECATION")
                    context.resources.getColorStateList(R.color.kinoGrey)
                }
            }
            findViewById<ProgressBar>(R.id.downloadVideoProgressBar).progress = 0

            updateDownloadButton()
        }
    }

    /**
     * Yellow background and white tint mark the video as downloaded; the click listener is reset
     * with no downloaded video.
     */
    fun showDownloadedState() {
        val fragmentContext = context ?: return
        rootView?.run {
            findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text =
                getString(R.string.downloaded)
            findViewById<ImageButton>(R.id.videoDetailsDownloadButton).apply {
                background = fragmentContext.getDrawable(R.drawable.round_yellow)
                imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    resources.getColorStateList(R.color.white, null)
                else
                    @Suppress("DEPRECATION")
                    resources.getColorStateList(R.color.white)
            }
            setDownloadClickListener(null)
        }
    }

    /**
     * Before navigating, the start button copies the loaded sections or intervals into
     * CurrentVideo and passes the type and multi flag in the bundle.
     */
    fun setupStartButton() {
        rootView!!.findViewById<Button>(R.id.videoDetailsStartButton).let { button ->
            button.setOnClickListener {
                if (typeVideo == "coaching") {
                    CurrentVideo.coachingIntervals = coachingIntervals
                }

                if (typeVideo == "section") {
                    CurrentVideo.sections = sections
                }

                CurrentVideo.toString()
                findNavController().navigate(
                    R.id.action_video_details_to_video_details_2_fragment,
                    Bundle().apply {
                        putString("videoType", typeVideo)
                        putBoolean("is_multi_enabled", multiEnabled)

                        // For section videos on tablets, the switch state becomes the training
                        // mode: checked is CHALLENGE, unchecked is DISCOVERY.
                        if (resources.getBoolean(R.bool.isTablet) && typeVideo != TrainingMode.COACHING.value) {
                            view?.findViewById<Switch>(R.id.videoDetailsSwitch)?.let {
                                putSerializable(
                                    "training_mode",
                                    if (it.isChecked) TrainingMode.CHALLENGE else TrainingMode.DISCOVERY
                                )
                            }
                        }
                        // "resumable_activity_id" is always forwarded, 0 when absent, while the
                        // training mode is forwarded only when present.
                        arguments?.let {
                            putInt(
                                "resumable_activity_id",
                                it.getInt("resumable_activity_id")
                            )
                        }
                        arguments?.let {
                            it.getString("resumable_training_mode")?.let { trainingMode ->
                                putString("resumable_training_mode", trainingMode)
                            }
                        }
                    })
            }
            button.visibility = View.VISIBLE
        }
        // Outside multi mode a schedule button appears. In multi mode the start button gets the
        // join text and is attached to the header instead.
        if (!multiEnabled) {
            rootView!!.findViewById<Button>(R.id.videoDetailsScheduleButton).let {
                it.setOnClickListener(ScheduleClickListener(this))
                it.visibility = View.VISIBLE
            }
        } else {
            context?.run {
                rootView!!.findViewById<Button>(R.id.videoDetailsStartButton).let {
                    it.text = getString(R.string.train_join_now)
                    HeaderButtonHelper.attachToHeader(
                        it,
                        rootView!!.findViewById<ConstraintLayout>(R.id.headerConstraintLayout)
                    )
                }
            }
        }
    }
    //endregion

    fun checkTrialAccess() {
        // Checks whether the video's sport is in the trial sports list.
        val isVideoAcceptedOnTrial =
            ApplicationParams.getInstance().trialSports.any { it == videoObject!!.sport }
        // A trial sport on a non-free video for a logged-in user requires premium or an active
        // trial. Without either, the not-available state is shown with the free rides button.
        if (isVideoAcceptedOnTrial &&
            videoObject?.accessType != VideoObject.AccessType.FREE &&
            UserManager.isLoggedIn
        ) {
            // Comparing with true means a null result, if the calls can return one, counts as no
            // access.
            val hasAccess = UserManager.isPremium() == true || UserManager.isTrialActive() == true
            if (!hasAccess) {
                showTrainingNotAvailable(true)
                return
            }
        }
        // A sport outside the trial list always gets the not-available state, without the free
        // rides button.
        if (!isVideoAcceptedOnTrial) {
            showTrainingNotAvailable(false)
        }
    }

    /**
     * Wires and shows the free rides and manage account buttons plus the subscribe banner.
     */
    fun showSubscriptionOptions() {
        rootView!!.findViewById<Button>(R.id.tryFreeRidesButton).setOnClickListener(
            tryFreeRidesListener
        )
        rootView!!.findViewById<Button>(R.id.manageAcountButton).setOnClickListener {
            (activity as? BottomNavigationActivity)?.apply {
                val sdkManager = ApplicationParams.getInstance()
                // SDK builds open account management in the activity; other builds show the
                // external subscribe link dialog.
                if (sdkManager.isSdk()) {
                    openAccountManagement()
                } else {
                    showExternalLinkDialog(ExternalLinkType.KEY_SUBSCRIBE, null)
                }
            }
        }
        //The manage account and try free rides buttons are displayed
        rootView!!.findViewById<Button>(R.id.manageAcountButton).visibility = View.VISIBLE
        rootView!!.findViewById<Button>(R.id.tryFreeRidesButton).visibility = View.VISIBLE
        //The banner is displayed
        rootView!!.findViewById<TextView>(R.id.bannerSubscribeText).visibility = View.VISIBLE
    }

    /**
     * @param isVideoAcceptedOnTrial true if the video's sport is accepted on trial
     */
    fun showTrainingNotAvailable(isVideoAcceptedOnTrial: Boolean) {
        // true also shows the free rides button and attaches it to the header. Both cases hide
        // start and schedule and show the two banners.
        if (isVideoAcceptedOnTrial) {
            //The manage account button is hidden
            rootView!!.findViewById<Button>(R.id.manageAcountButton).visibility = View.GONE
            //The try free rides button is displayed
            rootView!!.findViewById<Button>(R.id.tryFreeRidesButton).run {
                visibility = View.VISIBLE
                setOnClickListener(tryFreeRidesListener)
                HeaderButtonHelper.attachToHeader(
                    this,
                    this@VideoDetailsFragment.rootView!!.findViewById(R.id.headerConstraintLayout)
                )
            }
        }

        //The banner is displayed and the start buttons are hidden
        rootView!!.findViewById<TextView>(R.id.trainingNotAvailableTextView).visibility =
            View.VISIBLE
        rootView!!.findViewById<Button>(R.id.videoDetailsScheduleButton).visibility = View.GONE
        rootView!!.findViewById<Button>(R.id.videoDetailsStartButton).visibility = View.GONE
        rootView!!.findViewById<TextView>(R.id.bannerSubscribeText)
            .apply {
                // The banner gets the action bar colour as background.
                background = this.resources.getDrawable(R.color.actionBarColor)
                visibility = View.VISIBLE
            }
    }

    /**
     * The flag is removed first, so reusing the view later does not reopen comments.
     */
    fun openComments() {
        arguments?.remove("open_comments")

        val navController = findNavController()
        val action = R.id.action_video_details_fragment_to_commentsFragment
        navController.navigate(action, Bundle().apply {
            // The item type is the coaching feed label for coaching videos and the plain video
            // label otherwise.
            putString(
                "itemViewType",
                if (typeVideo == TrainingMode.COACHING.value) FeedType.VIDEO_COACHING_ADDED.label else FeedType.VIDEO_ADDED.label
            )
            putInt("videoId", videoObject!!.id)
            putString("videoTitle", videoObject!!.title)
            putInt("comments", videoObject!!.commentsCount)
            putInt("likesCount", videoObject!!.likesCount)
            putBoolean("liked", videoObject!!.liked)
            putString("profileImage", videoObject!!.user.avatarUrl)
            putString("profileName", videoObject!!.user.username)
            putString("contentTitle", videoObject!!.title)
        })
    }

    /**
     * Phones show the same favourites label in both states; tablets switch between add and remove
     * texts. The button colours change in both cases.
     */
    fun updateFavoriteButton(isFavorite: Boolean) {
        if (context == null || !isAdded) {
            return
        }

        if (isFavorite) {
            if (resources.getBoolean(R.bool.isTablet)) {
                rootView!!.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text =
                    getString(R.string.general_remove_from_favorites)
            } else {
                rootView!!.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text =
                    getString(R.string.user_favorites)
            }
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).background =
                resources.getDrawable(R.drawable.round_yellow, null)
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).imageTintList =
                resources.getColorStateList(R.color.white)
        } else {
            if (resources.getBoolean(R.bool.isTablet)) {
                rootView!!.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text =
                    getString(R.string.general_add_to_favorites)
            } else {
                rootView!!.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text =
                    getString(R.string.user_favorites)
            }
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).background =
                resources.getDrawable(R.drawable.round_white_with_grey_stroke, null)
            rootView!!.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).imageTintList =
                resources.getColorStateList(R.color.kinoLightGrey)
        }
    }

    /**
     * Shares plain text made of a newline followed by the watch URL built from the video slug.
     */
    fun shareVideo() {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, StringBuilder().apply {
                append('\n')
                append(
                    String.format(
                        "https://videos.routecast.example/en/watch/%1\$s",
                        videoObject!!.slug
                    )
                )
            }.toString())
            type = "text/plain"
        }
        startActivity(
            Intent.createChooser(
                shareIntent,
                resources.getString(R.string.chooser_share)
            )
        )
    }

    /**
     * Every loading failure ends here: a toast with the code, the progress dialog dismissed, and a
     * back press that leaves the screen. It reads resources, so it needs the fragment to be
     * attached.
     */
    fun showErrorCode(code: Int) {
        val context = context
        val string = resources.getString(R.string.an_error_occured_error_code)
        Toast.makeText(context, String.format(string, code.toString()), Toast.LENGTH_LONG).show()
        if (progressDialog?.isShowing == true) {
            progressDialog!!.dismiss()
        }
        activity?.onBackPressed()
    }

    // DOWNLOAD BUTTON METHOD
    fun displayDownload() {
        // Builds the quality picker. Each option can be clicked only when the video has that
        // quality, and unavailable ones get a disabled background for their position: left, middle
        // or right.
        val context = context ?: return
        val builder = AlertDialog.Builder(context)
        val root: View = View.inflate(context, R.layout.quality_modal, null)

        if (videoObject != null) {
            root.findViewById<RadioButton>(R.id.sdQualityTextView).apply {
                isClickable = videoObject!!.hasSdQuality()
                if (!isClickable) {
                    background =
                        resources.getDrawable(R.drawable.disable_style_button_profile_tab_left)
                }
            }
            root.findViewById<RadioButton>(R.id.hdQualityTextView).apply {
                isClickable = videoObject!!.hasHdQuality()
                if (!isClickable) {
                    background =
                        resources.getDrawable(R.drawable.disable_style_button_profile_tab_middle)
                }
            }
            root.findViewById<RadioButton>(R.id.fhdQualityTextView).apply {
                isClickable = videoObject!!.hasFhdQuality()
                if (!isClickable) {
                    background = resources.getDrawable(
                        R.drawable.disable_style_button_profile_tab_right
                    )
                }
            }
        } else {
            // Without a video it shows code 201 and dismisses any open progress dialog.
            String.format(getString(R.string.an_error_occured_error_code), 201)
                .let {
                    Toast.makeText(root.context, it, Toast.LENGTH_SHORT).show()
                }
            progressDialog?.dismiss()
        }

        // With any storage listed, the external memory switch is shown and saves its state to
        // "saveOnExternalMemory" on each change. With none, the switch and the storage spinner are
        // hidden along with separator3.
        val storageList = DeviceUtils.getStorageList(requireContext())
        if (storageList.isNotEmpty()) {
            // Handle the external memory switch
            val sdCardSwitch = root.findViewById<Switch>(R.id.sdCardSwitch)
            // Save configuration
            sdCardSwitch.setOnCheckedChangeListener { compoundButton, _ ->
                val editor = PreferenceManager.getDefaultSharedPreferences(root.context).edit()
                editor.putBoolean(
                    "saveOnExternalMemory",
                    compoundButton.isChecked
                )
                editor.apply()
            }
            val externalMemoryPreference = PreferenceManager.getDefaultSharedPreferences(root.context)
                .getBoolean("saveOnExternalMemory", false)
            // The listener is set before isChecked below, so restoring a saved true value also
            // writes it back once.
            setSeparatorVisibility(
                root,
                View.VISIBLE,
                root.findViewById<Switch>(R.id.sdCardSwitch)
            )
            sdCardSwitch.isChecked = externalMemoryPreference
        } else {
            setSeparatorVisibility(
                root,
                View.GONE,
                root.findViewById<Switch>(R.id.sdCardSwitch)
            )
            setSeparatorVisibility(
                root,
                View.GONE,
                root.findViewById<Spinner>(R.id.storageListSpinner)
            )
        }

        // Cancel and download get their own listeners, built with the context and this fragment.
        root.findViewById<Button>(R.id.cancel_button)
            .setOnClickListener(CancelDownloadClickListener(context, this))

        root.findViewById<Button>(R.id.downloadButton)
            .setOnClickListener(StartDownloadClickListener(root, storageList, context, this))

        builder.setView(root)
        builder.setCancelable(false)
        // The picker replaces the loading spinner in progressDialog, so later dismiss calls close
        // the picker.
        progressDialog = builder.create()
        // A transparent window background lets the dialog layout's own shape show.
        progressDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        progressDialog?.show()
    }

    // FRAGMENT METHODS
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If we already have a root view, just use it and only refresh the data (when ready)
        if (rootView != null) {
            // Reuse path: when the view exists and CurrentVideo holds a loaded video (id not 0),
            // the cached data is rebound without new requests.
            if (CurrentVideo.video.id != 0) {
                videoObject?.let { videoObject ->
                    CurrentVideo.video = videoObject

                    // Populate data only if they're not empty
                    if (sections.isNotEmpty()) {
                        CurrentVideo.sections = sections
                    }

                    if (coachingIntervals.isNotEmpty()) {
                        CurrentVideo.coachingIntervals = coachingIntervals
                    }

                    bindVideoDetails()

                    // Update like state
                    updateLikeButton()
                    // Update comments section
                    updateCommentButton()
                    //Update sessions finished section
                    updateSessionsButton()

                    val context = context
                    // In offline mode, if this video is the only download, start is pressed at
                    // once. If it is downloaded alongside others the screen is left, and if it is
                    // not downloaded nothing happens.
                    if (context != null && UserManager.isOfflineMode()) {
                        // Start directly if this video is the only downloaded one
                        var show = false
                        if (UserManager.isOfflineMode()) {
                            val database = JalriliaDatabase.getInstance(context)
                            if (database.downloadDao().getAll().size == 1 &&
                                JalriliaDatabase.getInstance(context).downloadDao()
                                    .findByVideoId(videoObject.id.toString()) != null
                            ) {
                                show = true
                            }
                        }

                        if (show) {
                            rootView!!.findViewById<Button>(R.id.videoDetailsStartButton)
                                .performClick()
                        } else if (JalriliaDatabase.getInstance(context).downloadDao()
                                .findByVideoId(this.videoObject!!.id.toString()) != null
                        ) {
                            activity?.onBackPressed()
                        }
                    }
                }
            }

            // The cached view is returned even when the reuse conditions above fail.
            return rootView
        }

        // Scoped to the activity, so subscription state is shared with other screens of that
        // activity.
        viewModelSubscription =
            ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        arguments?.run {
            // A missing "videoType" shows code 100 and sets an empty type, which then follows the
            // coaching paths.
            typeVideo = if (getString("videoType") != null) {
                getString("videoType")!!
            } else {
                showErrorCode(100)
                ""
            }
            multiEnabled = getBoolean("is_multi_enabled", false)
            CurrentVideo.isMultiEnabled = multiEnabled
            activityMultiId = getInt("activity_multi_id", 0)
        }

        // Section videos inflate the video layout; anything else inflates the coaching layout.
        rootView = inflater.inflate(
            if (typeVideo == "section") {
                R.layout.fragment_video_details
            } else {
                R.layout.fragment_coaching_details
            }, container, false
        )
        // The spinner is created on first use and reshown afterwards; bindVideoDetails or
        // showErrorCode closes it.
        if (progressDialog == null) {
            AlertDialog.Builder(requireContext()).apply {
                setCancelable(false)
                setView(layoutInflater.inflate(R.layout.simple_progress_inderterminate, null))
            }
                .create()
                .run {
                    progressDialog = this
                    progressDialog!!.show()
                }
        } else {
            progressDialog!!.show()
        }

        // Section charts learn whether distances are imperial before initialising; coaching charts
        // initialise directly.
        chartHelper = ChartHelper(
            rootView!!.findViewById<HIChartView>(R.id.videoDetailsHIChartView),
            resources
        ).apply {
            if (typeVideo == "section") {
                UnitFormatter.getInstance()
                isImperial = UnitFormatter.getUnitType() == UnitType.IMPERIAL
                initSectionChart()
            } else {
                initCoachingChart()
            }
        }

        // A placeholder fills the training image until bindVideoDetails loads the real one.
        context?.run {
            Glide.with(this).load(
                R.drawable.ic_placeholder_flux
            ).into(rootView!!.findViewById<ImageView>(R.id.videoDetailsTrainingImageView))
        }

        // Starts the loading chain with the request type matching typeVideo. "videoId" is read
        // through requireArguments, so missing arguments throw.
        when (typeVideo) {
            "section" -> {
                VideosRequest(
                    VideosRequest.Type.VIDEO_SELECT,
                    videoObjectListener,
                    null
                )
            }
            else -> {
                VideosRequest(
                    VideosRequest.Type.VIDEO_SELECT_COACHING,
                    videoObjectListener,
                    null
                )
            }
        }.apply {
            videoId = requireArguments().getInt("videoId")
        }.execute()
        activityMultiId.toString()
        return rootView
    }

    /**
     * Clears the multi session flags, re-reads multi mode, and releases the preview player and its
     * pending callbacks. A spherical surface is also paused.
     */
    override fun onDestroy() {
        MultiSessionManager.isSessionClosed = false
        MultiSessionManager.hasTooManyAttendees = false
        multiEnabled = CurrentVideo.isMultiEnabled
        previewVideo?.let {
            it.exoPlayer.release()
            it.handler.removeCallbacksAndMessages(null)
            val surfaceView = it.videoSurfaceView
            if (surfaceView is SphericalGLSurfaceView) {
                surfaceView.onPause()
            }
        }
        super.onDestroy()
    }

    /**
     * Too many attendees opens a non-cancelable dialog whose OK leaves the screen; a closed
     * session leaves at once. Then the download manager is reattached and multi mode is re-read
     * from CurrentVideo.
     */
    override fun onResume() {
        val activity = activity
        if (activity != null) {
            if (MultiSessionManager.hasTooManyAttendees) {
                context?.let {
                    MaterialDialog(it).apply {
                        message(R.string.error_too_many_attendees)
                        positiveButton(R.string.general_ok, click = { _ ->
                            this@VideoDetailsFragment.activity?.onBackPressed()
                        })
                        cancelable(false)
                        cancelOnTouchOutside(false)
                    }.show()
                }
            } else if (MultiSessionManager.isSessionClosed) {
                activity.onBackPressed()
            }
            if (activity is BottomNavigationActivity) {
                activity.showBottomNavigation()
            }
            downloadManager.attach(activity)
            downloadManager.setDownloadManagerInterface(downloadListener)
            multiEnabled = CurrentVideo.isMultiEnabled
            setupMultiVideo()
        }

        // Resumes the preview paused in onPause.
        previewVideo?.let {
            it.exoPlayer.playWhenReady = true
            it.startPreview()
        }
        videoObject?.let {
            // Leaves a Crashlytics breadcrumb with the video id.
            FirebaseCrashlytics.getInstance().log("Access to video n\u00b0${it.id}")
        }
        AppLogger.setScreenName("Video details fragment")
        super.onResume()
    }

    /**
     * Detaches the download listener and stops the preview, clearing its pending handler callbacks
     * so nothing runs while paused.
     */
    override fun onPause() {
        downloadManager.removeVideoDownloadInterface()
        previewVideo?.let {
            it.exoPlayer.playWhenReady = false
            it.handler.removeCallbacksAndMessages(null)
        }
        super.onPause()
    }

    /**
     * SDK builds observe the subscription state for the view's lifetime. Each value goes straight
     * to showTrainingNotAvailable, and values are ignored until a video is loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (ApplicationParams.getInstance().isSdk()) {
            viewModelSubscription.subscriptionState.observe(viewLifecycleOwner) {
                if (videoObject == null) {
                    return@observe
                }

                // Update views
                showTrainingNotAvailable(isVideoAcceptedOnTrial = it)
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
