/*
 * Shows a section's distance, duration and elevation in three value and unit text pairs, and
 * colours the values by highlight state. Bit 0x1 marks a highlight change, 0x2 a section change
 * and 0x4 a full refresh from invalidateAll. Each setter ORs its bit, notifies its id and binds at
 * once. executeBindings takes and clears the bits, recolours the values under 0x5 and rewrites all
 * six texts under 0x6.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import checksum.UnitFormatter

class SectionStatsBinding(bindingComponent: Any?, root: View, rootLayout: androidx.constraintlayout.widget.ConstraintLayout, distanceText: TextView, distanceUnitText: TextView, durationText: TextView, durationUnitText: TextView, elevationText: TextView, elevationUnitText: TextView) : CardStatsBinding(bindingComponent, root, rootLayout, distanceText, distanceUnitText, durationText, durationUnitText, elevationText, elevationUnitText) {
    /**
     * Starts at 0, so no bind is pending until a setter or invalidateAll sets a bit.
     */
    @JvmField
    var mDirtyFlags: Long = 0

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Replaces all bits with 0x4, which both masks in executeBindings contain, so the next pass
     * updates colours and texts together.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Marks only the highlight bit; the colour comes from mHighlighted as read at bind time.
     */
    override fun setSelected() {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(8)
        executePendingBindings()
    }

    /**
     * Marks only the section bit; the values come from mVideoSection as read at bind time.
     */
    override fun setVideoSection() {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(18)
        executePendingBindings()
    }

    override fun executeBindings() {
        var distance: Int
        var duration: Int
        var elevationAscent: Double
        var highlightedDbandroidColorHighlightedAndroidColorNormal: Int
        var durationTextColor: Int
        var elevationTextColor: Int
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val highlighted = this.mHighlighted
        val videoSection = this.mVideoSection
        highlightedDbandroidColorHighlightedAndroidColorNormal = 0
        durationTextColor = 0
        elevationTextColor = 0
        distance = 0
        duration = 0
        elevationAscent = 0.0
        // A null mHighlighted counts as false, which gives the still colour. Each text resolves
        // its colour through its own view.
        if (dirtyFlags and 0x5.toLong() != 0L) {
            val isHighlighted = safeUnbox(highlighted)
            if (dirtyFlags and 0x5.toLong() != 0L) {
                dirtyFlags = if (isHighlighted) dirtyFlags or 0x150L else dirtyFlags or 0xa8L
            }
            highlightedDbandroidColorHighlightedAndroidColorNormal = if (isHighlighted) getColorFromResource(this.distanceText, R.color.highlighted) else getColorFromResource(this.distanceText, R.color.still)
            durationTextColor = if (isHighlighted) getColorFromResource(this.durationText, R.color.highlighted) else getColorFromResource(this.durationText, R.color.still)
            elevationTextColor = if (isHighlighted) getColorFromResource(this.elevationText, R.color.highlighted) else getColorFromResource(this.elevationText, R.color.still)
        }
        // With no section, the three values stay 0 and the texts show zero as UnitFormatter
        // formats it.
        if (dirtyFlags and 0x6.toLong() != 0L && videoSection != null) {
            distance = videoSection.distance
            elevationAscent = videoSection.elevationAscent
            duration = videoSection.duration
        }
        if (dirtyFlags and 0x5.toLong() != 0L) {
            this.distanceText.setTextColor(highlightedDbandroidColorHighlightedAndroidColorNormal)
            this.durationText.setTextColor(durationTextColor)
            this.elevationText.setTextColor(elevationTextColor)
        }
        if (dirtyFlags and 0x6.toLong() != 0L) {
            // Each value is split over two views, a formatted number and its unit text, both built
            // from the same input.
            this.distanceText.text = UnitFormatter.getInstance().formatDistance(distance, false)
            this.distanceUnitText.text = UnitFormatter.getInstance().formatDistanceValue(distance).toString()
            this.durationText.text = UnitFormatter.getInstance().formatDuration(duration).toString()
            this.durationUnitText.text = UnitFormatter.getInstance().formatDurationValue(duration).toString()
            // Elevation is truncated, not rounded, so 123.9 becomes 123.
            val elevation = elevationAscent.toInt()
            this.elevationText.text = UnitFormatter.getInstance().formatElevation(elevation).toString()
            this.elevationUnitText.text = UnitFormatter.getInstance().formatElevationValue(elevation).toString()
        }
    }

    companion object {
        /**
         * Ids for views without binding expressions, placed at slots 7 to 14.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.distance_text, 7)
            put(R.id.distance_divider, 8)
            put(R.id.distance_unit, 9)
            put(R.id.duration_text, 10)
            put(R.id.duration_divider, 11)
            put(R.id.duration_unit, 12)
            put(R.id.elevation_text, 13)
            put(R.id.elevation_unit, 14)
        }
    }
}
