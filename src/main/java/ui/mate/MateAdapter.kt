/*
 * Renders a list of Activity2 mates as rows, using a map or multi row layout chosen when each
 * holder is created from the training mode and the map-player flag. Callers assign items and
 * activeMateId, and every bind reads both: activeMateId is the key into each mate's dataByPosition
 * and the reference for rank and gap. Binding runs in two stages: name, avatar, flag and the row
 * click listener are set only when the holder's bound id changes, while status, follow button and
 * values are refreshed on every bind. Outside COACHING a row shows speed or pace, rank, gap and a
 * slipstream animation. In COACHING it shows watts, and the cadence or treadmill speed checked
 * against a tolerance band around the session's current interval target.
 */
package ui.mate

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.play.callbacks.PlayData
import com.jalrilia.equipment.Equipment2
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.core.TrainingMode
import app.core2.Activity2
import app.core2.AppUtils
import app.discovery.MultiplayerState
import equipment.EquipmentManager
import app.flags.FlagImageLoader
import app.image.loadImageWithPlaceholder
import app.play.listeners.Contributors
import logging.AppLogger
import checksum.UnitFormatter
import com.jalrilia.trainingapps.helper.R

/**
 * mode and isMapModePlayer are fixed for the adapter's lifetime, so the layout choice and the
 * COACHING split never change between binds. showRemovalButton only matters for rows outside
 * COACHING that are not finished and are neither LOCAL nor MY_BEST.
 */
class MateAdapter(
    /**
     * TrainingMode in which player is running is important
     * MAP mode uses the map layout and shows flags and durations
     */
    private val mode: TrainingMode,

    /**
     * Own session, gives the equipment type and the current interval target
     */
    private val session: PlayData,
    private val context: Context,
    private val isMapModePlayer: Boolean,
    private val showRemovalButton: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts from Contributors.getEmpty(). Position i in onBindViewHolder maps straight to
     * items[i], and getItemCount returns its size.
     */
    var items: List<Activity2> = Contributors.getEmpty()
    /**
     * Key for every dataByPosition lookup and the reference passed to Contributors.rankOf and
     * gapTo. A mate with no entry under this key gets empty or zero values for speed, watts and
     * target.
     */
    var activeMateId = 0
    /**
     * Called by MateClickListener with the position and activity captured at bind time; while
     * null, row clicks do nothing.
     */
    var onMateClickListener: OnMateClickListener? = null

    init {
        // Ids come from getItemId, which returns the position, so an item's id follows its index
        // rather than the activity's own id.
        setHasStableIds(true)
    }

    /**
     * Also used in onCreateViewHolder, so the same flag picks both the inflated layout and whether
     * flags and finish times are shown.
     */
    fun isMapMode(): Boolean {
        return mode == TrainingMode.MAP || isMapModePlayer
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position. This ties a holder's boundId, and any views a bind leaves untouched, to one index.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Assumes every holder is a MateViewHolder, which onCreateViewHolder always returns; any other
     * holder would make the cast throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as MateViewHolder
        val mate = items[i]

        // Another activity is shown by this holder, rebind its static views
        if (viewHolder.getBoundId() != mate.id) {
            // The click listener captures i and the mate object only here. If a new object with
            // the same id later lands at this position, clicks still deliver the earlier object.
            viewHolder.setBoundId(mate.id)
            viewHolder.itemView.setOnClickListener(MateClickListener(this, i, mate))
            val isMapMode = isMapMode()
            val flagImage = viewHolder.flagImage
            // Outside map mode the flag is always hidden; in map mode a null or empty flagCode
            // also hides it.
            if (!isMapMode) {
                flagImage.visibility = View.GONE
            } else {
                val flagCode = mate.flagCode
                if (flagCode == null || flagCode == "") {
                    flagImage.visibility = View.GONE
                } else {
                    FlagImageLoader.setFlagImage(flagImage, flagCode)
                    flagImage.visibility = View.VISIBLE
                }
            }
            val avatarUrl = mate.avatarUrl
            loadImageWithPlaceholder(viewHolder.avatarImage, avatarUrl)
            val activityName = mate.name
            // A null, empty or whitespace-only name shows the mate_name_missing string instead.
            viewHolder.nameText.setText(if (!activityName.isNullOrBlank()) mate.name else context.getString(R.string.mate_name_missing))
        }

        // Status indicator
        if (mate.status != Activity2.ActivityStatus.UNKNOWN) {
            val sdkInt = Build.VERSION.SDK_INT
            val trendIcon = viewHolder.trendIcon
            // setImageTintList needs API 23, so older devices show the icon without this tint.
            if (sdkInt >= 23) {
                trendIcon.setImageTintList(
                    ContextCompat.getColorStateList(
                        viewHolder.itemView.context,
                        if (mate.status.ordinal == 0 || mate.status.ordinal == 2) R.color.main_blue else R.color.text_secondary
                    )
                )
            }
            if (mate.status != Activity2.ActivityStatus.UNKNOWN) {
                trendIcon.setImageResource(
                    when {
                        mate.status.ordinal == 1 -> R.drawable.ic_up_arrow
                        mate.status.ordinal == 0 -> R.drawable.ic_down_arrow
                        else -> R.drawable.ic_equal_arrow
                    }
                )
            }
            // Visibility is written only when it differs; an UNKNOWN status hides the icon
            // instead.
            if (trendIcon.visibility != View.VISIBLE) {
                trendIcon.visibility = View.VISIBLE
            }
        } else {
            viewHolder.trendIcon.visibility = View.GONE
        }

        // Add or remove from group
        val btAddOrRemoveGroup = viewHolder.actionButton
        // A new MateToggleListener is attached on every bind so it always holds the current mate
        // object. actionButton is nullable, so each use here is a safe call that does nothing when
        // the view is absent.
        btAddOrRemoveGroup?.setOnClickListener(MateToggleListener(mate))
        // Icon and background reflect isFollowed at bind time only. MateToggleListener flips the
        // flag without touching the views, so a tap shows up on the next bind.
        if (!mate.isFollowed) {
            btAddOrRemoveGroup?.setImageDrawable(
                ContextCompat.getDrawable(
                    viewHolder.itemView.context,
                    R.drawable.ic_plus_white_16
                )
            )
            btAddOrRemoveGroup?.setBackground(
                ContextCompat.getDrawable(
                    viewHolder.itemView.context,
                    R.drawable.ic_bg_mate_add
                )
            )
        } else {
            btAddOrRemoveGroup?.setImageDrawable(
                ContextCompat.getDrawable(
                    viewHolder.itemView.context,
                    R.drawable.ic_minus_white_16
                )
            )
            btAddOrRemoveGroup?.setBackground(
                ContextCompat.getDrawable(
                    viewHolder.itemView.context,
                    R.drawable.ic_bg_mate_remove
                )
            )
        }
        // mode never changes, so an adapter only ever uses one of these branches: leaderboard
        // values outside COACHING, power against target in COACHING.
        if (mode != TrainingMode.COACHING) {
            val speedMetric = UnitFormatter.MetricType.SPEED
            val valuesLayout = viewHolder.valuesLayout
            val valuesLayoutPlaceHolder = viewHolder.placeholderLayout
            val mateSpeedOrWatt = viewHolder.valueText
            val mateRank = viewHolder.rankText
            valuesLayout.visibility = View.VISIBLE
            valuesLayoutPlaceHolder.visibility = View.GONE
            // Computed before the finished check but used only at the end of this branch, for the
            // meta text.
            val rank = Contributors.rankOf(activeMateId, mate)
            if (mate.finished) { // Mate (in leaderboard) finished the exercise
                // Both branches set the same finished text, using the literal when the context is
                // null; map mode also fills in the elapsed time.
                if (!isMapMode()) {
                    val context: Context? = viewHolder.itemView.context
                    val string = context?.getString(R.string.mate_finished)
                    mateSpeedOrWatt.text = string ?: "Finished"
                } else {
                    val context: Context? = viewHolder.itemView.context
                    val string = context?.getString(R.string.mate_finished)
                    mateSpeedOrWatt.text = string ?: "Finished"
                    // Whole seconds from milliseconds, e.g. 3 725 000 ms gives 3725 s. A result of
                    // zero, meaning under one second, leaves timeText with whatever it held
                    // before.
                    val durationInSeconds = mate.durationMs / 1000
                    if (durationInSeconds.toInt() != 0) {
                        val hours = AppUtils.splitDuration(durationInSeconds)[0]
                        val minutes = AppUtils.splitDuration(durationInSeconds)[1]
                        val seconds = AppUtils.splitDuration(durationInSeconds)[2]
                        // The three parts returned by AppUtils.splitDuration are joined with
                        // colons as they are, with no padding added here.
                        viewHolder.timeText.text = "$hours:$minutes:$seconds"
                    }
                }
            } else {
                // Mate data available
                val rowingMachine = Equipment2.EquipmentType2.TYPE_ROWING_MACHINE
                // Missing data for activeMateId, or a negative speed, falls back to "0".
                val speed = if (mate.dataByPosition?.get(activeMateId) != null &&
                    mate.dataByPosition!![activeMateId]!!.speed >= 0.0
                ) {
                    // The equipment type comes from the own session, not from the mate, so every
                    // row is formatted the same way: pace for a rowing machine, speed otherwise.
                    if (session.equipmentType === rowingMachine) {
                        // for rowers shows values as pace
                        UnitFormatter.formatPace(mate.dataByPosition!![activeMateId]!!.speed)
                    } else {
                        // For all others shows the speed
                        UnitFormatter.getInstance().formatValue(
                            true,
                            mate.dataByPosition!![activeMateId]!!.speed
                        )
                    }
                } else {
                    "0"
                }
                val speedSymbol =
                    if (session.equipmentType === rowingMachine) {
                        UnitFormatter.getInstance().unitSymbol(
                            UnitFormatter.MetricType.SPEED_ROWING
                        )
                    } else {
                        UnitFormatter.getInstance().unitSymbol(speedMetric)
                    }
                // Text appears only for a strictly positive speed, so the "0" fallback above never
                // reaches the view; missing data and zero or negative speeds all leave the value
                // empty. A positive bike speed shows the value, a space and the speed symbol.
                val speedAndSymbol =
                    if (mate.dataByPosition?.get(activeMateId) != null &&
                        mate.dataByPosition!![activeMateId]!!.speed > 0.0f
                    ) {
                        if (session.equipmentType === rowingMachine) {
                            // for rowing machine case, it should be appended without a space
                            "$speed$speedSymbol"
                        } else {
                            // for speed as usual concatenated with space between value and symbol
                            "$speed $speedSymbol"
                        }
                    } else ""
                mateSpeedOrWatt.text = speedAndSymbol
            }
            val finished = mate.finished
            val mateMetaText = viewHolder.distanceText
            // Finished mates hide the gap and skip the background and button setup below, so those
            // views keep whatever an earlier bind of this position set.
            if (finished) {
                mateMetaText.visibility = View.GONE
            } else {
                // A gap of exactly zero is treated like being behind and gets the red styling.
                if (mate.gapTo(activeMateId) >= 0L) { // positive means we are behind
                    mateMetaText.background = ContextCompat.getDrawable(
                        viewHolder.itemView.context,
                        R.drawable.ic_bg_mate_behind
                    )
                    mateMetaText.setTextColor(
                        ContextCompat.getColor(
                            viewHolder.itemView.context,
                            R.color.main_red
                        )
                    )
                } else {
                    mateMetaText.background = ContextCompat.getDrawable(
                        viewHolder.itemView.context,
                        R.drawable.ic_bg_mate_ahead
                    )
                    mateMetaText.setTextColor(
                        ContextCompat.getColor(
                            viewHolder.itemView.context,
                            R.color.text_white
                        )
                    )
                }
                val type = mate.type
                // LOCAL rows never show the gap or the follow button. In map mode they get the
                // blue progress background; otherwise the container has no background.
                if (type == Activity2.ActivityType2.LOCAL) {
                    mateMetaText.visibility = View.GONE
                    if (isMapMode()) {
                        mateRank.background = ContextCompat.getDrawable(
                            viewHolder.itemView.context,
                            R.drawable.ic_bg_mate_remove
                        )
                        viewHolder.containerLayout.background = ContextCompat.getDrawable(
                            viewHolder.itemView.context,
                            R.drawable.ic_progress_blue
                        )
                    } else {
                        viewHolder.containerLayout.background = null
                        mateRank.background = ContextCompat.getDrawable(
                            viewHolder.itemView.context,
                            R.drawable.ic_bg_mate_add
                        )
                    }
                    btAddOrRemoveGroup?.setVisibility(View.GONE)
                } else {
                    // The button shows only when showRemovalButton is set and the row is not
                    // MY_BEST.
                    btAddOrRemoveGroup?.setVisibility(
                        if (type != Activity2.ActivityType2.MY_BEST && showRemovalButton) View.VISIBLE else View.GONE
                    )
                    // ContextCompat.getDrawable on a color resource yields a plain color drawable
                    // for the card background.
                    viewHolder.containerLayout.background = ContextCompat.getDrawable(
                        viewHolder.itemView.context,
                        R.color.card_blue
                    )
                    mateMetaText.visibility = View.VISIBLE
                    mateRank.background = ContextCompat.getDrawable(
                        viewHolder.itemView.context,
                        R.drawable.ic_bg_mate_remove
                    )
                }
            }
            val liveIndicator = viewHolder.liveIndicator
            // The background is reset on every bind, and the casts below rely on this resource
            // being an AnimationDrawable; any other drawable would throw ClassCastException.
            liveIndicator.setBackgroundResource(R.drawable.ic_slipstream_white)
            if (AgoraEngineWrapper.isMultiplayer) {
                val state = MultiplayerState.getEvent()
                // The slipstream marker needs a non-public event target, which includes having no
                // event at all, since a null value also differs from "public". It also needs own
                // equipment, read from EquipmentManager rather than the session, that is a bike or
                // a home trainer.
                if (state?.target?.value != "public" && (EquipmentManager.getInstance()
                        .getEquipmentType() === Equipment2.EquipmentType2.TYPE_BIKE || EquipmentManager.getInstance()
                        .getEquipmentType() === Equipment2.EquipmentType2.TYPE_HOME_TRAINER)
                ) {
                    var slipstream = false
                    try {
                        // A missing map or entry throws at the !! operators; the catch logs it and
                        // leaves slipstream false. The == true check turns a null flag into false
                        // as well.
                        slipstream = mate.dataByPosition!![activeMateId]!!.isSlipstream == true
                    } catch (e: NullPointerException) {
                        val sb2 = StringBuilder()
                        sb2.append("\n     ")
                        sb2.append("activity mate data is null! \n     ")
                        sb2.append(e.message)
                        sb2.append("\n")
                        AppLogger.log(sb2.toString())
                    }
                    // Starting or stopping on each bind keeps the animation in step with the
                    // current slipstream flag.
                    if (slipstream) {
                        liveIndicator.visibility = View.VISIBLE
                        val animation = liveIndicator.background as AnimationDrawable
                        animation.start()
                    } else {
                        liveIndicator.visibility = View.GONE
                        val animation = liveIndicator.background as AnimationDrawable
                        animation.stop()
                    }
                } else {
                    liveIndicator.visibility = View.GONE
                }
            } else {
                liveIndicator.visibility = View.GONE
            }
            // The meta text is set even when the view was hidden above; it is the Contributors
            // rank, formatted, plus its suffix.
            val rankValue = UnitFormatter.getInstance().formatRank(rank, false)
            mateMetaText.text = rankValue + UnitFormatter.getInstance().rankSuffix(rank)
            // The rank badge shows the list index plus one, e.g. index 0 shows 1, not the computed
            // rank.
            val position = i + 1
            mateRank.text = position.toString()
        } else {
            // In COACHING the button ignores showRemovalButton and is hidden only for LOCAL mates.
            // The rank badge is hidden, and the placeholder layout replaces the values layout.
            if (mate.type == Activity2.ActivityType2.LOCAL) {
                btAddOrRemoveGroup?.setVisibility(View.GONE)
            } else {
                btAddOrRemoveGroup?.setVisibility(View.VISIBLE)
            }
            viewHolder.valuesLayout.visibility = View.GONE
            viewHolder.placeholderLayout.visibility = View.VISIBLE
            viewHolder.rankText.visibility = View.GONE
            // Watts above zero show as the number followed by W, e.g. 180 becomes 180W; otherwise
            // the text is empty. powerText gets the same string below.
            val mateInfoValue =
                if (mate.dataByPosition?.get(activeMateId) != null &&
                    mate.dataByPosition!![activeMateId]!!.watts > 0
                ) {
                    "${mate.dataByPosition!![activeMateId]!!.watts}W"
                } else {
                    ""
                }
            viewHolder.valueText.text = mateInfoValue
            // The compared value is the mate's speed on a treadmill and its cadence otherwise,
            // chosen by the own session's equipment type; a missing entry gives 0.
            val nextStageText =
                if (mate.dataByPosition?.get(activeMateId) == null) 0f
                else if (session.equipmentType === Equipment2.EquipmentType2.TYPE_TREADMILL) mate.dataByPosition!![activeMateId]!!.speed
                else mate.dataByPosition!![activeMateId]!!.cadence.toFloat()

            // The band is the target plus or minus a tenth of it, inclusive at both ends. Example:
            // target 90 gives 81 to 99; 85 clears the icon with target_ok, 70 gets the red down
            // icon with target_low, and 100 gets the green up icon with main_green.
            val targetPower = session.currentInterval().value
            // Accepted range around the target
            val tolerance = targetPower / 10
            val powerValue =
                if (mate.dataByPosition?.get(activeMateId) != null &&
                    mate.dataByPosition!![activeMateId]!!.watts > 0
                ) {
                    "${mate.dataByPosition!![activeMateId]!!.watts}W"
                } else {
                    ""
                }
            viewHolder.powerText.text = powerValue
            val microWattMate = viewHolder.targetText
            val textAndBgColor: Int
            // Outside the band, lower values take the low styling and higher ones the high
            // styling. With no data the value is 0, which falls below any positive target.
            if (nextStageText <= targetPower + tolerance && nextStageText >= targetPower - tolerance) {
                viewHolder.targetIcon.setImageDrawable(null)
                textAndBgColor = R.color.target_ok
            } else if (nextStageText < targetPower) {
                viewHolder.targetIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        microWattMate.context,
                        R.drawable.ic_mate_down_red
                    )
                )
                textAndBgColor = R.color.target_low
            } else {
                viewHolder.targetIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        microWattMate.context,
                        R.drawable.ic_mate_up_green
                    )
                )
                textAndBgColor = R.color.main_green
            }
            val builder = SpannableStringBuilder()
            // toInt truncates, so 85.7 displays as 85.
            val nextStage = "" + nextStageText.toInt()
            val spantextColor = ContextCompat.getColor(viewHolder.itemView.context, textAndBgColor)
            val spanNext = ForegroundColorSpan(spantextColor)
            val spanbuilderEnd = builder.length
            builder.append(nextStage)
            builder.append(" ")
            // 17 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The colour covers the number and the
            // following space, while the unit appended next stays uncoloured.
            builder.setSpan(spanNext, spanbuilderEnd, builder.length, 17)
            val spanbuilderText: String
            // The unit matches the compared value: the speed symbol on a treadmill, rpm for
            // cadence.
            if (session.equipmentType === Equipment2.EquipmentType2.TYPE_TREADMILL) {
                spanbuilderText =
                    UnitFormatter.getInstance().unitSymbol(UnitFormatter.MetricType.SPEED)
            } else {
                spanbuilderText = "rpm"
            }
            builder.append(spanbuilderText)
            // Copied into an immutable SpannedString before it is set on the view.
            microWattMate.text = SpannedString(builder)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The layout follows
     * isMapMode, which never changes for this adapter.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MateViewHolder(
            (if (isMapMode()) LayoutInflater.from(context).inflate(
                R.layout.v4_item_leader__map,
                viewGroup,
                false
            ) else LayoutInflater.from(context).inflate(
                R.layout.v4_item_leader__multi,
                viewGroup,
                false
            ))
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up all row views once, at construction, and remembers which activity id it last
     * displayed.
     */
    class MateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Id of the bound activity, -1 until the first binding
         */
        private var boundId = -1
        /**
         * Views are reused for other items, so the bound id tells whether rebinding is required
         *
         * @return bound id of bound activity
         */
        fun getBoundId(): Int {
            return this.boundId
        }

        /**
         * Activities bound to this view can change over time, when different item appears in the view.
         *
         * @param newActivityId - id of new bound activity
         */
        fun setBoundId(newActivityId: Int) {
            this.boundId = newActivityId
        }

        /**
         * Adds the current name text to the default description, so logged holders can be told
         * apart.
         */
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append(super.toString())
            sb.append(" '")
            sb.append(nameText.text)
            sb.append("'")
            return sb.toString()
        }

        /**
         * Mate name
         */
        val nameText: TextView = view.findViewById(R.id.text_mate_name)
        /**
         * Mate speed or power
         */
        val valueText: TextView = view.findViewById(R.id.text_mate_value)
        /**
         * Mate distance
         */
        val distanceText: TextView = view.findViewById(R.id.text_mate_meta)
        /**
         * Mate rank
         */
        val rankText: TextView = view.findViewById(R.id.text_mate_rank)
        /**
         * Mate flag
         */
        val flagImage: ImageView = view.findViewById(R.id.image_flag)
        /**
         * Mate avatar
         */
        val avatarImage: ImageView = view.findViewById(R.id.image_avatar)
        /**
         * Shown outside COACHING for speed, rank and gap; in COACHING, placeholderLayout takes its
         * place.
         */
        val valuesLayout: ConstraintLayout = view.findViewById(R.id.cl_manual_mode_values)
        val placeholderLayout: LinearLayout =
            view.findViewById(R.id.cl_manual_mode_placeholder)
        /**
         * Mate power and target
         */
        val powerText: TextView = view.findViewById(R.id.textview_power)
        /**
         * Holds the coloured comparison text; its context is also used to load the target arrow
         * icons.
         */
        val targetText: TextView = view.findViewById(R.id.textview_target)
        /**
         * Cleared when the value is inside the tolerance band; otherwise shows an up or down
         * arrow.
         */
        val targetIcon: ImageView = view.findViewById(R.id.image_target)
        /**
         * Its background animation runs only while the mate's entry reports slipstream.
         */
        val liveIndicator: ImageView = view.findViewById(R.id.liveIndicator)
        val trendIcon: ImageView = view.findViewById(R.id.trendIcon)
        /**
         * Gets the blue progress background for LOCAL rows in map mode, none for LOCAL rows
         * otherwise, and the card colour for other unfinished rows.
         */
        val containerLayout: ConstraintLayout = view.findViewById(R.id.containerLayout)
        /**
         * Filled only for finished mates in map mode whose duration is at least one second.
         */
        val timeText: TextView = view.findViewById(R.id.timeText)
        /**
         * Nullable; onBindViewHolder guards every use with a safe call.
         */
        val actionButton: ImageButton? = view.findViewById(R.id.btAddOrRemoveGroup)

    }

    /**
     * Receives the position and activity captured when the holder last changed its bound id, which
     * can differ from the current item at that index.
     */
    interface OnMateClickListener {
        fun onItemClick(position: Int, activity: Activity2)
    }
}
