package app.playlist.form

import F.C_2
import F.X_2
import F.c_2

/**
 * Same body as ItemTypeLambda and SpacerItemLambda, kept as a separate singleton.
 */
object ItemIdLambda : (C_2) -> c_2 {
    override fun invoke(it: C_2) = c_2(X_2.a(it.a()))
}
