/*
 * Holds two composable renderers that follow one pattern. Each remembers a destination scope keyed
 * only on navController, draws either the destination's own content with that scope or a supplied
 * ContentOverride, and then, if the composer returns a non-null object, stores on it a block
 * carrying every argument. renderHost builds an AnimatedDestination that also receives the z_2
 * owner. renderScreen builds a DestinationBase.ScopedDestination with no owner and stores an
 * EntryFactory instead of a RenderHostBlock.
 */
package navigation.compose;

import Y.D0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

import nav.destination.AnimatedDestination;
import nav.destination.DestinationBase;
import navigation.ObservableValue;
import overrides.ContentOverride;
import overrides.ContentOverrides;
import x.z_2;

/**
 * Renders navigation destinations, either inside an animation scope
 * ({@link #renderHost}) or on their own ({@link #renderScreen}).
 */
public final class NavGraphRenderer {

    /**
     * Static and non-final, so one assignment is shared by every caller in the process. Its five
     * parameters mirror a destination render call plus a ContentOverrides collection.
     */
    public static Function5<? super w3.u_2, ? super ComposeDestination<?>, ? super w3.v_2, ? super Function3<? super ObservableValue<?>, ? super Y.l_2, ? super Integer, Unit>, ? super ContentOverrides, Unit>
            contentRenderer;

    /**
     * Because only navController is the remember key, passing a new owner, navigatorHost or
     * entryProvider with the same controller keeps the scope built from the earlier values.
     */
    public static final void renderHost(
            final z_2 owner,
            final ComposeDestination destination,
            final w3.v_2 navigatorHost,
            final androidx.navigation.e_2 navController,
            final Function3 entryProvider,
            final ContentOverride lifecycleContent,
            Y.l_2 composer,
            final int changed
    ) {
        Y.n_2 restartComposer = composer.g(1226543258);
        restartComposer.v(1157296644);
        boolean entryChanged = restartComposer.J(navController);
        Object remembered = restartComposer.w();
        if (entryChanged || remembered == Y.l_2.a_2.a) {
            AnimatedDestination created = new AnimatedDestination<>(destination, navController, navigatorHost, owner, entryProvider);
            restartComposer.o(created);
            remembered = created;
        }

        restartComposer.V(false);
        AnimatedDestination scope = (AnimatedDestination) remembered;
        // When an override is present, the override renders in place of the destination's content,
        // and the remembered scope goes unused for drawing.
        if (lifecycleContent == null) {
            restartComposer.v(1573557913);
            destination.renderContent(
                    scope,
                    restartComposer,
                    0
            );
            restartComposer.V(false);
        } else {
            restartComposer.v(1573557972);
            lifecycleContent.render();
            restartComposer.V(false);
        }

        D0_2 restartScope = restartComposer.Z();
        if (restartScope != null) {
            // RenderHostBlock receives the same seven values this call received, so replaying it
            // redraws the same destination.
            restartScope.d = new RenderHostBlock(owner, destination, navigatorHost, navController, entryProvider, lifecycleContent, changed);
        }
    }

    /**
     * Follows the same flow as renderHost without an animation owner. Its scope type and restart
     * block differ, but the key is still only navController.
     */
    public static final void renderScreen(
            final ComposeDestination destination,
            final w3.v_2 navigatorHost,
            final androidx.navigation.e_2 navController,
            final Function3 entryProvider,
            final ContentOverride lifecycleContent,
            Y.l_2 composer,
            final int changed
    ) {
        Y.n_2 restartComposer = composer.g(1622415955);
        restartComposer.v(1157296644);
        boolean entryChanged = restartComposer.J(navController);
        Object remembered = restartComposer.w();
        if (entryChanged || remembered == Y.l_2.a_2.a) {
            // The scope is created without an owner because this variant takes none.
            remembered = new DestinationBase.ScopedDestination<>(destination, navController, navigatorHost, entryProvider);
            restartComposer.o(remembered);
        }

        restartComposer.V(false);
        DestinationBase.ScopedDestination scope = (DestinationBase.ScopedDestination) remembered;
        if (lifecycleContent == null) {
            restartComposer.v(1923442409);
            destination.renderContent(
                    scope,
                    restartComposer,
                    0
            );
            restartComposer.V(false);
        } else {
            restartComposer.v(1923442468);
            lifecycleContent.render();
            restartComposer.V(false);
        }

        D0_2 restartScope = restartComposer.Z();
        if (restartScope != null) {
            // EntryFactory carries the six arguments of this call.
            restartScope.d = new EntryFactory(destination, navigatorHost, navController, entryProvider, lifecycleContent, changed);
        }
    }
}
