package com.jalrilia.trainingapps.helper.activity.play

import androidx.fragment.app.Fragment

/**
 * A panel of the play screen (the charts, the resistance controls): it keeps its type and whether
 * it is collapsed or extended. setPanelState stores the new state and hands it to the panel
 * (onPanelStateChanged); the expand button toggles between the two (ExpandClickListener).
 */
abstract class BaseFragment(val fragmentType: FragmentType) : Fragment() {
    enum class FragmentType { CHART, RESISTANCE }

    enum class PanelState { COLLAPSED, EXTENDED }

    private var panelState = PanelState.COLLAPSED

    fun isCollapsed(): Boolean = panelState == PanelState.COLLAPSED

    fun setPanelState(state: PanelState) {
        panelState = state
        onPanelStateChanged(state)
    }

    open fun onPanelStateChanged(state: PanelState) {}
}
