package app.navigation.screens;

import com.ramcosta.composedestinations.spec.Direction;

import kotlin.Unit;

/**
 * Destination that takes no argument, hence Unit as its type parameter; it is its own direction.
 */
public interface ConfidentialitySettings extends Destination<Unit>, Direction
{
}
