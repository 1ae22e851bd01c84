/*
 * Captures the full generic type of a map from integer keys to lists of filter option states, so
 * Gson can deserialize it.
 */
package app.filter;

import com.jalrilia.filter.FilterOptionState;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class FilterOptionsTypeToken extends TypeToken<Map<Integer, ? extends List<? extends FilterOptionState<?>>>> {
}
