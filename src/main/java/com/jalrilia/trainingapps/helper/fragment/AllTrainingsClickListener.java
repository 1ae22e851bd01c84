/*
 * Answers AllTrainingsAdapter's like and activity clicks by checking only the button and item
 * arguments. Neither callback reads the position, changes any state or starts any action.
 */
package com.jalrilia.trainingapps.helper.fragment;

import android.widget.Button;

import unnamed.ActivityCompleted;
import unnamed.AllTrainingsAdapter;
import unnamed.NullChecks;

/**
 * Listener class of AllTrainingsAdapter; ProfileAllTrainings passes one instance to its adapter.
 */
public final class AllTrainingsClickListener implements AllTrainingsAdapter.Listener {
    @Override
    public void onLikeClicked(Button button, int i, ActivityCompleted trainingsListItem) {
        NullChecks.checkParameterNotNull(button, "buttonLike");
        NullChecks.checkParameterNotNull(trainingsListItem, "trainingsListItem");
    }

    @Override
    public void onActivityClicked(ActivityCompleted activityCompleted) {
        NullChecks.checkParameterNotNull(activityCompleted, "activityCompleted");
    }
}
