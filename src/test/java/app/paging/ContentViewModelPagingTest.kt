package app.paging

import app.ResourcePaginated
import com.jalrilia.Resource
import org.junit.Assert.assertEquals
import org.junit.Test

/** The page requests of the content lists: the next page after a loaded one, the first on a reset or before any. */
class ContentViewModelPagingTest {
    @Test
    fun nextPageFollowsTheLoadedOneUnlessReset() {
        val loaded = Resource.Success(ResourcePaginated<Any>(currentPage = 2, data = listOf("a")))
        assertEquals(3, ContentViewModel.paginate<Any>(emptyMap(), loaded, false).currentPage)
        assertEquals(1, ContentViewModel.paginate<Any>(emptyMap(), loaded, true).currentPage)
        assertEquals(1, ContentViewModel.paginate<Any>(emptyMap(), Resource.Loading, false).currentPage)
    }
}
