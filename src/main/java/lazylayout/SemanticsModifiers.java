/*
 * Builds an AppendedSemanticsElement describing scrolling for a lazy layout and chains it onto the
 * given modifier. A coroutine-scope holder is created only when composer.w() yields the sentinel;
 * the element itself is rebuilt when that sentinel appears or any of five keys reports a change,
 * and it then gathers the data mirror, the scroll range, the optional actions and the provider's
 * semantics range.
 */
package lazylayout;

import androidx.compose.ui.semantics.AppendedSemanticsElement;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.reflect.KProperty0;

public final class SemanticsModifiers {
    public static final androidx.compose.ui.d_2 appendedSemantics(androidx.compose.ui.d_2 modifier, final KProperty0 data, final LazyScrollState scrollProvider, final A.P_2 orientation, final boolean isScrollable, final boolean reverseScroll, Y.l_2 composer) {
        composer.v(1070136913);
        composer.v(773894976);
        composer.v(-492369756);
        Object scopeHolder = composer.w();
        if (scopeHolder == Y.l_2.a_2.a) {
            Y.F_2 createdHolder = new Y.F_2(Y.P_2.h(EmptyCoroutineContext.a, composer));
            composer.o(createdHolder);
            scopeHolder = createdHolder;
        }

        composer.I();
        // This scope is the one that moveToEdge and appendItemFunction capture.
        final Uh.H_2 scope = ((Y.F_2) scopeHolder).a;
        composer.I();
        Object[] keys = new Object[]{data, scrollProvider, orientation, isScrollable, reverseScroll};
        composer.v(-568225417);
        boolean changed = false;

        int i;
        // |= instead of || makes composer.J run for each key, even after an earlier one has
        // returned true.
        for(i = 0; i < 5; ++i) {
            Object key = keys[i];
            changed |= composer.J(key);
        }

        Object remembered = composer.w();
        if (changed || remembered == Y.l_2.a_2.a) {
            // Any orientation other than A.P_2.Vertical sets vertical to false.
            final boolean vertical = orientation == A.P_2.Vertical;
            final StatefulComposableHelper stateMirror = new StatefulComposableHelper(data);
            L0.j_2 scrollRange = new L0.j_2(
                    new LoaderLoading(scrollProvider),
                    new AppConfig(scrollProvider),
                    reverseScroll
            );
            // The two action objects are built only when isScrollable is true; otherwise
            // LoaderIdle receives null for both.
            EquipmentMockConnexionStep moveToEdge = null;
            if (isScrollable) {
                moveToEdge = new EquipmentMockConnexionStep(vertical, scope, scrollProvider);
            }

            RemoveFavoriteCoroutine appendItemFunction = null;
            if (isScrollable) {
                appendItemFunction = new RemoveFavoriteCoroutine(data, scope, scrollProvider);
            }

            final L0.b_2 scrollRangeInfo = scrollProvider.getSemanticsScrollRange();
            LoaderIdle scrollProperties
                    = new LoaderIdle(stateMirror, vertical, scrollRange, moveToEdge, appendItemFunction, scrollRangeInfo);
            remembered = new AppendedSemanticsElement(scrollProperties, false);
            composer.o(remembered);
        }

        composer.I();
        androidx.compose.ui.d_2 result = modifier.k((androidx.compose.ui.d_2) remembered);
        composer.I();
        return result;
    }
}
