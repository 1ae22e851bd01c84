/*
 * Shows the structured-workouts introduction from a data-bound layout and logs a screen view each
 * time the fragment resumes. It marks the intro as seen by writing false to prefIntroWorkout once
 * the view exists. The confirm button is handled by an IntroClickListener that receives this
 * fragment.
 */
package com.jalrilia.trainingapps.helper.fragment.workout.main

import app.analytics.LogDispatcher
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.binding.DialogButtonsBinding
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trainingapps.helper.R
import listener.IntroClickListener

class IntroWorkoutFragment : Fragment() {
    private lateinit var binding: DialogButtonsBinding
    private lateinit var preferences: SharedPreferences
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_intro_workout, container, false)
        // The binding follows the host activity's lifecycle rather than the fragment's view
        // lifecycle.
        binding.setLifecycleOwner(getActivity())
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the background logs another view.
        LogDispatcher.instance.logScreenView(requireContext(), ScreenTag.STRUCTURED_WORKOUTS_INTRODUCTION)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The message resource receives the creator site link as its format argument.
        binding.messageText.text = String.format(getString(R.string.intro_structured_workouts_message, "https://creator.training.example/workout"))
        binding.confirmButton.setOnClickListener(IntroClickListener (this))
        val editor = preferences.edit()
        // The flag is cleared as soon as the intro is shown, whether or not the user confirms.
        // apply writes to disk asynchronously.
        editor.putBoolean("prefIntroWorkout", false)
        editor.apply()
        super.onViewCreated(view, savedInstanceState)
    }
}
