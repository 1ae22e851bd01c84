/*
 * Insertion adapter mapping an EquipmentEntity onto all twelve JalriliaEquipment columns in a
 * fixed order. The column list in createQuery and the bind indexes 1 to 12 must stay in step. OR
 * ABORT makes a constraint conflict fail the statement instead of replacing the existing row.
 */
package app.data.db;

public final class JalriliaEquipmentInsertAdapter extends androidx.room.EntityInsertionAdapter {

    @Override

    protected String createQuery() {
        return "INSERT OR ABORT INTO `JalriliaEquipment` (`id`,`name`,`connectionString`,`jalriliaEquipmentId`,`uniqueId`,`profileId`,`isPrimaryForAProfile`,`activityType`,`isRegistered`,`isRegisteredV3`,`equipmentType`,`interactivity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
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
        // deviceId is written to jalriliaEquipmentId, the column that findByTypeAndProfile filters
        // on.
        statement.bindLong(4, entity.deviceId);
        statement.bindString(5, entity.uniqueId);
        if (entity.profileId == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.profileId);
        }
        // Booleans are written as 1 or 0, which the DAO's != 0 checks read back unchanged.
        statement.bindLong(7, entity.isPrimaryForProfile ? 1 : 0);
        statement.bindLong(8, (long) entity.activityType);
        statement.bindLong(9, entity.isRegistered ? 1 : 0);
        statement.bindLong(10, entity.isRegisteredV3 ? 1 : 0);
        statement.bindString(11, entity.equipmentType);
        // A null model is stored as an empty string, so it reads back as "" and not as null.
        statement.bindString(12, entity.model != null ? entity.model : "");
    }

    public JalriliaEquipmentInsertAdapter(androidx.room.RoomDatabase __db) {
        super(__db);
    }
}
