/*
 * Hosts the ghost participant list. It inflates a recycler card binding, then attaches two
 * observers to the activity-scoped view model: one builds the adapter when the pending action
 * arrives, and the other refreshes the ranking when the error LiveData emits true.
 */
package mapmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.RecyclerCardBinding
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import databind.DataBinderProvider

/**
 * Affiche la liste des participants ghost.
 * Observe le ViewModel partagé et met à jour l'adaptateur Mate lors de chaque rafraîchissement.
 */
class MapModeTrainingFragment : Fragment() {
    /**
     * Counts ranking refreshes for GhostListObserver, which resets it after each h0 call.
     */
    var ghostStepCount = 0

    lateinit var binding: RecyclerCardBinding
    val viewModel: MapModeTrainingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = (
                DataBinderProvider.mapper.getDataBinder(
                    null, inflater.inflate(
                        R.layout.recycler_card, container, false
                    ),
                    R.layout.recycler_card
                )
                ) as RecyclerCardBinding
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.setLifecycleOwner(this)
        // Both observers read the binding, so they are registered only after it exists; the view
        // lifecycle owner detaches them when the view is destroyed.
        viewModel.pendingAction.observe(this.viewLifecycleOwner, AdapterSetupObserver(this))

        viewModel.error.observe(this.viewLifecycleOwner, GhostListObserver(this))
        super.onViewCreated(view, savedInstanceState)
    }

}
