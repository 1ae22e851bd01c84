package app.playlist.form

import D0.f_2
import G0.e0_2
import K4.h_2
import Y.F0_2
import Y.l_2
import android.content.Context
import androidx.compose.ui.Modifier
import java.io.File
import z.X_2

/**
 * Shows the local photo at [photoPath], or the image at [photoUrl] when the path is empty.
 */
fun PhotoImage(
    modifier: Modifier?,
    photoPath: String,
    photoUrl: String?,
    composer: l_2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val group = composer.g(697781698)
    // Bit 1 of defaults means modifier was omitted; it is then replaced by Modifier before
    // drawing.
    val modifierDefault = defaults and 1
    var actualModifier = modifier
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        // With no change bits given for modifier, J picks 4 or 2 for its slot.
        dirty = (if (group.J(modifier)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (group.J(photoPath)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (group.J(photoUrl)) 256 else 128)
    }
    // 146 is 2 + 16 + 128, the values chosen above when J returned false for all three arguments.
    if ((dirty and 0x2db) == 146 && group.h()) {
        group.E()
    } else {
        if (modifierDefault != 0) {
            actualModifier = Modifier
        }
        val request = h_2.a_2(group.z(e0_2.b_5) as Context)
        // The request is built from photoPath even when empty; that painter is drawn only on the
        // non-empty branch.
        request.c = File(photoPath)
        val painter = B4.q_2.a(request.a(), group, 8)
        val contentScale = f_2.a_2.a

        // An empty photoPath falls back to photoUrl, which may be null.
        if (photoPath != "") {
            // Each branch opens its own group key and closes it with V(false) before leaving.
            group.v(-1052973338)
            X_2.a(
                painter, null, actualModifier, null, contentScale, 0.0f, null, group,
                ((dirty shl 6) and 0x380) or 0x6030, 104
            )
            group.V(false)
        } else {
            group.v(-1052787710)
            B4.p_2.a(
                photoUrl, null, actualModifier, null, contentScale, null, 0, group,
                ((dirty shr 6) and 0xe) or 0x180030 or ((dirty shl 6) and 0x380), 952
            )
            group.V(false)
        }
    }
    val scope = group.Z()
    if (scope != null) {
        // Captures the resolved modifier, so a re-run may see Modifier instead of the null first
        // passed.
        val recomposeModifier = actualModifier
        // Re-runs this function with the same arguments on recomposition.
        scope.d = { nextComposer: l_2, _: Int ->
            PhotoImage(recomposeModifier, photoPath, photoUrl, nextComposer, F0_2.a(changed or 1), defaults)
        }
    }

}
