/*
 * No-argument action that calls disconnectAll on the profileManager, then connectEquipment.
 */
package app.browse.ui

import com.jalrilia.browse.BrowseViewModel

class ReloadBrowseContent(private val viewModel: BrowseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.profileManager.disconnectAll()
        viewModel.profileManager.connectEquipment()
    }
}
