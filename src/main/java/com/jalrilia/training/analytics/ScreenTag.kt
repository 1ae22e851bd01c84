/*
 * Defines the analytics screen names as ScreenTag values, each holding one display string and
 * exposed as static constants to both Kotlin and Java. Each tag passes its string to the
 * TrackingTag constructor, returns it from value(), and can carry a set of extra analytics params.
 * Parcelable support writes only the string, so a tag can be put into an Android Parcel and
 * rebuilt later, but its params are not carried across. The companion object runs its property
 * initializers and init blocks in source order, and some of the tags it constructs are never
 * stored.
 */
package com.jalrilia.training.analytics

import android.os.Parcel
import android.os.Parcelable
import analytics.AnalyticsParam
import tracking.TrackingTag

/**
 * The same string is passed to TrackingTag and kept in this class's own field. As a result,
 * value() and the Parcel code read this class's copy, not anything stored by the superclass.
 */
class ScreenTag(value: String) : TrackingTag(value), Parcelable {

    @JvmField val value: String = value

    /** Extra analytics params sent with the screen view (none unless a screen sets them). */
    internal var params: Set<AnalyticsParam> = emptySet()

    companion object {

        //Screen miscelianeous
        @JvmField val UNKNOWN = ScreenTag("unknown")
        // Each value is the literal string passed to the constructor. Keeping the spelling and
        // capitalisation unchanged keeps screen names consistent with earlier data.
        @JvmField val SPLASHSCREEN = ScreenTag("Splashscreen")
        @JvmField val SIGN_IN = ScreenTag("Sign in")
        @JvmField val SIGN_UP = ScreenTag("Sign up")
        @JvmField val SHOW_ALL = ScreenTag("Show all")
        @JvmField val SEARCH = ScreenTag("Search")
        // Sub-screens are named by joining the parent screen and the child with " - ". For
        // example, "Search - Map search" sits under "Search", and deeper screens add more segments
        // the same way.
        @JvmField val SEARCH_MAP = ScreenTag("Search - Map search")
        @JvmField val MY_LIBRARY = ScreenTag("My Library")
        @JvmField val CHALLENGE = ScreenTag("Challenge")
        @JvmField val FEED = ScreenTag("Feed")
        @JvmField val FEED_NOTIFICATIONS = ScreenTag("Feed - Notifications")
        @JvmField val MY_USER_PROFILE = ScreenTag("My user profile")
        @JvmField val SETTINGS = ScreenTag("Settings")
        // Browse contents
        @JvmField val BROWSE_VIDEOS = ScreenTag("Browse - Videos")
        @JvmField val BROWSE_COACHING = ScreenTag("Browse - Coaching")
        @JvmField val BROWSE_STRUCTURED_WORKOUTS = ScreenTag("Browse - Structured workouts")

        @JvmField val BROWSE_MAP_MODE = ScreenTag("Browse - Map mode")
        @JvmField val BROWSE_EVENT = ScreenTag("Browse - Event")
        //Equipment
        @JvmField val EQUIPMENT_MANAGE = ScreenTag("Equipment - Manage")

        @JvmField val EQUIPMENT_SPORT_SELECTION = ScreenTag("Equipment - Sport selection")
        @JvmField val EQUIPMENT_BRAND_SELECTION = ScreenTag("Equipment - Brand selection")
        @JvmField val EQUIPMENT_MODEL_SELECTION = ScreenTag("Equipment - Model selection")
        @JvmField val EQUIPMENT_DISCOVERY = ScreenTag("Equipment - Discovery")

        @JvmField val EQUIPMENT_TALTERIX_CONFIGURATION = ScreenTag("Equipment - Talterix configuration")
        @JvmField val EQUIPMENT_DETAILS = ScreenTag("Equipment - Equipment details")
        @JvmField val EQUIPMENT_DISCOVERY_ADDITIONAL_SENSOR = ScreenTag("Equipment - Discovery additional sensor")
        //Remote displays
        @JvmField val REMOTE_DISPLAY_MANAGE = ScreenTag("Remote display - Manage")

        // Scan remote displays
        @JvmField val REMOTE_DISPLAY_SCAN = ScreenTag("Remote display - Scan")
        // Remote map controller
        @JvmField val REMOTE_DISPLAY_MAP_CONTROLLER = ScreenTag("Remote display - Map Controller")

        // Settings (these tags are created but not kept in a field)
        init {
            // Each ScreenTag here is built and then dropped right away. Any lasting effect can
            // only come from what the TrackingTag constructor does. Because Kotlin runs companion
            // init blocks in step with the property initializers, these constructions happen
            // between the field assignments above and below.
            ScreenTag("Settings - Shared mode")
            ScreenTag("Settings - User")
            ScreenTag("Settings - User - Heart rate zones")
            ScreenTag("Settings - Training")
            ScreenTag("Settings - Notifications")
            ScreenTag("Settings - Help")
            ScreenTag("Settings - About")
        }

        //User profile
        @JvmField val USER_PROFILE = ScreenTag("User profile")

        // Like the other init blocks, this builds a tag without storing it. It runs after
        // USER_PROFILE is assigned and before USER_PROFILE_FAMILY_MANAGER, which keeps the User
        // profile tags in source order.
        init {
            ScreenTag("User profile - Notifications")
        }

        @JvmField val USER_PROFILE_FAMILY_MANAGER = ScreenTag("User profile - Family manager")

        // These tags are only constructed. No code can read them back through a constant.
        init {
            ScreenTag("User profile - Followers")
            ScreenTag("User profile - Following")
            ScreenTag("User profile - Playlists")
            ScreenTag("User profile - Videos")
            ScreenTag("User profile - Workouts")
        }

        @JvmField val USER_PROFILE_GPS_TRACKS: ScreenTag = ScreenTag("User profile - GPS tracks")

        // This block mixes unstored User profile tags with unstored Browse sub-tags such as
        // "Videos - All videos". Neither group has a field, so they cannot be passed by reference
        // from elsewhere.
        init {
            ScreenTag("User profile - Badges")
            ScreenTag("User profile - Badges - Badge detail")
            ScreenTag("User profile - Activities summary")
            ScreenTag("User profile - Activities summary - Activities")
            ScreenTag("User profile - Activities summary - Activity detail")
            ScreenTag("User profile - Activities summary - Activity leaderboard")
            ScreenTag("User profile - Activities summary - Activity leaderboard - Filters")
            ScreenTag("User profile - Activities summary - Activity leaderboard - Filters - Equipment")
            // Browse
            ScreenTag("Videos - Videos to schedule")
            ScreenTag("Videos - All videos")
            ScreenTag("Videos - Favorites videos")
            ScreenTag("Videos - Downloaded videos")
            ScreenTag("Videos - Favorites playlists")
            ScreenTag("Videos - Featured playlists")
            ScreenTag("Videos - All playlists")
            ScreenTag("Coaching - All coaching")
            ScreenTag("Coaching - Favorites coaching")
            ScreenTag("Coaching - Downloaded coaching")
            ScreenTag("Coaching - Favorites playlists")
            ScreenTag("Structured workouts - All workouts")
            ScreenTag("Structured workouts - Featured workouts")
            ScreenTag("Structured workouts - Favorites workouts")
            ScreenTag("Structured workouts - Filters")
        }

        // Structured workout Introduction
        @JvmField val STRUCTURED_WORKOUTS_INTRODUCTION = ScreenTag("Structured workouts - Introduction")
        // Map mode
        @JvmField val MAP_MODE_FAVORITES_GPS_TRACKS: ScreenTag = ScreenTag("Map mode - Favorites GPS tracks")
        @JvmField val MAP_MODE_BROWSE: ScreenTag = ScreenTag("Map mode - Browse")
        @JvmField val MAP_MODE_ALL_TRACKS: ScreenTag = ScreenTag("Map mode - All tracks")
        @JvmField val MAP_MODE_MY_TRACKS: ScreenTag = ScreenTag("Map mode - My tracks")
        // Browse multiplayer
        @JvmField val BROWSE_MULTIPLAYER: ScreenTag = ScreenTag("Browse - Multiplayer")
        // Playlist
        @JvmField val PLAYLIST = ScreenTag("Playlist")
        @JvmField val PLAYLIST_TRAININGS = ScreenTag("Playlist - Trainings")
        @JvmField val PLAYLIST_FORM = ScreenTag("Playlist - Form")
        @JvmField val PLAYLIST_DETAIL = ScreenTag("Playlist - Detail")
        @JvmField val PLAYLIST_CREATE = ScreenTag("Playlist - Create")
        @JvmField val PLAYLIST_EDIT = ScreenTag("Playlist - Edit")

        // Only the "Add to playlist" tag is left without a field. The tags on either side of it
        // are stored.
        init {
            ScreenTag("Playlist - Add to playlist")
        }

        @JvmField val PLAYLIST_NEW_UNLOCK_MODAL: ScreenTag = ScreenTag("Playlist - New playlist unlock modal")

        //Video
        @JvmField val VIDEOS_VIDEO_DETAIL = ScreenTag("Videos - Video detail")

        // These two Videos tags run between VIDEOS_VIDEO_DETAIL and VIDEOS_TRAINING_SCREEN and are
        // not kept.
        init {
            ScreenTag("Videos - Training configuration")
            ScreenTag("Videos - Schedule multiplayer session")
        }

        @JvmField val VIDEOS_TRAINING_SCREEN: ScreenTag = ScreenTag("Videos - Training screen")

        init {
            ScreenTag("Videos - Shared mode - Form")
        }

        @JvmField val VIDEOS_TRAINING_LOADING: ScreenTag = ScreenTag("Videos - Training loading")
        //Coaching
        @JvmField val COACHING_VIDEO_DETAIL = ScreenTag("Coaching - Video detail")

        // The Coaching training configuration tag is constructed here without a field. This
        // differs from the Coaching detail and training screen tags, which both have fields.
        init {
            ScreenTag("Coaching - Training configuration")
        }

        @JvmField val COACHING_TRAINING_SCREEN: ScreenTag = ScreenTag("Coaching - Training screen")

        init {
            ScreenTag("Coaching - Training loading")
        }

        @JvmField val EVENT_DETAILS = ScreenTag("Event - Details")
        @JvmField val FREE_RIDE_TRAINING_SCREEN: ScreenTag = ScreenTag("Free ride - Training screen")
        //Structured workout
        @JvmField val STRUCTURED_WORKOUTS_WORKOUT_DETAIL: ScreenTag = ScreenTag("Structured workouts - Workout detail")
        @JvmField val STRUCTURED_WORKOUTS_TRAINING_SCREEN: ScreenTag = ScreenTag("Structured workouts - Training screen")
        //GPS track
        @JvmField val MAP_MODE_GPS_TRACK_DETAIL: ScreenTag = ScreenTag("Map mode - GPS track detail")
        @JvmField val MAP_MODE_TRAINING_SCREEN: ScreenTag = ScreenTag("Map mode - Training screen")
        //Training Log
        @JvmField val TRAINING_LOG_DETAIL: ScreenTag = ScreenTag("Training Log - Detail")

        // This block holds unstored Onboarding tags and the Comments and Likers tags for each
        // content type. They follow the same "Section - Sub" naming used everywhere else.
        init {
            ScreenTag("Onboarding - Kiosk")
            ScreenTag("Onboarding - Pre onboarding")
            ScreenTag("Onboarding - Save email")
            ScreenTag("Onboarding - Account created")
            ScreenTag("Onboarding - User profile")
            ScreenTag("Onboarding - Equipment")
            ScreenTag("Activities - Comments")
            ScreenTag("Activities - Likers")
            ScreenTag("Videos - Comments")
            ScreenTag("Videos - Likers")
            ScreenTag("Coaching - Comments")
            ScreenTag("Coaching - Likers")
            ScreenTag("Playlists - Comments")
            ScreenTag("Playlists - Likers")
            ScreenTag("Structured workouts - Comments")
            ScreenTag("Structured workouts - Likers")
            ScreenTag("Map mode - Comments")
            ScreenTag("Map mode - Likers")
        }

        //Subscription
        @JvmField val SUBSCRIPTION_INAPP: ScreenTag = ScreenTag("Subscription - InApp")
        @JvmField val SUBSCRIPTION_VOUCHER: ScreenTag = ScreenTag("Subscription - Voucher")
        @JvmField val TRIAL_START: ScreenTag = ScreenTag("Trial - Start trial")
        @JvmField val TRIAL_REMIND_EXPIRATION: ScreenTag = ScreenTag("Trial - Remind trial expiration")
        @JvmField val TRIAL_END: ScreenTag = ScreenTag("Trial - End trial")

        //Event
        @JvmField val ADVERTISEMENT_LANDING: ScreenTag = ScreenTag("Advertisement - Landing")
        @JvmField val ADVERTISEMENT_JOIN_EVENT: ScreenTag = ScreenTag("Advertisement - Join Event")
        @JvmField val ADVERTISEMENT_CONTENT: ScreenTag = ScreenTag("Advertisement - Content")
        @JvmField val ADVERTISEMENT_REMIND_EVENT: ScreenTag = ScreenTag("Advertisement - Remind Event")

        // Android looks up a static field named CREATOR to rebuild Parcelable objects, and
        // @JvmField is what exposes it under that exact static name.
        @JvmField val CREATOR: Parcelable.Creator<ScreenTag> = object : Parcelable.Creator<ScreenTag> {
            // This reads the single string that writeToParcel wrote. If the Parcel holds null at
            // this position, the !! throws a NullPointerException. The result is a new ScreenTag
            // rather than one of the companion constants, and its params start as the empty set.
            override fun createFromParcel(parcel: Parcel): ScreenTag {
                return ScreenTag(parcel.readString()!!)
            }

            // Android calls this to make a typed array for Parcelable arrays. All slots start as
            // null.
            override fun newArray(size: Int): Array<ScreenTag?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * This returns the string given to the constructor, or the one read back from a Parcel,
     * unchanged.
     */
    override fun value(): String {
        return value
    }

    /**
     * Returning 0 declares that the parcelled form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the value string is written, which matches the single readString in createFromParcel.
     * The flags argument and the params set are not used, so params set on the original tag are
     * lost after a Parcel round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }


}
