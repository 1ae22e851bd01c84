/*
 * Exercises the callback helpers shared by UiState and Resource: which of onSuccess, onEmpty and
 * onError fires for a value, in call order, and how hasMore compares a paginated result's total
 * with its loaded items.
 */
package com.jalrilia

import app.ResourcePaginated
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ResourceTest {
    @Test
    fun anEmptyResultGoesToOnEmptyAndAPartialPageHasMore() {
        val events = mutableListOf<String>()
        val empty: UiState<List<Int>> = UiState.Success(emptyList())
        empty.onSuccess { events += "success" }
        empty.onEmpty { events += "empty" }
        val page: UiState<ResourcePaginated<Int>> = Resource.Success(ResourcePaginated(totalItems = 3, data = listOf(1, 2)))
        page.onSuccess { events += "page ${it.data.size}" }
        Resource.Error(IllegalStateException("down")).onError { events += "error ${it.message}" }
        assertEquals(listOf("empty", "page 2", "error down"), events)

        // totalItems 3 with 2 loaded items leaves 1 to fetch, so hasMore is true; 2 of 2 leaves
        // none.
        assertTrue(page.hasMore())
        assertFalse(Resource.Success(ResourcePaginated(totalItems = 2, data = listOf(1, 2))).hasMore())
        assertFalse(UiState.Loading.hasMore())
    }
}
