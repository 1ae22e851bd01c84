/*
 * Runs a Retrofit service against an OkHttp interceptor that answers in place of the backend, so
 * no request leaves the process. The interceptor returns a 200 page body or a 404 error body
 * depending on the page query parameter. Because the service method returns ApiResponse, each
 * reply goes through the ScopedCallAdapterFactory. One test maps a success with
 * PaginatedResponseMapper and checks the data, the total and the page. The other passes the
 * failure to JalriliaApiErrorMapper and checks the status and the message.
 */
package app.network

import app.ResourcePaginated
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.api.JalriliaApiErrorMapper
import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

@RunWith(RobolectricTestRunner::class)
class ApiResponseCallsTest {

    interface NamesApi {
        @GET("names")
        suspend fun getNames(@Query("page") page: Int): ApiResponse<JalriliaApiResponse<List<String>>>
    }

    /** Answers in place of the backend: page 2 is a page of names, any other page a 404. */
    private val backend = Interceptor { chain ->
        val page = chain.request().url.queryParameter("page")
        // Only the exact string "2" gives the success body. A missing page parameter reads as
        // null, takes the 404 branch and appears as "null" inside the errors object.
        val (code, body) = if (page == "2") {
            200 to """{"data":["Alps","Dunes"],"meta":{"current_page":2,"total":26}}"""
        } else {
            404 to """{"message":"No such page","errors":{"page":"$page"}}"""
        }
        // Response.Builder needs a reason phrase to build. chain.proceed is never called, so the
        // api.test host is never contacted.
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("x")
            .body(body.toResponseBody("application/json".toMediaType())).build()
    }

    private val api = Retrofit.Builder()
        .baseUrl("https://api.test/v4/")
        .client(OkHttpClient.Builder().addInterceptor(backend).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
        .build()
        .create(NamesApi::class.java)

    @Test
    fun pageReplyBecomesTheRequestedPageWithItsTotal() = runBlocking {
        val reply = api.getNames(2)

        // The cast throws if the reply is not a Success. The request and the meta block both say
        // page 2, so the currentPage check cannot tell which of the two the mapper uses.
        val page = (reply as ApiResponse.Success).map(PaginatedResponseMapper<String, String>(ResourcePaginated<String>(currentPage = 2, limit = 2)))
        assertEquals(listOf("Alps", "Dunes"), page.data)
        // The total comes from meta.total (26), not from the two items in the data list.
        assertEquals(26, page.totalItems)
        assertEquals(2, page.currentPage)
    }

    @Test
    fun errorReplyKeepsTheBackendMessageAndStatus() = runBlocking {
        val reply = api.getNames(9)

        // A non-2xx status must surface as Failure.Error, which carries the response, rather than
        // as Failure.Exception.
        assertTrue(reply is ApiResponse.Failure.Error)
        // The mapper turns the error reply into a status code and the "message" field of the JSON
        // body.
        val error = JalriliaApiErrorMapper.toJalriliaApiError(reply as ApiResponse.Failure.Error<*>)
        assertEquals(404, error.code)
        assertEquals("No such page", error.message)
    }
}
