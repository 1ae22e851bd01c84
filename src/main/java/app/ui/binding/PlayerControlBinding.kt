/*
 * Binds one player's row: avatar, name, rank, distance, power, speed or pace, cadence or speed
 * against a coaching target, mute and speak icons, an animated slipstream icon and a follow
 * button. Each setter stores its variable, ORs one bit into mDirtyFlags, notifies the property id
 * and binds at once. executeBindings takes and clears the bits under the lock, then refreshes only
 * the views whose mask intersects them. The 0x80 bit, set by requestRebind during construction, is
 * in every mask, so it refreshes everything and is the only path that attaches the two click
 * listeners. Clicks come back through onItemSelected with the listener's id, which hands the
 * player in trainingState to equipmentState or to the workout action.
 */
package app.ui.binding

import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.discovery.MultiplayerState
import app.image.loadImageWithPlaceholder
import checksum.UnitFormatter
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.equipment.EquipmentCore.EquipmentType as EquipmentType2
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import equipment.EquipmentManager
import equipmentstate.ClickHandler
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import race.data.DataPlayer
import race.data.Player
import actions.ActionHolder
import ui.click.IndexClickListener
import ui.click.IndexClickListener.IndexCallback

/**
 * Casts 13 slots of the mapped view array to the views the superclass exposes; slots 0 and 13 are
 * kept here as mRootLayout and mStatusLayout.
 */
class PlayerControlBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : AbstractFormBinding(
    bindingComponent,
    root,
    bindings[1] as ImageButton,
    bindings[8] as LinearLayout,
    bindings[10] as ImageView,
    bindings[11] as TextView,
    bindings[9] as TextView,
    bindings[5] as ConstraintLayout,
    bindings[2] as ImageView,
    bindings[7] as TextView,
    bindings[3] as TextView,
    bindings[6] as TextView,
    bindings[4] as TextView,
    bindings[12] as ImageView,
    bindings[14] as ImageView
), IndexCallback {
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first bind. The bits
     * are 0x1 selected, 0x2 workout state, 0x4 running, 0x8 equipment state, 0x10 enabled, 0x20
     * equipment item, 0x40 training state and 0x80 full rebind.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Slot 0 of the mapped views; it carries mRootClickListener, whose id 1 matches the first case
     * of onItemSelected.
     */
    @JvmField
    val mRootLayout: LinearLayout

    /**
     * Ids 1 and 2 here must match the cases in onItemSelected; both listeners are initialised
     * before init runs requestRebind, which attaches them.
     */
    @JvmField
    val mRootClickListener = IndexClickListener(this, 1)
    @JvmField
    val mButtonClickListener = IndexClickListener(this, 2)

    /**
     * Slot 13; visible only while selected is true, see statusLayoutVisibility in executeBindings.
     */
    @JvmField
    val mStatusLayout: LinearLayout

    /**
     * mapBindings collects 16 views from root into the array that the primary constructor indexes
     * by slot.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 16, null, sViewsWithIds)
    )

    /**
     * True from construction, since flags start at -1, until a bind clears them; each setter makes
     * it true again until its own immediate bind.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Replaces the flags with 0x80 rather than ORing it in. Every mask in executeBindings contains
     * 0x80, so the next pass refreshes all views and reattaches the click listeners.
     */
    override fun requestRebind() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        executePendingBindings()
    }

    override fun invalidateAll() = requestRebind()

    /** The variable ids are those that the setters below notify. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Ids not listed return false, telling the caller this layout has no such variable; a
        // value of the wrong type throws on the cast.
        when (variableId) {
            1 -> setEquipmentState(variable as ClickHandler?)
            2 -> setEquipmentItem(variable as EquipmentType2?)
            3 -> setRunning(variable as Boolean?)
            4 -> setWorkoutState(variable as ActionHolder<*>?)
            5 -> setSelected(variable as Boolean?)
            10 -> setTrainingState(variable as Player?)
            14 -> setEnabled(variable as Boolean?)
            else -> return false
        }
        return true
    }

    /**
     * No observable fields are bound here, so a field change never triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * All seven setters follow the same order: store the field, OR the bit under the lock, notify
     * the id, then bind at once. The field must be set before the bit, because executeBindings
     * reads the fields only after it takes the bits.
     */
    override fun setEquipmentState(equipmentState: ClickHandler?) {
        this.equipmentState = equipmentState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(1)
        executePendingBindings()
    }

    override fun setEquipmentItem(equipmentItem: EquipmentType2?) {
        this.equipmentItem = equipmentItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(2)
        executePendingBindings()
    }

    override fun setRunning(running: Boolean?) {
        this.running = running
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(3)
        executePendingBindings()
    }

    override fun setWorkoutState(workoutState: ActionHolder<*>?) {
        this.workoutState = workoutState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(4)
        executePendingBindings()
    }

    override fun setSelected(selected: Boolean?) {
        this.selected = selected
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(5)
        executePendingBindings()
    }

    override fun setTrainingState(trainingState: Player?) {
        this.trainingState = trainingState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(10)
        executePendingBindings()
    }

    override fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(14)
        executePendingBindings()
    }

    /**
     * Keyed by the id given to each IndexClickListener; any other id does nothing.
     */
    override fun onItemSelected(id: Int) {
        when (id) {
            1 -> {
                val equipmentState = this.equipmentState
                val trainingState = this.trainingState
                // When equipmentState is null, the safe call also skips evaluating its argument,
                // so nothing runs; otherwise trainingState must be set or the !! throws.
                equipmentState?.onAction(trainingState!!)
            }
            2 -> {
                val trainingState = this.trainingState
                val workoutState = this.workoutState
                // Without a workoutState nothing happens. With one, its action is cast to a
                // function of Player and called with trainingState, which then must not be null.
                if (workoutState != null) {
                    val player = trainingState!!
                    (workoutState.action as (Player) -> Unit).invoke(player)
                }
            }
        }
    }

    /**
     * The bits are taken and cleared atomically, and the work uses the local copy. A setter that
     * races in afterwards sets its bit on the cleared field, and its own bind picks that bit up.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Each variable is read once into a local, so one pass works from a consistent set of
        // values.
        val selected = this.selected
        val running = this.running
        val enabled = this.enabled
        val equipmentItem = this.equipmentItem
        val trainingState = this.trainingState
        // 0x81 is selected plus full rebind. A null selected counts as false through safeUnbox, so
        // the status layout stays GONE until selected is true.
        val selectedFlags = dirtyFlags and 0x81L
        var statusLayoutVisibility = 0
        if (selectedFlags != 0L) {
            val isSelected = safeUnbox(selected)
            if (selectedFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (isSelected) 0x200L else 0x100L)
            }
            statusLayoutVisibility = if (!isSelected) View.GONE else View.VISIBLE
        }
        var isRunning = false
        var rootLayoutVisibility = 0
        var containerVisibility = 0
        // Mask 0xc4 includes the training state bit because the rank text at the end also depends
        // on running.
        if (dirtyFlags and 0xc4L != 0L) {
            // Running decides which of rootLayout and container is shown: true shows rootLayout
            // and hides container, while false or null does the reverse.
            isRunning = safeUnbox(running)
            if (dirtyFlags and 0x84L != 0L) {
                dirtyFlags = dirtyFlags or (if (isRunning) 0x2800L else 0x1400L)
            }
            if (dirtyFlags and 0x84L != 0L) {
                rootLayoutVisibility = if (isRunning) View.VISIBLE else View.GONE
                containerVisibility = if (isRunning) View.GONE else View.VISIBLE
            }
        }
        // The back button depends on enabled and on the player's isMe and isFollow, hence 0xd0.
        val enabledFlags = dirtyFlags and 0xd0L
        // Outside the mask isEnabled stays false, but the button block below runs only under the
        // same mask, so that default is never applied to the view.
        val isEnabled = if (enabledFlags != 0L) safeUnbox(enabled) else false
        // 0xe0 is equipment item, training state and full rebind, because the target comparison
        // depends on both the item and the player's data.
        val equipmentFlags = dirtyFlags and 0xe0L
        // These defaults stand when trainingState or its data is null: numbers stay zero, flags
        // stay false and texts stay null.
        var distance = 0.0f
        var isMeForButton = false
        var isFollow = false
        var isSpeak = false
        var isMute: Boolean? = null
        var isMe = false
        var status: String? = null
        var avatarUrl: String? = null
        var username: String? = null
        var power = 0
        var isActive = false
        var speed = 0.0f
        var cadence = 0
        var target = 0
        var rank = 0
        // 0xf4 is the union of the masks below, so player fields are read only when at least one
        // view that uses them will be updated.
        if (dirtyFlags and 0xf4L != 0L) {
            if (enabledFlags != 0L) {
                var isMeValue: Boolean? = null
                if (trainingState != null) {
                    isMeValue = trainingState.isMe
                    isFollow = trainingState.isFollow
                }
                // A null trainingState or null isMe counts as not the own player, which lets the
                // back button show.
                isMeForButton = safeUnbox(isMeValue)
            }
            val playerFlags = dirtyFlags and 0xc0L
            // 0xc0 is training state plus full rebind and covers the avatar, name, status and
            // voice icons.
            if (playerFlags != 0L) {
                var isMeValue: Boolean? = null
                if (trainingState != null) {
                    status = trainingState.status
                    avatarUrl = trainingState.avatarUrl
                    isSpeak = trainingState.isSpeak
                    isMute = trainingState.isMute
                    username = trainingState.username
                    isMeValue = trainingState.isMe
                }
                isMe = safeUnbox(isMeValue)
            }
            if (equipmentFlags != 0L) {
                var targetValue: Int? = null
                var dataPlayer: DataPlayer? = null
                if (trainingState != null) {
                    targetValue = trainingState.targetCoachingValue
                    dataPlayer = trainingState.data
                }
                // A null target coaching value becomes 0, which also makes the tolerance 0 below.
                target = targetValue ?: 0
                if (dataPlayer != null) {
                    cadence = dataPlayer.cadence
                    speed = dataPlayer.speedKm
                }
                // Distance, slipstream and power are used only in the 0xc0 block, so they are read
                // only when that block will run. A nonzero playerFlags always implies a nonzero
                // equipmentFlags, because 0xe0 contains 0xc0.
                if (playerFlags != 0L && dataPlayer != null) {
                    distance = dataPlayer.distance
                    isActive = dataPlayer.slipstream
                    power = dataPlayer.power
                }
            }
            // Rank stays 0 when there is no player; it is read under the same mask as the rank
            // text at the end.
            if (dirtyFlags and 0xc4L != 0L && trainingState != null) {
                rank = trainingState.rank
            }
        }
        // Listeners are attached only on a full rebind, which happens during construction and on
        // requestRebind, not on each variable change.
        if ((dirtyFlags and 0x80L) != 0L) {
            this.backButton.setOnClickListener(this.mButtonClickListener)
            this.mRootLayout.setOnClickListener(this.mRootClickListener)
        }
        if (enabledFlags != 0L) {
            val button = this.backButton
            // Shown only for other players while enabled is true. The follow flag picks which
            // icon and background pair is used.
            if (!isMeForButton && isEnabled) {
                button.visibility = View.VISIBLE
                if (isFollow) {
                    button.setImageDrawable(AppCompatResources.getDrawable(button.context, 2131231946))
                    button.background = AppCompatResources.getDrawable(button.context, 2131232386)
                } else {
                    button.setImageDrawable(AppCompatResources.getDrawable(button.context, 2131231951))
                    button.background = AppCompatResources.getDrawable(button.context, 2131232388)
                }
            } else {
                button.visibility = View.GONE
            }
        }
        // Written only under running or full rebind, using the visibilities computed in the
        // running block.
        if ((dirtyFlags and 0x84L) != 0L) {
            this.container.visibility = containerVisibility
            this.rootLayout.visibility = rootLayoutVisibility
        }
        if (equipmentFlags != 0L) {
            // The arrow and the colour tell whether the current value is below, within or above target ±10%
            val iconView = this.icon
            val treadmill = EquipmentType2.TYPE_TREADMILL
            val currentValue = if (equipmentItem == treadmill) speed else cadence.toFloat()
            // Integer division: target 80 gives tolerance 8 and the band 72..88, so cadence 70
            // shows the below arrow and 90 shows the above arrow. A target under 10 gives
            // tolerance 0, so only the exact target counts as within. For the treadmill, speed is
            // tested against the same band.
            val tolerance = target / 10
            val upperBound = (target + tolerance).toFloat()
            if (currentValue <= upperBound && currentValue >= target - tolerance) {
                iconView.setImageDrawable(null)
            } else if (currentValue < target) {
                iconView.setImageDrawable(AppCompatResources.getDrawable(iconView.context, 2131231356))
            } else {
                iconView.setImageDrawable(AppCompatResources.getDrawable(iconView.context, 2131231355))
            }
            val titleView = this.titleText
            val displayValue = if (equipmentItem == treadmill) speed else cadence.toFloat()
            // Picks the colour with the same three-way test as the arrow, so the icon and the
            // coloured value always agree.
            val colorRes = if (displayValue <= upperBound && displayValue >= target - tolerance) 2131099830 else if (displayValue < target) 2131101038 else 2131101040
            val builder = SpannableStringBuilder()
            val span = ForegroundColorSpan(ContextCompat.getColor(titleView.context, colorRes))
            val start = builder.length
            // Outside the treadmill, the value is truncated to an integer with a trailing space
            // before the rpm unit. For cadence 85 the text is "85 rpm", with only "85 " coloured.
            val valueLabel = if (equipmentItem != treadmill) {
                "${displayValue.toInt()} "
            } else {
                UnitFormatter.getInstance().formatSpeed(true, displayValue)
            }
            builder.append(valueLabel)
            // The span runs from start to the current length, which covers only the value label,
            // since the unit is appended afterwards; flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            builder.setSpan(span, start, builder.length, 17)
            val unitLabel = if (equipmentItem == treadmill) {
                UnitFormatter.getInstance().formatMetric(UnitFormatter.MetricType.SPEED)
            } else {
                "rpm"
            }
            builder.append(unitLabel)
            titleView.text = SpannedString(builder)
            val speedView = this.unitText
            val rowing = EquipmentType2.TYPE_ROWING_MACHINE
            // A negative speed is shown as a bare "0"; otherwise rowing shows a pace and every
            // other type shows a formatted speed.
            val speedValue = if (speed < 0.0) {
                "0"
            } else if (equipmentItem == rowing) {
                UnitFormatter.formatPace(speed)
            } else {
                UnitFormatter.getInstance().formatSpeed(true, speed)
            }
            val speedUnit = if (equipmentItem == rowing) {
                UnitFormatter.getInstance().formatMetric(UnitFormatter.MetricType.SPEED_ROWING)
            } else {
                UnitFormatter.getInstance().formatMetric(UnitFormatter.MetricType.SPEED)
            }
            // Rowing joins pace and unit with no space; other types put one space between the
            // value and the unit.
            speedView.text = if (equipmentItem == rowing) speedValue + speedUnit else "$speedValue $speedUnit"
        }
        if ((dirtyFlags and 0xc0L) != 0L) {
            // Power is printed with a bare W suffix, so 250 gives "250W"; with no data it stays 0.
            this.subtitleText.text = "${power}W"
            loadImageWithPlaceholder(this.statusIcon, avatarUrl)
            // Distance is truncated to an integer before both formatting calls, so both parts
            // describe the same number.
            val meters = distance.toInt()
            val distanceLabel = UnitFormatter.getInstance().formatDistance(meters, true)
            this.statusText.text = distanceLabel + " " + UnitFormatter.getInstance().formatDistanceValue(meters)
            // The own player's row hides the distance label; other rows show it with a fixed
            // background and text colour.
            if (isMe) {
                this.statusText.visibility = View.GONE
            } else {
                this.statusText.visibility = View.VISIBLE
                this.statusText.background = AppCompatResources.getDrawable(this.statusText.context, 2131232378)
                this.statusText.setTextColor(ContextCompat.getColor(this.statusText.context, 2131099694))
            }
            val valueView = this.valueText
            // Background priority: the own player first, then a status exactly equal to "online",
            // then any other or null status.
            valueView.background = if (isMe) {
                AppCompatResources.getDrawable(valueView.context, 2131232388)
            } else if (status == "online") {
                AppCompatResources.getDrawable(valueView.context, 2131232384)
            } else {
                AppCompatResources.getDrawable(valueView.context, 2131232385)
            }
            TextViewBindingAdapter.setText(this.hintText, username)
            // The background is set on every pass here because the casts to AnimationDrawable
            // below rely on it being that type.
            this.leftIcon.setBackgroundResource(2131232414)
            // The left icon animates only when areGhostsDisabled is true, the current event's
            // target is not COMMUNITY (a null event passes), the equipment is a bike or home
            // trainer, and the player is in slipstream and online. Every other case leaves it
            // INVISIBLE, which keeps its space in the layout.
            if (AgoraEngineWrapper.areGhostsDisabled) {
                val currentEvent = MultiplayerState.currentEvent
                if (currentEvent?.target != MultiplayerEvent.Type.COMMUNITY
                    && (EquipmentManager.getInstance().equipmentType == EquipmentType2.TYPE_BIKE
                            || EquipmentManager.getInstance().equipmentType == EquipmentType2.TYPE_HOME_TRAINER)
                ) {
                    if (isActive && status == "online") {
                        this.leftIcon.visibility = View.VISIBLE

                        (this.leftIcon.background as AnimationDrawable).start()
                    } else {
                        this.leftIcon.visibility = View.INVISIBLE

                        (this.leftIcon.background as AnimationDrawable).stop()
                    }
                } else {
                    this.leftIcon.visibility = View.INVISIBLE
                }
            } else {
                this.leftIcon.visibility = View.INVISIBLE
            }

            // Mute takes precedence over speak: only isMute true picks the first drawable, then
            // isSpeak picks the second, and otherwise the third is used. A null isMute counts as
            // not muted.
            this.rightIcon.background = AppCompatResources.getDrawable(this.rightIcon.context,
                if (isMute == true)
                    2131232072
                else if (isSpeak)
                    2131232074
                else
                    2131232073
            )
            // The tint is applied to the drawable just assigned, so it must come after the
            // background change.
            this.rightIcon.background.setTintList(ContextCompat.getColorStateList(this.rightIcon.context, 2131101095))
        }
        if ((dirtyFlags and 0x81L) != 0L) {
            // Uses statusLayoutVisibility from the selected block, which ran under the same 0x81
            // mask.
            this.mStatusLayout.visibility = statusLayoutVisibility
        }
        // If running is true but no player is set, rank stays 0 and the text shows "0".
        if ((dirtyFlags and 0xc4L) != 0L) {
            // Rank is shown only while running is true, otherwise a dash.
            this.valueText.text = if (isRunning) rank.toString() else "-"
        }
    }

    companion object {
        /**
         * Registers status_layout for mapBindings at slot 15; executeBindings has no expression
         * for it.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.status_layout, 15)
        }
    }

    /**
     * Runs after the property initializers above, so mDirtyFlags and both listeners exist before
     * requestRebind binds. Each bound view's tag is cleared, and setRootTag then ties root to this
     * binding.
     */
    init {
        this.backButton.tag = null
        this.container.tag = null
        this.icon.tag = null
        this.titleText.tag = null
        this.subtitleText.tag = null
        this.rootLayout.tag = null
        // Slots 0 and 13 are not passed to the superclass, so they are assigned here, before
        // requestRebind reads them.
        this.mRootLayout = bindings[0] as LinearLayout
        this.mRootLayout.tag = null
        this.mStatusLayout = bindings[13] as LinearLayout
        this.mStatusLayout.tag = null
        this.statusIcon.tag = null
        this.statusText.tag = null
        this.valueText.tag = null
        this.unitText.tag = null
        this.hintText.tag = null
        this.leftIcon.tag = null
        this.rightIcon.tag = null
        setRootTag(root)
        requestRebind()
    }
}
