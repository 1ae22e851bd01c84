/*
 * Measures lazy list items on demand and otherwise acts as the measure scope it wraps.
 * getPlaceables turns an index into a key, a content type and composable content through the item
 * provider and factory, hands key and content to the wrapped scope, measures every returned
 * measurable with the same constraints, and caches the resulting list by index. All remaining
 * overrides forward straight to that same scope.
 */
package lazylayout;

import D0.l0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyMeasureScopeImpl implements ItemPlaceablesProvider, D0.K_2 {
    /**
     * Keyed only by index, so a later call for the same index returns the cached list even if the
     * constraints differ.
     */
    public final HashMap<Integer, List<D0.c0_2>> placeableCache;
    public final ErrorText itemProvider;
    public final ItemContentFactory itemProviderFactory;
    public final l0_2 measureScope;

    public LazyMeasureScopeImpl(ItemContentFactory itemProviderFactory, l0_2 subcomposeScope) {
        this.itemProviderFactory = itemProviderFactory;
        this.measureScope = subcomposeScope;
        // The item provider is obtained once, here, and reused for every key and content-type
        // lookup.
        this.itemProvider = itemProviderFactory.factory.invoke();
        this.placeableCache = new HashMap<>();
    }

    @Override
    public final List<D0.c0_2> getPlaceables(int index, long constraints) {
        List<D0.c0_2> cachedPlaceables = this.placeableCache.get(Integer.valueOf(index));
        // On a miss the key is fetched first because both the content factory and the scope call
        // below need it.
        if (cachedPlaceables == null) {
            Object key = this.itemProvider.getKey(index);
            Object type = this.itemProvider.getContentType(index);
            Function2<Y.l_2, Integer, Unit> compose = this.itemProviderFactory.createItemContent(index, key, type);

            List<D0.G_2> measurables = this.measureScope.x(key, compose);

            int size = measurables.size();
            // Sized to the measurable count; the loop advances by whatever index the helper
            // returns.
            ArrayList<D0.c0_2> list = new ArrayList<>(size);
            // the helper measures one item into the list and returns the next index
            for (int i = 0; i < size; i = x.s_2.a(measurables.get(i), constraints, list, i, 1)) {
            }

            this.placeableCache.put(index, list);
            return list;
        } else {
            return cachedPlaceables;
        }
    }

    /**
     * Every override from here down returns the wrapped scope's answer unchanged, so units and
     * layout direction match that scope.
     */
    @Override
    public final boolean V() {
        return this.measureScope.V();
    }

    @Override
    public final float getDensity() {
        return this.measureScope.getDensity();
    }

    @Override
    public final float M0() {
        return this.measureScope.M0();
    }

    @Override
    public final float K0(float dp) {
        return this.measureScope.K0(dp);
    }

    @Override
    public final float D(long dpSize) {
        return this.measureScope.D(dpSize);
    }

    @Override
    public final float J0(int value) {
        return this.measureScope.J0(value);
    }

    @Override
    public final long Y0(long dpSize) {
        return this.measureScope.Y0(dpSize);
    }

    @Override
    public final float O0(float dp) {
        return this.measureScope.O0(dp);
    }

    @Override
    public final float n0(long sp) {
        return this.measureScope.n0(sp);
    }

    @Override
    public final long z(long sp) {
        return this.measureScope.z(sp);
    }

    @Override
    public final long M(float px) {
        return this.measureScope.M(px);
    }

    @Override
    public final int f0(float px) {
        return this.measureScope.f0(px);
    }

    @Override
    public final int S0(long sp) {
        return this.measureScope.S0(sp);
    }

    @Override
    public final b1.s_2 getLayoutDirection() {
        return this.measureScope.getLayoutDirection();
    }

    @Override
    public final D0.J_2 y0(int width, int height, Map<D0.a_2, Integer> alignmentLines, Function1<? super D0.c0_2.a_2, Unit> placementBlock) {
        return this.measureScope.y0(width, height, alignmentLines, placementBlock);
    }
}
