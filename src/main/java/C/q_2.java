/*
 * Remembers a boolean state that starts false and keeps the same object across recompositions. It
 * launches a side effect keyed on the provider and built from p_2 with the provider and state,
 * then returns the state.
 */
package C;

import Y.P_2;
import Y.i1_2;
import Y.m0_2;
import Y.x1_2;

import kotlin.jvm.functions.Function2;

import y.S_2;

public final class q_2 {
    public static final m0_2 a(j_2 stateProvider, Y.l_2 composer, int i) {
        Object stored = S_2.a(-1692965168, -492369756, composer);
        Y.l_2.a_2.a emptyMarker = Y.l_2.a_2.a;
        // The empty marker appears only on first use, so the state is created once and stored for
        // later calls.
        if (stored == emptyMarker) {
            stored = i1_2.f(Boolean.FALSE, x1_2.a);
            composer.o(stored);
        }
        composer.I();
        m0_2 state = (m0_2) stored;
        composer.v(727844388);
        boolean changed = composer.J(stateProvider) | composer.J(state);
        Object block = composer.w();
        // The effect block is recreated when the provider or the state changed, or when no block
        // is stored yet; otherwise the cached one is reused.
        if (changed || block == emptyMarker) {
            block = new p_2(stateProvider, state, null);
            composer.o(block);
        }
        Function2 effect = (Function2) block;
        composer.I();
        P_2.d(composer, stateProvider, effect);
        composer.I();
        return state;
    }
}
