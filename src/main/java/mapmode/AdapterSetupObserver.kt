/*
 * Builds the item list once the pending action holds a PlayData. It gives the fragment's
 * RecyclerView a vertical linear layout and a new MateAdapter, fed by the activity's training
 * mode, that PlayData, the analytics switch and the mate-removal feature flag. Every non-null
 * emission replaces the adapter, so any state GhostListObserver set on the previous adapter is
 * lost until its next update.
 */
package mapmode

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fe.Feature
import app.play.callbacks.PlayData
import app.remotedisplay.Analytics
import app.ui.binding.RecyclerCardBinding
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import ui.mate.MateAdapter

/** Initialise l'adaptateur liste au chargement effectif des [PlayData]. */
internal class AdapterSetupObserver(private val fragment: MapModeTrainingFragment) : Observer<Any?> { override fun onChanged(t: Any?) { val adSection = t as PlayData?
            val a = fragment
            // A null value means nothing is loaded yet and leaves the list untouched.
            if (adSection != null) {
                val binding1: RecyclerCardBinding = a.binding

                val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(a.requireContext())
                val recyclerView: RecyclerView = binding1.itemList
                recyclerView.layoutManager = layoutManager

                // The host must be a TrainingActivity, or this cast throws.
                val mode = (a.requireActivity() as TrainingActivity).trainingMode

                recyclerView.adapter =
                    MateAdapter(
                        mode,
                        a.viewModel.pendingAction.value as PlayData,
                        a.requireContext(),
                        Analytics.isEnabled,
                        Feature.MATE_REMOVAL.isEnabled(
                            (a.requireActivity() as TrainingActivity).jalriliaContext,
                            null
                        )
                    )

                recyclerView.setHasFixedSize(true)
            }
        } }
