package app.showall.filter

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

object TopBarTitleContent : Function2<Composer, Int, Unit> {

    override fun invoke(c: Composer, changed: Int) {
        // This two-argument form checks the 0xB mask instead of 0x51, with the same skip rule.
        if (changed and 0xB == 0x2 && c.skipping) {
            c.skipToGroupEnd()
            return
        }
        W.J2_2.b(Q.c_2.a(), stringResource(app.R.string.logo_show_all, c), null, 0L, c, 0, 0xC)
    }
}
