package mapmode

/**
 * Clamps the percentage to 0..100 and posts a label update to the UI thread.
 */
internal class ProgressUpdater(
    private val fragment: MapModeTrainingFragment3,
    private val percent: Int,
) : Runnable {
    override fun run() {
        val p = when {
            percent < 0 -> 0
            percent > 100 -> 100
            else -> percent
        }
        // Nothing is posted without primary equipment. Otherwise the clamped value goes out, for
        // example 130 becomes 100 and -5 becomes 0.
        fragment.primaryEquipment?.let {
            fragment.activity?.runOnUiThread(UpdateTargetLabelRunnable(fragment, p))
        }
    }
}
