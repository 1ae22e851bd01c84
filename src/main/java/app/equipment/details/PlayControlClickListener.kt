/*
 * Click listener that ignores the clicked view and calls the fragment's onPlayerReady on each
 * click.
 */
package app.equipment.details

import android.view.View
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class PlayControlClickListener(
    private val fragment: PlayFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.onPlayerReady()
    }
}
