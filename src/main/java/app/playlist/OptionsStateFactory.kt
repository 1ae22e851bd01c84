/*
 * Creates a MutableState starting at ModalSelected.Options; as the rememberSaveable initialiser it
 * makes the playlist sheet start on its options menu.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.contentdetails.ModalSelected

internal object OptionsStateFactory : () -> MutableState<ModalSelected> {
    override fun invoke(): MutableState<ModalSelected> = mutableStateOf(ModalSelected.Options)
}
