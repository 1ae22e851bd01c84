/*
 * Builds six samples once, when ButtonSamples is first accessed: each is a g0.a_2 call with an int
 * key, false and one of the singleton lambdas below. Only the first result is kept, in
 * defaultSample; the init block discards the other five. Each lambda masks its `changed` argument
 * and, when the masked value matches and comp.h() is true, only calls comp.E(). Otherwise it makes
 * its composable calls: most emit a w6_2.b title and then TextButton or LoadingButton calls, each
 * with its own click singleton.
 */
package app.ui

import W.D0_2
import W.E0_2
import W.e4_2
import W.w6_2
import Y.l_2
import androidx.compose.ui.Modifier

object ButtonSamples {
    @JvmField
    val defaultSample = g0.a_2(-1849472700, false, DividerSampleLambda.instance)

    init {
        g0.a_2(1469507216, false, TextButtonSampleLambda.instance)
        g0.a_2(-143120007, false, ResStringButtonSampleLambda.instance)
        g0.a_2(618761304, false, IconButtonSampleLambda.instance)
        g0.a_2(1380642615, false, TextOnlyButtonSampleLambda.instance)
        g0.a_2(2142523926, false, ButtonLoaderStatesLambda.instance)
    }

    object DividerSampleLambda : (l_2, Int) -> Unit {
        /**
         * The object itself, which is the reference ButtonSamples passes to g0.a_2.
         */
        val instance = DividerSampleLambda
        override fun invoke(comp: l_2, changed: Int) {
            // Mask 0xb keeps bits 0, 1 and 3, for example changed 2 gives 2 and matches, while
            // changed 3 gives 3 and does not.
            if ((changed and 0xb) == 2 && comp.h()) {
                comp.E()
            } else {
                val modifier = androidx.compose.foundation.layout.g_2.o(Modifier, ae.g_2.a(24, comp))
                // The cast throws ClassCastException if comp.z(E0_2.a_5) returns anything other
                // than a D0_2.
                e4_2.c(0.0f, 0, 0, 28, (comp.z(E0_2.a_5) as D0_2).b, 0L, comp, modifier)
            }
        }
    }

    object TextButtonSampleLambda : (E.c_2, l_2, Int) -> Unit {
        val instance = TextButtonSampleLambda
        override fun invoke(scope: E.c_2, comp: l_2, changed: Int) {
            // Mask 0x51 keeps bits 0, 4 and 6, and 16 needs bit 4 alone: changed 0x12 matches,
            // changed 0x11 does not.
            if ((changed and 0x51) == 16 && comp.h()) {
                comp.E()
            } else {
                w6_2.b("Button with text in string", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, comp, 6, 0, 131070)
                // The int right after comp is 48 here and in the text-only sample, but 0 in the
                // resString and icon samples. The last int is 1005 here.
                TextButton(null, "Click me!", null, false, 2131231697, null, 0L, false, 0L, false,
                    TextButtonSampleClick.instance, comp, 48, 6, 1005)
            }
        }
    }

    object ResStringButtonSampleLambda : (E.c_2, l_2, Int) -> Unit {
        val instance = ResStringButtonSampleLambda
        override fun invoke(scope: E.c_2, comp: l_2, changed: Int) {
            if ((changed and 0x51) == 16 && comp.h()) {
                comp.E()
            } else {
                w6_2.b("Button with resString", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, comp, 6, 0, 131070)
                // The label is computed from K0.g_2.b(2132017217, comp) on each run instead of
                // being a literal.
                TextButton(null, K0.g_2.b(2132017217, comp), null, false, 2131231217, null, 0L, false, 0L, false,
                    ResStringButtonSampleClick.instance, comp, 0, 6, 1005)
            }
        }
    }

    object IconButtonSampleLambda : (E.c_2, l_2, Int) -> Unit {
        val instance = IconButtonSampleLambda
        override fun invoke(scope: E.c_2, comp: l_2, changed: Int) {
            if ((changed and 0x51) == 16 && comp.h()) {
                comp.E()
            } else {
                w6_2.b("Button with icon but without text", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, comp, 6, 0, 131070)
                // The label is null, and the last int is 1007 instead of 1005.
                TextButton(null, null, null, false, 2131232044, null, 0L, false, 0L, false,
                    IconButtonSampleClick.instance, comp, 0, 6, 1007)
            }
        }
    }

    object TextOnlyButtonSampleLambda : (E.c_2, l_2, Int) -> Unit {
        val instance = TextOnlyButtonSampleLambda
        override fun invoke(scope: E.c_2, comp: l_2, changed: Int) {
            if ((changed and 0x51) == 16 && comp.h()) {
                comp.E()
            } else {
                w6_2.b("Button without icon but with text", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, comp, 6, 0, 131070)
                // Null goes in the slot where the other samples pass an int, and the last int is
                // 1021.
                TextButton(null, "My text here", null, false, null, null, 0L, false, 0L, false,
                    TextOnlyButtonSampleClick.instance, comp, 48, 6, 1021)
            }
        }
    }

    object ButtonLoaderStatesLambda : (E.c_2, l_2, Int) -> Unit {
        val instance = ButtonLoaderStatesLambda

        override fun invoke(scope: E.c_2, comp: l_2, changed: Int) {
            if ((changed and 0x51) == 16 && comp.h()) {
                comp.E()
            } else {
                w6_2.b("Button loader with 3 different state", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, comp, 6, 0, 131070)
                // Layout node that holds the three loader buttons
                comp.v(693286680)
                val modifier = Modifier
                // The measure policy is built before any node call because comp.D and comp.n come
                // later.
                val measurePolicy = D.G0_2.a(D.d_2.a, k0.b_2.a_2.j, comp)
                comp.v(-1323940314)
                // The hash is read once and used both for the comparison before x.H_2.a and as its
                // arguments.
                val compositeKeyHash = comp.F()
                val localMap = comp.m()
                val nodeFactory = F0.e_2.a_2.b_5
                val content = D0.v_2.a(modifier)
                // Unless comp.i() is a Y.f_2, Y.j_2.b() runs and a NullPointerException is thrown,
                // so none of the calls below are made.
                if (comp.i() !is Y.f_2) {
                    Y.j_2.b()
                    throw NullPointerException()
                }
                comp.C()
                // The same comp.e() result later also forces x.H_2.a to run.
                if (comp.e()) {
                    comp.D(nodeFactory)
                } else {
                    comp.n()
                }
                Y.y1_2.a(comp, measurePolicy, F0.e_2.a_2.e)
                Y.y1_2.a(comp, localMap, F0.e_2.a_2.d_4)
                val setCompositeKeyHash = F0.e_2.a_2.f
                // Skipped only when comp.e() is false and comp.w() equals the hash read earlier.
                if (comp.e() || comp.w() != compositeKeyHash) {
                    x.H_2.a(compositeKeyHash, comp, compositeKeyHash, setCompositeKeyHash)
                }
                O.b_2.a(0, content, Y.V0_2(comp), comp, 2058660585)
                // The three calls differ only in the IconResource value and the click object.
                // SUCCESS also passes 2131231305, and its last int is 233, which is 249 with bit 4
                // cleared.
                LoadingButton(null, IconResource.IDLE, 2132018146, null, null, false, false, null,
                    IdleLoaderSampleClick.instance, comp, 100663344, 249)
                LoadingButton(null, IconResource.LOADING, 2132018146, null, null, false, false, null,
                    LoadingLoaderSampleClick.instance, comp, 100663344, 249)
                LoadingButton(null, IconResource.SUCCESS, 2132018146, null, 2131231305, false, false, null,
                    SuccessLoaderSampleClick.instance, comp, 100663344, 233)
                // Last call of the sequence that begins with comp.v(693286680). It must follow all
                // three LoadingButton calls.
                O.b0_2.a(comp)
            }
        }
    }
}
