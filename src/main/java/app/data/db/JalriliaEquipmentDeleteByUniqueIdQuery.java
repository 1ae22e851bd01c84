package app.data.db;

/**
 * Matches on both profileId and uniqueId, bound in that order.
 */
public final class JalriliaEquipmentDeleteByUniqueIdQuery extends J3.u_2 {

    @Override

    public String c() {
        return "DELETE FROM JalriliaEquipment WHERE profileId = ? AND uniqueId = ?";
    }

    public JalriliaEquipmentDeleteByUniqueIdQuery(J3.q_2 __db) {
        super(__db);
    }
}
