/*
 * Declares the storage contract for JalriliaProfile: inserts, updates and deletes keyed by id,
 * reads that return a list, one profile or a kotlinx Flow, and a single-field model-name update.
 */
package app.data.db;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;

public interface JalriliaProfileDao {
    void deleteAll();

    void delete(long id);

    void insert(JalriliaProfile jalriliaProfile);

    long insertAndGetId(JalriliaProfile jalriliaProfile);

    void update(JalriliaProfile jalriliaProfile);

    ArrayList getAll();

    JalriliaProfile getById(long id);

    Flow getAllAsFlow();

    void updateModelName(long id, String modelName);
}
