package com.jalrilia.trainingapps.helper.fragment.settings

/** The screens the settings pages send the main activity to (BottomNavigationActivity.goToFragment). */
enum class DestinationFragment {
    HomeFragment,
    UserSettingsFragment
}
