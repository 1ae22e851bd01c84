package testing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.core2.AppUtils
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalrilia.tunturiroutes.Tunturi
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The application's own DI component with the device online and alice's session in its store, as after
 * her login on the backend stand-in at [backendUrl]; [model] builds a view model as its view-model component does.
 */
class SignedInComponent(private val backendUrl: String) {
    val app: Tunturi = ApplicationProvider.getApplicationContext()
    val token: String
    val component: AppComponent

    init {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val alice = call(Request.Builder().url(backendUrl + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()))["data"].asJsonObject
        token = alice["userAccessToken"].asString
        component = app.generatedComponent as AppComponent
        component.userPreferencesProvider.get().saveSession(token, alice["id"].asInt)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> model(name: String): T =
        ViewModelComponentImpl(component, null, SavedStateHandle()).hiltViewModelMap[name]!!.get() as T

    /** GET [path] of the stand-in's v4 API as alice. */
    fun get(path: String): JsonObject = call(Request.Builder().url("${backendUrl}v4/$path").header("Authorization", "Bearer $token"))

    private fun call(request: Request.Builder): JsonObject =
        OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}

/** Runs the main looper until [done] or ten seconds. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
