package app.data.db;

/**
 * Removes every equipment row of one profile, with one placeholder for profileId.
 */
public final class JalriliaEquipmentDeleteByProfileQuery extends J3.u_2 {

    @Override

    public String c() {
        return "DELETE FROM JalriliaEquipment WHERE profileId = ?";
    }

    public JalriliaEquipmentDeleteByProfileQuery(J3.q_2 __db) {
        super(__db);
    }
}
