/*
 * Declares the storage calls for session records; each list query returns a raw ArrayList whose
 * element type is not stated here.
 */
package app.data.db;

import java.util.ArrayList;

public interface SessionDao {
    long insert(SessionEntity session);

    void update(SessionEntity session);

    void delete(SessionEntity session);

    ArrayList getAll();

    ArrayList getAllActive(); 

    String getNameById(long sessionId);

    SessionEntity findById(long id);

    void clearAll();

    ArrayList getAllOrdered();
}
