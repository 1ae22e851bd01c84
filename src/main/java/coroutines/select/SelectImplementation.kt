/*
 * Tracks the outcome of a select in one volatile state field, which changes only by
 * compare-and-set inside retry loops. The state starts as REGISTERED. trySelect turns it into a
 * list holding the first clientObject and then appends each later one. onCancel swaps any state
 * other than COMPLETED to CANCELLED. matches is true only when trySelect returns 1, and invoke
 * sends cancellation to onCancel.
 */
package coroutines.select

import coroutines.BusyState
import coroutines.CancelHandler
import coroutines.Waiter
import coroutines.internal.Segment
import coroutines.internal.Symbol
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@PublishedApi
internal class SelectImplementation<R>
    : CancelHandler(),
    Matcher,
    Waiter {
    companion object {
        /**
         * The updater finds its field by the name "state", so renaming that field makes newUpdater
         * throw when the companion is initialized.
         */
        @JvmField
        internal val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SelectImplementation::class.java, Any::class.java, "state"
        )
    }

    @Volatile
    private var state: Any? = REGISTERED

    override fun matches(clientObject: Any?, match: Any?): Boolean = trySelect(clientObject, match) == 1

    override fun registerSegment(segment: Segment<*>, index: Int) {
    }

    override fun invoke(t: Throwable?) { onCancel(t) }

    override fun onCancel(cause: Throwable?) {
        while (true) {
            val curState = stateUpdater.get(this)
            when {
                // COMPLETED is final, so a cancel that arrives after completion leaves it
                // unchanged.
                curState === COMPLETED -> return
                else -> {
                    val newState: Symbol = CANCELLED
                    // A failed compare-and-set means another thread changed the state first, so
                    // the loop reads it again and retries.
                    if(
                        stateUpdater.compareAndSet(
                            this,
                            curState,
                            newState
                        )
                    ) { return }
                }
            }
        }
    }

    /**
     * Returns 1 when clientObject was recorded, 2 when the select was cancelled, and 3 for
     * COMPLETED or a Cancelled instance.
     */
    fun trySelect(clientObject: Any?, match: Any?): Int {
        loop@while (true) {
            val curState = stateUpdater.get(this)
            when (curState) {
                // Spin until the state settles.
                is BusyState -> continue@loop
                COMPLETED, is SelectImplementation<*>.Cancelled -> return 3
                CANCELLED -> return 2
                REGISTERED -> {
                    val newState = listOf(clientObject)
                    if(
                        stateUpdater.compareAndSet(
                            this,
                            curState,
                            newState
                        )
                    ) return 1
                }
                else -> {
                    check(curState is List<*>) { "Unexpected state: $curState" }
                    // plus builds a new list, so the compare-and-set still checks against the
                    // exact list that was read; for example [a] with b gives [a, b].
                    val newState = curState + clientObject
                    if(
                        stateUpdater.compareAndSet(
                            this,
                            curState,
                            newState
                        )
                    ) return 1
                }
            }
        }
    }

    inner class Cancelled
}
