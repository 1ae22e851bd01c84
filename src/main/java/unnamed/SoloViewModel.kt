package unnamed

import androidx.lifecycle.ViewModel

/** The solo menu's state, shared by the main activity's fragments; the menu keeps none of its own yet. */
class SoloViewModel : ViewModel()
