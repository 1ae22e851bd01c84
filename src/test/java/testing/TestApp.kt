package testing

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.EquipmentApi
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.compose.screens.onboarding.connexionSteps.DeviceConnectionViewModel
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import equipment.EquipmentManager
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.legacy.SigningInterceptor
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.training.analytics.ScreenTag
import app.core.LogLevel
import app.core.DeviceType2
import app.core2.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.reflect.KClass
import scopes.AppScopes

/** What the tests through the app's repositories share: a monitoring that records nothing, the app's config, its signed API client. */
object TestApp {
    val monitoring = object : ApplicationMonitoring {
        override fun recordException(throwable: Throwable) {}
        override fun log(log: String, level: LogLevel) {}
        override fun logScreenView(context: Context, screen: ScreenTag) {}
    }

    fun config() = AppConfig("app", "App", "token", "key", "secret", "", "", "1.0.0", 1,
        emptySet(), "FR", false, false, false, DeviceType2.STANDARD)

    /** The app's v4 API on [backendUrl], its calls signed as the app signs them. */
    fun retrofit(backendUrl: String): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor(SigningInterceptor("1.0.0", "app-token", "app-key", "fr_FR", "test-signing-key")).build()
        return Retrofit.Builder().baseUrl("${backendUrl}v4/").client(client).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(AppScopes.shared)).build()
    }

    /** The app's API ([version]) on [backendUrl] with alice signed in: her bearer token on every call. */
    fun signedInRetrofit(backendUrl: String, version: String = "v4"): Retrofit {
        val signIn = Request.Builder().url(backendUrl + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()).build()
        val token = OkHttpClient().newCall(signIn).execute().use {
            Gson().fromJson(JsonParser.parseString(it.body!!.string()).asJsonObject["data"], UserObject::class.java).getAccessToken()
        }
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        return Retrofit.Builder().baseUrl("$backendUrl$version/").client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build()
    }
}

/**
 * Closes what a test left open in the app's process-wide singletons, which outlive a test when the
 * whole suite runs in one JVM: the equipment manager's current profile and the database.
 */
fun closeAppSingletons() {
    EquipmentManager.getInstance().run { if (context != null) clearCurrentProfile() }
    JalriliaDatabase.instance?.close()
    JalriliaDatabase.instance = null
}

/** The first view of this tree, depth first, that is a [type]. */
fun <V : Any> View.firstOf(type: KClass<V>): V? = type.java.takeIf { it.isInstance(this) }?.cast(this)
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).firstOf(type) } }

/**
 * Registers ComponentActivity with the package manager (the test manifest's host activity is not
 * merged into this build), so that createComposeRule, ordered after this rule, can start it.
 */
class HostActivityRule : ExternalResource() {
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }
}

/** A device picked in onboarding from the stand-in's catalogue (the Strider treadmill), through the app's registration. */
class PickedDevice(backendUrl: String) {
    val context: Context = ApplicationProvider.getApplicationContext()
    val database: JalriliaDatabase = JalriliaDatabase.getInstance(context)
    val handler = ApplicationStateHandler(TestApp.monitoring)
    val manager: EquipmentManager = EquipmentManager.getInstance().apply { init(this@PickedDevice.context) }
    var done = false

    init {
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler),
            TestApp.signedInRetrofit(backendUrl).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val viewModel = object : DeviceConnectionViewModel(manager, handler, preferences, repository, TestApp.monitoring, TestApp.config()) {}
        val brand = runBlocking { repository.getAllEquipments(null, null, listOf("treadmill"), null).single() }.single { it.name == "Strider" }
        val model = brand.smart.single()
        val device = FoundDevice("AA:BB:CC:DD:EE:FF", "Strider T1", ConnectionTransport.BT, 56, "serial-1", 1, false)
        viewModel.connectDevice(context, device, brand, model, model.machineType.toInt()) { done = true }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
