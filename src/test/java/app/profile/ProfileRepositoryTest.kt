package app.profile

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
import app.core2.AppUtils
import app.network.AccountApi
import app.settings.ApplicationStateHandler
import calladapter.ScopedCallAdapterFactory
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalrilia.UserGender
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.BackendStandInRule
import java.text.SimpleDateFormat
import java.util.Locale

/** The signed-in user's profile, read and updated through the app's ProfileRepository on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileRepositoryTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    private fun repository(): ProfileRepository {
        val signIn = Request.Builder().url(backend.url + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()).build()
        val token = OkHttpClient().newCall(signIn).execute().use {
            Gson().fromJson(JsonParser.parseString(it.body!!.string()).asJsonObject["data"], UserObject::class.java).getAccessToken()
        }
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        val api = Retrofit.Builder().baseUrl(backend.url + "v4/").client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build().create(AccountApi::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        val handler = ApplicationStateHandler(monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        return ProfileRepository(monitoring, config, store, handler, api)
    }

    @Test
    fun updatedProfileComesBackWithItsGenderAndBirthdate(): Unit = runBlocking {
        val repository = repository()
        val profile = repository.fetchProfile().single()!!
        assertEquals("Alice Martin", profile.about?.fullName)

        val birthdate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("1991-05-20")
        val changed = profile.copy(about = profile.about?.copy(gender = UserGender.FEMALE, birthdate = birthdate))
        repository.updateMyProfile(changed).single()
        val stored = repository.fetchProfile().single()!!
        assertEquals(UserGender.FEMALE, stored.about?.gender)
        assertEquals(birthdate, stored.about?.birthdate)
        assertEquals("Alice Martin", stored.about?.fullName)
    }
}
