package app.data.db;

/**
 * No WHERE clause, so this empties the whole table.
 */
public final class JalriliaEquipmentDeleteAllQuery extends J3.u_2 {

    @Override

    public String c() {
        return "DELETE FROM JalriliaEquipment";
    }

    public JalriliaEquipmentDeleteAllQuery(J3.q_2 __db) {
        super(__db);
    }
}
