package app.navigation.screens;

import com.ramcosta.composedestinations.spec.Direction;

import kotlin.Unit;
import navigation.compose.Named;

/**
 * Destination that takes no argument, hence Unit as its type parameter; it is its own direction,
 * named by its route.
 */
public interface ConfidentialitySettings extends Destination<Unit>, Direction, Named
{
    @Override
    default String getName() {
        return getRoute();
    }
}
