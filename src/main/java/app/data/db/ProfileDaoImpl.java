package app.data.db;

import Xh.P_2;

import J3.q_2;
import J3.s_2;

import L3.a_2;

import N3.f_2;

import android.database.Cursor;

import java.util.ArrayList;

// Reads and writes rows of the JalriliaProfile table.
public final class ProfileDaoImpl implements ProfileDao {
    /**
     * Every adapter and statement below is built over this same db object in the constructor.
     */
    public final q_2 db;
    public final InsertAdapter insertAdapter;
    public final DeleteAdapter deleteAdapter;
    public final UpdateAdapter updateAdapter;
    public final DeleteByIdStatement deleteByIdStatement;
    public final DeleteAllStatement deleteAllStatement;
    public final UpdateNameStatement updateNameStatement;

    public ProfileDaoImpl(q_2 database) {
        this.db = database;
        this.insertAdapter = new InsertAdapter(database);
        this.deleteAdapter = new DeleteAdapter(database);
        this.updateAdapter = new UpdateAdapter(database);
        this.deleteByIdStatement = new DeleteByIdStatement(database);
        this.deleteAllStatement = new DeleteAllStatement(database);
        this.updateNameStatement = new UpdateNameStatement(database);
    }

    @Override
    public final void delete(final Profile profile) {
        // b() comes first, then c(). n() is reached only when the work returns without throwing.
        // j() runs in finally on every path. update and insertAndGetId follow the same order.
        this.db.b();
        this.db.c();
        try {
            // The row is matched by the profile's id alone; the other fields of profile play no
            // part in which row goes.
            this.deleteAdapter.f(profile);
            this.db.n();
        } finally {
            this.db.j();
        }
    }

    @Override
    public final void deleteById(final long profileId) {
        // The statement is taken and bound before the outer try, so d() below always has an object
        // to hand back. It does so even when N() or the inner steps throw.
        this.db.b();
        f_2 _stmt = this.deleteByIdStatement.a();
        // Position 1 is the single placeholder in the DELETE ... WHERE id = ? text.
        _stmt.r0(1, profileId);
        try {
            this.db.c();
            try {
                _stmt.N();
                this.db.n();
            } finally {
                this.db.j();
            }
        } finally {
            this.deleteByIdStatement.d(_stmt);
        }
    }

    @Override
    public final void update(final Profile profile) {
        this.db.b();
        this.db.c();
        try {
            // Every column, id included, is written from profile, so a field left at its default
            // overwrites the stored value.
            this.updateAdapter.f(profile);
            this.db.n();
        } finally {
            this.db.j();
        }
    }

    @Override
    public final P_2 getAllAsFlow() {
        // Same query text as getAll. getAll, getById and ProfileListCallable map the same sixteen
        // columns and must change together.
        final String _sql = "SELECT * FROM JalriliaProfile ORDER BY id DESC";
        final s_2 _statement = s_2.d(0, _sql);
        // The statement is not passed to e() here; the callable keeps it across each call().
        return new P_2<>(new J3.b_2(false, this.db, new String[]{"JalriliaProfile"}, new ProfileListCallable(this, _statement), null));
    }

    @Override
    public final ArrayList getAll() {
        s_2 _statement;
        q_2 roomDb = this.db;
        // Rows come out highest id first; ids 3, 7, 5 read back as 7, 5, 3.
        String sql = "SELECT * FROM JalriliaProfile ORDER BY id DESC";
        _statement = s_2.d(0, sql);
        roomDb.b();
        Cursor _cursor = L3.b_2.b(roomDb, _statement);
        try {
            // Each column is resolved by name once, before the row loop, so the column order of
            // SELECT * does not matter to the reads below.
            int _cursorIndexOfId = a_2.a(_cursor, "id");
            int _cursorIndexOfName = a_2.a(_cursor, "name");
            int _cursorIndexOfDateUsed = a_2.a(_cursor, "dateUsed");
            int _cursorIndexOfBikeTypeId = a_2.a(_cursor, "bikeTypeId");
            int _cursorIndexOfWheelCircumference = a_2.a(_cursor, "wheelCircumference");
            int _cursorIndexOfBikeWeight = a_2.a(_cursor, "bikeWeight");
            int _cursorIndexOfManufacturerId = a_2.a(_cursor, "manufacturerId");
            int _cursorIndexOfManufacturerName = a_2.a(_cursor, "manufacturerName");
            int _cursorIndexOfIsManufacturerIdFixed = a_2.a(_cursor, "isManufacturerIdFixed");
            int _cursorIndexOfModelId = a_2.a(_cursor, "modelId");
            int _cursorIndexOfModelName = a_2.a(_cursor, "modelName");
            int _cursorIndexOfModelFilter = a_2.a(_cursor, "modelFilter");
            int _cursorIndexOfSensorTypeOrdinal = a_2.a(_cursor, "sensorTypeOrdinal");
            int _cursorIndexOfIsSimulationEngineEnabled = a_2.a(_cursor, "isSimulationEngineEnabled");
            int _cursorIndexOfStrideEffortCoefficient = a_2.a(_cursor, "strideEffortCoefficient");
            int _cursorIndexOfDifficultyRate = a_2.a(_cursor, "difficultyRate");
            // Sized from the row count up front; an empty table gives an empty list, never null.
            ArrayList<Profile> arrayList = new ArrayList<Profile>(_cursor.getCount());
            while (true) {
                Profile obj;
                if (_cursor.moveToNext()) {
                    obj = new Profile();
                    // Only id, name, manufacturerName, modelName and modelFilter are checked for
                    // null. The other columns are read straight into primitive fields.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        obj.id = null;
                    } else {
                        obj.id = _cursor.getLong(_cursorIndexOfId);
                    }
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        obj.name = null;
                    } else {
                        obj.name = _cursor.getString(_cursorIndexOfName);
                    }
                    obj.dateUsed = _cursor.getLong(_cursorIndexOfDateUsed);
                    obj.bikeTypeId = _cursor.getInt(_cursorIndexOfBikeTypeId);
                    obj.wheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
                    obj.bikeWeight = _cursor.getInt(_cursorIndexOfBikeWeight);
                    obj.manufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
                    if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
                        obj.manufacturerName = null;
                    } else {
                        obj.manufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
                    }
                    // Booleans are stored as integers and any non-zero value reads back as true,
                    // so 1 and 2 both give true.
                    obj.isManufacturerIdFixed = _cursor.getInt(_cursorIndexOfIsManufacturerIdFixed) != 0;
                    obj.modelId = _cursor.getInt(_cursorIndexOfModelId);
                    if (_cursor.isNull(_cursorIndexOfModelName)) {
                        obj.modelName = null;
                    } else {
                        obj.modelName = _cursor.getString(_cursorIndexOfModelName);
                    }
                    if (_cursor.isNull(_cursorIndexOfModelFilter)) {
                        obj.modelFilter = null;
                    } else {
                        obj.modelFilter = _cursor.getString(_cursorIndexOfModelFilter);
                    }
                    // Kept as the raw int; nothing here checks it against a range.
                    obj.sensorTypeOrdinal = _cursor.getInt(_cursorIndexOfSensorTypeOrdinal);
                    obj.isSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfIsSimulationEngineEnabled) != 0;
                    obj.strideEffortCoefficient = _cursor.getInt(_cursorIndexOfStrideEffortCoefficient);
                    obj.difficultyRate = _cursor.getFloat(_cursorIndexOfDifficultyRate);
                    arrayList.add(obj);
                } else {
                    return arrayList;
                }
            }
        } finally {
            // Both run whether the loop returns or a row read throws.
            _cursor.close();
            _statement.e();
        }
    }

    @Override
    public final Profile getById(final long id) {
        Profile _result;
        final String _sql = "SELECT * FROM JalriliaProfile WHERE id = ?";
        final s_2 _statement = s_2.d(1, _sql);
        // Position 1 is the id placeholder in the WHERE clause.
        _statement.r0(1, id);
        this.db.b();
        final Cursor _cursor = L3.b_2.b(this.db, _statement);
        try {
            final int _cursorIndexOfId = a_2.a(_cursor, "id");
            final int _cursorIndexOfName = a_2.a(_cursor, "name");
            final int _cursorIndexOfDateUsed = a_2.a(_cursor, "dateUsed");
            final int _cursorIndexOfBikeTypeId = a_2.a(_cursor, "bikeTypeId");
            final int _cursorIndexOfWheelCircumference = a_2.a(_cursor, "wheelCircumference");
            final int _cursorIndexOfBikeWeight = a_2.a(_cursor, "bikeWeight");
            final int _cursorIndexOfManufacturerId = a_2.a(_cursor, "manufacturerId");
            final int _cursorIndexOfManufacturerName = a_2.a(_cursor, "manufacturerName");
            final int _cursorIndexOfIsManufacturerIdFixed = a_2.a(_cursor, "isManufacturerIdFixed");
            final int _cursorIndexOfModelId = a_2.a(_cursor, "modelId");
            final int _cursorIndexOfModelName = a_2.a(_cursor, "modelName");
            final int _cursorIndexOfModelFilter = a_2.a(_cursor, "modelFilter");
            final int _cursorIndexOfSensorTypeOrdinal = a_2.a(_cursor, "sensorTypeOrdinal");
            final int _cursorIndexOfIsSimulationEngineEnabled = a_2.a(_cursor, "isSimulationEngineEnabled");
            final int _cursorIndexOfStrideEffortCoefficient = a_2.a(_cursor, "strideEffortCoefficient");
            final int _cursorIndexOfDifficultyRate = a_2.a(_cursor, "difficultyRate");
            // Only the first row is read. No matching row returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                _result = new Profile();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
                _result.dateUsed = _cursor.getLong(_cursorIndexOfDateUsed);
                _result.bikeTypeId = _cursor.getInt(_cursorIndexOfBikeTypeId);
                _result.wheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
                _result.bikeWeight = _cursor.getInt(_cursorIndexOfBikeWeight);
                _result.manufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
                if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
                    _result.manufacturerName = null;
                } else {
                    _result.manufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
                }
                _result.isManufacturerIdFixed = _cursor.getInt(_cursorIndexOfIsManufacturerIdFixed) != 0;
                _result.modelId = _cursor.getInt(_cursorIndexOfModelId);
                if (_cursor.isNull(_cursorIndexOfModelName)) {
                    _result.modelName = null;
                } else {
                    _result.modelName = _cursor.getString(_cursorIndexOfModelName);
                }
                if (_cursor.isNull(_cursorIndexOfModelFilter)) {
                    _result.modelFilter = null;
                } else {
                    _result.modelFilter = _cursor.getString(_cursorIndexOfModelFilter);
                }
                _result.sensorTypeOrdinal = _cursor.getInt(_cursorIndexOfSensorTypeOrdinal);
                _result.isSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfIsSimulationEngineEnabled) != 0;
                _result.strideEffortCoefficient = _cursor.getInt(_cursorIndexOfStrideEffortCoefficient);
                _result.difficultyRate = _cursor.getFloat(_cursorIndexOfDifficultyRate);
            } else _result = null;
            return _result;
        } finally {
            _cursor.close();
            _statement.e();
        }
    }

    @Override
    public final long insertAndGetId(final Profile profile) {
        this.db.b();
        this.db.c();
        try {
            // The value from g() is returned only after n() succeeds. If g() throws, nothing is
            // returned and j() still runs.
            final long _result = this.insertAdapter.g(profile);
            this.db.n();
            return _result;
        } finally {
            this.db.j();
        }
    }

    @Override
    public final void updateName(final long profileId, final String newName) {
        this.db.b();
        final f_2 _stmt = this.updateNameStatement.a();
        // Positions follow the SQL: 1 is the SET name and 2 is the WHERE id.
        _stmt.E(1, newName);
        _stmt.r0(2, profileId);
        try {
            this.db.c();
            try {
                _stmt.N();
                this.db.n();
            } finally {
                this.db.j();
            }
        } finally {
            this.updateNameStatement.d(_stmt);
        }
    }

    @Override
    public final void deleteAll() {
        this.db.b();
        // The statement has no WHERE clause, so every row in the table is removed.
        final f_2 _stmt = this.deleteAllStatement.a();
        try {
            this.db.c();
            try {
                _stmt.N();
                this.db.n();
            } finally {
                this.db.j();
            }
        } finally {
            this.deleteAllStatement.d(_stmt);
        }
    }
}
