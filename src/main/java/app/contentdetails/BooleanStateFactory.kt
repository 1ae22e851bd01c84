package app.contentdetails

import Y.MutableState
import Y.i1_2
import Y.x1_2

object BooleanStateFactory : () -> MutableState<Boolean> {

    /**
     * Each call returns a new state that starts as false.
     */
    override fun invoke(): MutableState<Boolean> = i1_2.f(false, x1_2.a)
}
