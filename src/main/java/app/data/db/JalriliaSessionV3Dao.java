package app.data.db;

import java.util.ArrayList;

/**
 * Access to the JalriliaSessionV3 table (implemented by SessionDaoImpl).
 */
public interface JalriliaSessionV3Dao {
    void updateSession(ActivityRecord session);

    ActivityRecord getSessionById(Long id);

    ArrayList<ActivityRecord> getUnsentSessions();

    long insertSession(ActivityRecord session);

    void deleteSession(ActivityRecord session);
}
