package unnamed

/**
 * The multiplayer join screen's filters: the sports offered (visible) and kept (checked), and the
 * kind of video ([coaching]).
 */
class SessionFilters {

    /**
     * OFFICIAL: every video; OFFICIAL_COACHING: scenic videos only (the "Outdoors" box);
     * OFFICIAL_SECTION: coaching videos only (the "Coaching" box), as MultiplayerJoinFragment saves them.
     */
    enum class Type { OFFICIAL, OFFICIAL_COACHING, OFFICIAL_SECTION }

    var cyclingVisible = true
    var cyclingChecked = true
    var treadmillVisible = true
    var treadmillChecked = true
    var rowingVisible = true
    var rowingChecked = true
    var coaching = Type.OFFICIAL
}
