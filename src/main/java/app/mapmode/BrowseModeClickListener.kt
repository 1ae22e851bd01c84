/*
 * On click, marks the view model as loading, sets its mode to 2 and navigates from the browse
 * fragment to a fixed destination.
 */
package app.mapmode

import android.view.View
import androidx.navigation.fragment.findNavController
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeBrowseFragment

class BrowseModeClickListener(
    private val fragment: MapModeBrowseFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.fragment.viewModel.loading.value = true
        this.fragment.viewModel.mode = 2
        this.fragment.findNavController().navigate(2131361908, null, null)
    }
}
