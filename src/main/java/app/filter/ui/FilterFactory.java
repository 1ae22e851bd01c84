/*
 * Builds the option sets for the filter screen and exposes the saved filter presets from the
 * store. Duration is a single-choice radio box of seven fixed ranges. Distance comes back as a
 * bare list of six ranges and is not wrapped in a filter. Tags become a checkbox filter with one
 * option per tag that the tag source reports.
 */
package app.filter.ui;

import com.jalrilia.R;
import com.jalrilia.filter.BooleanFilterOption;
import com.jalrilia.filter.FilterCheckBox;
import com.jalrilia.filter.FilterOptionState;
import com.jalrilia.filter.FilterRadioBox;
import com.jalrilia.filter.MeasuredBooleanFilterOption;
import com.jalrilia.filter.MinMax;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.data.db.ChangeNotifier;
import app.data.db.FilterEntity;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;
import option.OptionType;
import search.SearchDebouncer;

public final class FilterFactory {
  /**
   * Only createTagFilter reads this; each call asks it for the current tags.
   */
  public final SearchDebouncer tagSource;
  /**
   * Only the preset flow reads this.
   */
  public final ChangeNotifier filterStore;

  public FilterFactory(
      ChangeNotifier store,
      SearchDebouncer tags
  ) {
    filterStore = store;
    tagSource = tags;
  }

  /** The saved filter presets, as the store emits them. */
  public Flow<List<FilterEntity>> getFilterFlow() {
    return filterStore.getObservable();
  }

  /**
   * The option ids are 300, 302, 310, 320, 330, 340 and 350, and the order of the list below is
   * the order handed to the radio box. The initial selection holds a single state, for id 300,
   * with its flag set to true.
   */
  public static FilterRadioBox createDurationFilter() {
    final var durationFilterKey = FilterKey.DURATION;

    final int allDurationId = 300;

    // The selection must use the same id as the all option, which is why both take allDurationId.
    final var selection = new FilterOptionState<>(
        allDurationId, true, null
    );
    final var selectionList = Collections.singletonList(selection);

    final var all = new MeasuredBooleanFilterOption(
        allDurationId,
        "all_duration",
        R.string.all,
        null,
        null,
        null,
        OptionType.DURATION
    );
    // Bounds are written as minutes times 60, so this range is MinMax(null, 1200), with the lower
    // bound left null.
    final var less20 = new MeasuredBooleanFilterOption(
        302,
        "less_20_mn",
        R.string.less_than_x,
        R.drawable.duration_less_20,
        R.drawable.list_border_item,
        new MinMax(null, 20 * 60),
        OptionType.DURATION
    );
    final var bttw20and30 = new MeasuredBooleanFilterOption(
        310,
        "between_20_30_mn",
        R.string.between_x_x,
        R.drawable.duration_20_30,
        R.drawable.list_border_item,
        new MinMax(20 * 60, 30 * 60),
        OptionType.DURATION
    );
    final var bttw30and45 = new MeasuredBooleanFilterOption(
        320,
        "between_30_45_mn",
        R.string.between_x_x,
        R.drawable.duration_30_45,
        R.drawable.list_border_item,
        new MinMax(30 * 60, 45 * 60),
        OptionType.DURATION
    );
    final var bttw45and60 = new MeasuredBooleanFilterOption(
        330,
        "between_45_60_mn",
        R.string.between_x_x,
        R.drawable.duration_45_60,
        R.drawable.list_border_item,
        new MinMax(45 * 60, 60 * 60),
        OptionType.DURATION
    );
    final var more60 = new MeasuredBooleanFilterOption(
        340,
        "more_60_mn",
        R.string.more_than_x,
        R.drawable.duration_more_60,
        R.drawable.list_border_item,
        new MinMax(60 * 60, null),
        OptionType.DURATION
    );
    // The custom range spans 0 to 180 * 60 = 10800, the widest of the duration options.
    final var custom = new MeasuredBooleanFilterOption(
        350,
        "custom",
        R.string.custom,
        null,
        null,
        new MinMax(0, 180 * 60),
        OptionType.DURATION
    );

    final var allDurations = CollectionsKt.arrayListOf(
        all,
        less20,
        bttw20and30,
        bttw30and45,
        bttw45and60,
        more60,
        custom
    );

    // The radio box gets id 1 and the clock icon, and the options are passed in the order listed
    // above.
    return new FilterRadioBox(1, durationFilterKey, R.drawable.ic_clock_black, allDurations, selectionList);
  }

  /**
   * The ids run from 500 to 550. None of these options has either drawable, unlike the duration
   * options.
   */
  public static ArrayList<MeasuredBooleanFilterOption> createDistanceFilter() {
    final var all = new MeasuredBooleanFilterOption(
        500,
        "all_km",
        R.string.all,
        null,
        null,
        null,
        OptionType.DISTANCE
    );
    final var less20 = new MeasuredBooleanFilterOption(
        510,
        "less_20_km",
        R.string.less_than_x,
        null,
        null,
        new MinMax(null, 20_000),
        OptionType.DISTANCE
    );
    final var bttw20and30 = new MeasuredBooleanFilterOption(
        520,
        "between_20_30_km",
        R.string.between_x_x,
        null,
        null,
        new MinMax(20_000, 30_000),
        OptionType.DISTANCE
    );
    final var bttw30and50 = new MeasuredBooleanFilterOption(
        530,
        "between_30_50_km",
        R.string.between_x_x,
        null,
        null,
        new MinMax(30_000, 50_000),
        OptionType.DISTANCE
    );
    final var more50 = new MeasuredBooleanFilterOption(
        540,
        "more_50_km",
        R.string.more_than_x,
        null,
        null,
        new MinMax(50_000, null),
        OptionType.DISTANCE
    );
    // The custom range spans 0 to 100_000, while the fixed ranges have breakpoints at 20_000,
    // 30_000 and 50_000.
    final var custom = new MeasuredBooleanFilterOption(
        550,
        "custom",
        R.string.custom,
        null,
        null,
        new MinMax(0, 100_000),
        OptionType.DISTANCE
    );

    final var all_distances = CollectionsKt.arrayListOf(
        all,
        less20, bttw20and30, bttw30and50, more50, custom
    );

    return all_distances;
  }

  /**
   * Each tag becomes a BooleanFilterOption whose last argument is its id as a string. The filter
   * starts with an empty selection list.
   */
  public FilterCheckBox createTagFilter() {
    final FilterKey tagFilterKey = FilterKey.TAG;

    Iterable<FilterTag> tags = tagSource.getTags();
    // The list's capacity is taken from the size when the tags are a Collection, and is 10
    // otherwise. This is only a starting capacity, so the list still grows for more tags.
    final List filterTags = new ArrayList<>(tags instanceof Collection ? ((Collection<?>) tags).size() : 10);

    for (FilterTag tag : tags) {
      var option = new BooleanFilterOption(tag.id, tag.key, tag.titleRes, null, null, String.valueOf(tag.id));
      filterTags.add(option);
    }

    // The checkbox filter gets id 3000 and no icon.
    return new FilterCheckBox(3_000, tagFilterKey, null, filterTags, Collections.emptyList());
  }
}
