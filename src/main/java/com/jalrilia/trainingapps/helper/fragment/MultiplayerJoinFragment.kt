/*
 * Shows three horizontally scrolling lists of multiplayer sessions (upcoming, featured and all),
 * fed by LiveData from a view model scoped to the activity, plus a filter dialog that writes that
 * view model's filters and then refreshes. onCreateView inflates the layout once, attaches the
 * host activity's notification socket to the view model, builds one SessionsAdapter per list and
 * registers the observers. Featured and all sessions pass through filterOutMultiplayerEvents,
 * which drops sessions whose room matches a locally stored session. A true refreshing value starts
 * a main-thread loop that calls refresh every 30 seconds. onPause stops that loop, empties the
 * lists and detaches the socket, and onResume attaches it again.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.CustomGridLayoutManager
import java.util.ConcurrentModificationException
import app.analytics.LogDispatcher
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import unnamed.CrashReporter
import unnamed.FilterClickListeners
import unnamed.MultiplayerJoinViewModel
import unnamed.SessionFilters
import unnamed.SessionsAdapter
import unnamed.Trackable

class MultiplayerJoinFragment : Fragment(), Trackable {

    lateinit var viewModel: MultiplayerJoinViewModel
    private lateinit var upcomingSessionsAdapter: SessionsAdapter
    private lateinit var featuredSessionsAdapter: SessionsAdapter
    private lateinit var allSessionsAdapter: SessionsAdapter
    private var shouldRefresh: Boolean = false
    /**
     * Cached inflated layout, kept across view recreations so that later onCreateView calls hand
     * back the same view.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Returning the cached view skips all setup below, so the adapters, click listeners and
        // observers from the first call stay in place.
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.join_multiplayer_fragment, container, false)

        // Scoped to the activity, so every caller passing that activity gets the same instance,
        // with its filters and session lists, and it outlives this fragment's view.
        val mv = ViewModelProvider(requireActivity()).get(MultiplayerJoinViewModel::class.java)
        (activity as BottomNavigationActivity).notificationsServiceSocket.let {
            mv.attachSocket(it)
        }

        // viewModel has to be assigned before updateFilterButton runs, because that method reads
        // viewModel.filters and the header button inside rootView.
        this.viewModel = mv
        updateFilterButton()

        upcomingSessionsAdapter = SessionsAdapter()
        featuredSessionsAdapter = SessionsAdapter()
        allSessionsAdapter = SessionsAdapter()

        // Upcoming sessions
        rootView!!.findViewById<RecyclerView>(R.id.upcomingSessionsRecyclerView).let {
            it.layoutManager = LinearLayoutManager(it.context,
                    LinearLayoutManager.HORIZONTAL, false)
            it.adapter = upcomingSessionsAdapter
        }

        // Featured sessions
        rootView!!.findViewById<RecyclerView>(R.id.featuredSessionsRecyclerView).let {
            it.layoutManager = LinearLayoutManager(it.context,
                    LinearLayoutManager.HORIZONTAL, false)
            it.adapter = featuredSessionsAdapter.apply { isFeaturedSection = true}
        }

        // All sessions
        rootView!!.findViewById<RecyclerView>(R.id.allSessionsRecyclerView).let {
            it.layoutManager = CustomGridLayoutManager(it.context,
                    2, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = allSessionsAdapter
        }


        // Filter button
        rootView!!.findViewById<Button>(R.id.headerFilterBtn).setOnClickListener { showFilterDialog() }
        rootView!!.findViewById<TextView>(R.id.headerFilterText).setOnClickListener { showFilterDialog() }

        this.let {
            // The fragment is the lifecycle owner, so these observers stay registered while the
            // fragment lives, not only while this view does.
            mv.upcomingSessions.observe(it, Observer { sessions ->
                upcomingSessionsAdapter.setDataset(sessions)
            })
            // Upcoming sessions are shown as delivered, while featured and all sessions first drop
            // those already stored locally.
            mv.featuredSessions.observe(it, Observer { sessions ->
                featuredSessionsAdapter.setDataset(filterOutMultiplayerEvents(sessions))
            })
            mv.allSessions.observe(it, Observer { sessions ->
                allSessionsAdapter.setDataset(filterOutMultiplayerEvents(sessions))
            })
            // A true value starts the polling loop: refreshRunnable is posted 30,000 ms ahead and
            // then reposts itself after each refresh, until onPause removes it.
            mv.refreshing.observe(it, Observer { isRefreshing ->
                if (isRefreshing) {
                    refreshHandler.postDelayed(refreshRunnable, 30000)
                }
            })
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // removeCallbacks drops every pending post of refreshRunnable, which ends the 30-second
        // polling loop while the fragment is paused.
        refreshHandler.removeCallbacks(refreshRunnable)
        // The lateinit check avoids an UninitializedPropertyAccessException when onCreateView has
        // not assigned the view model.
        if (::viewModel.isInitialized) {
            // Empty values reach the observers, which clear all three adapters; because the view
            // model belongs to the activity, any other observer of these lists sees them empty as
            // well.
            viewModel.upcomingSessions.value = emptyList()
            viewModel.featuredSessions.value = emptyList()
            viewModel.allSessions.value = emptyList()
            (activity as BottomNavigationActivity).notificationsServiceSocket.let {
                // Paired with the attachSocket call in onResume, so the view model only holds the
                // socket while this fragment is in the foreground.
                viewModel.detachSocket(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            LogDispatcher.setPage("Join")
        }

        // Reattaches the socket that onPause detached, using the same activity cast as
        // onCreateView.
        if (::viewModel.isInitialized) {
            val mv = viewModel
            (activity as BottomNavigationActivity).notificationsServiceSocket.let {
                mv.attachSocket(it)
            }
        }
    }

    /**
     * Bound to the main looper, so viewModel.refresh runs on the UI thread.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after every refresh, so a single post keeps the loop running at a 30,000 ms
     * interval until its callbacks are removed.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            viewModel.refresh()
            refreshHandler.postDelayed(this, 30000) // 30 seconds in milliseconds
        }
    }

    /**
     * Filters out of the given featured or all sessions those that are already stored locally
     * as joined sessions.
     */
    private fun filterOutMultiplayerEvents(list: List<MultiplayerEvent>): List<MultiplayerEvent> {

        // Empty input returns at once without reading the database.
        if (list.isEmpty()) {
            return emptyList()
        }

        try {
            // The removals act on this copy while the loop below iterates over the untouched input
            // list.
            var sessions = ArrayList<MultiplayerEvent>()
            sessions.addAll(list)

            // Without an attached context, requireContext would throw, so the copy goes back
            // unfiltered.
            if (context == null) {
                return sessions
            }

            // Reads every locally stored session each time the featured or all list changes, on
            // the thread that delivers the LiveData update.
            val dao = JalriliaDatabase.getInstance(requireContext()).jalriliaSessionV3Dao
            val localSessions = dao.getAll()
            // A session is dropped when any local session was ridden in its room (solo ones have none); remove
            // drops the first element equal to it.
            list.forEach { session ->
                if (localSessions.firstOrNull { localSession -> localSession.multiplayerRoomId != null && localSession.multiplayerRoomId == session.roomId } != null) {
                    sessions.remove(session)
                }
            }

            // Example: an input of [A in room 5, B in room 7] with one local session in room 7
            // returns [A], and a local session whose room id is null matches nothing.
            return sessions
        } catch (e: ConcurrentModificationException) {
            // Wraps the failure with 903 as its message, logs it and records it through
            // CrashReporter as a non-fatal error; the caller then shows an empty list.
            val exception = Exception(903.toString(), e)
            Log.e("FIREBUG", "addNonFatal: ", exception)
            CrashReporter.instance().record(exception)
            return ArrayList()
        }
    }

    private fun updateFilterButton() {
        // Yellow when any visible sport is unchecked or coaching is not OFFICIAL. Example: cycling
        // visible but unchecked gives yellow, while a hidden unchecked sport does not count.
        val filterBtn = rootView!!.findViewById<Button>(R.id.headerFilterBtn)
        val enabled =  (
                (viewModel.filters.cyclingVisible && !viewModel.filters.cyclingChecked) ||
                        (viewModel.filters.treadmillVisible && !viewModel.filters.treadmillChecked) ||
                        (viewModel.filters.rowingVisible && !viewModel.filters.rowingChecked) ||
                        (viewModel.filters.coaching != SessionFilters.Type.OFFICIAL)
                        )
        if (enabled) {
            filterBtn.setBackgroundResource(R.drawable.btn_circle_filtered_yellow)
        } else {
            filterBtn.setBackgroundResource(R.drawable.btn_circle_filter_default)
        }
    }

    private fun showFilterDialog() {
        // Opens only while the fragment has a context and an activity that is not finishing, so
        // the dialog is never shown on a closing window.
        if (context != null && activity != null
                && !requireActivity().isFinishing) {

            /**
             * Callback for filters to be executed when the positive button is clicked.
             */
            class SessionFilterCallback(
                    private val parentDialog: MaterialDialog
            ) : (MaterialDialog) -> Unit {

                /**
                 * Copies the dialog's checkbox states into the shared filters, then recolours the
                 * header button and refreshes, so the new filters take effect at once.
                 */
                override fun invoke(dialog: MaterialDialog) {
                    // Dismisses only if the dialog is still showing, so an already closed dialog
                    // is not dismissed a second time.
                    if (parentDialog.isShowing) parentDialog.dismiss()

                    parentDialog.getCustomView().let { view ->
                        viewModel.filters.cyclingChecked = view.findViewById<CheckBox>(R.id.filterDialogCyclingButton).isChecked
                        viewModel.filters.treadmillChecked = view.findViewById<CheckBox>(R.id.filterDialogTreadmillButton).isChecked
                        viewModel.filters.rowingChecked = view.findViewById<CheckBox>(R.id.filterDialogRowingButton).isChecked
                        // Outdoors takes precedence: outdoors checked gives OFFICIAL_COACHING,
                        // otherwise coaching checked gives OFFICIAL_SECTION, and neither checked
                        // gives OFFICIAL.
                        when(view.findViewById<CheckBox>(R.id.filterDialogOutdoorsButton).isChecked) {
                            true -> {
                                viewModel.filters.coaching = SessionFilters.Type.OFFICIAL_COACHING
                            }
                            else -> {
                                when(view.findViewById<CheckBox>(R.id.filterDialogCoachingButton).isChecked) {
                                    true -> {
                                        viewModel.filters.coaching = SessionFilters.Type.OFFICIAL_SECTION
                                    }
                                    else -> viewModel.filters.coaching = SessionFilters.Type.OFFICIAL
                                }
                            }
                        }
                    }
                    updateFilterButton()
                    viewModel.refresh()
                }
            }

            val filterDialog = MaterialDialog(requireContext()).apply {
                customView(R.layout.header_filters_dialog)
            }
            filterDialog.getCustomView().let { fragment ->

                fragment.findViewById<CheckBox>(R.id.filterDialogCyclingButton).let {
                    bindFilterCheckbox(it,
                            viewModel.filters.cyclingVisible,
                            viewModel.filters.cyclingChecked,
                    )
                }

                fragment.findViewById<CheckBox>(R.id.filterDialogTreadmillButton).let {
                    // equipmentType must hold a value at this point, because the !! throws a
                    // NullPointerException when it is null.
                    bindFilterCheckbox(it,
                            viewModel.filters.treadmillVisible,
                            viewModel.equipmentType.value!!.contains("treadmill")
                    )
                }

                fragment.findViewById<CheckBox>(R.id.filterDialogElipticalButton).let {
                    bindFilterCheckbox(it,
                            viewModel.filters.treadmillVisible,
                            viewModel.equipmentType.value!!.contains("elliptical")
                    )
                }

                fragment.findViewById<CheckBox>(R.id.filterDialogRowingButton).let {
                    bindFilterCheckbox(it,
                            viewModel.filters.rowingVisible,
                            viewModel.filters.rowingChecked
                    )
                }

                // Only show video type filters if has more than one choice
                if (!(viewModel.filters.cyclingVisible && (viewModel.filters.treadmillVisible || viewModel.filters.rowingVisible)
                                || viewModel.filters.treadmillVisible && (viewModel.filters.cyclingVisible || viewModel.filters.rowingVisible)
                                || viewModel.filters.rowingVisible && (viewModel.filters.cyclingVisible || viewModel.filters.treadmillVisible)                                )) {
                    // The title stays when at least two sports are visible. Example: only cycling
                    // visible hides it, while cycling and rowing visible keeps it.
                    fragment.findViewById<TextView>(R.id.videoTypeFilterTitle).visibility = View.GONE
                }

                fragment.findViewById<CheckBox>(R.id.filterDialogOutdoorsButton).let { button ->
                    button.isChecked = (viewModel.filters.coaching == SessionFilters.Type.OFFICIAL_COACHING)
                    button.setOnClickListener(FilterClickListeners.outdoors)
                }

                fragment.findViewById<CheckBox>(R.id.filterDialogCoachingButton).let { button ->
                    button.isChecked = (viewModel.filters.coaching == SessionFilters.Type.OFFICIAL_SECTION)
                    button.setOnClickListener(FilterClickListeners.coaching)
                }
            }

            // The positive button gets the same dialog, so its callback reads the boxes the user
            // just changed; the negative button only closes the dialog and leaves the filters as
            // they were.
            filterDialog.positiveButton(click = SessionFilterCallback(filterDialog))
            filterDialog.negativeButton()
            filterDialog.show()
        }
    }
    /**
     * A hidden sport is set to GONE and its box keeps its layout default; a visible one shows the
     * stored state and gets the no-op listener, so a toggle only changes the box until the
     * positive callback reads it.
     */
    private fun bindFilterCheckbox(checkbox: CheckBox, isVisible: Boolean, checkedbox: Boolean) {

        if (!isVisible) {
            checkbox.visibility = View.GONE
        } else {
            checkbox.isChecked = checkedbox
            checkbox.setOnClickListener(EmptyClickListener)
        }
    }
    /**
     * One shared no-op listener, used by every visible sport checkbox in the filter dialog.
     */
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
