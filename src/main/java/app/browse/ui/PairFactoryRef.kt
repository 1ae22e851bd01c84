/*
 * Exposes the Pair constructor as a suspend function that combines a paginated resource with a
 * list.
 */
package app.browse.ui

import app.ResourcePaginated

internal val PAIR_FACTORY: suspend (ResourcePaginated<*>, List<*>) -> Pair<ResourcePaginated<*>, List<*>> = ::Pair
