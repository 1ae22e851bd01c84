/*
 * Inserts one JalriliaProfile row by binding each of its sixteen fields to the matching
 * placeholder of an INSERT OR ABORT query. Room compiles the statement from createQuery once and
 * calls bind for every entity it inserts. ProfileDaoImpl.insert and insertAndGetId drive it inside
 * their own transactions.
 */
package app.data.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertAdapter extends EntityInsertionAdapter {
    @Override
    protected final String createQuery() {
        // With OR ABORT, a constraint conflict such as a duplicate id makes the statement fail and
        // its changes roll back instead of replacing the existing row. The column order here fixes
        // the bind indexes used below, so adding or moving a column means renumbering every bind
        // call.
        return "INSERT OR ABORT INTO `JalriliaProfile` (`id`,`name`,`dateUsed`,`bikeTypeId`,`wheelCircumference`,`bikeWeight`,`manufacturerId`,`manufacturerName`,`isManufacturerIdFixed`,`modelId`,`modelName`,`modelFilter`,`sensorTypeOrdinal`,`isSimulationEngineEnabled`,`strideEffortCoefficient`,`difficultyRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected final void bind(final SupportSQLiteStatement statement, final Object item) {
        final JalriliaProfile entity = (JalriliaProfile) item;
        // Only id and the four String fields are checked for null, because bindLong and bindString
        // need a value; the primitive fields below are bound directly.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }
        if (entity.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.name);
        }
        statement.bindLong(3, entity.dateUsed);
        statement.bindLong(4, entity.bikeTypeId);
        // The float is widened to double because bindDouble is the only floating-point binder; the
        // readers narrow it back with getFloat.
        statement.bindDouble(5, entity.wheelCircumference);
        statement.bindLong(6, entity.bikeWeight);
        statement.bindLong(7, entity.manufacturerId);
        if (entity.manufacturerName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.manufacturerName);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers in
        // ProfileDaoImpl and ProfileListCallable treat any non-zero value as true.
        final int _tmp = entity.isManufacturerIdFixed ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.modelId);
        if (entity.modelName == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.modelName);
        }
        if (entity.modelFilter == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.modelFilter);
        }
        statement.bindLong(13, entity.sensorTypeOrdinal);
        // Same 1/0 encoding as index 9.
        final int _tmp_1 = entity.isSimulationEngineEnabled ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        statement.bindLong(15, entity.strideEffortCoefficient);
        statement.bindDouble(16, entity.difficultyRate);
    }

    public InsertAdapter(final RoomDatabase database) {
        super(database);
    }
}
