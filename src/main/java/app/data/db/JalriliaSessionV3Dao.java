package app.data.db;

import java.util.ArrayList;

/**
 * Access to the JalriliaSessionV3 table (implemented by SessionDaoImpl).
 */
public interface JalriliaSessionV3Dao {
    void updateSession(ActivityRecord session);

    ActivityRecord getSessionById(Long id);

    ArrayList<ActivityRecord> getUnsentSessions();

    ArrayList<ActivityRecord> getAll();

    /** The sessions attached to the activity of this id (activityId column). */
    ArrayList<ActivityRecord> getSessionsForActivity(Long activityId);

    long insertSession(ActivityRecord session);

    void deleteSession(ActivityRecord session);

    /** The same operations under the names the training and upload code call them by. */
    default ActivityRecord findById(Long id) {
        return getSessionById(id);
    }

    default long insert(ActivityRecord session) {
        return insertSession(session);
    }

    default void delete(ActivityRecord session) {
        deleteSession(session);
    }
}
