package app.data.db;

public final class SessionDataUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SessionDataUpdateAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    protected final String createQuery() {
        // Fifteen placeholders. Indexes 1 to 14 set every column in the listed order, and 15 is
        // the WHERE id. OR ABORT fails this statement on a constraint conflict.
        return "UPDATE OR ABORT `JalriliaSessionDataV3` SET `id` = ?,`sessionId` = ?,`distance` = ?,`speed` = ?,`elapsedTime` = ?,`cadence` = ?,`heartRate` = ?,`power` = ?,`workoutLoad` = ?,`accumulatedJoule` = ?,`accumulatedKCalories` = ?,`equipmentDifficulty` = ?,`slipstream` = ?,`avgPower` = ? WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    protected final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        ActivityMetrics activityMetrics = (ActivityMetrics) entity;
        Long lastUpdate = activityMetrics.lastUpdate;
        if (lastUpdate == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, lastUpdate.longValue());
        }
        statement.bindLong(2, activityMetrics.startTime);
        statement.bindLong(3, activityMetrics.distance);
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
        // The id is bound again for the WHERE clause
        Long whereId = activityMetrics.lastUpdate;
        // Index 15 reuses the same lastUpdate as index 1, so the row is found by its current id
        // and that id stays unchanged.
        if (whereId == null) {
            statement.bindNull(15);
        } else {
            statement.bindLong(15, whereId.longValue());
        }
    }
}
