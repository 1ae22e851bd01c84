package app.data.db;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

/**
 * Binds one JalriliaRemoteDevice to the ten placeholders in declared column order. OR ABORT makes a
 * duplicate id fail instead of overwriting the existing row.
 */
public final class InsertAdapter extends J3.j_2 {
    public InsertAdapter(final J3.q_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "INSERT OR ABORT INTO `JalriliaRemoteDevice` (`id`,`browserId`,`deviceOs`,`displayName`,`browser`,`browserVersion`,`device`,`ip`,`allowDiscovery`,`allowChallenge`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void e(final N3.f_2 statement, final Object o) {
        final JalriliaRemoteDevice entity = (JalriliaRemoteDevice) o;
        // Every nullable field is bound as SQL NULL instead of a default value, so the readers get
        // null back for it.
        if (entity.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.id);
        }
        if (entity.browserId == null) {
            statement.E0(2);
        } else {
            statement.E(2, entity.browserId);
        }
        if (entity.deviceOs == null) {
            statement.E0(3);
        } else {
            statement.E(3, entity.deviceOs);
        }
        if (entity.displayName == null) {
            statement.E0(4);
        } else {
            statement.E(4, entity.displayName);
        }
        if (entity.browser == null) {
            statement.E0(5);
        } else {
            statement.E(5, entity.browser);
        }
        if (entity.browserVersion == null) {
            statement.E0(6);
        } else {
            statement.E(6, entity.browserVersion);
        }
        if (entity.device == null) {
            statement.E0(7);
        } else {
            statement.E(7, entity.device);
        }
        if (entity.ip == null) {
            statement.E0(8);
        } else {
            statement.E(8, entity.ip);
        }
        // The Boolean is stored as 1 or 0, and null is stored as NULL. The readers turn any
        // nonzero value back into true.
        final Integer _tmp;
        if (entity.allowDiscovery == null) {
            _tmp = null;
        } else {
            _tmp = (entity.allowDiscovery ? 1 : 0);
        }
        if (_tmp == null) {
            statement.E0(9);
        } else {
            statement.r0(9, _tmp.intValue());
        }
        final Integer _tmp_1;
        if (entity.allowChallenge == null) {
            _tmp_1 = null;
        } else {
            _tmp_1 = (entity.allowChallenge ? 1 : 0);
        }
        if (_tmp_1 == null) {
            statement.E0(10);
        } else {
            statement.r0(10, _tmp_1.intValue());
        }
    }
}
