/*
 * Declares the storage calls for equipment records, keyed by equipment id, by profile id or by
 * both; the list queries return a raw ArrayList whose element type is not stated here.
 */
package app.data.db;

import java.util.ArrayList;

public interface EquipmentDao {
    long insert(EquipmentEntity equipment);

    void update(EquipmentEntity equipment);

    void delete(EquipmentEntity equipment);

    ArrayList getAll();

    ArrayList findByProfileId(long profileId);

    EquipmentEntity findByTypeAndProfile(int equipmentType, long profileId);

    EquipmentEntity findById(long equipmentId);

    void deleteById(long equipmentId);

    void deleteByProfile(long profileId);

    void deleteByProfileAndId(long profileId, long id);

    void updateProfileLink(long equipmentId, long profileId);
}
