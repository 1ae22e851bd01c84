/*
 * Logs a screen view under the subclass's screenTag on every resume; the final onResume stops
 * subclasses from skipping it.
 */
package app.core

import androidx.fragment.app.Fragment
import app.analytics.LogDispatcher
import com.jalrilia.training.analytics.ScreenTag

abstract class BaseTrackedFragment : Fragment() {
  final override fun onResume() {
    super.onResume()
    LogDispatcher.logScreenView(requireContext(), screenTag)
  }

  abstract val screenTag: ScreenTag
}
