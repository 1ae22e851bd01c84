package app.playlist.form

import F.C_2
import F.X_2
import F.c_2

object ItemTypeLambda : (C_2) -> c_2 {
    /**
     * Identical to ItemIdLambda; FooterLambda passes this instance with footerContent.
     */
    override fun invoke(it: C_2) = c_2(X_2.a(it.a()))
}
