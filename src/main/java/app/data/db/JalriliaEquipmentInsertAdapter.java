package app.data.db;

/**
 * Binds all twelve columns in the order listed. OR ABORT makes a constraint conflict fail the
 * insert instead of replacing the existing row.
 */
public final class JalriliaEquipmentInsertAdapter extends J3.j_2 {

    @Override

    public String c() {
        return "INSERT OR ABORT INTO `JalriliaEquipment` (`id`,`name`,`connectionString`,`jalriliaEquipmentId`,`uniqueId`,`profileId`,`isPrimaryForAProfile`,`activityType`,`isRegistered`,`isRegisteredV3`,`equipmentType`,`interactivity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override

    public void e(N3.f_2 statement, Object entityObj) {
        EquipmentEntity entity = (EquipmentEntity) entityObj;
        // Checked before binding, because unboxing a null Long throws NullPointerException.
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
        // A null model is written as "", so rows written here never read back a null model.
        statement.E(12, entity.model != null ? entity.model : "");
    }

    public JalriliaEquipmentInsertAdapter(J3.q_2 __db) {
        super(__db);
    }
}
