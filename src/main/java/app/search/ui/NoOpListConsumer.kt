/*
 * List callback that drops whatever list it gets, where changes don't matter.
 */
package app.search.ui

object NoOpListConsumer : (List<*>) -> Unit {
    override fun invoke(p1: List<*>) {}
}
