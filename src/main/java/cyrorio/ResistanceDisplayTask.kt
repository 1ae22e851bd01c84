package cyrorio

/** Posted with the resistance level the ride reports (0..100): shows it on the resistance bar and text. */
class ResistanceDisplayTask(private val fragment: CyroRioFragment, private val resistance: Int) : Runnable {
    override fun run() {
        fragment.binding.resistanceProgressBar.progress = resistance
        fragment.binding.resistanceText.text = fragment.getString(2132019580, resistance)
    }
}
