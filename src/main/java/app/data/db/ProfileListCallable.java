/*
 * Runs the all-profiles query for the flow built by ProfileDaoImpl.getAllAsFlow. Each call opens a
 * cursor on the owner's database, maps every row onto a new JalriliaProfile by column name, and
 * returns the list. The flow can call it again after each change to the table, so the same
 * RoomSQLiteQuery is reused across calls and call never releases it. The cursor, by contrast, is
 * closed at the end of every call.
 */
package app.data.db;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ProfileListCallable implements Callable {
    /**
     * Query with no bound arguments, owned by this callable for its whole life and shared by every
     * call.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Supplies the database through its public db field.
     */
    public final ProfileDaoImpl owner;

    public ProfileListCallable(final ProfileDaoImpl owner, final RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // The false argument is passed the same way as in ProfileDaoImpl.getAll, so both read
        // paths open their cursors alike.
        Cursor queryResult = androidx.room.util.DBUtil.query(this.owner.db, statement, false, null);

        ArrayList profiles;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "name");
            int dateUsedIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "dateUsed");
            int bikeTypeIdIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "bikeTypeId");
            int wheelIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "wheelCircumference");
            int weightIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "bikeWeight");
            int manufacturerIdIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "manufacturerId");
            int manufacturerNameIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "manufacturerName");
            int isManufacturerIdFixedIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "isManufacturerIdFixed");
            int modelIdIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "modelId");
            int modelNameIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "modelName");
            int modelFilterIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "modelFilter");
            int sensorTypeOrdinalIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "sensorTypeOrdinal");
            int isSimulationEngineEnabledIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "isSimulationEngineEnabled");
            int strideEffortCoefficientIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "strideEffortCoefficient");
            int difficultyRateIndex = CursorUtil.getColumnIndexOrThrow(queryResult, "difficultyRate");
            // Sized to the row count so adding the mapped rows never grows the list.
            ArrayList<JalriliaProfile> arrayList = new ArrayList<JalriliaProfile>(queryResult.getCount());

            // Each pass maps one row; the loop ends when moveToNext finds no further row.
            while (queryResult.moveToNext()) {
                JalriliaProfile _item = new JalriliaProfile();
                // Only id and the text columns get NULL checks, since those are the fields that
                // can hold null.
                if (queryResult.isNull(idIndex)) {
                    _item.id = null;
                } else {
                    _item.id = queryResult.getLong(idIndex);
                }

                if (queryResult.isNull(nameIndex)) {
                    _item.name = null;
                } else {
                    _item.name = queryResult.getString(nameIndex);
                }

                _item.dateUsed = queryResult.getLong(dateUsedIndex);
                _item.bikeTypeId = queryResult.getInt(bikeTypeIdIndex);
                // Read with getFloat, matching the double that InsertAdapter and UpdateAdapter
                // bind for this float field.
                _item.wheelCircumference = queryResult.getFloat(wheelIndex);
                _item.bikeWeight = queryResult.getInt(weightIndex);
                _item.manufacturerId = queryResult.getInt(manufacturerIdIndex);
                if (queryResult.isNull(manufacturerNameIndex)) {
                    _item.manufacturerName = null;
                } else {
                    _item.manufacturerName = queryResult.getString(manufacturerNameIndex);
                }

                // Integers become booleans by testing for non-zero, reversing the 1/0 encoding the
                // adapters write.
                boolean value = queryResult.getInt(isManufacturerIdFixedIndex) != 0;
                _item.isManufacturerIdFixed = value;
                _item.modelId = queryResult.getInt(modelIdIndex);
                if (queryResult.isNull(modelNameIndex)) {
                    _item.modelName = null;
                } else {
                    _item.modelName = queryResult.getString(modelNameIndex);
                }

                if (queryResult.isNull(modelFilterIndex)) {
                    _item.modelFilter = null;
                } else {
                    _item.modelFilter = queryResult.getString(modelFilterIndex);
                }

                int ordinal = queryResult.getInt(sensorTypeOrdinalIndex);
                _item.sensorTypeOrdinal = ordinal;
                boolean simulationEngineEnabled = queryResult.getInt(isSimulationEngineEnabledIndex) != 0;
                _item.isSimulationEngineEnabled = simulationEngineEnabled;
                int strideEffortCoefficient = queryResult.getInt(strideEffortCoefficientIndex);
                _item.strideEffortCoefficient = strideEffortCoefficient;
                float difficultyRate = queryResult.getFloat(difficultyRateIndex);
                _item.difficultyRate = difficultyRate;
                arrayList.add(_item);
            }
            profiles = arrayList;
        } finally {
            // The cursor is closed here even when mapping throws; the query stays open so the next
            // run can use it again.
            queryResult.close();
        }

        return profiles;
    }

    // The query is let go only when this callable itself is collected.
    @Override
    public final void finalize() {
        // release hands the query object back to Room for later acquire calls, so nothing may use
        // this callable afterwards.
        statement.release();
    }
}
