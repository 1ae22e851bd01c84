package app.data.db;

/**
 * Matches on both profileId and id, bound in that order.
 */
public final class JalriliaEquipmentDeleteByProfileAndIdQuery extends J3.u_2 {

    @Override

    public String c() {
        return "DELETE FROM JalriliaEquipment WHERE profileId = ? AND id = ?";
    }

    public JalriliaEquipmentDeleteByProfileAndIdQuery(J3.q_2 __db) {
        super(__db);
    }
}
