package unnamed

/**
 * The VIP mode of the older solo menu: the user's equipment maker grants access
 * ([vipModeEnabled]), and the user is asked once to try it before the free ride starts.
 */
object VipSettings {

    val vipModeEnabled: Boolean
        get() = UserManager.isVipManufacturer

    /** The user's answer to the VIP prompt in this run: null before any, true once tried, false when declined. */
    private var answer: Boolean? = null

    fun state(): Boolean? = answer

    fun setState(value: Boolean) {
        answer = value
    }
}
