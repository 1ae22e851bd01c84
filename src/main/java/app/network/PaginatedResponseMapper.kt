package app.network

import app.ResourcePaginated

/**
 * A [PaginatedMapper] that keeps the reply's items as they are.
 */
class PaginatedResponseMapper<T, R>(pagingRequest: ResourcePaginated<out Any?>) :
    PaginatedMapper<T, R>(pagingRequest, { @Suppress("UNCHECKED_CAST") (it as R) })
