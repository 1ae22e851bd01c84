/*
 * Update adapter that rewrites all twelve columns of the row whose id equals the entity's
 * equipmentId. The id appears twice, at index 1 in SET and at index 13 in WHERE, so a matched row
 * keeps its own id. Field-to-column mapping, 1 or 0 for booleans and the empty string for a null
 * model all match the insertion adapter.
 */
package app.data.db;

public final class JalriliaEquipmentUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {

    @Override

    protected String createQuery() {
        // OR ABORT makes a constraint conflict fail this update and leaves the row as it was.
        return "UPDATE OR ABORT `JalriliaEquipment` SET `id` = ?,`name` = ?,`connectionString` = ?,`jalriliaEquipmentId` = ?,`uniqueId` = ?,`profileId` = ?,`isPrimaryForAProfile` = ?,`activityType` = ?,`isRegistered` = ?,`isRegisteredV3` = ?,`equipmentType` = ?,`interactivity` = ? WHERE `id` = ?";
    }

    @Override

    protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entityObj) {
        EquipmentEntity entity = (EquipmentEntity) entityObj;
        if (entity.equipmentId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.equipmentId);
        }
        statement.bindString(2, entity.name);
        statement.bindString(3, entity.connectionString);
        statement.bindLong(4, entity.deviceId);
        statement.bindString(5, entity.uniqueId);
        if (entity.profileId == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.profileId);
        }
        statement.bindLong(7, entity.isPrimaryForProfile ? 1 : 0);
        statement.bindLong(8, (long) entity.activityType);
        statement.bindLong(9, entity.isRegistered ? 1 : 0);
        statement.bindLong(10, entity.isRegisteredV3 ? 1 : 0);
        statement.bindString(11, entity.equipmentType);
        statement.bindString(12, entity.model != null ? entity.model : "");
        // With a null equipmentId the WHERE becomes id = NULL, which is never true, so no row
        // changes and the NULL bound at index 1 is never applied.
        if (entity.equipmentId == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, entity.equipmentId);
        }
    }

    public JalriliaEquipmentUpdateAdapter(androidx.room.RoomDatabase __db) {
        super(__db);
    }
}
