/*
 * Holds a shared statement that deletes every row of the device table in one go.
 */
package app.data.db;

public final class RemoteDeviceDeleteAllStatement extends androidx.room.SharedSQLiteStatement {
    public RemoteDeviceDeleteAllStatement(final androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM JalriliaRemoteDevice";
    }
}
