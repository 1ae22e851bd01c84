/*
 * Holds a shared statement that renames one device, with the name bound first and the id second.
 */
package app.data.db;

public final class RemoteDeviceUpdateNameStatement extends androidx.room.SharedSQLiteStatement {
    public RemoteDeviceUpdateNameStatement(final androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "UPDATE JalriliaRemoteDevice SET displayName = ? WHERE id = ?";
    }
}
