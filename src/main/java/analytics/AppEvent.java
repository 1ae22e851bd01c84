/*
 * Declares a fixed set of named analytics events as shared static constants, each built once at
 * class load by passing its snake_case name to the CrossProcessLock constructor. Most constants
 * are AppEvent instances. The START_ group is created as plain CrossProcessLock objects, so those
 * constants cannot be passed where an AppEvent is required.
 */
package analytics;

import sync.CrossProcessLock;

public final class AppEvent extends CrossProcessLock {
    public static final AppEvent ACCOUNT_SWITCH;
    public static final AppEvent APPLICATION_REVIEW_DISPLAYED;
    public static final AppEvent CHANGE_AVATAR;
    public static final AppEvent EMPTY;
    public static final AppEvent LOGIN;
    public static final AppEvent RECOVER_PASSWORD;
    public static final AppEvent SAVE_FILTERS_PRESET;
    public static final AppEvent SEARCH;
    public static final AppEvent SHARE;
    public static final AppEvent SIGN_UP;
    /**
     * These nine START_ constants are typed and built as CrossProcessLock rather than AppEvent, so
     * a parameter declared as AppEvent will not accept them.
     */
    public static final CrossProcessLock START_CHALLENGE;
    public static final CrossProcessLock START_COACHING;
    public static final CrossProcessLock START_DISCOVERY;
    public static final CrossProcessLock START_FREE_RIDE;
    public static final CrossProcessLock START_GPS_ONLY;
    public static final CrossProcessLock START_MULTI;
    public static final CrossProcessLock START_PLAYLIST;
    public static final CrossProcessLock START_PLAYLIST_SHUFFLE;
    public static final CrossProcessLock START_WORKOUT;
    public static final AppEvent VOUCHER_ADDED;

    static {
        // Every final constant above gets its single assignment in this block. The order does not
        // matter, because no constant reads another.
        EMPTY = new AppEvent("");
        START_MULTI = new CrossProcessLock("start_multi");
        START_CHALLENGE = new CrossProcessLock("start_challenge");
        START_DISCOVERY = new CrossProcessLock("start_discovery");
        START_COACHING = new CrossProcessLock("start_coaching");
        START_FREE_RIDE = new CrossProcessLock("start_free_ride");
        START_WORKOUT = new CrossProcessLock("start_workout");
        START_GPS_ONLY = new CrossProcessLock("start_gps_only");
        START_PLAYLIST = new CrossProcessLock("start_playlist");
        START_PLAYLIST_SHUFFLE = new CrossProcessLock("start_playlist_shuffle");
        SHARE = new AppEvent("share");
        SIGN_UP = new AppEvent("sign_up");
        LOGIN = new AppEvent("login");
        RECOVER_PASSWORD = new AppEvent("recover_password");
        SEARCH = new AppEvent("search");
        VOUCHER_ADDED = new AppEvent("voucher_added");
        ACCOUNT_SWITCH = new AppEvent("account_switch");
        CHANGE_AVATAR = new AppEvent("change_avatar");
        SAVE_FILTERS_PRESET = new AppEvent("save_filters_preset");
        APPLICATION_REVIEW_DISPLAYED = new AppEvent("application_review_displayed");
    }

    /**
     * Public, so callers can create events beyond the listed constants; the name goes to the
     * superclass unchanged.
     */
    public AppEvent(String name) {
        super(name);
    }
}
