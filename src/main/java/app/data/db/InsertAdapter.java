package app.data.db;

import J3.j_2;
import J3.q_2;

import N3.f_2;

public final class InsertAdapter extends j_2 {
    @Override
    public final String c() {
        // With OR ABORT, a constraint conflict stops this statement and undoes its changes. The
        // error reaches the caller instead of the row being skipped or replaced.
        return "INSERT OR ABORT INTO `JalriliaProfile` (`id`,`name`,`dateUsed`,`bikeTypeId`,`wheelCircumference`,`bikeWeight`,`manufacturerId`,`manufacturerName`,`isManufacturerIdFixed`,`modelId`,`modelName`,`modelFilter`,`sensorTypeOrdinal`,`isSimulationEngineEnabled`,`strideEffortCoefficient`,`difficultyRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(final f_2 statement, final Object item) {
        final Profile entity = (Profile) item;
        if (entity.id == null) {
            statement.E0(1);
        } else {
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
        // Booleans go in as 1 or 0, matching the != 0 reads in the DAO.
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
    }

    public InsertAdapter(final q_2 database) {
        super(database);
    }
}
