package app.state

import app.core.StoreProduct
import app.profile.ProfileData
import app.subscription.SubscriptionContainer
import app.subscription.isMissingEndDate
import com.jalrilia.ContentType
import com.jalrilia.content.VideoObject
import com.jalrilia.training.Keys
import com.jalrilia.training.user.UserObject

/**
 * Represents the context of a user within the application.
 *
 * This class holds information about the user's profile, subscription status, and session data.
 * It also provides utility methods to determine the user's access rights and subscription status.
 *
 * @property apiLoadedUser The user object retrieved from the API, including the user's roles.
 *
 * @property userProfile The user's profile data, containing additional information about the user.
 *
 * @property localPurchaseToken A token related to local purchases made by the user.
 *
 * @property subscription A container for the user's subscription details, including trial information.
 */
data class UserContext(
    var apiLoadedUser: UserObject? = null,
    val userProfile: ProfileData? = null,
    var localPurchaseToken: String? = null,
    val subscription: SubscriptionContainer? = null
) {

    /**
     * Checks if the user has administrative privileges.
     *
     * @return `true` if the user is an administrator, otherwise `false`.
     */
    /** The signed-in user, as the remote display screens name it. */
    val user: UserObject? get() = apiLoadedUser

    val isAdmin
        get() = apiLoadedUser?.roles?.contains(UserRole.ROLE_ADMIN) ?: false

    /**
     * Determines if the user can access a specific type of content based on their access rights and subscription status.
     *
     * @param contentType The type of content the user wants to access.
     * @param accessType The type of access required for the content (free, gold, etc.).
     * @param hasGoldAccess A flag indicating if the user has gold access.
     * @param userId An optional user ID, compared with the Jalrilia user ID for map mode content.
     * @return `true` if the user can access the content, otherwise `false`.
     */
    fun canAccessContent(contentType: ContentType, accessType: VideoObject.AccessType?, hasGoldAccess: Boolean? = false, userId: Int? = null ): Boolean {

        // Missing purchase data grants access before the content or access type is examined, so it
        // overrides every rule below.
        if (isMissingPurchaseInfo()) return true

        // The same rule is applied to the trial. When subscription or trial is null, the safe
        // calls hand null to isMissingEndDate, and its answer for null decides this check.
        if (subscription?.trial?.endDateUnixTimestamp.isMissingEndDate()) return true

        // A null accessType is not treated as free and falls through to the checks below.
        if (accessType == VideoObject.AccessType.FREE) return true

        return when {
            // For map mode with the freemium flag set, access depends only on the current Jalrilia
            // user id equalling userId. hasGoldAccess is ignored, and a null userId never matches.
            // In every other case a null hasGoldAccess counts as no access.
            listOf(ContentType.MAP_MODE).contains(contentType) && isSubscribed ->
                Keys.userJalriliaId()?.toInt() == userId
            else -> hasGoldAccess ?: false
        }
    }

    /**
     * Checks if the user's subscription has the freemium flag set.
     *
     * @return `true` if the subscription is marked as freemium, otherwise `false`.
     */
    val isSubscribed
        get() = subscription?.freemium ?: false

    /**
     * Determines if the user has administrative or quality assurance roles.
     *
     * @return `true` if the user has admin or quality roles, otherwise `false`.
     */
    val hasAdminOrQualityRole: Boolean
        get() = apiLoadedUser?.roles?.let {
            // No user or no roles list means neither role.
            it.contains(UserRole.ROLE_ADMIN) || it.contains(UserRole.ROLE_QUALITY)
        } ?: false

    /**
     * Checks if the user has neither an active subscription nor an active trial.
     *
     * @return `true` for a free account, otherwise `false`.
     */
    fun isFreeAccount(): Boolean =
        !isMissingPurchaseInfo() && !subscription?.trial?.endDateUnixTimestamp.isMissingEndDate()

    /** A member is active unless the account is free. */
    fun isActive(): Boolean = !isFreeAccount()

    /** Only active members get the floating button. */
    fun hasFloatingButton(): Boolean = isActive()

    /** A free account is limited (one equipment). */
    fun isFree(): Boolean = isFreeAccount()

    fun isLimited(): Boolean = isFreeAccount()

    /**
     * Checks if there is any missing purchase information for the user's subscription.
     *
     * @return `true` if any subscription purchase information is missing, otherwise `false`.
     */
    fun isMissingPurchaseInfo(): Boolean {
        // Any one of the three missing end dates is enough, and || stops at the first true.
        return  subscription?.sub?.endDateUnixTimestamp.isMissingEndDate() ||
                subscription?.androidInApp?.endDateUnixTimestamp.isMissingEndDate() ||
                subscription?.appleInApp?.endDateUnixTimestamp.isMissingEndDate()
    }

    /**
     * Finds the product matching the user's subscription details.
     *
     * @param products The products to search.
     * @return The only matching `StoreProduct`, or `null` if there is none or more than one.
     */
    fun findMatchingProduct(products: Iterable<StoreProduct>): StoreProduct? {
        // the Android in-app type is only used when its end date is missing
        val type = subscription?.androidInApp?.endDateUnixTimestamp.isMissingEndDate().let {
            if (it) {
                // type is still null when androidInApp itself is null, and then no product is
                // matched.
                subscription?.androidInApp?.type
            }else null
        }
        // singleOrNull returns null both for no match and for several matches, so an ambiguous
        // product list never picks one. The inner return leaves findMatchingProduct directly
        // because let is inline.
        return type?.let { subScriptionType ->
            return products.singleOrNull { it.key == subScriptionType }
        }
    }

}
