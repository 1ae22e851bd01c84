/*
 * Each selection first undoes any earlier tab switch by popping the back stack entry named after
 * the first tab's tag. For any tab but the first, it then commits one transaction that attaches
 * that tab's host and detaches every other host. Finally it records the selected tag, whether that
 * tag is the first tab's, and the host's nav controller in the refs and live data it was given.
 */
package unnamed

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import kotlin.jvm.internal.Ref

/**
 * Switches the bottom tabs: each tab keeps its own navigation host. The first tab's host stays at
 * the bottom of the back stack and any other tab's host goes on top of it, so Back returns to the
 * first tab.
 */
class NavigationSelectedListener(
    private val fragmentManager: FragmentManager,
    private val graphIdToTagMap: SparseArray<String>,
    private val selectedItemTag: Ref.ObjectRef<String>,
    private val firstFragmentTag: String?,
    private val isOnFirstFragment: Ref.BooleanRef,
    private val selectedNavController: MutableLiveData<NavController>,
    private val navigationInterface: NavigationInterface
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Committing a transaction after the state is saved throws, so a selection at that point
        // is refused. Returning false leaves the old tab selected.
        if (fragmentManager.isStateSaved) return false
        val newlySelectedItemTag = graphIdToTagMap[item.itemId]
        if (selectedItemTag.element == newlySelectedItemTag) return false

        // The inclusive pop by name removes the entry an earlier switch added and reverses its
        // attach and detach. So the stack holds at most one tab switch, and choosing the first tab
        // needs no transaction of its own.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        if (firstFragmentTag != newlySelectedItemTag) {
            val transaction = fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
            for (index in 0 until graphIdToTagMap.size()) {
                if (graphIdToTagMap.valueAt(index) != newlySelectedItemTag) {
                    fragmentManager.findFragmentByTag(graphIdToTagMap.valueAt(index))?.let { transaction.detach(it) }
                }
            }
            // The entry is named after the first tab's tag so that the next selection can pop it,
            // and so that Back returns to the first tab.
            transaction.addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedItemTag.element = newlySelectedItemTag
        isOnFirstFragment.element = newlySelectedItemTag == firstFragmentTag
        selectedNavController.value = selectedFragment.navController
        BottomNavigationActivity.BottomTab.entries.firstOrNull { it.buttonId == item.itemId }
            ?.let { navigationInterface.onTabSelected(it) }
        return true
    }
}
