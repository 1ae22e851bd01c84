/*
 * Renders one row of a lazy filter list: a divider before every row except the first, a title for
 * every filter except ranges, then a control chosen by the filter's runtime type. Each control
 * reads option state through onStateChanged, cast to the value type that control expects, and
 * reports edits through onValueChanged together with this row's filter. A filter of any other type
 * shows a fallback message in place of a control.
 */
package app.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography
import androidx.compose.material3.HorizontalDivider
import app.ui.NoContentMessage
import app.ui.FilterLanguageScreen
import app.ui.FilterRadioBox
import app.ui.showSwitchFilter
import app.ui.renderFilterCheckBoxes
import app.ui.showRangeFilter
import com.jalrilia.compose.FilterEquipmentSection
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterEquipment
import com.jalrilia.filter.FilterLanguage
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.filter.FilterRange
import com.jalrilia.filter.FilterSwitch
import com.jalrilia.filter.FilterCheckBox
import com.jalrilia.filter.MinMax
import com.jalrilia.metric.UnitType

/**
 * onStateChanged maps two Int arguments to an option state or null; onValueChanged receives the
 * whole filter plus the changed state, whichever option was edited.
 */
internal class FilterItemsContent(
	private val filters: List<Filter>,
	private val onStateChanged: (Int, Int) -> FilterOptionState<*>?,
	private val unitType: UnitType,
	private val onValueChanged: (Filter, FilterOptionState<*>) -> Unit
) {

	@Composable
	operator fun LazyItemScope.invoke(index: Int) {

		// The index must lie within filters, or this lookup throws IndexOutOfBoundsException.
		val item = filters[index]
		// Add divider (except before the first item)
		if (index > 0) {

			HorizontalDivider(
				color = ColorPalette.swatch1,
				modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
			)
		}


		// Range filters get no shared title row here, so only the range control is drawn for them.
		if (item !is FilterRange) {
			Row(
				modifier = Modifier.wrapContentHeight().fillMaxWidth(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {
				Text(
					text = stringResource(item.jalriliaFilter.labelRes),
					modifier = Modifier.padding(16.dp),
					color = LocalThemeColors.current.scheme.onPrimaryContainer,
					style = LocalTypography.current.titleSmall
				)
			}
		}

		when (item) {
			is FilterLanguage -> {
				// Keyed on onStateChanged, so the wrapper is rebuilt only when a new callback
				// instance arrives. This variant accepts nullable Ints and forces them with !!, so
				// a null argument throws NullPointerException; a null result also fails the cast
				// to the non-null state type.
				val optionStateProvider = remember(onStateChanged) {
					{ first: Int?, second: Int? -> onStateChanged(first!!, second!!) as FilterOptionState<Boolean> }
				}
				// The option argument is ignored; every edit is reported against the language
				// filter as a whole.
				FilterLanguageScreen(
					item,
					optionStateProvider,
					updateStateFor = { _, state -> onValueChanged(item, state) }
				)
			}

			is FilterRadioBox -> {
				// The selection filters expect a non-null boolean option state
				val optionStateProvider = remember(onStateChanged) {
					{ first: Int, second: Int -> onStateChanged(first, second) as FilterOptionState<Boolean> }
				}
				FilterRadioBox(
					item,
					optionStateProvider,
					updateStateFor = { _, state -> onValueChanged(item, state) },
					unitType
				)
			}

			is FilterSwitch -> {
				val optionStateProvider = remember(onStateChanged) {
					{ first: Int, second: Int -> onStateChanged(first, second) as FilterOptionState<Boolean> }
				}
				showSwitchFilter(
					item,
					optionStateProvider,
					{ _, state -> onValueChanged(item, state) })
			}

			is FilterCheckBox -> {
				val optionStateProvider = remember(onStateChanged) {
					{ first: Int, second: Int -> onStateChanged(first, second) as FilterOptionState<Boolean> }
				}
				renderFilterCheckBoxes(
					item,
					optionStateProvider,
					{ _, state -> onValueChanged(item, state) },
					unitType
				)

			}

			is FilterRange -> {
				// Range state carries a nullable MinMax, so a range with no bounds set is a valid
				// value here.
				val optionStateProvider = remember(onStateChanged) {
					{ first: Int, second: Int -> onStateChanged(first, second) as FilterOptionState<MinMax?> }
				}
				// Edits go through RangeOptionUpdater, built with the callback and this item,
				// instead of an inline lambda.
				showRangeFilter(
					item,
					optionStateProvider,
					RangeOptionUpdater(onValueChanged, item)
				)
			}

			is FilterEquipment -> {
				// Equipment options are read as FilterEquipmentUiState rather than a Boolean.
				val optionStateProvider = remember(onStateChanged) {
					{ first: Int, second: Int -> onStateChanged(first, second) as FilterOptionState<FilterEquipmentUiState> }
				}
				FilterEquipmentSection(
					item,
					optionStateProvider,
					EquipmentOptionUpdater(onValueChanged, item)
				)
			}

			else -> NoContentMessage(null, message = "No component for ce type ${item::class.simpleName}")

		}
	}

}
