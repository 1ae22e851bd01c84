package equipment;

import app.data.db.EquipmentEntity;
import com.jalrilia.equipment.Equipment2;
import com.jalrilia.equipment.EquipmentMapper;

import timber.log.Timber;

/**
 * Maps a connected equipment to its stored entry in the equipment manager and hears of what its
 * driver can't solve itself: a missing plugin, an absent radio adapter, a connection to clear.
 */
public class EquipmentListener implements EquipmentMapper {
    public final EquipmentManager manager;
    public final EquipmentEntity entity;
    public final Equipment2 equipment;

    /** The plugin that the driver needs and that is not installed (its name and package), if any. */
    public String missingDependencyName;
    public String missingDependencyPackageName;
    public boolean adapterMissing;

    public EquipmentListener(EquipmentManager manager, EquipmentEntity entity, Equipment2 equipment) {
        this.manager = manager;
        this.entity = entity;
        this.equipment = equipment;
    }

    public void onDependencyMissing(String name, String packageName) {
        missingDependencyName = name;
        missingDependencyPackageName = packageName;
        Timber.w("%s needs %s (%s)", entity != null ? entity.name : equipment.name, name, packageName);
    }

    public void onAdapterNotDetected() {
        adapterMissing = true;
        Timber.w("No radio adapter for %s", entity != null ? entity.name : equipment.name);
    }

    /** The equipment's connection is given up: it is disconnected. */
    public void onClearConnectionRequested() {
        equipment.disconnect();
    }
}
