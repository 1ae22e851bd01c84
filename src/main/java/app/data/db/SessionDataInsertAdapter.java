package app.data.db;

/**
 * SQL text and bindings for inserting one ActivityMetrics row.
 */
public final class SessionDataInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SessionDataInsertAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    protected final String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement. The column order sets the bind
        // indexes in e(): 1 is id, 4 is speed, 14 is avgPower.
        return "INSERT OR ABORT INTO `JalriliaSessionDataV3` (`id`,`sessionId`,`distance`,`speed`,`elapsedTime`,`cadence`,`heartRate`,`power`,`workoutLoad`,`accumulatedJoule`,`accumulatedKCalories`,`equipmentDifficulty`,`slipstream`,`avgPower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    protected final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        ActivityMetrics activityMetrics = (ActivityMetrics) entity;
        Long lastUpdate = activityMetrics.lastUpdate;
        // A null lastUpdate takes its own branch. A non-null one is bound as its long value.
        if (lastUpdate == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, lastUpdate.longValue());
        }
        statement.bindLong(2, activityMetrics.startTime);
        statement.bindLong(3, activityMetrics.distance);
        // speed is the only value bound through i(). Every other index uses r0().
        statement.bindDouble(4, activityMetrics.speed);
        statement.bindLong(5, activityMetrics.elapsedTime);
        statement.bindLong(6, activityMetrics.cadence);
        statement.bindLong(7, activityMetrics.heartRate);
        statement.bindLong(8, activityMetrics.power);
        statement.bindLong(9, activityMetrics.workLoad);
        statement.bindLong(10, activityMetrics.accumulatedJoules);
        statement.bindLong(11, activityMetrics.accumulatedKcalories);
        statement.bindLong(12, activityMetrics.equipmentDifficulty);
        statement.bindLong(13, activityMetrics.slipstream);
        statement.bindLong(14, activityMetrics.maxPower);
    }
}
