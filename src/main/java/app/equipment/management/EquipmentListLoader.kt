@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.equipment.management

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.sensor.MachineType
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.data.db.JalriliaProfile

/**
 * Collects observeEquipments() until the calling scope ends, turning each emission into
 * profilesState.
 */
class EquipmentListLoader(
    private val viewModel: EquipmentManagementScreenViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label = 0

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>,
    ): Any? = (create(p1, p2) as EquipmentListLoader).invokeSuspend(Result.success(Unit))

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = EquipmentListLoader(viewModel, completion as Continuation<Any?>)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        // Label 0 starts collecting and label 1 is the resume after collect ends or throws. Any
        // other label is invalid.
        when (this.label) {
            0 -> {
                result.getOrThrow()
                val context = this.viewModel
                val jalriliaProfiles = context.equipmentStore.observeEquipments()
                this.label = 1
                // Collect with this lambda as the continuation, so a resume lands in state 1
                val collect: suspend () -> Unit = { jalriliaProfiles.collect(EquipmentListCollector(context)) }
                if (collect.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                result.getOrThrow()
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }

    class EquipmentListCollector(
        private val viewModel: EquipmentManagementScreenViewModel,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            val list = value as List<*>
            val context = viewModel

            // Runs on every emission, before the list is rebuilt.
            context
                .profileManager
                .connectEquipment()

            val destination: MutableList<AddedEquipmentState> = ArrayList(list.size)

            val iterator: Iterator<*> = list.iterator()
            // Every profile needs a non-null id, name, manufacturerName and modelName. A null
            // throws and ends collection.
            while (iterator.hasNext()) {
                val item = iterator.next() as JalriliaProfile
                val id = item.id
                val isCurrentEquipment = id != null && id == context.profileManager.profileId
                // Any failure in the lookup, including a missing record, falls back to the default
                // icon.
                val icon = try {
                    MachineType.fromType(context.equipmentRepository.findById(item.id)!!.equipmentType).iconRes
                } catch (e: Exception) {
                    // Default equipment icon
                    2131231705
                }
                destination.add(
                    AddedEquipmentState(
                        id = id!!,
                        name = item.name!!,
                        modelName = item.manufacturerName!!,
                        manufacturerName = item.modelName!!,
                        equipmentTypeIconRes = icon,
                        isPrimaryProfile = isCurrentEquipment,
                    ),
                )
            }

            // Assigned only once the list is fully built, so observers never see a partial list.
            context.profilesState.value = destination
        }
    }
}
