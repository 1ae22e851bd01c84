/*
 * Keeps one map-mode callback that takes a MapModeObject.
 */
package app.mapmode;

import com.jalrilia.content.MapModeObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MapModeCallbackHolder {
    public final Function1<MapModeObject, Unit> mapModeCallback;

    public MapModeCallbackHolder(Function1<? super MapModeObject, Unit> mapModeCallback) {
        // Unchecked cast dropping the wildcard; a function accepting a supertype of MapModeObject
        // still accepts a MapModeObject.
        this.mapModeCallback = (Function1<MapModeObject, Unit>) mapModeCallback;
    }
}
