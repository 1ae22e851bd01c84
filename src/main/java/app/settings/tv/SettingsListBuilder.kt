/*
 * Fills the settings TV lazy column with equipment, units and display layout entries every time,
 * and with an admin entry only when showAdminSettings is true. The equipment and units chips carry
 * the focus requesters that SettingsNavigationEffect uses to move focus. Each chip's trailing
 * lambda calls a different member of the captured actions object.
 */
package app.settings.tv

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.foundation.lazy.list.TvLazyListScope
import app.menu.FocusAwareChip
import app.settings3.SectionTitle

internal class SettingsListBuilder(
    private val `$showAdminSettings`: Boolean,
    private val `$equipmentFocus`: FocusRequester,
    private val `$actions`: AppTheme,
    private val `$unitsFocus`: FocusRequester,
) : Function1<TvLazyListScope, Unit> {
    override operator fun invoke(`$this$TvLazyColumn`: TvLazyListScope) {
        // Item keys must stay distinct within the list, because they identify each entry across
        // recompositions.
        `$this$TvLazyColumn`.item(
            key = "EquipmentSettings",
        ) {
            FocusAwareChip(
                modifier = Modifier.focusRequester(`$equipmentFocus`),
                titleRes = R.string.title_settings_equipment,
                iconRes = R.drawable.ic_settings_equipment,
            ) { `$actions`.d() }
        }
        `$this$TvLazyColumn`.item(
            key = "UnitsSettings",
        ) {
            // The units item groups a section title with its chip, so both share one key.
            SectionTitle(
                titleRes = R.string.title_settings_units_area,
            )
            FocusAwareChip(
                modifier = Modifier.focusRequester(`$unitsFocus`),
                titleRes = R.string.label_unit_type,
                iconRes = R.drawable.ic_settings_units,
            ) { `$actions`.c() }
        }
        `$this$TvLazyColumn`.item(
            key = "DisplayAreaSettings",
        ) {
            // This chip has no focus requester, so SettingsNavigationEffect cannot move focus to
            // it.
            FocusAwareChip(
                titleRes = R.string.label_settings_display_layout,
                iconRes = R.drawable.ic_settings_display_layouts,
            ) { `$actions`.a() }
        }
        // When the flag is false the admin item is not emitted at all, leaving three items.
        if (`$showAdminSettings`) {
            `$this$TvLazyColumn`.item(
                key = "AdminSettings",
            ) {
                SectionTitle(
                    titleRes = R.string.title_settings_admin_area,
                )
                FocusAwareChip(
                    titleRes = R.string.label_settings_change_access_code,
                    iconRes = R.drawable.bg_settings_chip_scan_barcode,
                ) { `$actions`.b() }
            }
        }
    }
}
