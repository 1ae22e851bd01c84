package app.navigation.screens;

import navigation.compose.ComposeDestination;

/**
 * Common base for app screens; T passes through unchanged to ComposeDestination.
 */
public interface Destination<T> extends ComposeDestination<T>
{
}
