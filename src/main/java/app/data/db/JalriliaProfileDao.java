package app.data.db;

import Xh.P_2;

import java.util.ArrayList;

public interface JalriliaProfileDao {
    void deleteAll();

    void delete(long id);

    void insert(JalriliaProfile jalriliaProfile);

    /**
     * Unlike insert, this hands a long back to the caller.
     */
    long insertAndGetId(JalriliaProfile jalriliaProfile);

    void update(JalriliaProfile jalriliaProfile);

    ArrayList getAll();

    JalriliaProfile getById(long id);

    P_2 getAllAsFlow();

    void updateModelName(long id, String modelName);
}
