package app.data.db;

/**
 * Overwrites every column of the row whose id matches. OR ABORT fails the statement on a
 * constraint conflict.
 */
public final class JalriliaEquipmentUpdateAdapter extends J3.i_2 {

    @Override

    public String c() {
        return "UPDATE OR ABORT `JalriliaEquipment` SET `id` = ?,`name` = ?,`connectionString` = ?,`jalriliaEquipmentId` = ?,`uniqueId` = ?,`profileId` = ?,`isPrimaryForAProfile` = ?,`activityType` = ?,`isRegistered` = ?,`isRegisteredV3` = ?,`equipmentType` = ?,`interactivity` = ? WHERE `id` = ?";
    }

    @Override

    public void e(N3.f_2 statement, Object entityObj) {
        EquipmentEntity entity = (EquipmentEntity) entityObj;
        if (entity.equipmentId == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.equipmentId);
        }
        statement.E(2, entity.name);
        statement.E(3, entity.connectionString);
        statement.r0(4, entity.deviceId);
        statement.E(5, entity.uniqueId);
        if (entity.profileId == null) {
            statement.E0(6);
        } else {
            statement.r0(6, entity.profileId);
        }
        statement.r0(7, entity.isPrimaryForProfile ? 1 : 0);
        statement.r0(8, (long) entity.activityType);
        statement.r0(9, entity.isRegistered ? 1 : 0);
        statement.r0(10, entity.isRegisteredV3 ? 1 : 0);
        statement.E(11, entity.equipmentType);
        // Same "" substitution as the insert adapter, so reads stay consistent.
        statement.E(12, entity.model != null ? entity.model : "");
        // id is bound twice, at 1 for the SET and at 13 for the WHERE, so the matched row keeps
        // its own id.
        if (entity.equipmentId == null) {
            statement.E0(13);
        } else {
            statement.r0(13, entity.equipmentId);
        }
    }

    public JalriliaEquipmentUpdateAdapter(J3.q_2 __db) {
        super(__db, 0);
    }
}
