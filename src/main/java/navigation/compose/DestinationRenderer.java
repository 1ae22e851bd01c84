/*
 * A composable body that draws one ComposeDestination inside a layout scope. It remembers a
 * LayoutScopeDestination keyed on navController and builds a new one only when the controller
 * changes. It then either lets the destination render its own content with that scope or, when a
 * ContentOverride is given, renders the override instead. Finally, if the composer returns a
 * non-null object, it stores on it a RenderBlock carrying all of this call's arguments.
 */
package navigation.compose;

import Y.D0_2;

import destinations.LayoutScopeDestination;

import kotlin.jvm.functions.Function3;

import overrides.ContentOverride;

public final class DestinationRenderer {

    public static final void render(
            final D.s_2 owner,
            final ComposeDestination destination,
            final w3.v_2 navigatorHost,
            final androidx.navigation.e_2 navController,
            final Function3 entryProvider,
            final ContentOverride lifecycleContent,
            Y.l_2 composer,
            final int changed
    ) {
        Y.n_2 restartComposer = composer.g(-883920641);
        restartComposer.v(1157296644);
        boolean entryChanged = restartComposer.J(navController);
        Object remembered = restartComposer.w();
        // A new scope is built when the controller changed or when the stored value is that
        // constant. Otherwise the earlier scope is reused, even if owner, navigatorHost or
        // entryProvider differ.
        if (entryChanged || remembered == Y.l_2.a_2.a) {
            LayoutScopeDestination created = new LayoutScopeDestination<>(destination, navController, navigatorHost, owner, entryProvider);
            restartComposer.o(created);
            remembered = created;
        }

        restartComposer.V(false);
        LayoutScopeDestination scope = (LayoutScopeDestination) remembered;
        // A null override selects the destination's own rendering. The override is never given the
        // scope, although the scope is still built and remembered.
        if (lifecycleContent == null) {
            restartComposer.v(1573550665);
            destination.renderContent(
                    scope,
                    restartComposer,
                    64
            );
            restartComposer.V(false);
        } else {
            restartComposer.v(1573550724);
            lifecycleContent.render();
            restartComposer.V(false);
        }

        D0_2 restartScope = restartComposer.Z();
        if (restartScope != null) {
            // The block captures every argument, including changed, so replaying it repeats this
            // exact call.
            restartScope.d = new RenderBlock(owner, destination, navigatorHost, navController, entryProvider, lifecycleContent, changed);
        }
    }
}
