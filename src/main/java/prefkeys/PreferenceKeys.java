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

}
