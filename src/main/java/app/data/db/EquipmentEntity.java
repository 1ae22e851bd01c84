/*
 * Holds one equipment record as public, mutable fields with no checks and no logic besides
 * toString, which joins them into one line of text. equipmentId and profileId are boxed Longs, so
 * either can be null; equipmentId starts null, while the primitive fields start at zero or false.
 */
package app.data.db;

public final class EquipmentEntity {
    /**
     * A null id tells a record with no id yet apart from one whose id is zero.
     */
    public Long equipmentId = null;
    public String name;
    public String model;
    public String connectionString;
    public int deviceId; 
    public String uniqueId;
    public Long profileId; 
    public boolean isPrimaryForProfile;
    public int activityType;
    public boolean isRegistered;
    public boolean isRegisteredV3;
    public String equipmentType; 

    @Override
    public final String toString() {
        // Some labels differ from the field names: equipmentId prints as id, deviceId as
        // jalriliaEquipmentId, and isPrimaryForProfile as isPrimaryForAProfile. model is not
        // printed.
        return "JalriliaEquipment{" +
                "id=" + equipmentId +
                ", name='" + name + '\'' +
                ", connectionString='" + connectionString + '\'' +
                ", jalriliaEquipmentId=" + deviceId +
                ", uniqueId='" + uniqueId + '\'' +
                ", profileId=" + profileId +
                ", isPrimaryForAProfile=" + isPrimaryForProfile +
                ", activityType=" + activityType +
                ", isRegistered=" + isRegistered +
                ", isRegisteredV3=" + isRegisteredV3 +
                ", equipmentType='" + equipmentType + '\'' +
                '}';
    }
}
