package com.jalrilia.trainingapps.helper.activity.play

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A panel of the play screen (the charts, the resistance controls): it keeps its type and whether
 * it is collapsed or extended. setPanelState stores the new state and hands it to the panel
 * (onPanelStateChanged); the expand button toggles between the two (ExpandClickListener).
 */
abstract class BaseFragment(val fragmentType: FragmentType) : Fragment() {
    enum class FragmentType { CHART, RESISTANCE, MAP }

    enum class PanelState { COLLAPSED, EXTENDED }

    private var panelState = PanelState.COLLAPSED

    /** The panel's own view (set by the panel in onCreateView). */
    var contentView: View? = null
    var rootView: View? = null

    /** The view the panel shows: its content view. */
    open fun createPanelView(): View? = contentView

    fun isCollapsed(): Boolean = panelState == PanelState.COLLAPSED

    fun setPanelState(state: PanelState) {
        panelState = state
        onPanelStateChanged(state)
    }

    open fun onPanelStateChanged(state: PanelState) {}
}
