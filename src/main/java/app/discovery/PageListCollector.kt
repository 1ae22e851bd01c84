package app.discovery

import app.ResourcePaginated

// Wraps each emitted list in a ResourcePaginated before passing it downstream
class PageListCollector<T>(private val delegate: Xh.g_2<Any?>) : Xh.g_2<List<T>> {
    override suspend fun c(value: List<T>) {
        // Only data is set; every other ResourcePaginated field keeps its constructor default.
        val page = ResourcePaginated<T>(data = value)
        delegate.c(page)
    }
}
