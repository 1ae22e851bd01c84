package app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.core.AppConfig
import app.navigation.screens.CorporateModeSettingsScreen
import app.navigation.screens.EquipmentManagementScreen
import app.navigation.screens.NotificationsSettingsScreen
import app.navigation.screens.PrivacySettingsScreen
import app.navigation.screens.ProfileSettingsScreen
import app.navigation.screens.SettingsLanguageScreen
import app.navigation.screens.SubscriptionScreen
import app.navigation.screens.TrainingSettingsDestination
import com.jalrilia.R
import navigation.compose.Named

/**
 * An entry of the settings menu. The subclass is the group the entry is shown in; [direction] is
 * the destination it opens, null for entries that the settings screen handles itself.
 */
sealed class MenuItem2(@StringRes val titleRes: Int, private val direction: Named? = null) {
    class MainItem(
        @StringRes titleRes: Int,
        @DrawableRes val icon: Int,
        @StringRes val description: Int,
        direction: Named? = null
    ) : MenuItem2(titleRes, direction)

    class MyAccountItem(@StringRes titleRes: Int, direction: Named? = null) : MenuItem2(titleRes, direction)
    class SocialItem(@StringRes titleRes: Int, direction: Named? = null) : MenuItem2(titleRes, direction)
    class ToolsItem(@StringRes titleRes: Int, direction: Named? = null) : MenuItem2(titleRes, direction)
    class AboutItem(@StringRes titleRes: Int, direction: Named? = null) : MenuItem2(titleRes, direction)
    class AssistanceItem(@StringRes titleRes: Int, direction: Named? = null) : MenuItem2(titleRes, direction)

    fun getDirection(): Named? = direction

    /** Account entries without a destination are account actions, which the view model runs. */
    fun isVisible(): Boolean = this is MyAccountItem && direction == null

    companion object {
        /** The menu, in display order; entries of one group stand together. */
        fun buildItems(settings: AppConfig): List<MenuItem2> = listOf(
            MyAccountItem(R.string.menu_profile_settings, ProfileSettingsScreen),
            MyAccountItem(R.string.menu_subscription, SubscriptionScreen),
            MyAccountItem(R.string.menu_privacy_settings, PrivacySettingsScreen),
            MyAccountItem(R.string.notifications_settings_title, NotificationsSettingsScreen),
            MyAccountItem(R.string.delete_account),
            SocialItem(R.string.feedback),
            SocialItem(R.string.menu_contest, CorporateModeSettingsScreen),
            ToolsItem(R.string.menu_training_settings, TrainingSettingsDestination),
            ToolsItem(R.string.menu_equipment, EquipmentManagementScreen),
            ToolsItem(R.string.menu_language, SettingsLanguageScreen),
            AssistanceItem(R.string.dialogue_title_report_a_problem),
            AssistanceItem(R.string.zendesk_settings_needs_brochure_title),
        )
    }
}
