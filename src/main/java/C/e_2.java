/*
 * Remembers a boolean state that starts false and keeps the same object across recompositions. It
 * launches a side effect keyed on the provider and built from the provider and that state, then
 * returns the state.
 */
package C;

import Y.P_2;
import Y.i1_2;
import Y.m0_2;
import Y.x1_2;

import kotlin.jvm.functions.Function2;

import y.S_2;

public final class e_2 {
    public static final m0_2 a(j_2 stateProvider, Y.l_2 composer, int i) {
        Object stored = S_2.a(-1805515472, -492369756, composer);
        Y.l_2.a_2.a emptyMarker = Y.l_2.a_2.a;
        // The composer hands back the empty marker only when nothing is stored yet, so the state
        // is created once and cached.
        if (stored == emptyMarker) {
            stored = i1_2.f(Boolean.FALSE, x1_2.a);
            composer.o(stored);
        }
        composer.I();
        m0_2 state = (m0_2) stored;
        composer.v(2084875410);
        boolean changed = composer.J(stateProvider) | composer.J(state);
        Object block = composer.w();
        // The effect block is rebuilt when the provider or the state changed, or when no block is
        // stored yet; otherwise the cached block is reused.
        if (changed || block == emptyMarker) {
            block = new d_2(stateProvider, state, null);
            composer.o(block);
        }
        Function2 effect = (Function2) block;
        composer.I();
        P_2.d(composer, stateProvider, effect);
        composer.I();
        return state;
    }
}
