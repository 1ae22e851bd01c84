package app.data.db;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Data access for JalriliaSessionDataV3. Each write runs between db.c() and db.j(), and db.n() is
 * reached only when the write returned without throwing.
 */
public final class SessionDataDaoImpl implements DeviceDao {
    public final J3.q_2 database;
    public final SessionInsertAdapter insertAdapter;
    public final SessionUpdateAdapter updateAdapter;
    public final DeleteAllStatement deleteAllStatement;
    public final DeleteBySessionIdStatement deleteBySessionIdStatement;
    public SessionDataDaoImpl(J3.q_2 database) {
        this.database = database;
        this.insertAdapter = new SessionInsertAdapter(database);
        new SessionDeleteAdapter(database);
        this.updateAdapter = new SessionUpdateAdapter(database);
        new DeleteByIdStatement(database);
        this.deleteAllStatement = new DeleteAllStatement(database);
        this.deleteBySessionIdStatement = new DeleteBySessionIdStatement(database);
    }

    @Override // app.data.db.DeviceDao
    public final void clear() {
        J3.q_2 db = database;
        db.b();
        // The statement taken from the shared holder goes back through d() in the outer finally,
        // even when the transaction calls throw.
        J3.u_2 sharedStatement = deleteAllStatement;
        N3.f_2 statement = sharedStatement.a();
        try {
            db.c();
            try {
                statement.N();
                // Reached only after N() returns. The inner finally runs j() on both paths.
                db.n();
            } finally {
                db.j();
            }
        } finally {
            sharedStatement.d(statement);
        }
    }

    @Override // app.data.db.DeviceDao
    public final void insert(ActivityMetrics activityMetrics) {
        J3.q_2 db = database;
        db.b();
        db.c();
        try {
            updateAdapter.f(activityMetrics);
            db.n();
        } finally {
            db.j();
        }
    }

    @Override // app.data.db.DeviceDao
    public final void delete(Long sessionId) {
        J3.q_2 db = database;
        db.b();
        J3.u_2 sharedStatement = deleteBySessionIdStatement;
        N3.f_2 statement = sharedStatement.a();
        // Index 1 is the single ? in the sessionId statement.
        if (sessionId == null) {
            statement.E0(1);
        } else {
            statement.r0(1, sessionId);
        }
        try {
            db.c();
            try {
                statement.N();
                db.n();
            } finally {
                db.j();
            }
        } finally {
            // The statement is handed back whether or not the delete succeeded.
            sharedStatement.d(statement);
        }
    }

    @Override // app.data.db.DeviceDao
    public final ArrayList findByIds(Long sessionId) {
        // Index 1 below is the only ? in this query.
        J3.s_2 query = J3.s_2.d(1, "SELECt * FROM JalriliaSessionDataV3 WHERE sessionId = ?");
        if (sessionId == null) {
            query.E0(1);
        } else {
            query.r0(1, sessionId);
        }
        J3.q_2 db = database;
        db.b();
        Cursor cursor = L3.b_2.b(db, query);
        ArrayList list;
        try {
            // Each column index is resolved once before the loop and reused for every row.
            int idIndex = L3.a_2.a(cursor, "id");
            int sessionIdIndex = L3.a_2.a(cursor, "sessionId");
            int distanceIndex = L3.a_2.a(cursor, "distance");
            int speedIndex = L3.a_2.a(cursor, "speed");
            int elapsedTimeIndex = L3.a_2.a(cursor, "elapsedTime");
            int cadenceIndex = L3.a_2.a(cursor, "cadence");
            int heartRateIndex = L3.a_2.a(cursor, "heartRate");
            int powerIndex = L3.a_2.a(cursor, "power");
            int workoutLoadIndex = L3.a_2.a(cursor, "workoutLoad");
            int accumulatedJouleIndex = L3.a_2.a(cursor, "accumulatedJoule");
            int accumulatedKCaloriesIndex = L3.a_2.a(cursor, "accumulatedKCalories");
            int equipmentDifficultyIndex = L3.a_2.a(cursor, "equipmentDifficulty");
            int slipstreamIndex = L3.a_2.a(cursor, "slipstream");
            int avgPowerIndex = L3.a_2.a(cursor, "avgPower");
            // Sized from the row count. No rows gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ActivityMetrics activityMetrics = new ActivityMetrics();
                // Only id gets a null check, since lastUpdate is the one reference-typed field
                // filled here. The rest use primitive getters.
                if (cursor.isNull(idIndex)) {
                    activityMetrics.lastUpdate = null;
                } else {
                    activityMetrics.lastUpdate = cursor.getLong(idIndex);
                }
                activityMetrics.startTime = cursor.getLong(sessionIdIndex);
                activityMetrics.distance = cursor.getInt(distanceIndex);
                activityMetrics.speed = cursor.getFloat(speedIndex);
                activityMetrics.elapsedTime = cursor.getLong(elapsedTimeIndex);
                activityMetrics.cadence = cursor.getInt(cadenceIndex);
                activityMetrics.heartRate = cursor.getInt(heartRateIndex);
                activityMetrics.power = cursor.getInt(powerIndex);
                activityMetrics.workLoad = cursor.getInt(workoutLoadIndex);
                activityMetrics.accumulatedJoules = cursor.getLong(accumulatedJouleIndex);
                activityMetrics.accumulatedKcalories = cursor.getInt(accumulatedKCaloriesIndex);
                activityMetrics.equipmentDifficulty = cursor.getInt(equipmentDifficultyIndex);
                activityMetrics.slipstream = cursor.getInt(slipstreamIndex);
                activityMetrics.maxPower = cursor.getInt(avgPowerIndex);
                list.add(activityMetrics);
            }
        } finally {
            // Both run even if reading a row throws.
            cursor.close();
            query.e();
        }
        return list;
    }

    @Override // app.data.db.DeviceDao
    public final long insertAndGetId(ActivityMetrics activityMetrics) {
        J3.q_2 db = database;
        db.b();
        db.c();
        long id;
        try {
            // id is set only if g() returns. A throw leaves before the return, so no unset value
            // escapes.
            id = insertAdapter.g(activityMetrics);
            db.n();
        } finally {
            db.j();
        }
        return id;
    }
}
