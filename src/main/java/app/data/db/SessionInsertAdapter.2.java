package app.data.db;

/**
 * SQL text and bindings for inserting one ActivityMetrics row.
 */
public final class SessionInsertAdapter extends J3.j_2 {
    public SessionInsertAdapter(J3.q_2 database) {
        super(database);
    }

    @Override // J3.j_2
    public final String c() {
        // OR ABORT makes a constraint conflict fail this statement. The column order sets the bind
        // indexes in e(): 1 is id, 4 is speed, 14 is avgPower.
        return "INSERT OR ABORT INTO `JalriliaSessionDataV3` (`id`,`sessionId`,`distance`,`speed`,`elapsedTime`,`cadence`,`heartRate`,`power`,`workoutLoad`,`accumulatedJoule`,`accumulatedKCalories`,`equipmentDifficulty`,`slipstream`,`avgPower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // J3.j_2
    public final void e(N3.f_2 statement, Object entity) {
        ActivityMetrics activityMetrics = (ActivityMetrics) entity;
        Long lastUpdate = activityMetrics.lastUpdate;
        // A null lastUpdate takes its own branch. A non-null one is bound as its long value.
        if (lastUpdate == null) {
            statement.E0(1);
        } else {
            statement.r0(1, lastUpdate.longValue());
        }
        statement.r0(2, activityMetrics.startTime);
        statement.r0(3, activityMetrics.distance);
        // speed is the only value bound through i(). Every other index uses r0().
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
    }
}
