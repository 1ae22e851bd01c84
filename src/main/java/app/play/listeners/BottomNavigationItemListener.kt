/*
 * Handles bottom bar selection by navigating to the item's destination and then trimming the back
 * stack to it.
 */
package app.play.listeners

import android.view.MenuItem
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView
import com.jalrilia.trainingapps.helper.BottomNavigationActivity

class BottomNavigationItemListener(private val activity: BottomNavigationActivity) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = activity.navController
        NavigationUI.onNavDestinationSelected(item, navController)
        // Non-inclusive pop with saveState false clears entries above the destination whose id
        // equals the menu item id.
        navController.popBackStack(item.itemId, false, false)
        return true
    }
}
