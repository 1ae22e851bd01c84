package app.core

import android.os.Build

class AppConfig(
    applicationId: String,
    appName: String,
    applicationToken: String,
    applicationKey: String,
    applicationSecret: String,
    stravaApplicationId: String,
    stravaApplicationSecret: String,
    version: String,
    versionCode: Int,
    val products: Set<StoreProduct>,
    val region: String,
    val isDebug: Boolean,
    val isDevBuild: Boolean,
    val crashReportingEnabled: Boolean,
    val flavorType: DeviceType2,
    /** The commits the build was made from (the splash prints them with the build info). */
    val gitHash: String = "",
    val regionGitHash: String = "",
    /** Debug builds show their build info on the splash screen. */
    val printBuildInfo: Boolean = isDebug,
    /** The key that the map search starts the Places client with (the same placeholder that SearchFragment sends). */
    val placesApiKey: String = "YOUR_PLACES_API_KEY"
) {

  /** The Android release and API level the app runs on. */
  val androidVersion: String = Build.VERSION.RELEASE
  val sdkVersion: String = Build.VERSION.SDK_INT.toString()

  /**
   * Always false.
   */
  val isLegacy = false
  val isTv = flavorType == DeviceType2.JALRILIA_TV
  val applicationId: String = applicationId
  val appName: String = appName
  val applicationToken: String = applicationToken
  val applicationKey: String = applicationKey
  val applicationSecret: String = applicationSecret
  val stravaApplicationId: String = stravaApplicationId
  val stravaApplicationSecret: String = stravaApplicationSecret
  /**
   * Keeps the text before the first dash, e.g. "3.2.1-beta" becomes "3.2.1".
   */
  val versionName: String = version.split("-")[0]
  /**
   * E.g. version "3.2.1-beta" with versionCode 42 gives "3.2.1-beta (42)".
   */
  val fullVersion = "$version ($versionCode)"
  /**
   * Anything other than a dev build reports "PROD".
   */
  val environment: String = if (isDevBuild) "DEV" else "PROD"
}
