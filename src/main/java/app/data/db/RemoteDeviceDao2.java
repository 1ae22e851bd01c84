package app.data.db;

import Xh.P_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Data access for the JalriliaRemoteDevice table. Every read maps the same ten columns by name, so
 * renaming a column means changing every mapper and the insert and update statements too.
 */
public final class RemoteDeviceDao2 implements RemoteDeviceDao {
    public final J3.q_2 database;

    public final DeleteAdapter deleteAdapter;

    public final InsertAdapter insertAdapter;

    public final UpdateNameStatement updateNameStatement;

    /**
     * Every helper is built against the same database object passed in here.
     */
    public RemoteDeviceDao2(J3.q_2 database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database);
        this.deleteAdapter = new DeleteAdapter(database);
        new UpdateAdapter(database);
        new DeleteAllStatement(database);
        this.updateNameStatement = new UpdateNameStatement(database);
    }

    @Override
    public long insertDevice(final JalriliaRemoteDevice device) {
        this.database.b();
        this.database.c();
        try {
            final long id = this.insertAdapter.g(device);
            this.database.n();
            return id;
        } finally {
            this.database.j();
        }
    }


    @Override
    public void updateDevice(final JalriliaRemoteDevice device) {
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.f(device);
            this.database.n();
        } finally {
            this.database.j();
        }
    }


    @Override
    public Object getDeviceById(final int id, final Continuation<? super JalriliaRemoteDevice> continuation) {
        final J3.s_2 statement = J3.s_2.d(1, "SELECT * FROM JalriliaRemoteDevice WHERE id = ?");
        // Placeholder indexes start at 1, so the id goes to the single ? in the WHERE clause.
        statement.r0(1, id);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return J3.e_2.a(this.database, cancellationSignal, new Callable<JalriliaRemoteDevice>() {
            @Override
            public JalriliaRemoteDevice call() {
                JalriliaRemoteDevice _result = null;
                final Cursor cursor = L3.b_2.b(RemoteDeviceDao2.this.database, statement);

                try {
                    final int _cursorIndexOfId = L3.a_2.a(cursor, "id");
                    final int _cursorIndexOfBrowserId = L3.a_2.a(cursor, "browserId");
                    final int _cursorIndexOfDeviceOs = L3.a_2.a(cursor, "deviceOs");
                    final int _cursorIndexOfDisplayName = L3.a_2.a(cursor, "displayName");
                    final int _cursorIndexOfBrowser = L3.a_2.a(cursor, "browser");
                    final int _cursorIndexOfBrowserVersion = L3.a_2.a(cursor, "browserVersion");
                    final int _cursorIndexOfDevice = L3.a_2.a(cursor, "device");
                    final int _cursorIndexOfIp = L3.a_2.a(cursor, "ip");
                    final int _cursorIndexOfAllowDiscovery = L3.a_2.a(cursor, "allowDiscovery");
                    final int _cursorIndexOfAllowChallenge = L3.a_2.a(cursor, "allowChallenge");
                    // moveToFirst returns false on an empty result, which leaves _result null.
                    // Only the first row is read.
                    if (cursor.moveToFirst()) {
                        final Long _tmpId;
                        if (cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpBrowserId;
                        if (cursor.isNull(_cursorIndexOfBrowserId)) {
                            _tmpBrowserId = null;
                        } else {
                            _tmpBrowserId = cursor.getString(_cursorIndexOfBrowserId);
                        }
                        final String _tmpDeviceOs;
                        if (cursor.isNull(_cursorIndexOfDeviceOs)) {
                            _tmpDeviceOs = null;
                        } else {
                            _tmpDeviceOs = cursor.getString(_cursorIndexOfDeviceOs);
                        }
                        final String _tmpDisplayName;
                        if (cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpBrowser;
                        if (cursor.isNull(_cursorIndexOfBrowser)) {
                            _tmpBrowser = null;
                        } else {
                            _tmpBrowser = cursor.getString(_cursorIndexOfBrowser);
                        }
                        final String _tmpBrowserVersion;
                        if (cursor.isNull(_cursorIndexOfBrowserVersion)) {
                            _tmpBrowserVersion = null;
                        } else {
                            _tmpBrowserVersion = cursor.getString(_cursorIndexOfBrowserVersion);
                        }
                        final String _tmpDevice;
                        if (cursor.isNull(_cursorIndexOfDevice)) {
                            _tmpDevice = null;
                        } else {
                            _tmpDevice = cursor.getString(_cursorIndexOfDevice);
                        }
                        final String _tmpIp;
                        if (cursor.isNull(_cursorIndexOfIp)) {
                            _tmpIp = null;
                        } else {
                            _tmpIp = cursor.getString(_cursorIndexOfIp);
                        }
                        // The flag is stored as an integer. 0 maps to false, any other value such
                        // as 2 maps to true, and SQL NULL stays null rather than becoming false.
                        final Boolean _tmpAllowDiscovery;
                        final Integer _tmp_1;
                        if (cursor.isNull(_cursorIndexOfAllowDiscovery)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = cursor.getInt(_cursorIndexOfAllowDiscovery);
                        }
                        if (_tmp_1 == null) {
                            _tmpAllowDiscovery = null;
                        } else {
                            _tmpAllowDiscovery = _tmp_1 != 0;
                        }
                        final Boolean _tmpAllowChallenge;
                        final Integer _tmp_2;
                        if (cursor.isNull(_cursorIndexOfAllowChallenge)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getInt(_cursorIndexOfAllowChallenge);
                        }
                        if (_tmp_2 == null) {
                            _tmpAllowChallenge = null;
                        } else {
                            _tmpAllowChallenge = _tmp_2 != 0;
                        }

                        _result = new JalriliaRemoteDevice(_tmpId, _tmpBrowserId, _tmpDeviceOs, _tmpDisplayName, _tmpBrowser, _tmpBrowserVersion, _tmpDevice, _tmpIp, _tmpAllowDiscovery, _tmpAllowChallenge);
                    }
                } finally {
                    // The cursor is closed and the statement released in finally, so both happen
                    // even if mapping a column throws.
                    cursor.close();
                    statement.e();
                }

                return _result;
            }
        }, continuation);
    }


    @Override
    public JalriliaRemoteDevice getDeviceByAddress(final String address) {
        final J3.s_2 statement = J3.s_2.d(1, "SELECT * FROM JalriliaRemoteDevice WHERE browserId = ?");
        statement.E(1, address);
        this.database.b();
        final Cursor cursor = L3.b_2.b(this.database, statement);

        try {
            final int _cursorIndexOfId = L3.a_2.a(cursor, "id");
            final int _cursorIndexOfBrowserId = L3.a_2.a(cursor, "browserId");
            final int _cursorIndexOfDeviceOs = L3.a_2.a(cursor, "deviceOs");
            final int _cursorIndexOfDisplayName = L3.a_2.a(cursor, "displayName");
            final int _cursorIndexOfBrowser = L3.a_2.a(cursor, "browser");
            final int _cursorIndexOfBrowserVersion = L3.a_2.a(cursor, "browserVersion");
            final int _cursorIndexOfDevice = L3.a_2.a(cursor, "device");
            final int _cursorIndexOfIp = L3.a_2.a(cursor, "ip");
            final int _cursorIndexOfAllowDiscovery = L3.a_2.a(cursor, "allowDiscovery");
            final int _cursorIndexOfAllowChallenge = L3.a_2.a(cursor, "allowChallenge");
            final JalriliaRemoteDevice _result;
            // On an empty cursor the result is null rather than an exception.
            if (cursor.moveToFirst()) {
                final Long _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpBrowserId;
                if (cursor.isNull(_cursorIndexOfBrowserId)) {
                    _tmpBrowserId = null;
                } else {
                    _tmpBrowserId = cursor.getString(_cursorIndexOfBrowserId);
                }
                final String _tmpDeviceOs;
                if (cursor.isNull(_cursorIndexOfDeviceOs)) {
                    _tmpDeviceOs = null;
                } else {
                    _tmpDeviceOs = cursor.getString(_cursorIndexOfDeviceOs);
                }
                final String _tmpDisplayName;
                if (cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpBrowser;
                if (cursor.isNull(_cursorIndexOfBrowser)) {
                    _tmpBrowser = null;
                } else {
                    _tmpBrowser = cursor.getString(_cursorIndexOfBrowser);
                }
                final String _tmpBrowserVersion;
                if (cursor.isNull(_cursorIndexOfBrowserVersion)) {
                    _tmpBrowserVersion = null;
                } else {
                    _tmpBrowserVersion = cursor.getString(_cursorIndexOfBrowserVersion);
                }
                final String _tmpDevice;
                if (cursor.isNull(_cursorIndexOfDevice)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = cursor.getString(_cursorIndexOfDevice);
                }
                final String _tmpIp;
                if (cursor.isNull(_cursorIndexOfIp)) {
                    _tmpIp = null;
                } else {
                    _tmpIp = cursor.getString(_cursorIndexOfIp);
                }
                // Same integer-to-Boolean rule as the other readers: nonzero is true, 0 is false,
                // NULL stays null.
                final Boolean _tmpAllowDiscovery;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfAllowDiscovery)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfAllowDiscovery);
                }
                if (_tmp == null) {
                    _tmpAllowDiscovery = null;
                } else {
                    _tmpAllowDiscovery = _tmp != 0;
                }
                final Boolean _tmpAllowChallenge;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfAllowChallenge)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getInt(_cursorIndexOfAllowChallenge);
                }
                if (_tmp_1 == null) {
                    _tmpAllowChallenge = null;
                } else {
                    _tmpAllowChallenge = _tmp_1 != 0;
                }

                _result = new JalriliaRemoteDevice(_tmpId, _tmpBrowserId, _tmpDeviceOs, _tmpDisplayName, _tmpBrowser, _tmpBrowserVersion, _tmpDevice, _tmpIp, _tmpAllowDiscovery, _tmpAllowChallenge);
            } else {
                _result = null;
            }

            return _result;
        } finally {
            cursor.close();
            statement.e();
        }
    }


    @Override
    public P_2 observeDevices() {
        final J3.s_2 statement = J3.s_2.d(0, "SELECT * FROM JalriliaRemoteDevice");
        return new P_2<>(new J3.b_2(false, this.database, new String[]{"JalriliaRemoteDevice"}, new DeviceListQuery(this, statement), null));
    }


    @Override
    public Object hasDevices(final Continuation<? super Boolean> continuation) {
        final J3.s_2 statement = J3.s_2.d(0, "SELECT COUNT(*) FROM JalriliaRemoteDevice");
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return J3.e_2.a(this.database, cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Boolean _result;
                final Cursor cursor = L3.b_2.b(RemoteDeviceDao2.this.database, statement);

                try {
                    _result = cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    cursor.close();
                    statement.e();
                }

                return _result;
            }
        }, continuation);
    }


    @Override
    public void updateDeviceName(int deviceId, String newName) {
        this.database.b();
        final J3.u_2 nameStatement = this.updateNameStatement;
        final N3.f_2 acquire = nameStatement.a();
        // The binding order follows "SET displayName = ? WHERE id = ?": the name goes to
        // placeholder 1 and the id to placeholder 2. Swapping them would write the id into
        // displayName.
        acquire.E(1, newName);
        acquire.r0(2, deviceId);
        try {
            this.database.c();
            try {
                acquire.N();
                this.database.n();
            } finally {
                this.database.j();
            }
        } finally {
            // The acquired statement is handed back in the outer finally, so it is returned even
            // when the inner block throws.
            nameStatement.d(acquire);
        }
    }
}
