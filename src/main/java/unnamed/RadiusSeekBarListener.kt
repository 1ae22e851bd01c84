package unnamed

import android.widget.SeekBar
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** The radius bar, in kilometres: its label follows it, and letting go keeps it and searches again. */
class RadiusSeekBarListener(private val fragment: SearchFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = fragment.formatRadiusLabel(progress)

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        fragment.radius = seekBar.progress * 1000
        fragment.viewModel.radius.value = fragment.radius
        fragment.search()
    }
}
