/*
 * Discards every emitted value, so callers run a flow only for completion.
 */
package com.jalrilia.contentdetails

import kotlinx.coroutines.flow.FlowCollector

object UnitCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
