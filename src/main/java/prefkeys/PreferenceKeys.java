package prefkeys;

import app.core2.ResistanceConstants;

/**
 * Per-user preference keys. Each user id is read once, when this class is initialized, so the keys
 * keep the user of that moment.
 */
public final class PreferenceKeys {

    /**
     * These keys use a colon before the user id; the keys from resolutionKey on use an underscore.
     */
    public static final String choiceHideMapKey = "choiceHideMapForUser:" + ResistanceConstants.currentUserId();
    public static final String choiceHideChartsKey = "choiceHideChartsForUser:" + ResistanceConstants.currentUserId();
    public static final String choiceHideChartsKeyAlt = "choiceHideChartsForUser:" + ResistanceConstants.currentUserId();
    public static final String choiceHideRanksKey = "choiceHideRanksForUser:" + ResistanceConstants.currentUserId();
    public static final String resolutionKey = "resolution_" + ResistanceConstants.currentUserId();
    public static final String isDiscoveryKey = "isDiscovery_" + ResistanceConstants.currentUserId();
    public static final String mapStateKey = "map_state_" + ResistanceConstants.currentUserId();;
    public static final String rankStateKey = "rank_state_" + ResistanceConstants.currentUserId();
    public static final String slopeStateKey = "slope_state_" + ResistanceConstants.currentUserId();

    /** The video quality the settings pick: the same per-user key as resolutionKey, which the player reads. */
    public static final String VIDEO_QUALITY = resolutionKey;
    /** The user's choice to mute the videos, as the training settings save it. */
    public static final String USER_CHOICE_MUTE_VIDEO = "mute_video_sounds";
    /** Whether the content details show their extra details; unset reads as off. */
    public static final String DETAILS_FLAG = "details_flag";

}
