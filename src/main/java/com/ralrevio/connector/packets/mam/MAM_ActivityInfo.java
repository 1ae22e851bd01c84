package com.ralrevio.connector.packets.mam;

import com.ralrevio.connector.capabilities.ActivityType;

/**
 * The activity-specific tail of a motion packet; MAM_Packet picks the subclass by activity type.
 */
public abstract class MAM_ActivityInfo {

	private final ActivityType activityType;

	public MAM_ActivityInfo(ActivityType activityType) {
		this.activityType = activityType;
	}

	public ActivityType getActivityType() {
		return activityType;
	}
}
