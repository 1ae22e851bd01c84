/*
 * A lazy-list key function that keys each filter by its id.
 */
package app.filter.ui

import com.jalrilia.filter.Filter

internal val FilterIdKeySelector = { _: Int, item: Filter -> item.id }
