package app.data.db;

/**
 * Deletes by id only; every other field of the entity is ignored.
 */
public final class JalriliaEquipmentDeleteAdapter extends J3.i_2 {

    @Override

    public String c() {
        return "DELETE FROM `JalriliaEquipment` WHERE `id` = ?";
    }

    @Override

    public void e(N3.f_2 statement, Object entityObj) {
        EquipmentEntity entity = (EquipmentEntity) entityObj;
        if (entity.equipmentId == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.equipmentId);
        }
    }

    public JalriliaEquipmentDeleteAdapter(J3.q_2 __db) {
        super(__db, 0);
    }
}
