/*
 * Looks up the reselected tab's navigation host by the tag its menu item id maps to, and pops that
 * host's stack down to its graph's start.
 */
package unnamed

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/** A tab selected again goes back to the start of its navigation graph. */
class NavigationReselectedListener(
    private val graphIdToTagMap: SparseArray<String>,
    private val fragmentManager: FragmentManager
) : BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {
        val selectedFragment = fragmentManager.findFragmentByTag(graphIdToTagMap[item.itemId]) as NavHostFragment
        val navController = selectedFragment.navController
        // False leaves the start destination itself on the stack.
        navController.popBackStack(navController.graph.startDestinationId, false)
    }
}
