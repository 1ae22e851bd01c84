package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * Elliptical part of a motion packet. No caller reads its fields, so its bytes, the last of the packet,
 * are left unread.
 */
public class MAM_EllipticalInfo extends MAM_ActivityInfo {

	public MAM_EllipticalInfo(ActivityType activityType, Decoder decoder) {
		super(activityType);
	}

	@Override
	public String toString() {
		return "MAM_EllipticalInfo [" + getActivityType() + "]";
	}
}
