/*
 * Toggles the rank panel on click, saves the resulting expanded state under the hide-ranks key
 * while a context exists, and sets the title's drawable padding.
 */
package app.play.callbacks

import android.view.View
import preferences.PreferencesHelper
import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import prefkeys.PreferenceKeys

class RankClickListener(
    private val owner: RankFragment,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.toggle()
        val context = owner.context
        context?.let {
            val prefs = PreferencesHelper.getPreferences(it)
            // commit writes synchronously on the calling thread, unlike apply.
            prefs.edit()
                .putBoolean(PreferenceKeys.choiceHideRanksKey, owner.expanded)
                .commit()
        }
        owner.binding.title.compoundDrawablePadding = 5
    }
}
