@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.equipment.management

import kotlinx.coroutines.CoroutineScope
import app.devicedata.MessageLevel as MessageType
import app.devicedata.UiMessage
import androidx.compose.material3.SnackbarDuration
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Renames an equipment entry, then confirms with a long success snackbar.
 */
class EquipmentRenameAction(
    private val viewModel: EquipmentManagementScreenViewModel,
    private val item: AddedEquipmentState,
    private val name: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>,
    ): Any? = (create(p1, p2) as EquipmentRenameAction).invokeSuspend(Result.success(Unit))

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> =
        EquipmentRenameAction(viewModel, item, name, completion as Continuation<Any?>)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val context = viewModel
        val profileManager = context.profileManager
        val profileId = profileManager.profileId
        val selectedPeripheralId = item.id
        // Switches to the renamed equipment first if it is not current. The rename itself always
        // uses item.id.
        if (profileId != selectedPeripheralId) {
            profileManager.switchProfile(context.sharedPreferences, selectedPeripheralId)
        }
        context.equipmentStore.renameEquipment(item.id, name)
        val snackbarType: SnackbarDuration = SnackbarDuration.Long
        // Shown only after renameEquipment returns. If it throws, no message appears.
        context.showMessage(UiMessage(MessageType.SUCCESS, null, 2132019478, snackbarType))
        return Unit
    }
}
