package app.data.db;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * register and unregister both take a FilterEntity. Observation goes through the Flow returned by
 * getObservable.
 */
public interface ChangeNotifier {
    
    void register(FilterEntity filter);
    
    void unregister(FilterEntity filter);

    Flow<List<FilterEntity>> getObservable();
}
