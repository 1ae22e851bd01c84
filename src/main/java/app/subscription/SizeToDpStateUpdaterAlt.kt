package app.subscription

import b1.e_2
import b1.h_2
import D0.q_2
import Y.m0_2

class SizeToDpStateUpdaterAlt(private val sizeStateAlt: e_2, private val widthStateAlt: m0_2<h_2>, private val heightStateAlt: m0_2<h_2>) : Function1<q_2, Unit> {
    override fun invoke(obj: q_2) {
        // The high 32 bits of the packed value set width.
        this.widthStateAlt.value = this.sizeStateAlt.J0((obj.a() shr 32).toInt())
        // The mask keeps only the low 32 bits before narrowing to Int.
        this.heightStateAlt.value = this.sizeStateAlt.J0((obj.a() and 4294967295L).toInt())
    }
}
