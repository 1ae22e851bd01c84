// Stand-in for Highcharts Android's options base class (com.highsoft.highcharts:highcharts, not
// served here): an observable options object that gives its JavaScript parameters as a map. The
// app's own option classes (highcharts/options) extend it.
package com.highsoft.highcharts.core;

import java.util.HashMap;
import java.util.Observable;
import java.util.UUID;

public class HIFoundation extends Observable {
    protected String uniqueID = UUID.randomUUID().toString();

    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", uniqueID);
        return params;
    }
}
