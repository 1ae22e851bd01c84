/*
 * Gives implementers one read-only integer duration property.
 */
package app.metrics

interface HasDuration {
    val duration: Int
}
