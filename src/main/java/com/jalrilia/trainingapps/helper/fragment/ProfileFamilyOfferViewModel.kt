/*
 * Holds the SharedPreferences passed in by the fragment's factory, and keeps them for the lifetime
 * of the ViewModel.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

class ProfileFamilyOfferViewModel(val sharedPreference: SharedPreferences) : ViewModel()
