/*
 * Builds SocialApi on a Retrofit client whose OkHttp interceptor answers every request with one
 * fixed coaching, parsed by Gson and wrapped by ScopedCallAdapterFactory into an ApiResponse. The
 * test calls getCoachings for cycling with every filter null, then converts the first Success item
 * with toTrainingState. It checks that the large thumbnail and the author's username survive.
 */
package app.feed

import calladapter.ScopedCallAdapterFactory
import com.skydoves.sandwich.ApiResponse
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The signed-in user's own coachings are read as coachings: their author and thumbnails reach the list. */
@RunWith(RobolectricTestRunner::class)
class CoachingsListTest {

    /** Answers in place of the backend with one coaching, as the coaching lists give it. */
    private val backend = Interceptor { chain ->
        val body = """{"data":[{"id":21,"type":"coaching","hash_id":"c21","name":"Threshold intervals","sport":"cycling",
            "duration":3000,"quality":"good","tags":[],"urls":{},"thumbnails":{"large":"https://media.test/c21/l.jpg"},
            "author":{"id":3,"username":"coach_carla"}}],"meta":{"current_page":1,"total":1}}"""
        // The interceptor never calls chain.proceed, so no request leaves the client; the response
        // carries the incoming request because OkHttp's builder requires one.
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(body.toResponseBody("application/json".toMediaType())).build()
    }

    /**
     * The base URL is never contacted because the interceptor answers first, but Retrofit still
     * needs a valid URL ending in a slash.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://api.test/v4/")
        .client(OkHttpClient.Builder().addInterceptor(backend).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
        .build()
        .create(SocialApi::class.java)

    @Test
    fun myCoachingsKeepTheirAuthorAndThumbnail() = runBlocking {
        val reply = api.getCoachings("cycling", null, null, null, null, null, null, null, null, null, null, null)

        // The cast throws ClassCastException if the call returns anything but ApiResponse.Success.
        val state = (reply as ApiResponse.Success).data.data.first().toTrainingState()
        assertEquals(listOf("https://media.test/c21/l.jpg", "coach_carla"), listOf(state.thumbnail, state.author?.username))
    }
}
