package app.data.db;

import Xh.P_2;

/**
 * register and unregister both take a FilterEntity. Observation goes through the P_2 returned by
 * getObservable.
 */
public interface ChangeNotifier {
    
    void register(FilterEntity filter);
    
    void unregister(FilterEntity filter);

    P_2 getObservable();
}
