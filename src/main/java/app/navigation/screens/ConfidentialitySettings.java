package app.navigation.screens;

import kotlin.Unit;
import navigation.compose.ComposeDestination;
import navigation.compose.Named;

/**
 * Destination that takes no argument, hence Unit as its type parameter.
 */
public interface ConfidentialitySettings extends Destination<Unit>, ComposeDestination<Unit>, Named
{
}
