/*
 * Click listener that branches on an action code: 0 passes the target, cast to e_2, and the view
 * to e_2.a; any other code treats the target as MapModeBrowseFragment, shows loading, sets mode 1
 * and navigates map mode to itself.
 */
package com.batch.android.f0

import android.view.View
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeBrowseFragment
import navigation.NavigationHelper

class r_2(
    val target: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.action) {
            0 -> e_2.a(
                this.target as e_2,
                view
            )

            else -> {
                // A target that does not match its action code throws ClassCastException when
                // clicked.
                val mapModeBrowseFragment = this.target as MapModeBrowseFragment
                mapModeBrowseFragment.viewModel.mLoadingCallback.setValue(true)
                val mapModeViewModel = mapModeBrowseFragment.viewModel
                mapModeViewModel.mode = 1
                NavigationHelper.findNavController(mapModeBrowseFragment)
                    .navigate(R.id.action_mapMode_to_mapMode, null, null)
            }
        }
    }
}
