/*
 * Updates an existing JalriliaProfile row in place, rewriting all sixteen columns from the entity
 * and finding the row by its id. Room compiles the statement from createQuery once and, for each
 * entity that ProfileDaoImpl.update passes to handle, calls bind to fill the seventeen
 * placeholders.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    protected final String createQuery() {
        // OR ABORT makes a constraint failure abort the statement and roll back its changes. SET
        // id = ? writes the same id that the WHERE clause matches, so the row keeps its key.
        // Placeholders 1 to 16 follow the SET order and 17 belongs to WHERE.
        return "UPDATE OR ABORT `JalriliaProfile` SET `id` = ?,`name` = ?,`dateUsed` = ?,`bikeTypeId` = ?,`wheelCircumference` = ?,`bikeWeight` = ?,`manufacturerId` = ?,`manufacturerName` = ?,`isManufacturerIdFixed` = ?,`modelId` = ?,`modelName` = ?,`modelFilter` = ?,`sensorTypeOrdinal` = ?,`isSimulationEngineEnabled` = ?,`strideEffortCoefficient` = ?,`difficultyRate` = ? WHERE `id` = ?";
    }

    @Override
    protected final void bind(final SupportSQLiteStatement statement, final Object item) {
        final JalriliaProfile entity = (JalriliaProfile) item;
        // A null id binds NULL here and again at 17; `id = NULL` matches no row, so such an entity
        // updates nothing.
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
        // The float is widened to double because bindDouble is the only floating-point binder.
        statement.bindDouble(5, entity.wheelCircumference);
        statement.bindLong(6, entity.bikeWeight);
        statement.bindLong(7, entity.manufacturerId);
        if (entity.manufacturerName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.manufacturerName);
        }
        // Booleans are stored as 1 for true and 0 for false, the same as in InsertAdapter.
        final int _tmp = entity.isManufacturerIdFixed ? 1 : 0;
        statement.bindLong(9, _tmp);
        // Numeric fields are primitives, so they are bound without null checks.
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
        // The ordinal is stored as a plain integer, exactly as it is held on the entity.
        statement.bindLong(13, entity.sensorTypeOrdinal);
        final int _tmp_1 = entity.isSimulationEngineEnabled ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        statement.bindLong(15, entity.strideEffortCoefficient);
        statement.bindDouble(16, entity.difficultyRate);
        // The id is bound again for the WHERE clause.
        if (entity.id == null) {
            statement.bindNull(17);
        } else {
            statement.bindLong(17, entity.id);
        }
    }

    public UpdateAdapter(final RoomDatabase database) {
        super(database);
    }
}
