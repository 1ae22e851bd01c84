package app.playlist.form

import F.Q_2
import F.T_2
import Y.l0_2
import Y.m0_2
import app.ResourcePaginated
import com.jalrilia.common.ui.TrainingState
import persistentmap.a_2

/**
 * Adds one grid item per loaded training state.
 */
internal class TrainingStatesBuilder(
    val scope: T_2,
    val states: l0_2,
    val showDialog: m0_2<Boolean>,
) : (ResourcePaginated<TrainingState>) -> Unit {

    /**
     * Calls Q_2.a once per element of data.data, in list order; an empty data list makes no call.
     */
    override fun invoke(data: ResourcePaginated<TrainingState>) {
        data.data.map { item ->
            Q_2.a(scope, null, a_2(-967157607, true, EditButtonItem(item, states, showDialog)), 7)
        }
    }
}
