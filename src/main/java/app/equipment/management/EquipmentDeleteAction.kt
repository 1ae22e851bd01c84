/*
 * Deletes the equipment tied to the current profile as a coroutine body. invoke builds a fresh
 * copy bound to the given continuation and runs invokeSuspend at once with a successful result.
 * invokeSuspend reads the profile id, clears the current profile, and then removes that id from
 * the equipment store and the repository, in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.equipment.management

import kotlinx.coroutines.CoroutineScope
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class EquipmentDeleteAction(
    private val viewModel: EquipmentManagementScreenViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>,
    ): Any? = (create(p1, p2) as EquipmentDeleteAction).invokeSuspend(Result.success(Unit))

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = EquipmentDeleteAction(viewModel, completion as Continuation<Any?>)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure handed to this resumption is rethrown here, before any profile state is
        // touched.
        result.getOrThrow()
        val context2 = viewModel
        val profileManager = context2.profileManager
        // The id is captured before clearCurrentProfile so that both deletes below use the id that
        // was current on entry.
        val profileId = profileManager.profileId
        profileManager.clearCurrentProfile()

        context2.equipmentStore.deleteEquipment(profileId)

        context2.equipmentRepository.deleteById(profileId)

        return Unit
    }
}
