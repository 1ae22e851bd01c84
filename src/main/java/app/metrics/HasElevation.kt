/*
 * Gives implementers one read-only floating-point elevation property.
 */
package app.metrics

interface HasElevation {
    val elevation: Float
}
