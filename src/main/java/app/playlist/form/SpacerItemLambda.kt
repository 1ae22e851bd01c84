package app.playlist.form

import F.C_2
import F.X_2
import F.c_2

object SpacerItemLambda : (C_2) -> c_2 {
    /**
     * Paired with spacerContent as the last entry in TrainingGridContent.
     */
    override fun invoke(it: C_2) = c_2(X_2.a(it.a()))
}
