/*
 * Shared statement deleting the row that has both a given profileId and id; callers bind profileId
 * at index 1 and id at index 2.
 */
package app.data.db;

public final class JalriliaEquipmentDeleteByProfileAndIdQuery extends androidx.room.SharedSQLiteStatement {

    @Override

    protected String createQuery() {
        return "DELETE FROM JalriliaEquipment WHERE profileId = ? AND id = ?";
    }

    public JalriliaEquipmentDeleteByProfileAndIdQuery(androidx.room.RoomDatabase __db) {
        super(__db);
    }
}
