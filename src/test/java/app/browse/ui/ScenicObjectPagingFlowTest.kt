package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** A scenic list from the paging flow is one page with the paging defaults. */
class ScenicObjectPagingFlowTest {
    @Test
    fun eachListIsOnePageWithTheDefaultPaging(): Unit = runBlocking {
        val page = ScenicObjectPagingFlow(flowOf(emptyList<ScenicObject>())).single()
        assertEquals(ResourcePaginated<ScenicObject>().currentPage, page.currentPage)
        assertEquals(ResourcePaginated<ScenicObject>().limit, page.limit)
    }
}
