package app.data.db;

import J3.i_2;
import J3.q_2;

import N3.f_2;

public final class UpdateAdapter extends i_2 {
    @Override
    public final String c() {
        // There are seventeen placeholders: the sixteen SET columns, then the WHERE id. OR ABORT
        // undoes this statement on a constraint conflict.
        return "UPDATE OR ABORT `JalriliaProfile` SET `id` = ?,`name` = ?,`dateUsed` = ?,`bikeTypeId` = ?,`wheelCircumference` = ?,`bikeWeight` = ?,`manufacturerId` = ?,`manufacturerName` = ?,`isManufacturerIdFixed` = ?,`modelId` = ?,`modelName` = ?,`modelFilter` = ?,`sensorTypeOrdinal` = ?,`isSimulationEngineEnabled` = ?,`strideEffortCoefficient` = ?,`difficultyRate` = ? WHERE `id` = ?";
    }

    @Override
    public final void e(final f_2 statement, final Object item) {
        // Positions 1 to 16 match the SET list in order, the same numbering as InsertAdapter.
        final Profile entity = (Profile) item;
        if (entity.id == null) {
            statement.E0(1);
        } else {
            // Positions 1 and 17 both come from entity.id, so SET `id` writes back the same key
            // that WHERE matches.
            statement.r0(1, entity.id);
        }
        if (entity.name == null) {
            statement.E0(2);
        } else {
            statement.E(2, entity.name);
        }
        statement.r0(3, entity.dateUsed);
        statement.r0(4, entity.bikeTypeId);
        statement.i(5, entity.wheelCircumference);
        statement.r0(6, entity.bikeWeight);
        statement.r0(7, entity.manufacturerId);
        if (entity.manufacturerName == null) {
            statement.E0(8);
        } else {
            statement.E(8, entity.manufacturerName);
        }
        final int _tmp = entity.isManufacturerIdFixed ? 1 : 0;
        statement.r0(9, _tmp);
        statement.r0(10, entity.modelId);
        if (entity.modelName == null) {
            statement.E0(11);
        } else {
            statement.E(11, entity.modelName);
        }
        if (entity.modelFilter == null) {
            statement.E0(12);
        } else {
            statement.E(12, entity.modelFilter);
        }
        statement.r0(13, entity.sensorTypeOrdinal);
        final int _tmp_1 = entity.isSimulationEngineEnabled ? 1 : 0;
        statement.r0(14, _tmp_1);
        statement.r0(15, entity.strideEffortCoefficient);
        statement.i(16, entity.difficultyRate);
        // The id is bound again for the WHERE clause.
        if (entity.id == null) {
            statement.E0(17);
        } else {
            statement.r0(17, entity.id);
        }
    }

    public UpdateAdapter(final q_2 database) {
        super(database, 0);
    }
}
