/*
 * Callback that resets the user session through the hosting activity and then resets the ad flag.
 */
package app.browse.ui

import android.content.Context
import app.BaseMainActivity
import ads.AdSettings
import com.jalrilia.browse.BrowseViewModel

internal class ResetBrowseAction(private val viewModel: BrowseViewModel, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        (context as BaseMainActivity).resetUserSession()
        AdSettings.resetFlag()
    }


}
