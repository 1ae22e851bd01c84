/*
 * Refreshes the ghost ranking each time the observed flag is true. It finds the local
 * participant's position in Contributors.mates, shows it as a rank label, and pushes the current
 * Contributors items and active mate id into the list's MateAdapter. A step counter kept on the
 * fragment decides when h0 is called with that position, so the count persists across emissions.
 */
package mapmode

import androidx.lifecycle.Observer
import app.core2.Activity2
import app.play.listeners.Contributors
import com.jalrilia.trainingapps.helper.R
import logging.AppLogger
import ui.mate.MateAdapter

/**
 * Met à jour la liste des mates ghost dans le [MateAdapter] et scrolle périodiquement vers le mate local.
 *
 * S'exécute uniquement quand la valeur observée est vraie.
 */
internal class GhostListObserver(private val fragment: MapModeTrainingFragment) : Observer<Any?> { override fun onChanged(t: Any?) { val b = t as Boolean
            val a = fragment
            if (b) {
                AppLogger.logger.info("liste mate ghost: " + Contributors.mates)
                // Stays -1 when no mate is LOCAL, which shows rank 0 and passes -1 to h0.
                var currentPosition = -1
                val builder = StringBuilder()
                var i = 0
                for (mate in Contributors.mates) {
                    if (mate.type == Activity2.ActivityType2.LOCAL) {
                        currentPosition = i
                        break
                    }
                    i++
                }

                //force le scroll sur mon user toutes les 6 actualisations

                var c = a.ghostStepCount
                // Starting from 0, the counter reaches 5 after five calls, so the sixth call
                // triggers h0 and resets it.
                if (c > 4) {
                    a.binding.itemList.h0(currentPosition)

                    c = 0
                    a.ghostStepCount = c
                } else {
                    c++
                    a.ghostStepCount = c
                }
                // For example, a local mate at index 2 among 8 mates gives the suffix " (3/8)".
                val s = (a.resources.getString(R.string.ghost_rank) + " (" + (currentPosition + 1) + "/" + Contributors.mates.size + ")")
                builder.append(s)
                a.binding.emptyText.setText(builder.toString())
                var adapter: MateAdapter? = null
                if (a.binding.itemList
                        .adapter is MateAdapter
                ) adapter = a.binding.itemList
                    .adapter as MateAdapter?
                var mateId = 0
                // The adapter is null until AdapterSetupObserver has installed a MateAdapter; a
                // missing cadence value falls back to mate id 0.
                if (adapter != null) {
                    if (a.viewModel.cadence
                            .value != null
                    ) mateId = a.viewModel.cadence.value!!
                    adapter.activeMateId = mateId
                    adapter.items = Contributors.items
                    adapter.notifyDataSetChanged()
                }
            }
        } }
