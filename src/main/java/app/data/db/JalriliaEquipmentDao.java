package app.data.db;

import java.util.ArrayList;

/**
 * Access to the JalriliaEquipment table (implemented by JalriliaEquipmentDaoImpl).
 */
public interface JalriliaEquipmentDao {
    long insert(EquipmentEntity equipmentEntity);

    void delete(EquipmentEntity equipmentEntity);

    void update(EquipmentEntity equipmentEntity);

    void deleteByProfile(long profileId);

    void deleteByProfileAndId(long profileId, long id);

    ArrayList findByProfileId(long profileId);

    ArrayList getAll();

    EquipmentEntity findById(long profileId);

    EquipmentEntity findByTypeAndProfile(int equipmentType, long profileId);
}
