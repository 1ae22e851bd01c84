package navigation.compose;

import android.os.Bundle;

import java.util.List;

import nav.destination.ComposableNavScope;

/**
 * A navigation destination: its content, transitions, deep links,
 * arguments and argument parsing.
 */
public interface ComposeDestination<T> extends AppTheme {

    TransitionSpec getTransitions();

    /**
     * Renderers pass flags straight through: DestinationRenderer sends 64, NavGraphRenderer sends
     * 0.
     */
    void renderContent(ComposableNavScope<T> params, Y.l_2 composer, int flags);

    List<androidx.navigation.i_2> getDeepLinks();

    T parseArguments(Bundle args);

    List<w3.c_2> getArguments();

    String getPath();
}
