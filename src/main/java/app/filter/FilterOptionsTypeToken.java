package app.filter;

import com.jalrilia.filter.FilterOptionState;

import java.util.List;
import java.util.Map;

public final class FilterOptionsTypeToken extends h8.b_2<Map<Integer, ? extends List<? extends FilterOptionState<?>>>> {
}
