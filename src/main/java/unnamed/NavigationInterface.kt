package unnamed

import com.jalrilia.trainingapps.helper.BottomNavigationActivity

/** Told which bottom tab the user selects. */
interface NavigationInterface {
    fun onTabSelected(selectedTab: BottomNavigationActivity.BottomTab)
}
