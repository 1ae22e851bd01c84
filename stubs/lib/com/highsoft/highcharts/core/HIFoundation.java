// Stand-in for Highcharts Android's options base class (com.highsoft.highcharts:highcharts, not
// served here): an observable options object that gives its JavaScript parameters as a map. The
// app's own option classes (highcharts/options) extend it.
package com.highsoft.highcharts.core;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public class HIFoundation extends Observable {
    public String uniqueID = UUID.randomUUID().toString();

    /** Hands a nested option's change on to this option's own observers. */
    protected final Observer updateObserver = (observable, change) -> {
        setChanged();
        notifyObservers(change);
    };

    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", uniqueID);
        return params;
    }
}
