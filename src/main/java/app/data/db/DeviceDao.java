/*
 * Declares storage operations for activity metric records: insert, insert returning an id, lookup
 * by id, delete and clear.
 */
package app.data.db;

import java.util.ArrayList;

public interface DeviceDao {
    void insert(ActivityMetrics rec);

    long insertAndGetId(ActivityMetrics activity);

    ArrayList<ActivityMetrics> findByIds(Long id);

    void delete(Long id);

    void clear();
}
