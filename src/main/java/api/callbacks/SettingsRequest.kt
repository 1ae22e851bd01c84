package api.callbacks

import android.content.Context

class SettingsRequest(val listener: SettingsListener?, val context: Context) : ApiRequest() {

    init {
        // The url is fixed at construction, so every load fetches the same settings.
        url = "me/settings"
    }
    fun load() {
        observable
                .f(kh.a_2.a)
                .b(Yg.a_2.a())
                .d(observer)
    }
}
