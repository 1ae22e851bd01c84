/*
 * Captures the avatar editor's arguments so that AvatarEditor.AvatarEditor can be called again
 * with a composer. The changed value passed to invoke is ignored, and changedFlags goes through
 * F0_2.a with 1 OR'd in.
 */
package app.heartrate

import Y.F0_2
import androidx.compose.runtime.Composer
import com.jalrilia.UiState
import com.jalrilia.common.HasAvatar
import java.io.File

class AvatarSheetContent(
    val avatar: HasAvatar,
    val onClose: Function0<Unit>,
    val files: UiState<File>,
    val enabled: Boolean,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer?, Int, Unit?> {

    override fun invoke(composer: Composer?, changed: Int) {
        // Recomposes the avatar editor with the captured arguments
        AvatarEditor.AvatarEditor(
            avatar,
            onClose,
            files,
            enabled,
            composer,
            F0_2.a(changedFlags or 1),
            defaultFlags,
        )
    }
}
