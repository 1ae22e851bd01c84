package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.widget.TextView
import app.core.TrainingMode
import app.play.callbacks.PlayData
import com.jalrilia.content.VideoObject
import com.jalrilia.equipment.Equipment2
import equipment.EquipmentManager
import java.util.Locale

/**
 * The play screens' resistance helpers: how the primary equipment takes its resistance, the level
 * the rider sets by hand on equipment the app does not drive, and the slope text.
 */
object PlayHelper {

    /**
     * How the equipment takes its resistance: the app drives it (INTERACTIVE), the rider sets the
     * level shown (NON_INTERACTIVE), or a Kettler console, whose level the screen follows.
     */
    enum class ResistanceListener { INTERACTIVE, NON_INTERACTIVE, KETTLER }

    enum class Brand { KETTLER, OTHER }

    /** The maker, as the equipment's advertised name tells it. */
    @JvmStatic
    fun getBrand(equipment: Equipment2?): Brand =
        if (equipment?.name?.contains("kettler", ignoreCase = true) == true) Brand.KETTLER else Brand.OTHER

    @JvmStatic
    fun resistanceTypeOf(equipment: Equipment2): ResistanceListener = when {
        getBrand(equipment) == Brand.KETTLER -> ResistanceListener.KETTLER
        equipment.mode == Equipment2.EquipmentMode.INTERACTIVE -> ResistanceListener.INTERACTIVE
        else -> ResistanceListener.NON_INTERACTIVE
    }

    /** The level of the primary equipment's range that the current grade stands for. */
    @JvmStatic
    fun computeResistanceLevel(trainingMode: TrainingMode, video: VideoObject?, playData: PlayData): Int {
        val equipment = EquipmentManager.getInstance().primaryEquipment
        val minLevel = equipment?.minLevel?.toInt() ?: 1
        val maxLevel = equipment?.maxLevel?.toInt() ?: 1
        return Equipment2.slopeToLevel(minLevel, maxLevel, playData.gradePercent)
    }

    /** Shows a grade in percent with one decimal, e.g. 4.5 %. */
    @JvmStatic
    fun showSlope(context: Context, grade: Float, textView: TextView) {
        textView.text = String.format(Locale.getDefault(), "%.1f %%", grade)
    }

    @JvmStatic
    fun setGradeText(context: Context, grade: Float, textView: TextView) = showSlope(context, grade, textView)
}
