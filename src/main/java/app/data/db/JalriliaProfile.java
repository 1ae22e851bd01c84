/*
 * Holds one profile's settings in public, mutable fields. Field initializers and the constructor
 * set the values a new profile starts with, and toString renders every field on one line.
 */
package app.data.db;

public final class JalriliaProfile {
    public String name;
    public long dateUsed;
    public int bikeTypeId;
    public float wheelCircumference;
    public int bikeWeight;
    public int manufacturerId;
    public String manufacturerName;
    public boolean isManufacturerIdFixed;
    public int modelId;
    public String modelName;
    public String modelFilter;
    public int sensorTypeOrdinal;
    public boolean isSimulationEngineEnabled;
    /**
     * id stays null until one is assigned, so a freshly built profile carries no id.
     */
    public Long id = null;
    public int strideEffortCoefficient = 25;
    public float difficultyRate = 0.0f;

    /**
     * Sets the defaults that differ from Java's zero values: wheelCircumference 2096.0, -1 for
     * manufacturerId and modelId, "Unknown" for both names, and the simulation flag true. Fields
     * with no initializer and no assignment here, such as name, dateUsed and modelFilter, start as
     * null, 0 or false.
     */
    public JalriliaProfile() {
        wheelCircumference = 2096.0f;
        manufacturerId = -1;
        manufacturerName = "Unknown";
        modelId = -1;
        modelName = "Unknown";
        isSimulationEngineEnabled = true;
    }


    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. StringBuilder prints a
        // null as the text null, so a new profile shows id=null and name='null'.
        StringBuilder sb = new StringBuilder("JalriliaProfile{id=");
        sb.append(id);
        sb.append(", name='");
        sb.append(name);
        sb.append("', dateUsed=");
        sb.append(dateUsed);
        sb.append(", bikeTypeId=");
        sb.append(bikeTypeId);
        sb.append(", wheelCircumference=");
        sb.append(wheelCircumference);
        sb.append(", bikeWeight=");
        sb.append(bikeWeight);
        sb.append(", manufacturerId=");
        sb.append(manufacturerId);
        sb.append(", manufacturerName='");
        sb.append(manufacturerName);
        sb.append("', isManufacturerIdFixed=");
        sb.append(isManufacturerIdFixed);
        sb.append(", modelId=");
        sb.append(modelId);
        sb.append(", modelName='");
        sb.append(modelName);
        sb.append("', modelFilter='");
        sb.append(modelFilter);
        sb.append("', sensorTypeOrdinal=");
        sb.append(sensorTypeOrdinal);
        sb.append(", isSimulationEngineEnabled=");
        sb.append(isSimulationEngineEnabled);
        sb.append(", strideEffortCoefficient=");
        sb.append(strideEffortCoefficient);
        sb.append(", difficultyRate=");
        sb.append(difficultyRate);
        sb.append('}');
        return sb.toString();
    }
}
