/*
 * Keeps the view model's profilesState in step with the stored profiles. invoke collects the
 * store's flow of all profiles and stays suspended for as long as that flow keeps emitting. For
 * each emitted list, the collector calls connectEquipment and maps every JalriliaProfile to an
 * AddedEquipmentState. It then replaces profilesState.value with the finished list.
 */
@file:Suppress("UNCHECKED_CAST")

package app.equipment.management

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.sensor.MachineType
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import kotlinx.coroutines.flow.Flow
import app.data.db.JalriliaProfile

class EquipmentListLoader(
    private val viewModel: EquipmentManagementScreenViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = this.viewModel
        val jalriliaProfiles = context.equipmentStore!!.getAllAsFlow() as Flow<Any?>
        jalriliaProfiles.collect(EquipmentListCollector(context))
    }

    /**
     * Receives each list emitted by the store's flow and rebuilds the whole equipment list from
     * it.
     */
    class EquipmentListCollector(
        private val viewModel: EquipmentManagementScreenViewModel,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // An emission that is not a List throws ClassCastException here, which ends the
            // collection.
            val list = value as List<*>
            val context = viewModel

            context
                .profileManager
                .connectEquipment()

            val destination: MutableList<AddedEquipmentState> = ArrayList(list.size)

            val iterator: Iterator<*> = list.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next() as JalriliaProfile
                val id = item.id
                // Only the entry whose non-null id equals the profile manager's current id is
                // marked primary, so a null id is never marked.
                val isCurrentEquipment = id != null && id == context.profileManager.profileId
                // Any exception in this lookup falls back to the fixed icon resource below,
                // including a missing repository record caught by !! or a failing fromType.
                val icon = try {
                    MachineType.fromType(context.equipmentRepository!!.findById(item.id)!!.equipmentType).iconRes
                } catch (e: Exception) {
                    // Default equipment icon
                    2131231705
                }
                // A null id, name, modelName or manufacturerName throws here, and nothing catches
                // it, so the whole collection stops.
                destination.add(
                    AddedEquipmentState(
                        id = id!!,
                        name = item.name!!,
                        modelName = item.modelName!!,
                        manufacturerName = item.manufacturerName!!,
                        equipmentTypeIconRes = icon,
                        isPrimaryProfile = isCurrentEquipment,
                    ),
                )
            }

            // The state is assigned once, after the loop, so observers only ever see a complete
            // list.
            context.profilesState.value = destination
        }
    }
}
