/*
 * Empty final class with no members, state or behavior of its own.
 */
package app.ui;

public final class MarkerHolder {
}
