package app.equipment.details

import androidx.fragment.app.Fragment
import app.analytics.LogDispatcher
import com.jalrilia.training.analytics.ScreenTag

/** A details screen of the older profile pages: it logs its screen ([getScreenTag]) each time it shows. */
abstract class DetailsFragment : Fragment() {

    abstract fun getScreenTag(): ScreenTag

    override fun onResume() {
        super.onResume()
        LogDispatcher.logScreenView(requireContext(), getScreenTag())
    }
}
