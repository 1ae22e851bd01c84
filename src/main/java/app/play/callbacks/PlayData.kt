package app.play.callbacks

import app.core.TrainingMode
import app.core2.Activity2
import app.core2.AppUtils
import app.play.listeners.Contributors
import common.AvatarPost
import checksum.UnitFormatter
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.content.VideoObject
import com.jalrilia.equipment.Equipment2.EquipmentType2
import com.jalrilia.metric.UnitModeRunning
import equipment.ProfileStatistic

class PlayData(
    val trainingMode: TrainingMode,
    val video: VideoObject?,
    val equipmentType: EquipmentType2
) {
    /** [trainingMode] under the name the map mode's mate loader reads. */
    val playMode: TrainingMode get() = trainingMode

    var coordinates = emptyList<Coordinate>()
    var indexPositions = HashMap<Int, Coordinate>()
    var sections: List<Section> =  emptyList<Section>()
    var sessionState: MeasurementHolder? = null
    var settings: ProfileStatistic = ProfileStatistic.getInstance()
    var remainingSeconds = 0
    var elapsedTime = 0
    var sectionIndex = 0
    var currentIndex = 0
    var selectedId: Int? = null
    var stepCount  = 0
    var intervalCount = 0
    var sectionCount = 0
    var coachingIntervals: List<CoachingInterval> = emptyList()
    var coachingIndex: Int = 0
    val hasIntervals: Boolean get() = intervalCount > 0
    val hasSections: Boolean get() = sectionCount > 0

    var primaryMetric: Activity2? = null
    var secondaryMetric: Activity2? = null
    var targetPower: Float? = null
    var otherDistance: Float? = null
    var heartRate = 0
    var cadence = 0
    var currentCoordinate: com.jalrilia.api.helper.Coordinate? = null
    var nextCoordinate: com.jalrilia.api.helper.Coordinate? = null
    var lastCoordinate: Coordinate? = null
    var segmentCount = 0
    var speedValue = 0f
    var gradePercent: Float = 0f
    var elevationGain = 0f
    var lapCount = 0
    var lapTotal = 0
    var percentageCompleted = 0
    var videoPositionMs = 0L
    var durationStartMs = 0L
    var lastVideoPositionS = 0L
    var userPositionMs = 0L
    val tickInterval = 5
    var paused = false
    /** The distance the user has ridden; the play manager reads it as [userDistance]. */
    var startDistance = 0f
    var userDistance: Float
        get() = startDistance
        set(value) {
            startDistance = value
        }
    /** The rider's place on the track (the map-mode screen's snapshot.position): the distance ridden. */
    val position: Position get() = Position(userDistance)
    class Position(val distance: Float)
    var teleported = false
    var teleportHandled = false
    var powerOffset = 0f
    var resistanceLevel: Short = 0
    /** The last power reading below the spike limit (MainLoopTask). */
    var lastPower = 0f
    var resistanceShift: Short = 0
    var resistanceShiftActive = false
    /** A power spike is being held: the play loop counts spiking ticks in [intervalCount]. */
    val wrongPower: Boolean get() = intervalCount > 0
    /** A speed spike is being held: the play loop counts spiking ticks in [sectionCount]. */
    val wrongSpeed: Boolean get() = sectionCount > 0
    var kilometers = 0
    var incline = 0f
    var altitude = 0f
    var inSection = false


    /**
     * Computes the resistance shift from the current grade, or resets it when disabled.
     */
    fun updateResistanceShift(isVertical : Boolean ) {

        if (isVertical) {
            // !(gradePercent < 10f) is also true for NaN, so grades of 10% or more and NaN both
            // clamp to 10.
            val clampedGrade = if (!(gradePercent < 10f)) 10f else gradePercent
            // Negative grades count as 0%, so the reduction ranges from 0.1 down to 0.
            val percentage = (clampedGrade / 100.0).coerceAtLeast(0.0)
            val reductionPercentage = 0.1 - percentage

            val slope = 400f
            // The ×40 and ÷40 cancel, leaving 400 × reduction truncated toward zero. A 4% grade
            // gives 0.06 and a shift of 24, 0% or below gives 40, and 10% or more gives 0.
            val shiftValue = (slope * reductionPercentage * 40f) / 40f
            resistanceShift = shiftValue.toInt().toShort()
            resistanceShiftActive = true
        } else {
            resistanceShift = 0
            resistanceShiftActive = false
        }
    }

    /**
     * Indexes coachingIntervals with currentIndex and throws IndexOutOfBoundsException when
     * currentIndex is past the end.
     */
    fun currentInterval(): CoachingInterval = coachingIntervals[currentIndex]

    // The riders posted beside the user (Contributors' mates and ghosts) at the elapsed second: the
    // nearest one ahead, how many seconds and metres it leads by, and the nearest one passed.
    private fun riderDistance(rider: Activity2): Long? = rider.dataByPosition?.get(elapsedTime)?.distance
    private val ridersAhead get() = Contributors.activities.filter { it.type != Activity2.ActivityType2.LOCAL && (riderDistance(it) ?: return@filter false) > userDistance }
    private val ridersPassed get() = Contributors.activities.filter { it.type != Activity2.ActivityType2.LOCAL && (riderDistance(it) ?: return@filter false) <= userDistance }
    val nextAvatar: AvatarPost? get() = ridersAhead.minByOrNull { riderDistance(it)!! }?.let(::AvatarPost)
    val nextAvatarDistance: Float? get() = nextAvatar?.let { riderDistance(it.rider)!! - userDistance }
    /** The seconds since the next rider was where the user is now. */
    val nextAvatarTime: Int get() = nextAvatar?.rider?.dataByPosition?.entries
        ?.filter { (it.value?.distance ?: return@filter false) >= userDistance }?.minOfOrNull { it.key }?.let { elapsedTime - it } ?: 0
    val passedAvatar: AvatarPost? get() = ridersPassed.maxByOrNull { riderDistance(it)!! }?.let(::AvatarPost)
    val passedAvatarDistance: Float? get() = passedAvatar?.let { userDistance - riderDistance(it.rider)!! }

    /**
     * Returns the slope of the next segment in the active training mode.
     *
     * Uses the coaching intervals in Coaching mode, otherwise the sections.
     * Returns the current segment's value when at most one segment follows the current one.
     */
    fun getNextSectionValue(): Float { 

        // With 5 segments, index 2 returns the slope of segment 3, while indexes 3 and 4 return
        // their own. An empty list throws IndexOutOfBoundsException.
        return if (trainingMode == TrainingMode.COACHING) {
            if (currentIndex + 2 >= coachingIntervals.size) coachingIntervals[currentIndex].percent.toFloat()
            else coachingIntervals[currentIndex + 1].percent.toFloat()
        } else {
            if (currentIndex + 2 >= sections.size) sections[currentIndex].slope
            else sections[currentIndex + 1].slope
        }
    }

    // The branches follow the declaration order of EquipmentType2.
    fun formatMetricValue(value: Float): String = when (equipmentType.ordinal) {
        1 -> UnitFormatter.getInstance().formatSpeed(true, value)
        4 -> UnitFormatter.getInstance().formatSplitTime(value)
        3, 5, 6 -> {
            // Speed is shown when running units are km/h, otherwise pace.
            if (UnitFormatter.unitModeRunning == UnitModeRunning.KMH) UnitFormatter.getInstance().formatSpeed(true, value)
            else UnitFormatter.formatPace(value)
        }
        else -> UnitFormatter.getInstance().formatSpeed(true, value)
    }

    /** An average of the same metric, formatted as [formatMetricValue] formats its value. */
    fun formatAverageValue(value: Float): String = formatMetricValue(value)

    /**
     * Reads settings.speed, except ordinal 4, which formats speedValue.
     */
    fun formatPace(): String = when (equipmentType.ordinal) {
        1 -> UnitFormatter.getInstance().formatSpeed(true, settings.speed)
        4 -> UnitFormatter.getInstance().formatSplitTime(speedValue)
        3, 5, 6 -> {
            if (UnitFormatter.unitModeRunning == UnitModeRunning.KMH) UnitFormatter.getInstance().formatSpeed(true, settings.speed)
            else {

                // Speed 8 gives 450, then pmin 7.5, then "07:30". Minutes and seconds below 10 get
                // a leading zero.
                val minPer500m = (3600 / settings.speed).toInt()
                val pmin = minPer500m / 60f
                val minutes = pmin.toInt()
                val seconds = ((pmin - minutes) * 60).toInt()
                "${if (minutes < 10) "0$minutes" else minutes}:${if (seconds < 10) "0$seconds" else seconds}"

            }
        }
        else -> UnitFormatter.getInstance().formatSpeed(true, settings.speed)
    }

    fun formatDisplayValue(value: Float): String = when (equipmentType.ordinal) {
        1 -> UnitFormatter.getInstance().formatSpeed(true, value)
        4 -> UnitFormatter.getInstance().formatSplitTime(value)
        3, 5, 6 -> {
            if (UnitFormatter.unitModeRunning == UnitModeRunning.KMH) UnitFormatter.getInstance().formatSpeed(true, value)
            else UnitFormatter.formatPace(value)
        }
        else -> UnitFormatter.getInstance().formatSpeed(true, value)
    }

    fun formatRemaining(): String {
        // Discovery and Coaching show the time left from the video duration; other modes show the
        // distance left with its unit. Both branches throw when video is null.
        return if (trainingMode == TrainingMode.DISCOVERY || trainingMode == TrainingMode.COACHING) {
            AppUtils.formatDurationHms((video!!.duration - durationStartMs).toInt())
        } else {

            val front: String = UnitFormatter.getInstance().formatDistance((video!!.distance - userDistance).toInt(), false)
            val back = UnitFormatter.getInstance().formatDistanceUnit((video.distance - userDistance).toInt())
            "$front$back"

        }
    }

    override fun toString(): String {
        val indexesCount = indexPositions.size
        val pointsCount = coordinates.size
        val progressLine = "PlayData(trainingMode=$trainingMode, coordinates sizes=$pointsCount, indexPositions size =$indexesCount, " +
                "percentageCompleted=$percentageCompleted, " +
                "videoPositionMs=$videoPositionMs, " +
                "lastVideoPositionS=$lastVideoPositionS, " +
                "userPositionMs=$userPositionMs, " +
                "elapsedTime=$elapsedTime, " +
                "userDistance=$userDistance)"

        // Each ", "-separated field goes on its own line, so a value that contains ", " is split
        // as well.
        val segments = progressLine.split(", ")
        return segments.joinToString(separator = "\n")
    }
}
