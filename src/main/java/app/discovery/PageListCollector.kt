package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import app.ResourcePaginated

// Wraps each emitted list in a ResourcePaginated before passing it downstream
class PageListCollector<T>(private val delegate: FlowCollector<Any?>) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        // Only data is set; every other ResourcePaginated field keeps its constructor default.
        val page = ResourcePaginated<T>(data = value)
        delegate.emit(page)
    }
}
