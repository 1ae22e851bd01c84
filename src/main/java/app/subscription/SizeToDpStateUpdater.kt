package app.subscription

import b1.e_2
import b1.h_2
import D0.q_2
import Y.m0_2

/**
 * Splits the packed long from a(): high 32 bits set width, low 32 bits set height.
 */
class SizeToDpStateUpdater(private val sizeState: e_2, private val widthState: m0_2<h_2>, private val heightState: m0_2<h_2>) : Function1<q_2, Unit> {
    override fun invoke(obj: q_2) {
        this.widthState.value = this.sizeState.J0((obj.a() shr 32).toInt())
        this.heightState.value = this.sizeState.J0((obj.a() and 4294967295L).toInt())
    }
}
