/*
 * Gives implementers one read-only integer distance property.
 */
package app.metrics

interface HasDistance {
    val distance: Int
}
