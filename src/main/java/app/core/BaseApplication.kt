/*
 * Sets up process-wide services once when the app starts: a shared Coil image loader, a Timber log
 * tree chosen by the build config, and Adjust attribution when a token is given. Subclasses supply
 * the config and the token through the two abstract methods, which onCreate calls after
 * super.onCreate. When Adjust is started, registered activity lifecycle callbacks forward every
 * pause and resume to it.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import coil.Coil
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import timber.log.Timber

/**
 * Android Base Application
 */
abstract class BaseApplication : Application() {
  abstract fun getBuildConfig(): AppConfig

  abstract fun getAdjustToken(): String?

  open fun onConfigure() = Unit

  override fun onCreate() {
    super.onCreate()
    // The memory cache may take 40% of the app's available memory and the disk cache 30% of the
    // space under cacheDir/image_cache; making this Coil's default loader means later Coil loads
    // share these caches.
    val coil = ImageLoader.Builder(this)
        .memoryCache {
          MemoryCache.Builder(this)
              .maxSizePercent(0.4)
              .build()
        }
        .diskCache {
          DiskCache.Builder()
              .directory(cacheDir.resolve("image_cache"))
              .maxSizePercent(0.3)
              .build()
        }
        .crossfade(true)
        .build()
    Coil.setImageLoader(coil)
    if (getBuildConfig().isDebug) {
      Timber.plant(Timber.DebugTree())
    } else {
      Timber.plant(ReleaseLogTree())
    }
    // Read from the manifest's debuggable flag rather than AppConfig.isDebug, so the Timber tree
    // and the Adjust environment can be chosen differently for one build.
    val isDebuggable = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    val adjustToken = getAdjustToken()
    // With no token Adjust is switched off and no lifecycle callbacks are registered, so this
    // class never forwards pauses or resumes to it.
    if (adjustToken == null) {
      Adjust.setEnabled(false)
      Timber.w("Adjust Token not provided")
    } else {
      val config = AdjustConfig(this, adjustToken, if (isDebuggable) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION)
      config.setLogLevel(if (isDebuggable) LogLevel.VERBOSE else LogLevel.SUPRESS)
      Adjust.onCreate(config)
      registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }
  }

  class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityPaused(activity: Activity) {
      Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
      Adjust.onResume()
    }
  }

  var pageSizes: IntArray = IntArray(0)
  var pageOffsets: IntArray = IntArray(0)
  var appName: String? = null
  var applicationToken: String? = null
  var applicationKey: String? = null
  var applicationSecret: String? = null
  var stravaApplicationId: String? = null
  var stravaApplicationSecret: String? = null
  var buildType: String? = null

  @Suppress("EmptyMethod")
  open fun onRelease() = Unit

  /** Drops every log line in release builds. */
  class ReleaseLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = Unit
  }

}
