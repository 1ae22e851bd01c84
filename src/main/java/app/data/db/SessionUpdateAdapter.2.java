package app.data.db;

public final class SessionUpdateAdapter extends J3.i_2 {
    public SessionUpdateAdapter(J3.q_2 database) {
        super(database, 0);
    }

    @Override // J3.i_2
    public final String c() {
        // Fifteen placeholders. Indexes 1 to 14 set every column in the listed order, and 15 is
        // the WHERE id. OR ABORT fails this statement on a constraint conflict.
        return "UPDATE OR ABORT `JalriliaSessionDataV3` SET `id` = ?,`sessionId` = ?,`distance` = ?,`speed` = ?,`elapsedTime` = ?,`cadence` = ?,`heartRate` = ?,`power` = ?,`workoutLoad` = ?,`accumulatedJoule` = ?,`accumulatedKCalories` = ?,`equipmentDifficulty` = ?,`slipstream` = ?,`avgPower` = ? WHERE `id` = ?";
    }

    @Override // J3.i_2
    public final void e(N3.f_2 statement, Object entity) {
        ActivityMetrics activityMetrics = (ActivityMetrics) entity;
        Long lastUpdate = activityMetrics.lastUpdate;
        if (lastUpdate == null) {
            statement.E0(1);
        } else {
            statement.r0(1, lastUpdate.longValue());
        }
        statement.r0(2, activityMetrics.startTime);
        statement.r0(3, activityMetrics.distance);
        statement.i(4, activityMetrics.speed);
        statement.r0(5, activityMetrics.elapsedTime);
        statement.r0(6, activityMetrics.cadence);
        statement.r0(7, activityMetrics.heartRate);
        statement.r0(8, activityMetrics.power);
        statement.r0(9, activityMetrics.workLoad);
        statement.r0(10, activityMetrics.accumulatedJoules);
        statement.r0(11, activityMetrics.accumulatedKcalories);
        statement.r0(12, activityMetrics.equipmentDifficulty);
        statement.r0(13, activityMetrics.slipstream);
        statement.r0(14, activityMetrics.maxPower);
        // The id is bound again for the WHERE clause
        Long whereId = activityMetrics.lastUpdate;
        // Index 15 reuses the same lastUpdate as index 1, so the row is found by its current id
        // and that id stays unchanged.
        if (whereId == null) {
            statement.E0(15);
        } else {
            statement.r0(15, whereId.longValue());
        }
    }
}
